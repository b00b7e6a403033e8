/*
 * Exercises MainActivity under Robolectric: its looping home music and the on/off button, the
 * double-back exit window, the interstitial log and pay-switch effects on resume, and where each
 * entry view leads. Every controller made through open is kept in started, so closeScreens can
 * destroy whatever a test left alive. After that, closeScreens resets the DataSource transform and
 * the media-player create listener. Tests that depend on the pay and ad switches call
 * fetchSwitchKeys before home opens, and it blocks until the fetch reports success.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zaltabex.happypinyin.ui.fillcolor.LearnErGeActivity;
import com.zaltabex.happypinyin.ui.fillcolor.NewFillColorActivity;
import com.zaltabex.libbasecoreui.baseswitch.SwitchKeyUtils;
import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.listener.BaseCallBackListener;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;
import com.zaltabex.module_user.activity.login.LoginActivity;
import com.zaltabex.module_user.activity.userinfo.UserInfoActivity;
import com.zaltabex.module_user.activity.vip.OpenVipActivity;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.ErgeActivity;
import com.zenvalix.childpinyin.ui.MainActivity;
import com.zenvalix.childpinyin.ui.UnitActivity;
import com.zenvalix.childpinyin.ui.UnitSMActivity;
import com.zenvalix.childpinyin.ui.UnitZTActivity;
import com.zenvalix.childpinyin.ui.UserActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen (music, back, ads, pay switch, entries). */
public class HomeTest extends AppTestCase {
    /**
     * Controllers opened through open(), in order, which closeScreens walks after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Skips screens a test has already destroyed, so a test's own destroy is not repeated.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Resets the descriptor transform the music test installs, so later tests key descriptors
        // the default way.
        DataSource.reset();
        ShadowMediaPlayer.setCreateListener(null);
    }

    private ActivityController<MainActivity> home() {
        return open(Robolectric.buildActivity(MainActivity.class));
    }

    private <T extends Activity> ActivityController<T> open(ActivityController<T> controller) {
        // The controller is registered before setup, so a screen whose setup throws part way is
        // still in the list for cleanup.
        started.add(controller);
        return controller.setup();
    }

    /** Fetches the switch keys as the start does (the stand-in answers pay and ads on). */
    private static void fetchSwitchKeys() {
        // A one-element array lets the anonymous callback set a flag the enclosing method reads,
        // because a captured local must stay effectively final.
        boolean[] done = new boolean[1];
        SwitchKeyUtils.getSwitchKey(new BaseCallBackListener<String>() {
            @Override
            public void onHandlerStart() {
            }

            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }

            @Override
            public void onFailed(String msg) {
                // A failed fetch fails the test at once instead of leaving idleUntil waiting.
                throw new AssertionError(msg);
            }
        });
        // Runs the main looper until onSuccess has fired.
        idleUntil(() -> done[0]);
    }

    private static int iconOf(View view) {
        // Reads back the drawable resource the view's background was created from, so icons are
        // compared by resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeMusicFollowsTheButtonAndTheScreen() throws IOException {
        agreedBefore();
        recordCreatedPlayers();
        // Asset descriptors are told apart by their place in the APK.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        MediaPlayer music = newestPlayer();
        // Opens home.mp3 afresh. Its descriptor is a different object from the app's, but with the
        // transform above both reduce to the same key through their start offset.
        AssetFileDescriptor asset = home.getAssets().openFd("home.mp3");
        assertEquals(DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength()),
                shadowOf(music).getDataSource());
        asset.close();
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());

        View button = home.findViewById(R.id.music);
        assertEquals(R.mipmap.music_on, iconOf(button));
        // Each tap switches both the icon and the playback.
        button.performClick();
        assertEquals(R.mipmap.music_off, iconOf(button));
        assertFalse(music.isPlaying());
        button.performClick();
        assertEquals(R.mipmap.music_on, iconOf(button));
        assertTrue(music.isPlaying());

        // While the button is on, pausing the screen stops the music and resuming starts it again.
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());

        // Music switched off stays off when the screen comes back.
        button.performClick();
        controller.pause().resume();
        assertFalse(music.isPlaying());
        assertEquals(R.mipmap.music_off, iconOf(button));

        controller.pause().stop().destroy();
        // Destroying home must take the player to END, not just pause it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void backTwiceWithinThreeSecondsCloses() {
        agreedBefore();
        MainActivity home = home().get();
        pressBack(home);
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());

        // Exactly 3000 ms after the first press, the second press shows a second toast instead of
        // closing, so the window has ended by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pressBack(home);
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // 2900 ms after the second press is inside the window, so this press finishes the screen.
        // Together with the 3000 ms case, the window ends between 2900 and 3000 ms.
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // A complete press is a down event and then an up event for the back key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void resumeRunsTheInterstitialAndAppliesThePaySwitch() {
        agreedBefore();
        fetchSwitchKeys();
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("AdShowUtils");
        // Counts the AdShowUtils log lines so far, and the last one is the interstitial request
        // made when home first resumed.
        int requests = ads.size();
        assertTrue(ads.get(requests - 1).msg.contains("interaction MainActivity show=true adSwitch=true isVip=false"));
        View shop = home.findViewById(R.id.shop);
        View login = home.findViewById(R.id.home_login);
        assertEquals(View.VISIBLE, shop.getVisibility());
        assertTrue(login.isEnabled() && login.isClickable());

        // The switch is read again on every resume.
        MmkvUtils.put(ConfigConstants.MMKVKEY.paySwitchStatus.name(), false);
        // A single pause and resume must both hide the pay entries and log exactly one more
        // interstitial request.
        controller.pause().resume();
        assertEquals(View.GONE, shop.getVisibility());
        // The label is found by its text anywhere in the window and must be hidden along with the
        // shop.
        assertFalse(withText(home.getWindow().getDecorView(), "会员").isShown());
        // With the switch off, login is neither enabled nor clickable, the reverse of the check
        // above.
        assertFalse(login.isEnabled() || login.isClickable());
        assertEquals(requests + 1, ShadowLog.getLogsForTag("AdShowUtils").size());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        agreedBefore();
        fetchSwitchKeys();
        MainActivity home = home().get();
        // entries and screens are parallel arrays, so entry i must start screens[i]. While signed
        // out, both shop and home_login lead to LoginActivity.
        int[] entries = {2001, 2002, 2003, 2004, R.id.home_erge, R.id.home_tianse, R.id.home_center,
                R.id.shop, R.id.home_login};
        Class<?>[] screens = {UnitSMActivity.class, ErgeActivity.class, UnitActivity.class,
                UnitZTActivity.class, LearnErGeActivity.class, NewFillColorActivity.class, UserActivity.class,
                LoginActivity.class, LoginActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // openNext launches the started screen and registers it, so every screen opened here
            // is torn down after the test.
            Activity screen = openNext();
            assertEquals(screens[i], screen.getClass());
        }

        // Signed in, the shop opens the VIP screen and login the account screen.
        home.findViewById(R.id.home_login).performClick();
        LoginActivity login = (LoginActivity) openNext();
        // Tapping the view with that text must finish the login screen, and the taps below run in
        // the state that follows.
        withText(login.getWindow().getDecorView(), "登录").performClick();
        assertTrue(login.isFinishing());
        home.findViewById(R.id.shop).performClick();
        assertEquals(OpenVipActivity.class, openNext().getClass());
        home.findViewById(R.id.home_login).performClick();
        assertEquals(UserInfoActivity.class, openNext().getClass());
    }

    /** Opens the screen the app started last and checks that it stays open. */
    private Activity openNext() {
        // Takes the most recently started intent, so it must be called right after the click that
        // started the screen.
        Intent intent = nextStarted();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = open(Robolectric.buildActivity(type, intent)).get();
            // The simple class name is the failure message, naming the screen that closed itself
            // on launch.
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
            return screen;
        } catch (ClassNotFoundException e) {
            // A screen class missing from the test classpath fails the test instead of being
            // skipped.
            throw new AssertionError(e);
        }
    }
}
