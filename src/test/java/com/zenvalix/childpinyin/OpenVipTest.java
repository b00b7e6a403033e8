/*
 * Drives the VIP purchase screen under Robolectric. The screen is reached through the home
 * screen's shop entry, with the pay switch stored as on and an account signed in at a given VIP
 * type. One test covers the goods list and its price line, the two pay-method ticks, what the pay
 * button does with and without a pay app installed, and the purchase agreement page. The other
 * test checks that a click within the fast-tap window is dropped and that a forever VIP is turned
 * away. The tap helper sleeps before each click so the screen's repeat guard lets it through, and
 * assertTicks reads which tick image each pay row shows.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.ui.PrivacyWebActivity;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;
import com.zaltabex.libbasecoreui.utils.PrivacyConstantsUtils;
import com.zaltabex.module_user.R;
import com.zaltabex.module_user.activity.vip.OpenVipActivity;
import com.zenvalix.childpinyin.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP screen, from the home screen's shop entry. */
@Config(qualifiers = "w800dp-h450dp-land")
public class OpenVipTest extends AppTestCase {
    /**
     * Set by openVip and destroyed by closeHome; it stays null if a test fails before the home
     * screen is built, which closeHome allows for.
     */
    private ActivityController<MainActivity> home;

    @After
    public void closeHome() {
        if (home != null) {
            // Destroys the home screen after every test so it does not carry into the next one.
            home.destroy();
        }
    }

    @Test
    public void goodsChannelsAndAnUnpaidPayment() {
        OpenVipActivity vip = openVip(UserInfoEntity.VipInfo.VIP_TYPE_NONE);
        RecyclerView goods = vip.findViewById(R.id.vipRecyclerView);
        // Three goods: the first is selected on opening, and the pay line shows its price, 18.00.
        assertEquals(3, goods.getAdapter().getItemCount());
        assertTrue(goods.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertEquals("￥18.00", textOf(vip, R.id.tvPayMoney));
        // Clicking the second item moves the selection to it. Idling the main looper lets the
        // click take effect before the price is read again.
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥68.00", textOf(vip, R.id.tvPayMoney));
        assertTrue(goods.findViewHolderForAdapterPosition(1).itemView.isSelected());

        // WeChat: the ticks switch; without WeChat installed, pay stops at a toast.
        assertTicks(vip, true);
        // tap waits 550 ms first, so this click is not lost to the repeat guard after the goods
        // click.
        tap(vip, R.id.payMothodWechat);
        assertTicks(vip, false);
        tap(vip, R.id.btnPay);
        assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
        // Alipay again, likewise not installed.
        tap(vip, R.id.payMothodZfb);
        assertTicks(vip, true);
        tap(vip, R.id.btnPay);
        assertEquals("请先安装支付宝客户端！", ShadowToast.getTextOfLatestToast());
        // Neither of the missing-app cases has shown a dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // With Alipay installed the billing stand-in is asked; it answers unpaid and PAY_ERROR
        // closes the loading dialog. The user stays a plain user.
        install("com.eg.android.AlipayGphone");
        // The package is now registered with the shadow package manager, so this pay tap gets past
        // the installed-app check.
        tap(vip, R.id.btnPay);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // The pay tap created the loading dialog and closed it again before tap returned from
        // idling, so it exists but is not showing.
        assertFalse(loading.isShowing());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoUtils.getInstance().isVip());
        // An unpaid result leaves the screen open.
        assertFalse(vip.isFinishing());

        // The purchase agreement.
        vip.findViewById(R.id.btnGoumai).performClick();
        // The agreement button starts the agreement screen, which is built and run here from the
        // intent it started.
        PrivacyWebActivity agreement = launch(nextStarted());
        assertEquals("会员服务协议", textOf(agreement, R.id.privacyWebTitle));
        // Reads the HTML from the WebView shadow's last loadDataWithBaseURL call, then checks that
        // it embeds the VIP agreement text constant.
        String page = shadowOf((WebView) agreement.findViewById(R.id.privacyWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(PrivacyConstantsUtils.vipContent));
    }

    @Test
    public void fastTapsAndAForeverVipAreStopped() {
        OpenVipActivity vip = openVip(UserInfoEntity.VipInfo.VIP_TYPE_FOREVER);
        install("com.eg.android.AlipayGphone");
        // A second tap right after the first is dropped.
        tap(vip, R.id.payMothodWechat);
        // A plain performClick with no wait comes within the repeat window of the tap just before
        // it, so it is dropped and the ticks stay on the first method.
        vip.findViewById(R.id.payMothodZfb).performClick();
        assertTicks(vip, false);

        // tap waits again, so this switch back is accepted.
        tap(vip, R.id.payMothodZfb);
        tap(vip, R.id.btnPay);
        // This toast comes from the utility library, which puts its text in a view of its own.
        assertEquals("您已是永久会员，无须再开通！", textIn(ShadowToast.getLatestToast().getView()));
        // A forever VIP gets only the toast, with no loading dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** Home screen with the pay switch on and a signed-in account set by this test, then shop. */
    private OpenVipActivity openVip(int vipType) {
        agreedBefore();
        // Stored before the home screen is built, so the value is in place when the shop entry is
        // tapped.
        MmkvUtils.put(ConfigConstants.MMKVKEY.paySwitchStatus.name(), true);
        signIn(vipType, 0);

        home = Robolectric.buildActivity(MainActivity.class).setup();
        // The shop view's id comes from the app module's R class, not from the module_user R
        // imported at the top.
        home.get().findViewById(com.zenvalix.childpinyin.childpinyin.R.id.shop).performClick();
        OpenVipActivity screen = launch(assertStarted(OpenVipActivity.class));
        // Idles so the VIP screen's start-up posts have run before the tests query its views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A tap after the fast-tap window of the previous one. */
    private static void tap(OpenVipActivity vip, int id) {
        try {
            // A real 550 ms sleep. A click this long after the previous one is accepted, while a
            // click with no wait is dropped, as the fast-tap test shows.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // An interrupted sleep turns into a test failure instead of a click made too early.
            throw new AssertionError(e);
        }
        vip.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTicks(OpenVipActivity vip, boolean alipay) {
        // For alipay true, paySelect1 must show the selected image and paySelect2 the unselected
        // one; for false, the two swap.
        assertEquals(alipay ? R.mipmap.pay_mothod_select : R.mipmap.pay_mothod_unselect, tick(vip, R.id.paySelect1));
        assertEquals(alipay ? R.mipmap.pay_mothod_unselect : R.mipmap.pay_mothod_select, tick(vip, R.id.paySelect2));
    }

    private static int tick(OpenVipActivity vip, int id) {
        // Through the drawable shadow, gets the resource id the ImageView's drawable was created
        // from, so it can be compared with the mipmap ids.
        return shadowOf(((ImageView) vip.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Adds the package to Robolectric's package manager, so lookups for that name find it from
        // now on.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The text of the first text view in the view tree, or null. */
    private static String textIn(View view) {
        // Searches depth first in child order and returns at the first TextView it finds. A leaf
        // that is not a TextView gives null, and its parent then goes on to the next child.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
