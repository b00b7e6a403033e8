package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.Request;
import com.zaltabex.lib_data.entity.ThirdLoginInfoEntity;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.libbasecoreui.BaseApplication;
import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.data.AppData;
import com.zenvalix.childpinyin.ui.MainActivity;
import com.zs.demo.downloadfile.download.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Base of the app's tests: Robolectric is the host, media files report a length, and ARouter's
 * statics are reset after each test so the next application gets its own router. Also holds the
 * helpers the test classes share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** A day in milliseconds, for membership end times. */
    protected static final long DAY = 24L * 60 * 60 * 1000;

    /** The media players the app created since {@link #recordCreatedPlayers()}, oldest first. */
    protected final List<MediaPlayer> createdPlayers = new ArrayList<>();

    @Before
    public void setUpHost() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each test has its own storage folder; the pack folder is read once per class loader.
        Constant.FILE_PATH = new File(Environment.getExternalStorageDirectory(), "pinyin") + File.separator;
    }

    @After
    public void resetRouter() {
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notStarted) {
            // The router starts only after consent.
        }
    }

    /** The state after the user agreed to the privacy dialog on an earlier launch. */
    protected static void agreedBefore() {
        MmkvUtils.put(ConfigConstants.MMKVKEY.privacyDialogIsShow.name(), true);
        BaseApplication.getApplication().initThirdSdk();
    }

    /** Runs the main looper until the condition holds: work posted from other threads arrives late. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and resumes the activity the intent names, as the system would. */
    protected static <T extends Activity> T launch(Intent intent) {
        return AppTestCase.<T>launchController(intent).get();
    }

    /** Like {@link #launch(Intent)}, but hands back the controller, to pause, stop and destroy the activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> launchController(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Asserts that the next activity the app starts is this screen, and returns its intent. */
    protected static Intent assertStarted(Class<? extends Activity> screen) {
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The home screen, settled, with what it starts by itself (its storage permission request) drained. */
    protected static ActivityController<MainActivity> openHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        return home;
    }

    /**
     * Test code only: stores a signed-in account with this user name, these bound logins and this
     * membership.
     */
    protected static void saveAccount(String userName, List<ThirdLoginInfoEntity> logins, int vipType, long vipEndTime) {
        UserInfoEntity.VipInfo vip = new UserInfoEntity.VipInfo();
        vip.setVip_type(vipType);
        vip.setVip_end_time(vipEndTime);
        UserInfoEntity.UserInfo info = new UserInfoEntity.UserInfo();
        info.setUser_name(userName);
        info.setShare_id("10000001");
        info.setLogin_list(logins);
        info.setVip_info(vip);
        UserInfoEntity entity = new UserInfoEntity();
        entity.setToken("token-1");
        entity.setUserInfo(info);
        UserInfoUtils.getInstance().saveUserInfoEntity(entity);
    }

    /** Test code only: stores a signed-in phone account (no bound logins) with the given membership. */
    protected static void signIn(int vipType, long vipEndTime) {
        saveAccount("13800000000", Collections.<ThirdLoginInfoEntity>emptyList(), vipType, vipEndTime);
    }

    /** The text the text view with this id shows. */
    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first text view in the view tree that shows exactly this text, or null. */
    protected static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** From now on records each media player the app creates in {@link #createdPlayers}. */
    protected void recordCreatedPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> createdPlayers.add(player));
    }

    /** The media player the app created last. */
    protected MediaPlayer newestPlayer() {
        return createdPlayers.get(createdPlayers.size() - 1);
    }

    /** Puts the placeholder pack where the download would extract it. */
    protected static void extractPack() throws IOException {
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
    protected static String backgroundPackImage(Activity screen) {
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

    /** The pack audio the newest player is playing (needs {@link #recordCreatedPlayers()}). */
    protected String playingPackAudio() {
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = newestPlayer();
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
