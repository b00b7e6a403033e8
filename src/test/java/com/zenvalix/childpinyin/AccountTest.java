/*
 * Drives the account screens under Robolectric: the home screen's login button leads to login or
 * user info depending on sign-in state, and each test then checks what the screens show, what they
 * start, and what they post on EventBus. The `home` controller and the `events` subscriber are
 * per-test state. They are set up only by openHomeWithPaySwitchOn and torn down in closeHome. That
 * helper must run before any click, because consent and the pay switch are read when MainActivity
 * is built. The VIP test skips the screens and queries the UserInfoUtils singleton directly.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaltabex.lib_data.constants.EventBusConstants;
import com.zaltabex.lib_data.entity.ThirdLoginInfoEntity;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.lib_data.entity.eventbus.EventEntity;
import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.dialog.CommonTipsDialog;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;
import com.zaltabex.module_user.activity.account.DeleteAccountActivity;
import com.zaltabex.module_user.activity.login.LoginActivity;
import com.zaltabex.module_user.activity.userinfo.UserInfoActivity;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Sign in, the user info screen, log out and delete account; the VIP rules it shows. */
public class AccountTest extends AppTestCase {
    /**
     * Set only by openHomeWithPaySwitchOn, so it stays null in vipRulesAndTheirTexts; closeHome
     * checks for that.
     */
    private ActivityController<MainActivity> home;
    /**
     * A fresh subscriber per test instance; it records only events posted after
     * openHomeWithPaySwitchOn registers it.
     */
    private final Events events = new Events();

    /** Records the account events posted on EventBus. */
    public static class Events {
        /**
         * Codes in posting order, duplicates kept, so a repeated post would make the singletonList
         * assertions fail.
         */
        final List<Integer> codes = new ArrayList<>();

        /**
         * EventBus delivers every EventEntity on the default bus here; with the default thread
         * mode it runs on the posting thread, so codes is filled before post returns.
         */
        @Subscribe
        public void on(EventEntity event) {
            codes.add(event.getCode());
        }
    }

