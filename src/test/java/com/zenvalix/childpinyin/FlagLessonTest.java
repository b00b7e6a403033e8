package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.data.AppData;
import com.zenvalix.childpinyin.ui.LearnSMOtherActivity;
import com.zenvalix.childpinyin.ui.LearnZTOtherActivity;
import com.zenvalix.childpinyin.ui.MainActivity;
import com.zs.demo.downloadfile.download.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Job 9: the flag lessons reached from the units' last slots, now with their mode and answer
 * buttons (creatButton() joined, GAPS §6 A1). Their modes show the e lesson's pictures and audio,
 * as the code has them.
 */
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class FlagLessonTest extends AppTestCase {
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void packInPlace() throws IOException {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        extractPack();
    }

    @Test
    public void initialsLastSlotOpensFlag23WithItsModes() {
        becomeVip();
        agreedBefore();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(2001).performClick();
        Activity unit = launch(nextStarted());
        unit.findViewById(R.id.unit08).performClick();
        idleUntil(() -> unit.findViewById(R.id.unit08_03) != null);
        unit.findViewById(R.id.unit08_03).performClick();
        Intent started = nextStarted();
        assertEquals(23, started.getIntExtra("flag", 0));
        Activity lesson = launch(started);
        assertTrue(lesson instanceof LearnSMOtherActivity);
        assertEquals("ong_listen_bgimage", background(lesson));
        assertEquals("ong_listen_audio.mp3", playing());

        View rlayout = lesson.findViewById(R.id.rlayout);
        for (int id = 2001; id <= 2008; id++) {
            assertEquals(rlayout, lesson.findViewById(id).getParent());
        }
        lesson.findViewById(2002).performClick();
        assertEquals("e_speak_bgimage", background(lesson));
        assertEquals("e_speak_audio.mp3", playing());
        lesson.findViewById(2008).performClick();
        assertEquals("answers rest outside practice", "e_speak_audio.mp3", playing());
        lesson.findViewById(2004).performClick();
        assertEquals("e_practice_bgimage", background(lesson));
        assertEquals("e_practice_audio.mp3", playing());
        lesson.findViewById(2008).performClick();
        assertEquals("practice_right.mp3", playing());
        lesson.findViewById(2005).performClick();
        assertEquals("practice_wrong.mp3", playing());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /** Whole-syllable slots 16 and 17 open LearnZTOtherActivity, which has no picture of its own for them. */
    @Test
    public void wholeSyllableFlagLessonHasItsModes() {
        becomeVip();
        agreedBefore();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(2004).performClick();
        Activity unit = launch(nextStarted());
        unit.findViewById(R.id.unit06).performClick();
        idleUntil(() -> unit.findViewById(R.id.unit06_02) != null);
        unit.findViewById(R.id.unit06_02).performClick();
        Activity lesson = launch(nextStarted());
        assertTrue(lesson instanceof LearnZTOtherActivity);

        lesson.findViewById(2003).performClick();
        assertEquals("e_write_bgimage", background(lesson));
        assertEquals("e_write_audio.mp3", playing());
        lesson.findViewById(2004).performClick();
        assertEquals("e_practice_bgimage", background(lesson));
        lesson.findViewById(2006).performClick();
        assertEquals("practice_wrong.mp3", playing());
        lesson.findViewById(2008).performClick();
        assertEquals("practice_right.mp3", playing());
        lesson.findViewById(2001).performClick();
        assertEquals("e_listen_bgimage", background(lesson));
        assertEquals("e_listen_audio.mp3", playing());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /** Test code only: a signed-in year VIP. */
    private static void becomeVip() {
        UserInfoEntity.VipInfo vip = new UserInfoEntity.VipInfo();
        vip.setVip_type(UserInfoEntity.VipInfo.VIP_TYPE_YEAR);
        vip.setVip_end_time(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        UserInfoEntity.UserInfo info = new UserInfoEntity.UserInfo();
        info.setUser_name("13800000000");
        info.setVip_info(vip);
        UserInfoEntity entity = new UserInfoEntity();
        entity.setToken("token");
        entity.setUserInfo(info);
        UserInfoUtils.getInstance().saveUserInfoEntity(entity);
    }

    /** Puts the placeholder pack where the download would extract it. */
    private static void extractPack() throws IOException {
        Constant.refresh();
        File dir = new File(Constant.FILE_PATH);
        try (ZipInputStream zip = new ZipInputStream(
                new FileInputStream("stubs/packserver/android-static/pinyin/pinyin.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    Files.copy(zip, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The pack key of the picture the screen's background finished loading (after pending taps). */
    private static String background(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView bg = screen.findViewById(R.id.image_bg);
        Request[] request = new Request[1];
        idleUntil(() -> (request[0] = (Request) bg.getTag(R.id.glide_custom_view_target_tag)) != null
                && !request[0].isRunning());
        String text = request[0].toString();
        String model = text.substring(text.indexOf("[model=") + 7, text.indexOf(", transcodeClass"));
        assertTrue("not loaded: " + model, request[0].isComplete());
        assertNotNull(bg.getDrawable());
        String name = new File(model).getName();
        assertEquals(AppData.getImagePath(name.replace(".png", "")), model);
        return name.replace(".png", "");
    }

    /** The pack audio the newest player is playing. */
    private String playing() {
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        File[] audio = new File(AppData.getAudioPath("")).listFiles();
        for (File file : audio) {
            if (DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file))
                    .equals(shadowOf(player).getDataSource())) {
                return file.getName();
            }
        }
        throw new AssertionError("not a pack file");
    }
}
