/*
 * Drives SplashActivity through Robolectric in three launch cases and checks what it shows, stores
 * and starts. With an empty store, the privacy dialog must be the latest dialog and must be
 * showing. Its confirm button stores consent, starts WelcomeActivity and finishes the splash,
 * while its cancel button finishes the splash without storing consent. Once agreedBefore has run,
 * no dialog appears and MainActivity starts. Each test reads the stored flag through consent()
 * rather than from the dialog.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;
import com.zaltabex.libbasecoreui.widget.PrivacyAgreementDialog;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.MainActivity;
import com.zenvalix.childpinyin.ui.SplashActivity;
import com.zenvalix.childpinyin.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start from the launcher, with and without stored privacy consent. */
public class StartTest extends AppTestCase {
    /**
     * The flag is read with false as its default, so a store where the key was never written
     * counts as no consent; that is why the cancel test can expect false.
     */
    private static boolean consent() {
        return MmkvUtils.get(ConfigConstants.MMKVKEY.privacyDialogIsShow.name(), false);
    }

    @Test
    public void firstLaunchAgreeStoresConsentAndOpensTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyAgreementDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacyDialogConfirm).performClick();
        assertTrue(consent());
        assertStarted(WelcomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchCancelClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacyDialogCancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(consent());
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        agreedBefore();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A null latest dialog means the splash built no dialog of any kind during setup, not
        // merely that the privacy dialog stayed hidden.
        assertNull(ShadowDialog.getLatestDialog());
        assertStarted(MainActivity.class);
    }
}
