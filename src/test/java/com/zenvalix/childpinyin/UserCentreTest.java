/*
 * Tests the personal centre, UserActivity, opened from the home screen with stored pay and ad
 * switches. openCentre stores consent and both switches, builds MainActivity into the home field,
 * records a banner baseline and taps the centre entry. The tests then compare bannerRequests
 * against that baseline and follow centre rows to the screens they open. The home field is shared
 * with closeHome, which destroys whatever home controller is left after a test. The first test
 * walks the rows with pay and ads on; the second checks how the VIP row and the banner respond to
 * the switches, sign-in and membership.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.ui.PrivacyWebActivity;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;
import com.zaltabex.module_user.activity.login.LoginActivity;
import com.zaltabex.module_user.activity.vip.OpenVipActivity;
import com.zenvalix.childpinyin.childpinyin.BuildConfig;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.AboutActivity;
import com.zenvalix.childpinyin.ui.FankuiActivity;
import com.zenvalix.childpinyin.ui.MainActivity;
import com.zenvalix.childpinyin.ui.UserActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The personal centre and the screens it opens. */
public class UserCentreTest extends AppTestCase {
    /**
     * Holds only the most recent home controller. A test that opens the centre twice must destroy
     * the first controller itself, since closeHome reaches only this one.
     */
    private ActivityController<MainActivity> home;
    /**
     * Banner count taken right after home was built, so only requests made after that point count
     * toward the centre screen.
     */
    private int bannersBefore;

    @After
    public void closeHome() {
        // Null when a test failed before openCentre assigned it.
        if (home != null) {
            home.destroy();
        }
    }

    @Test
    public void centreEntriesOpenTheirScreensAndAct() {
        UserActivity centre = openCentre(true, true);
        // Ads on and no VIP: the banner stand-in was asked for this screen.
        assertEquals(1, bannerRequests() - bannersBefore);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.llVip).getVisibility());

        // VIP row, signed out: the sign-in route.
        centre.findViewById(R.id.center_vip).performClick();
        assertStarted(LoginActivity.class);

        // About: the app's name, version and company.
        centre.findViewById(R.id.center_women).performClick();
        AboutActivity about = launch(nextStarted());
        assertEquals(BuildConfig.APP_NAME, textOf(about, R.id.about_name));
        // Only containment is checked, so the version text may carry other text around the version
        // code.
        assertTrue(textOf(about, R.id.about_version).contains(String.valueOf(BuildConfig.VERSION_CODE)));
        assertEquals(BuildConfig.COMPANY_NAME, textOf(about, R.id.about_company));

        // Feedback: empty text is refused, real text reaches the service.
        centre.findViewById(R.id.center_yijian).performClick();
        FankuiActivity fankui = launch(nextStarted());
        fankui.findViewById(R.id.fankui_send).performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        // No log under the FeedbackService tag means the empty text was never sent.
        assertTrue(ShadowLog.getLogsForTag("FeedbackService").isEmpty());
        assertFalse(fankui.isFinishing());
        ((EditText) fankui.findViewById(R.id.fankui_content)).setText("  多一些儿歌  ");
        fankui.findViewById(R.id.fankui_send).performClick();
        // The padded input arrives without its surrounding spaces, so the text is trimmed before
        // it is sent. get(0) is the first message because the empty send logged nothing.
        assertEquals("received: 多一些儿歌", ShadowLog.getLogsForTag("FeedbackService").get(0).msg);
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(fankui.isFinishing());

        // Privacy page: the policy names the app and the company.
        centre.findViewById(R.id.center_yinsi).performClick();
        PrivacyWebActivity privacy = launch(nextStarted());
        assertEquals("隐私政策", textOf(privacy, R.id.privacyWebTitle));
        // The policy is loaded as a data string rather than a URL, so its HTML can be searched for
        // the two names directly.
        String page = shadowOf((WebView) privacy.findViewById(R.id.privacyWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(BuildConfig.APP_NAME));
        assertTrue(page.contains(BuildConfig.COMPANY_NAME));

        // Clear cache: the loading text for 2 s, then the dialog closes and the toast shows.
        centre.findViewById(R.id.center_huancun).performClick();
        // Runs the work the click posted, so the loading dialog is created and showing before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(withText(loading.getWindow().getDecorView(), "清理中..."));
        // The dialog must still show after 1900 ms and be closed 100 ms later, so its close falls
        // after 1900 ms and no later than the 2000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(loading.isShowing());
        assertEquals("清理完成!", ShadowToast.getTextOfLatestToast());

        centre.findViewById(R.id.back).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void vipRowAndBannerFollowSwitchesLoginAndVip() {
        // Pay off: no VIP row. A VIP gets no banner even with ads on.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_FOREVER, 0);
        UserActivity centre = openCentre(false, true);
        assertEquals(View.GONE, centre.findViewById(R.id.llVip).getVisibility());
        // With a forever VIP, no banner is requested for the centre even though ads are on.
        assertEquals(0, bannerRequests() - bannersBefore);
        // Destroyed here because the next openCentre overwrites home, and closeHome would then
        // destroy only the second controller.
        home.destroy();

        // Ads off: no banner for a plain user either. Signed in, the VIP row opens the VIP screen.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_NONE, 0);
        centre = openCentre(true, false);
        // The baseline was taken again inside this openCentre, so the centre opened above does not
        // count; with ads off, a plain signed-in user gets no banner either.
        assertEquals(0, bannerRequests() - bannersBefore);
        centre.findViewById(R.id.center_vip).performClick();
        // A signed-in user without VIP gets the purchase screen from this row, where the
        // signed-out user in the first test got sign-in.
        assertStarted(OpenVipActivity.class);
    }

    /** Home screen with the given switches stored, then its personal-centre entry. */
    private UserActivity openCentre(boolean pay, boolean ads) {
        agreedBefore();
        // Both switches are written before any activity of this call is built.
        MmkvUtils.put(ConfigConstants.MMKVKEY.paySwitchStatus.name(), pay);
        MmkvUtils.put(ConfigConstants.MMKVKEY.adSwitchStatus.name(), ads);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // Taken after home setup, so requests made while home was created do not count toward the
        // centre.
        bannersBefore = bannerRequests();
        home.get().findViewById(R.id.home_center).performClick();
        Activity centre = launch(nextStarted());
        assertTrue(centre instanceof UserActivity);
        return (UserActivity) centre;
    }

    private static int bannerRequests() {
        // Counts each log line under the AdShowUtils tag whose message contains "banner
        // UserActivity". ShadowLog keeps lines for the whole test, which is why callers subtract a
        // baseline.
        return (int) ShadowLog.getLogsForTag("AdShowUtils").stream()
                .filter(log -> log.msg.contains("banner UserActivity")).count();
    }
}
