/*
 * Drives the lesson-audio list under Robolectric, from home's 2002 entry down to taps on list
 * rows, and checks each MediaPlayer the app creates: its data source and its state. Players are
 * recorded from the @Before hook on. A test either extracts the pack first or leaves it absent.
 * The tap helper scrolls and waits before clicking, and assertPlays compares a player against the
 * path AppData gives for a file name.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.data.AppData;
import com.zenvalix.childpinyin.ui.ErgeActivity;
import com.zenvalix.childpinyin.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/** The lesson list plays the tapped lesson's audio from the resource pack. */
public class ErgeTest extends AppTestCase {
    @Before
    public void watchPlayers() {
        recordCreatedPlayers();
    }

    @After
    public void stopWatching() {
        // Clears the MediaPlayer create listener after each test so that none carries over into
        // the next one.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void tappedLessonPlaysAnotherSwitchesAndLeavingStops() throws IOException {
        extractPack();
        agreedBefore();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(2002).performClick();
        ActivityController<ErgeActivity> list = launchController(nextStarted());
        RecyclerView items = list.get().findViewById(R.id.erge_list);
        // The list must hold exactly 12 lessons, so positions 0 and 11 below are its first and
        // last rows.
        assertEquals(12, items.getAdapter().getItemCount());

        tap(items, 0, "第一节课");
        MediaPlayer first = newestPlayer();
        assertPlays("erge_1.mp3", first);

        tap(items, 11, "第十二节课");
        MediaPlayer second = newestPlayer();
        // The second tap must move the first player to END, and the newest player is a different
        // object that is now playing.
        assertEquals(State.END, shadowOf(first).getState());
        assertPlays("erge_12.mp3", second);

        list.get().findViewById(R.id.back).performClick();
        assertTrue(list.get().isFinishing());
        // The END check comes after the full pause, stop and destroy sequence, so it holds
        // whichever of those steps releases the player.
        list.pause().stop().destroy();
        assertEquals(State.END, shadowOf(second).getState());

        // The shared player plays again for the next visit.
        ActivityController<ErgeActivity> again = launchController(new Intent(home.get(), ErgeActivity.class));
        // A fresh screen is opened straight from an intent, and the mid-list row at position 5
        // must start a new player after the last screen's player has ended.
        tap(again.get().findViewById(R.id.erge_list), 5, "第六节课");
        assertPlays("erge_6.mp3", newestPlayer());
        again.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void withoutThePackATapPlaysNothingAndTheListStays() {
        agreedBefore();
        ActivityController<ErgeActivity> list = launchController(new Intent(RuntimeEnvironment.getApplication(), ErgeActivity.class));
        // There is no extractPack call, so the pack is absent, and the player count taken here
        // must not grow after the tap.
        int before = createdPlayers.size();
        tap(list.get().findViewById(R.id.erge_list), 0, "第一节课");
        assertEquals(before, createdPlayers.size());
        assertFalse(list.get().isFinishing());
        list.pause().stop().destroy();
    }

    private static void assertPlays(String fileName, MediaPlayer player) {
        // The expected source is keyed the way Robolectric keys a file URI, from the path
        // AppData.getAudioPath returns for the name, so the two sides match only for the same
        // file.
        Uri file = Uri.fromFile(new File(AppData.getAudioPath(fileName)));
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), file),
                shadowOf(player).getDataSource());
        assertEquals(State.STARTED, shadowOf(player).getState());
    }

    /** Taps the picture of the lesson at position, after scrolling it into view as a user would. */
    private static void tap(RecyclerView items, int position, String title) {
        items.scrollToPosition(position);
        // RecyclerView binds a row only after a layout pass that follows the scroll, so the holder
        // stays null until the main looper has run. Waiting for it avoids a null itemView.
        idleUntil(() -> items.findViewHolderForAdapterPosition(position) != null);
        View item = items.findViewHolderForAdapterPosition(position).itemView;
        // Checking the row's title first makes a wrong position fail here, not later as an audio
        // mismatch.
        assertEquals(title, item.<TextView>findViewById(R.id.tv_erge).getText().toString());
        // The click goes to the picture view iv_erge, not to the row itself.
        item.findViewById(R.id.iv_erge).performClick();
    }
}