    /**
     * The home screen is destroyed first; the isRegistered check covers tests that never
     * registered the subscriber.
     */
    @After
    public void closeHome() {
        if (home != null) {
            home.destroy();
        }
        if (EventBus.getDefault().isRegistered(events)) {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void signInShowsTheAccountAndLogOutClearsIt() {
        MainActivity main = openHomeWithPaySwitchOn();
        // With nobody signed in, this button starts the login screen; launch's cast fails if
        // another screen was started.
        main.findViewById(R.id.home_login).performClick();
        LoginActivity login = launch(nextStarted());
        // withText returns null when no view shows that exact text, so a missing button ends the
        // test with a NullPointerException here.
        withText(login.getWindow().getDecorView(), "登录").performClick();
        assertTrue(login.isFinishing());
        assertTrue(UserInfoUtils.getInstance().isLogin());
        assertFalse(UserInfoUtils.getInstance().isVip());

        // The same home button now starts the user info screen because an account is stored.
        UserInfoActivity info = openUserInfo(main);
        assertEquals("13800000000", textOf(info, R.id.tvUserName));
        assertEquals("普通用户", textOf(info, R.id.tvVipLevel));
        assertEquals("0天", textOf(info, R.id.tvVipDay));
        assertEquals(UserInfoUtils.getInstance().getUserInfoEntity().getUserInfo().getShare_id(),
                textOf(info, R.id.tvShardId));
        assertEquals(View.VISIBLE, info.findViewById(R.id.vipLevelContainer).getVisibility());

        // Log out: the loading dialog for 1 s, then the login goes, LOGIN_OUT is posted and the
        // screen closes.
        info.findViewById(R.id.btnLoginOut).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(withText(loading.getWindow().getDecorView(), "正在退出登录..."));
        // Idling 900 ms and then 100 ms brackets the one-second delay: after 900 ms the account
        // and screen are still there, and after the full 1000 ms logout has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(UserInfoUtils.getInstance().isLogin());
        assertFalse(info.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(UserInfoUtils.getInstance().isLogin());
        // Exactly one code means signing in posted no EventEntity that reached this subscriber.
        assertEquals(Collections.singletonList(EventBusConstants.LOGIN_OUT), events.codes);
        assertFalse(loading.isShowing());
        assertTrue(info.isFinishing());
    }

    @Test
    public void deleteAccountFollowsTheKindOfAccount() {
        MainActivity main = openHomeWithPaySwitchOn();

        // A phone account: the delete-account route deletes it and the screen closes.
        saveAccount("13800000000", Collections.<ThirdLoginInfoEntity>emptyList());
        UserInfoActivity info = openUserInfo(main);
        info.findViewById(R.id.btnDeleteUser).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof CommonTipsDialog);
        withText(tips.getWindow().getDecorView(), "确定").performClick();
        assertFalse(tips.isShowing());
        // assertStarted consumes the started intent; the account survives until that screen is
        // actually launched.
        Intent delete = assertStarted(DeleteAccountActivity.class);
        assertTrue(UserInfoUtils.getInstance().isLogin());
        launch(delete);
        assertFalse(UserInfoUtils.getInstance().isLogin());
        assertEquals(Collections.singletonList(EventBusConstants.DELETE_USER), events.codes);
        // The info screen finishes only once the main looper has run the work queued by the
        // deletion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());

        // A WeChat account: the WeChat dialog, then the check through the share stand-in, which
        // cannot confirm the user here, so the account stays.
        saveAccount("微信用户", Collections.singletonList(new ThirdLoginInfoEntity()));
        // Each case opens a new info screen, because the stored account changed under the old one.
        info = openUserInfo(main);
        info.findViewById(R.id.btnDeleteUser).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Confirming the tips dialog opened a second dialog, which is now the latest.
        Dialog wx = ShadowDialog.getLatestDialog();
        assertTrue(wx.isShowing());
        withText(wx.getWindow().getDecorView(), "微信验证").performClick();
        assertFalse(wx.isShowing());
        assertEquals("微信验证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfoUtils.getInstance().isLogin());
        assertFalse(info.isFinishing());

        // Neither a phone nor a bound WeChat: only the toast.
        saveAccount("微信用户", Collections.<ThirdLoginInfoEntity>emptyList());
        info = openUserInfo(main);
        info.findViewById(R.id.btnDeleteUser).performClick();
        Dialog last = ShadowDialog.getLatestDialog();
        withText(last.getWindow().getDecorView(), "确定").performClick();
        assertEquals("账号异常，请联系客服进行注销！", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the confirm dialog, so no further dialog opened on this
        // branch.
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertTrue(UserInfoUtils.getInstance().isLogin());
        // Still one code: neither failing branch posted DELETE_USER.
        assertEquals(Collections.singletonList(EventBusConstants.DELETE_USER), events.codes);
    }

    @Test
    public void vipRulesAndTheirTexts() {
        UserInfoUtils user = UserInfoUtils.getInstance();
        assertFalse(user.isVip()); // nobody signed in

        // Read once so that every end time below is relative to the same instant.
        long now = System.currentTimeMillis();
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_MONTH, now + DAY);
        assertEquals("月度会员", user.getVipNameByType());

        // A started day counts as a whole one.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_YEAR, now + 2 * DAY + 60 * 60 * 1000);
        assertFalse(user.isForeverVip());
        assertEquals("年度会员", user.getVipNameByType());
        assertEquals("3天", user.getShowVipDaysByType());

        // End time 0 still gives a forever member, so for this type the end time is ignored.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_FOREVER, 0);
        assertTrue(user.isForeverVip());
        assertEquals("永久会员", user.getVipNameByType());
        assertEquals("永久", user.getShowVipDaysByType());

        // No membership type, whatever the end time says.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_NONE, now + DAY);
        assertFalse(user.isVip());

        // A phone account needs a whole mainland mobile number.
        saveAccount("1380000000", null);
        assertFalse(user.isPhoneNum());
    }

    /** Home screen with the pay switch on, as stored by an earlier launch. */
    private MainActivity openHomeWithPaySwitchOn() {
        // Consent and SDK setup must precede building the activity.
        agreedBefore();
        // Stored before setup, because MainActivity reads the switch while it is created.
        MmkvUtils.put(ConfigConstants.MMKVKEY.paySwitchStatus.name(), true);
        // Registered before the home screen is built, so events posted during startup are recorded
        // too.
        EventBus.getDefault().register(events);
        // Kept in the field so closeHome can destroy it after the test.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        return home.get();
    }

    private UserInfoActivity openUserInfo(MainActivity main) {
        main.findViewById(R.id.home_login).performClick();
        return launch(nextStarted());
    }

    /** Test code only: a signed-in non-VIP account with this name and these bound logins. */
    private static void saveAccount(String name, List<ThirdLoginInfoEntity> logins) {
        // Type NONE with end time 0 makes the account a non-member.
        saveAccount(name, logins, UserInfoEntity.VipInfo.VIP_TYPE_NONE, 0);
    }
}
