/*
 * Runs WelcomeActivity's three-page guide with consent stored. Tapping the frame on page 1 and
 * then on page 2 advances the ViewPager, and tapping the frame on page 3 starts MainActivity and
 * finishes the guide. The test then builds MainActivity from the started intent to check that home
 * comes up.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.MainActivity;
import com.zenvalix.childpinyin.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The welcome guide. Frames 1 and 2 move it on, frame 3 opens the home screen. */
public class WelcomeTest extends AppTestCase {

    @Test
    public void framesMoveTheGuideOnAndTheLastOpensHome() {
        agreedBefore();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        welcome.findViewById(R.id.frame_1).performClick();
        // The test waits until the pager index reaches 1 instead of reading it right after the
        // click.
        idleUntil(() -> pager.getCurrentItem() == 1);
        // The third page is built only once the second is shown.
        idleUntil(() -> welcome.findViewById(R.id.frame_2) != null && welcome.findViewById(R.id.frame_3) != null);
        welcome.findViewById(R.id.frame_2).performClick();
        idleUntil(() -> pager.getCurrentItem() == 2);
        // After frame 2 the guide only moves on; it must not finish before the last frame.
        assertFalse(welcome.isFinishing());

        welcome.findViewById(R.id.frame_3).performClick();
        Intent next = assertStarted(MainActivity.class);
        assertTrue(welcome.isFinishing());
        // Built from the started intent, so home receives exactly what the guide sent. View 2001,
        // the tile the initials-unit test taps, must then be on screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(home.get().findViewById(2001).isShown());
        home.destroy();
    }
}
