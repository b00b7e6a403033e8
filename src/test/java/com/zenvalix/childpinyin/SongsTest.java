package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.zaltabex.happypinyin.ui.fillcolor.LearnErGeActivity;
import com.zaltabex.happypinyin.ui.fillcolor.PlayErGeActivity;
import com.zaltabex.happypinyin.ui.fillcolor.utils.DataUtils;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.module_user.activity.login.LoginActivity;
import com.zaltabex.module_user.activity.vip.OpenVipActivity;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The children's songs, from the home screen to the song player. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongsTest extends AppTestCase {
    @Before
    public void watchPlayers() {
        recordCreatedPlayers();
        // A file descriptor is named by the file it is open on, so two opens of one asset compare equal.
        DataSource.setFileDescriptorTransform((fd, offset) -> fileOf(fd) + "@" + offset);
        // A fresh process: erge.json has not been read yet, and the group buttons take a tap (they
        // drop one until a post on the main looper runs again, and Robolectric clears the looper
        // between tests).
        DataUtils.erGeParentEntities = null;
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopWatching() {
        ShadowMediaPlayer.setCreateListener(null);
        DataSource.reset();
    }

    @Test
    public void freeGroupShowsAndPlaysTheFirstSongZonesSwitchAndLeavingStops() throws IOException {
        agreedBefore();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.home_erge).performClick();
        Activity groups = launch(nextStarted());
        assertEquals(LearnErGeActivity.class, groups.getClass());
        tap(groups.findViewById(R.id.ivBiYunMuGe));
        Intent intent = assertStarted(PlayErGeActivity.class);
        assertEquals(3, intent.getIntExtra("type", -1));

        ActivityController<PlayErGeActivity> songs = Robolectric.buildActivity(PlayErGeActivity.class, intent).setup();
        View picture = songs.get().findViewById(R.id.itemContainer);
        LinearLayout zones = songs.get().findViewById(R.id.bottomBtnContainer);
        idleUntil(() -> zones.getChildCount() == 2);
        idleUntil(() -> shows(picture, "erge/biyunmu/song1.png"));
        MediaPlayer first = newestPlayer();
        assertPlays("erge/biyunmu/song1.mp3", first);

        zones.getChildAt(1).performClick();
        idleUntil(() -> shows(picture, "erge/biyunmu/song2.png"));
        MediaPlayer second = newestPlayer();
        assertEquals(State.END, shadowOf(first).getState());
        assertPlays("erge/biyunmu/song2.mp3", second);

        songs.pause();
        assertEquals(State.END, shadowOf(second).getState());
        songs.stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void lockedGroupsSendNonVipUsersAwayAndAVipOpensThem() throws IOException {
        agreedBefore();
        Activity groups = Robolectric.buildActivity(LearnErGeActivity.class).setup().get();

        // Not signed in: the login screen, and no song player.
        tap(groups.findViewById(R.id.ivDanYunMuGe));
        assertStarted(LoginActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Signed in, with a month membership that has ended: the VIP screen, and no song player.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_MONTH, System.currentTimeMillis() - 1000);
        tap(groups.findViewById(R.id.ivFuYunMuGe));
        assertStarted(OpenVipActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A VIP whose membership runs on gets the initials' songs.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_YEAR, System.currentTimeMillis() + DAY);
        tap(groups.findViewById(R.id.ivShengMuGe));
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra("type", -1));
        ActivityController<PlayErGeActivity> songs = Robolectric.buildActivity(PlayErGeActivity.class, intent).setup();
        LinearLayout zones = songs.get().findViewById(R.id.bottomBtnContainer);
        idleUntil(() -> zones.getChildCount() == 3);
        assertPlays("erge/shengmu/song1.mp3", newestPlayer());
        songs.pause().stop().destroy();

        // Opened again in the same process, the songs list read the first time picks the new group.
        tap(groups.findViewById(R.id.ivDanYunMuGe));
        songs = Robolectric.buildActivity(PlayErGeActivity.class, nextStarted()).setup();
        LinearLayout vowelZones = songs.get().findViewById(R.id.bottomBtnContainer);
        idleUntil(() -> vowelZones.getChildCount() == 3);
        assertPlays("erge/danyunmu/song1.mp3", newestPlayer());
        songs.pause().stop().destroy();
    }

    /** A tap some time after the last one: the buttons drop a second tap within the same frame. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static void assertPlays(String asset, MediaPlayer player) throws IOException {
        try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(asset)) {
            assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                    shadowOf(player).getDataSource());
        }
        assertEquals(State.STARTED, shadowOf(player).getState());
    }

    /** Whether the view's background shows the asset picture: compares the colour of its upper middle. */
    private static boolean shows(View view, String asset) {
        Drawable background = view.getBackground();
        if (!(background instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) background).getBitmap();
        if (shown.getConfig() == Bitmap.Config.HARDWARE) {
            shown = shown.copy(Bitmap.Config.ARGB_8888, false);
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            Bitmap expected = BitmapFactory.decodeStream(in);
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4)
                    == expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 4);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String fileOf(FileDescriptor fd) {
        try {
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toString();
        } catch (ReflectiveOperationException | IOException e) {
            return fd.toString();
        }
    }
}
