package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.zenvalix.childpinyin.ui.LearnAActivity;
import com.zenvalix.childpinyin.ui.LearnANGActivity;
import com.zenvalix.childpinyin.ui.LearnBActivity;
import com.zenvalix.childpinyin.ui.LearnCHActivity;
import com.zenvalix.childpinyin.ui.LearnOUActivity;
import com.zenvalix.childpinyin.ui.LearnSHActivity;
import com.zenvalix.childpinyin.ui.LearnYUNActivity;
import com.zenvalix.childpinyin.ui.LearnZHIActivity;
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

/** Job 8: the letter lessons of each layout family, and the rules they rest on. */
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class LessonTest extends AppTestCase {
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void packInPlace() throws IOException {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        extractPack();
    }

    /** activity_a_learn: the modes are the ting/shuo/xie/lian tabs. */
    @Test
    public void lessonWithModeTabs() {
        agreedBefore();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(2003).performClick();
        Activity unit = launch(nextStarted());
        idleUntil(() -> unit.findViewById(R.id.unit01_01) != null);
        unit.findViewById(R.id.unit01_01).performClick();
        Activity lesson = launch(nextStarted());
        assertTrue(lesson instanceof LearnAActivity);
        assertEquals("a_listen_bg_image", background(lesson));
        assertEquals("a_listen_audio.mp3", playing());
        assertTrue(lesson.findViewById(R.id.ting).isSelected());

        lesson.findViewById(R.id.shuo).performClick();
        assertEquals("a_speak_bg_image", background(lesson));
        assertEquals("a_speak_audio.mp3", playing());
        assertTrue(lesson.findViewById(R.id.shuo).isSelected());
        assertFalse(lesson.findViewById(R.id.ting).isSelected());
        lesson.findViewById(2005).performClick();
        assertEquals("answers wait for practice", "a_speak_audio.mp3", playing());

        lesson.findViewById(R.id.xie).performClick();
        assertEquals("a_write_bg_image", background(lesson));
        assertEquals("a_write_audio.mp3", playing());
        lesson.findViewById(R.id.lian).performClick();
        assertEquals("a_practice_bg_image", background(lesson));
        assertEquals("a_practice_audio.mp3", playing());
        lesson.findViewById(2005).performClick();
        assertEquals("practice_right.mp3", playing());
        lesson.findViewById(2007).performClick();
        assertEquals("practice_wrong.mp3", playing());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /** activity_e_learn: the modes are the created buttons 2001, 2002 and 2004 (no write mode). */
    @Test
    public void lessonWithModeButtons() {
        becomeVip();
        agreedBefore();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(2003).performClick();
        Activity unit = launch(nextStarted());
        unit.findViewById(R.id.unit04).performClick();
        idleUntil(() -> unit.findViewById(R.id.unit04_02) != null);
        unit.findViewById(R.id.unit04_02).performClick();
        Activity lesson = launch(nextStarted());
        assertTrue(lesson instanceof LearnOUActivity);
        assertEquals("ou_listen_bgimage", background(lesson));
        assertEquals("ou_listen_audio.mp3", playing());

        lesson.findViewById(2002).performClick();
        assertEquals("ou_speak_bgimage", background(lesson));
        assertEquals("ou_speak_audio.mp3", playing());
        lesson.findViewById(2004).performClick();
        assertEquals("ou_practice_bgimage", background(lesson));
        assertEquals("ou_practice_audio.mp3", playing());
        lesson.findViewById(2007).performClick();
        assertEquals("practice_right.mp3", playing());
        lesson.findViewById(2008).performClick();
        assertEquals("practice_wrong.mp3", playing());
        lesson.findViewById(2001).performClick();
        assertEquals("ou_listen_bgimage", background(lesson));
        assertEquals("ou_listen_audio.mp3", playing());
        lesson.findViewById(2007).performClick();
        assertEquals("answers rest outside practice", "ou_listen_audio.mp3", playing());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /** activity_zhi_learn: the modes are the created buttons 3001-3003, the answers 2001-2008. */
    @Test
    public void wholeSyllableLessonWithItsOwnModeButtons() {
        agreedBefore();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(2004).performClick();
        Activity unit = launch(nextStarted());
        idleUntil(() -> unit.findViewById(R.id.unit01_01) != null);
        unit.findViewById(R.id.unit01_01).performClick();
        Activity lesson = launch(nextStarted());
        assertTrue(lesson instanceof LearnZHIActivity);
        assertEquals("zhi_listen_bgimage", background(lesson));
        assertEquals("zhi_listen_audio.mp3", playing());

        lesson.findViewById(3002).performClick();
        assertEquals("zhi_speak_bgimage", background(lesson));
        assertEquals("zhi_speak_audio.mp3", playing());
        lesson.findViewById(3003).performClick();
        assertEquals("zhi_practice_bgimage", background(lesson));
        assertEquals("zhi_practice_audio.mp3", playing());
        lesson.findViewById(2007).performClick();
        assertEquals("practice_right.mp3", playing());
        lesson.findViewById(2002).performClick();
        assertEquals("practice_wrong.mp3", playing());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /**
     * Tap zones sit at the reference picture's position scaled to the 800x450 screen: LearnA's
     * answer a1 is at (361, 419) size 80x70 of 1374x983.
     */
    @Test
    public void buttonsSitAtTheScaledPositionOfTheReferencePicture() {
        Activity lesson = Robolectric.buildActivity(LearnAActivity.class).setup().get();
        View a1 = lesson.findViewById(2005);
        idleUntil(() -> a1.getWidth() > 0);
        assertEquals(lesson.findViewById(R.id.rlayout), a1.getParent());
        assertEquals(361 * 800 / 1374, a1.getLeft());
        assertEquals(419 * 450 / 983, a1.getTop());
        assertEquals(80 * 800 / 1374, a1.getWidth());
        assertEquals(70 * 450 / 983, a1.getHeight());
    }

    /** Each clip stops the one before; a lesson's onDestroy releases the shared player, and the next lesson plays. */
    @Test
    public void playerStopsTheClipBeforeAndPlaysAgainAfterARelease() {
        ActivityController<LearnAActivity> a = Robolectric.buildActivity(LearnAActivity.class).setup();
        MediaPlayer listen = players.get(players.size() - 1);
        a.get().findViewById(R.id.shuo).performClick();
        assertEquals("a_speak_audio.mp3", playing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(listen).getState());
        MediaPlayer speak = players.get(players.size() - 1);
        a.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(speak).getState());

        Robolectric.buildActivity(LearnBActivity.class).setup();
        assertEquals("b_listen_audio.mp3", playing());
    }

    /** GAPS §6 C4-C7: ANG, SH, CH and YUN show and play their own content in every mode. */
    @Test
    public void lessonsUseTheirOwnKeys() {
        Activity ang = Robolectric.buildActivity(LearnANGActivity.class).setup().get();
        ang.findViewById(2002).performClick();
        assertEquals("ang_speak_bgimage", background(ang));
        assertEquals("ang_speak_audio.mp3", playing());
        ang.findViewById(2001).performClick();
        assertEquals("ang_listen_audio.mp3", playing());

        Activity sh = Robolectric.buildActivity(LearnSHActivity.class).setup().get();
        sh.findViewById(2001).performClick();
        assertEquals("sh_listen_bgimage", background(sh));
        assertEquals("sh_listen_audio.mp3", playing());
        sh.findViewById(2002).performClick();
        assertEquals("sh_speak_bgimage", background(sh));
        assertEquals("sh_speak_audio.mp3", playing());
        sh.findViewById(2004).performClick();
        assertEquals("sh_practice_bgimage", background(sh));

        Activity ch = Robolectric.buildActivity(LearnCHActivity.class).setup().get();
        ch.findViewById(2004).performClick();
        assertEquals("ch_practice_bgimage", background(ch));

        Activity yun = Robolectric.buildActivity(LearnYUNActivity.class).setup().get();
        yun.findViewById(3002).performClick();
        assertEquals("yun_speak_bgimage", background(yun));
        assertEquals("yun_speak_audio.mp3", playing());
        yun.findViewById(3003).performClick();
        assertEquals("yun_practice_bgimage", background(yun));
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
