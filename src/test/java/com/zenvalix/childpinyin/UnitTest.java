/*
 * Checks the three letter-unit screens reached from the home screen and the gate in front of their
 * lesson slots. Each test stores consent, opens home, taps one home view by id and launches the
 * activity that click started. Tab buttons must move the screen's ViewPager. The slot unit01_01
 * opens its lesson for a signed-out user, while locked slots send a signed-out user to
 * LoginActivity and a signed-in user without VIP to OpenVipActivity. signIn changes the user while
 * the unit screen stays open, so each tap is checked against the user at that moment.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.module_user.activity.login.LoginActivity;
import com.zaltabex.module_user.activity.vip.OpenVipActivity;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.LearnAActivity;
import com.zenvalix.childpinyin.ui.LearnBActivity;
import com.zenvalix.childpinyin.ui.LearnFActivity;
import com.zenvalix.childpinyin.ui.LearnYINGActivity;
import com.zenvalix.childpinyin.ui.LearnZHIActivity;
import com.zenvalix.childpinyin.ui.MainActivity;
import com.zenvalix.childpinyin.ui.UnitActivity;
import com.zenvalix.childpinyin.ui.UnitSMActivity;
import com.zenvalix.childpinyin.ui.UnitZTActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The finals, initials and whole-syllable units, and the purchase check in front of their slots. */
public class UnitTest extends AppTestCase {
    @Test
    public void finalsUnitTabsFreeSlotAndLockedSlotForASignedOutUser() {
        agreedBefore();
        ActivityController<MainActivity> home = openHome();
        // The home view with id 2003 is expected to open UnitActivity; the other tests use 2001
        // and 2004 for the other two units.
        home.get().findViewById(2003).performClick();
        Activity unit = launch(nextStarted());
        assertTrue(unit instanceof UnitActivity);
        ViewPager pager = unit.findViewById(R.id.pager);

        // Each tab selects the page one below its number: unit03 gives item 2, unit08 gives item 7
        // and unit01 gives item 0. Returning to page 0 puts unit01's slots on screen for the taps
        // below.
        unit.findViewById(R.id.unit03).performClick();
        assertEquals(2, pager.getCurrentItem());
        unit.findViewById(R.id.unit08).performClick();
        assertEquals(7, pager.getCurrentItem());
        unit.findViewById(R.id.unit01).performClick();
        assertEquals(0, pager.getCurrentItem());

        tapSlot(unit, R.id.unit01_01);
        assertStarted(LearnAActivity.class);
        tapSlot(unit, R.id.unit01_02);
        // unit01_02 is on the same page as the free slot, but a signed-out tap on it routes to
        // sign-in instead of a lesson.
        assertStarted(LoginActivity.class);
        assertNothingElseStarted();

        // The shop button follows the same sign-in gate as a locked slot.
        unit.findViewById(R.id.shop).performClick();
        assertStarted(LoginActivity.class);
        unit.findViewById(R.id.back).performClick();
        assertTrue(unit.isFinishing());
        home.destroy();
    }

    @Test
    public void initialsUnitSendsASignedInUserToVipAndLetsAVipIn() {
        agreedBefore();
        ActivityController<MainActivity> home = openHome();
        home.get().findViewById(2001).performClick();
        Activity unit = launch(nextStarted());
        assertTrue(unit instanceof UnitSMActivity);
        ViewPager pager = unit.findViewById(R.id.pager);

        tapSlot(unit, R.id.unit01_01);
        assertStarted(LearnBActivity.class);

        // The unit screen stays open while the user changes, so later taps see a signed-in user
        // without VIP and route to the purchase screen.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_NONE, 0);
        unit.findViewById(R.id.unit02).performClick();
        assertEquals(1, pager.getCurrentItem());
        tapSlot(unit, R.id.unit02_01);
        assertStarted(OpenVipActivity.class);
        assertNothingElseStarted();
        unit.findViewById(R.id.shop).performClick();
        assertStarted(OpenVipActivity.class);

        // A year membership with an end time after now unlocks unit02_01. Compare the forever
        // membership in the whole-syllable test, which passes with an end time of 0.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_YEAR, System.currentTimeMillis() + 30 * DAY);
        tapSlot(unit, R.id.unit02_01);
        assertStarted(LearnFActivity.class);
        home.destroy();
    }

    @Test
    public void wholeSyllableUnitTabsFreeSlotAndVipSlot() {
        agreedBefore();
        ActivityController<MainActivity> home = openHome();
        home.get().findViewById(2004).performClick();
        Activity unit = launch(nextStarted());
        assertTrue(unit instanceof UnitZTActivity);
        ViewPager pager = unit.findViewById(R.id.pager);

        tapSlot(unit, R.id.unit01_01);
        assertStarted(LearnZHIActivity.class);

        // unit06 selects item 5; its slot unit06_01 is locked even though it is the first slot of
        // its page, unlike unit01_01.
        unit.findViewById(R.id.unit06).performClick();
        assertEquals(5, pager.getCurrentItem());
        tapSlot(unit, R.id.unit06_01);
        assertStarted(LoginActivity.class);
        assertNothingElseStarted();

        signIn(UserInfoEntity.VipInfo.VIP_TYPE_FOREVER, 0);
        tapSlot(unit, R.id.unit06_01);
        assertStarted(LearnYINGActivity.class);
        // Even with a forever membership, the shop button still opens OpenVipActivity.
        unit.findViewById(R.id.shop).performClick();
        assertStarted(OpenVipActivity.class);
        home.destroy();
    }

    /** Taps a letter slot once the pager has put its page on the screen. */
    private static void tapSlot(Activity unit, int slotId) {
        // Right after a tab switch, the slot's page may not be built yet and findViewById can
        // return null; waiting for the view keeps performClick off a null view.
        idleUntil(() -> unit.findViewById(slotId) != null);
        unit.findViewById(slotId).performClick();
    }

    /** Routes start from another thread, so this waits a little before looking. */
    private static void assertNothingElseStarted() {
        // The condition turns true only after 300 ms of wall-clock time, so idleUntil keeps idling
        // that long; a route that arrives in that window shows up in the check below.
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
        // Null means no further activity start was recorded beyond those already checked.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
