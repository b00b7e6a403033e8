/*
 * Walks the pack-based lessons that a flag extra selects, reached either by home, unit and slot
 * clicks or by launching a lesson class directly with the extra. For each mode button it checks
 * the background image and audio that result. Before each test the created players are recorded
 * and the pack is extracted, so backgroundPackImage and playingPackAudio can report pack names.
 * Answer buttons share the created ids 2001 to 2008 and are checked to sound only once practice
 * mode is on.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.LearnOtherActivity;
import com.zenvalix.childpinyin.ui.LearnSMOtherActivity;
import com.zenvalix.childpinyin.ui.LearnZTOtherActivity;
import com.zenvalix.childpinyin.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * The flag lessons reached from the units' last slots, with their mode and answer buttons. Their
 * modes show the chosen pinyin's pictures and audio; a flag with no case of its own keeps the e
 * lesson's.
 */
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class FlagLessonTest extends AppTestCase {
    @Before
    public void packInPlace() throws IOException {
        recordCreatedPlayers();
        extractPack();
    }

    @Test
    public void initialsLastSlotOpensFlag23WithItsModes() {
        // Signs in as a yearly VIP whose expiry time is computed from the current clock before
        // home opens, and the slot is reached in that state.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_YEAR, System.currentTimeMillis() + 30 * DAY);
        agreedBefore();
        ActivityController<MainActivity> home = openHome();
        // Home id 2001 starts UnitSMActivity, as HomeTest's entry table shows.
        home.get().findViewById(2001).performClick();
        Activity unit = launch(nextStarted());
        unit.findViewById(R.id.unit08).performClick();
        // The unit08_03 slot exists only after the unit08 click has been handled on the looper,
        // hence the wait.
        idleUntil(() -> unit.findViewById(R.id.unit08_03) != null);
        unit.findViewById(R.id.unit08_03).performClick();
        Intent started = nextStarted();
        // The slot's intent must carry flag 23, and the default of 0 makes a missing extra fail
        // here.
        assertEquals(23, started.getIntExtra("flag", 0));
        Activity lesson = launch(started);
        assertTrue(lesson instanceof LearnSMOtherActivity);
        assertEquals("ong_listen_bgimage", backgroundPackImage(lesson));
        assertEquals("ong_listen_audio.mp3", playingPackAudio());

        View rlayout = lesson.findViewById(R.id.rlayout);
        // All eight created buttons, ids 2001 to 2008, must be direct children of rlayout.
        for (int id = 2001; id <= 2008; id++) {
            assertEquals(rlayout, lesson.findViewById(id).getParent());
        }
        lesson.findViewById(2002).performClick();
        assertEquals("ong_speak_bgimage", backgroundPackImage(lesson));
        assertEquals("ong_speak_audio.mp3", playingPackAudio());
        lesson.findViewById(2008).performClick();
        // 2008 is an answer button, and in speak mode it must leave the speak audio playing.
        assertEquals("answers rest outside practice", "ong_speak_audio.mp3", playingPackAudio());
        lesson.findViewById(2004).performClick();
        assertEquals("ong_practice_bgimage", backgroundPackImage(lesson));
        assertEquals("ong_practice_audio.mp3", playingPackAudio());
        // Once practice is on, 2008 is a right answer and 2005 a wrong one, each playing the
        // pack's shared result sound.
        lesson.findViewById(2008).performClick();
        assertEquals("practice_right.mp3", playingPackAudio());
        lesson.findViewById(2005).performClick();
        assertEquals("practice_wrong.mp3", playingPackAudio());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /** Whole-syllable slots 16 and 17 open LearnZTOtherActivity, which has no case of its own for them. */
    @Test
    public void wholeSyllableFlagLessonHasItsModes() {
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_YEAR, System.currentTimeMillis() + 30 * DAY);
        agreedBefore();
        ActivityController<MainActivity> home = openHome();
        // Home id 2004 opens UnitZTActivity, and its unit06_02 slot leads here.
        home.get().findViewById(2004).performClick();
        Activity unit = launch(nextStarted());
        unit.findViewById(R.id.unit06).performClick();
        idleUntil(() -> unit.findViewById(R.id.unit06_02) != null);
        unit.findViewById(R.id.unit06_02).performClick();
        Activity lesson = launch(nextStarted());
        assertTrue(lesson instanceof LearnZTOtherActivity);

        // Unlike the initials lesson above, this one is driven through its write mode on 2003.
        lesson.findViewById(2003).performClick();
        assertEquals("e_write_bgimage", backgroundPackImage(lesson));
        assertEquals("e_write_audio.mp3", playingPackAudio());
        lesson.findViewById(2004).performClick();
        assertEquals("e_practice_bgimage", backgroundPackImage(lesson));
        // Here 2006 is a wrong answer and 2008 the right one, and 2001 then returns to listen
        // mode.
        lesson.findViewById(2006).performClick();
        assertEquals("practice_wrong.mp3", playingPackAudio());
        lesson.findViewById(2008).performClick();
        assertEquals("practice_right.mp3", playingPackAudio());
        lesson.findViewById(2001).performClick();
        assertEquals("e_listen_bgimage", backgroundPackImage(lesson));
        assertEquals("e_listen_audio.mp3", playingPackAudio());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /** Flags 5 (ü), 15 (ch) and 7 (yi) open with their own picture and audio, and the modes follow. */
    @Test
    public void flagLessonsShowTheirOwnPinyin() {
        // Each row holds the lesson class, the flag value and the expected name prefix in that
        // order, which the casts below rely on.
        Object[][] lessons = {{LearnOtherActivity.class, 5, "v"}, {LearnSMOtherActivity.class, 15, "ch"},
                {LearnZTOtherActivity.class, 7, "yi"}};
        for (Object[] each : lessons) {
            // Launched straight with the flag extra, with no home or unit screen, so only the
            // lesson's own handling of the flag is exercised.
            Activity lesson = launch(new Intent(RuntimeEnvironment.getApplication(), (Class<?>) each[0])
                    .putExtra("flag", (int) each[1]));
            assertEquals(each[2] + "_listen_bgimage", backgroundPackImage(lesson));
            assertEquals(each[2] + "_listen_audio.mp3", playingPackAudio());
            // After the opening listen mode, 2002 switches to speak, and both images and audio
            // must keep the flag's prefix.
            lesson.findViewById(2002).performClick();
            assertEquals(each[2] + "_speak_bgimage", backgroundPackImage(lesson));
            assertEquals(each[2] + "_speak_audio.mp3", playingPackAudio());
        }
    }
}
