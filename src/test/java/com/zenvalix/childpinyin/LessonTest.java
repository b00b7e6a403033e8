/*
 * Opens lesson screens of each layout family, through home and unit screens or by building the
 * activity class directly. It checks which pack image and audio each mode shows and plays, how
 * answer buttons respond in and out of practice, and where created buttons are placed. Every test
 * starts with players recorded and the pack extracted. The screen is 800x450 dp, landscape at
 * mdpi, so one dp is one pixel and layout positions can be compared as plain pixel numbers.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.LearnAActivity;
import com.zenvalix.childpinyin.ui.LearnAIActivity;
import com.zenvalix.childpinyin.ui.LearnANActivity;
import com.zenvalix.childpinyin.ui.LearnANGActivity;
import com.zenvalix.childpinyin.ui.LearnAOActivity;
import com.zenvalix.childpinyin.ui.LearnBActivity;
import com.zenvalix.childpinyin.ui.LearnCHActivity;
import com.zenvalix.childpinyin.ui.LearnEIActivity;
import com.zenvalix.childpinyin.ui.LearnENActivity;
import com.zenvalix.childpinyin.ui.LearnOUActivity;
import com.zenvalix.childpinyin.ui.LearnSHActivity;
import com.zenvalix.childpinyin.ui.LearnUActivity;
import com.zenvalix.childpinyin.ui.LearnVActivity;
import com.zenvalix.childpinyin.ui.LearnWActivity;
import com.zenvalix.childpinyin.ui.LearnYUNActivity;
import com.zenvalix.childpinyin.ui.LearnZHIActivity;
import com.zenvalix.childpinyin.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.Arrays;

/** The letter lessons of each layout family, and the rules they rest on. */
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
public class LessonTest extends AppTestCase {
    @Before
    public void packInPlace() throws IOException {
        recordCreatedPlayers();
        extractPack();
    }

    /** activity_a_learn: the modes are the ting/shuo/xie/lian tabs. */
    @Test
    public void lessonWithModeTabs() {
        agreedBefore();
        ActivityController<MainActivity> home = openHome();
        // Home id 2003 opens UnitActivity, whose first slot unit01_01 leads to LearnAActivity
        // without any sign-in.
        home.get().findViewById(2003).performClick();
        Activity unit = launch(nextStarted());
        idleUntil(() -> unit.findViewById(R.id.unit01_01) != null);
        unit.findViewById(R.id.unit01_01).performClick();
        Activity lesson = launch(nextStarted());
        assertTrue(lesson instanceof LearnAActivity);
        // This family's image names use _bg_image, while the other families use _bgimage.
        assertEquals("a_listen_bg_image", backgroundPackImage(lesson));
        assertEquals("a_listen_audio.mp3", playingPackAudio());
        // The ting tab starts selected along with listen mode, and selection then follows each tab
        // tap.
        assertTrue(lesson.findViewById(R.id.ting).isSelected());

        lesson.findViewById(R.id.shuo).performClick();
        assertEquals("a_speak_bg_image", backgroundPackImage(lesson));
        assertEquals("a_speak_audio.mp3", playingPackAudio());
        assertTrue(lesson.findViewById(R.id.shuo).isSelected());
        assertFalse(lesson.findViewById(R.id.ting).isSelected());
        lesson.findViewById(2005).performClick();
        assertEquals("answers wait for practice", "a_speak_audio.mp3", playingPackAudio());

        lesson.findViewById(R.id.xie).performClick();
        assertEquals("a_write_bg_image", backgroundPackImage(lesson));
        assertEquals("a_write_audio.mp3", playingPackAudio());
        lesson.findViewById(R.id.lian).performClick();
        assertEquals("a_practice_bg_image", backgroundPackImage(lesson));
        assertEquals("a_practice_audio.mp3", playingPackAudio());
        // In practice mode, 2005 is a right answer and 2007 a wrong one for the a lesson.
        lesson.findViewById(2005).performClick();
        assertEquals("practice_right.mp3", playingPackAudio());
        lesson.findViewById(2007).performClick();
        assertEquals("practice_wrong.mp3", playingPackAudio());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /** activity_e_learn: the modes are the created buttons 2001, 2002 and 2004 (no write mode). */
    @Test
    public void lessonWithModeButtons() {
        // This test signs in as a yearly VIP before home opens, unlike the unit01 tests in this
        // class.
        signIn(UserInfoEntity.VipInfo.VIP_TYPE_YEAR, System.currentTimeMillis() + 30 * DAY);
        agreedBefore();
        ActivityController<MainActivity> home = openHome();
        home.get().findViewById(2003).performClick();
        Activity unit = launch(nextStarted());
        unit.findViewById(R.id.unit04).performClick();
        // The unit04_02 slot appears only after the unit04 click is handled, hence the wait.
        idleUntil(() -> unit.findViewById(R.id.unit04_02) != null);
        unit.findViewById(R.id.unit04_02).performClick();
        Activity lesson = launch(nextStarted());
        assertTrue(lesson instanceof LearnOUActivity);
        assertEquals("ou_listen_bgimage", backgroundPackImage(lesson));
        assertEquals("ou_listen_audio.mp3", playingPackAudio());

        lesson.findViewById(2002).performClick();
        assertEquals("ou_speak_bgimage", backgroundPackImage(lesson));
        assertEquals("ou_speak_audio.mp3", playingPackAudio());
        lesson.findViewById(2004).performClick();
        assertEquals("ou_practice_bgimage", backgroundPackImage(lesson));
        assertEquals("ou_practice_audio.mp3", playingPackAudio());
        // For ou, 2007 is the right answer and 2008 a wrong one.
        lesson.findViewById(2007).performClick();
        assertEquals("practice_right.mp3", playingPackAudio());
        lesson.findViewById(2008).performClick();
        assertEquals("practice_wrong.mp3", playingPackAudio());
        // Returning to listen must turn practice off again, so the next tap on 2007 must be
        // ignored.
        lesson.findViewById(2001).performClick();
        assertEquals("ou_listen_bgimage", backgroundPackImage(lesson));
        assertEquals("ou_listen_audio.mp3", playingPackAudio());
        lesson.findViewById(2007).performClick();
        assertEquals("answers rest outside practice", "ou_listen_audio.mp3", playingPackAudio());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /** activity_zhi_learn: the modes are the created buttons 3001-3003, the answers 2001-2008. */
    @Test
    public void wholeSyllableLessonWithItsOwnModeButtons() {
        agreedBefore();
        ActivityController<MainActivity> home = openHome();
        // Home id 2004 opens UnitZTActivity, and its first slot leads to LearnZHIActivity.
        home.get().findViewById(2004).performClick();
        Activity unit = launch(nextStarted());
        idleUntil(() -> unit.findViewById(R.id.unit01_01) != null);
        unit.findViewById(R.id.unit01_01).performClick();
        Activity lesson = launch(nextStarted());
        assertTrue(lesson instanceof LearnZHIActivity);
        assertEquals("zhi_listen_bgimage", backgroundPackImage(lesson));
        assertEquals("zhi_listen_audio.mp3", playingPackAudio());

        lesson.findViewById(3002).performClick();
        assertEquals("zhi_speak_bgimage", backgroundPackImage(lesson));
        assertEquals("zhi_speak_audio.mp3", playingPackAudio());
        lesson.findViewById(3003).performClick();
        assertEquals("zhi_practice_bgimage", backgroundPackImage(lesson));
        assertEquals("zhi_practice_audio.mp3", playingPackAudio());
        // In this family 2002 is an answer, not the speak mode it is elsewhere: 2007 sounds right
        // and 2002 wrong.
        lesson.findViewById(2007).performClick();
        assertEquals("practice_right.mp3", playingPackAudio());
        lesson.findViewById(2002).performClick();
        assertEquals("practice_wrong.mp3", playingPackAudio());

        lesson.findViewById(R.id.back).performClick();
        assertTrue(lesson.isFinishing());
        home.destroy();
    }

    /**
     * Tap zones sit at the reference picture's position scaled to the 800x450 screen: LearnA's
     * answer a1 is at (361, 419) size 80x70 of 1374x983.
     */
    @Test
    public void buttonsSitAtTheScaledPositionOfTheReferencePicture() {
        // Built directly, so only layout is under test, with no flow through home.
        Activity lesson = Robolectric.buildActivity(LearnAActivity.class).setup().get();
        View a1 = lesson.findViewById(2005);
        // Width stays 0 until a layout pass has run, so positions are read only after it.
        idleUntil(() -> a1.getWidth() > 0);
        assertEquals(lesson.findViewById(R.id.rlayout), a1.getParent());
        // Integer division truncates: left is 361*800/1374 = 210, top is 419*450/983 = 191, width
        // is 80*800/1374 = 46 and height is 70*450/983 = 32, all in pixels.
        assertEquals(361 * 800 / 1374, a1.getLeft());
        assertEquals(419 * 450 / 983, a1.getTop());
        assertEquals(80 * 800 / 1374, a1.getWidth());
        assertEquals(70 * 450 / 983, a1.getHeight());
    }

    /** W's third left answer sits in its row, above the fourth; AO's speak button is clear of listen. */
    @Test
    public void buttonsKeepTheirRowsAndDoNotOverlap() {
        Activity w = Robolectric.buildActivity(LearnWActivity.class).setup().get();
        View c1 = w.findViewById(2007);
        idleUntil(() -> c1.getWidth() > 0);
        // 2007 and 2011 share a top edge, so they are in one row, and 2007 lies strictly above
        // 2008.
        assertEquals(w.findViewById(2011).getTop(), c1.getTop());
        assertTrue(c1.getTop() < w.findViewById(2008).getTop());

        Activity ao = Robolectric.buildActivity(LearnAOActivity.class).setup().get();
        View speak = ao.findViewById(2002);
        idleUntil(() -> speak.getWidth() > 0);
        // Speak's left edge must be at or past listen's right edge, so the two may touch but may
        // not overlap.
        assertTrue(speak.getLeft() >= ao.findViewById(2001).getRight());
    }

    /** ANG, SH, CH and YUN show and play their own content in every mode. */
    @Test
    public void lessonsUseTheirOwnKeys() {
        // Each lesson is built directly and driven by its mode buttons, and every name it uses
        // must carry its own prefix.
        Activity ang = Robolectric.buildActivity(LearnANGActivity.class).setup().get();
        ang.findViewById(2002).performClick();
        assertEquals("ang_speak_bgimage", backgroundPackImage(ang));
        assertEquals("ang_speak_audio.mp3", playingPackAudio());
        ang.findViewById(2001).performClick();
        assertEquals("ang_listen_audio.mp3", playingPackAudio());

        Activity sh = Robolectric.buildActivity(LearnSHActivity.class).setup().get();
        sh.findViewById(2001).performClick();
        assertEquals("sh_listen_bgimage", backgroundPackImage(sh));
        assertEquals("sh_listen_audio.mp3", playingPackAudio());
        sh.findViewById(2002).performClick();
        assertEquals("sh_speak_bgimage", backgroundPackImage(sh));
        assertEquals("sh_speak_audio.mp3", playingPackAudio());
        sh.findViewById(2004).performClick();
        assertEquals("sh_practice_bgimage", backgroundPackImage(sh));

        Activity ch = Robolectric.buildActivity(LearnCHActivity.class).setup().get();
        ch.findViewById(2004).performClick();
        assertEquals("ch_practice_bgimage", backgroundPackImage(ch));

        Activity yun = Robolectric.buildActivity(LearnYUNActivity.class).setup().get();
        // YUN switches modes with the 3002 and 3003 ids, like the ZHI lesson above.
        yun.findViewById(3002).performClick();
        assertEquals("yun_speak_bgimage", backgroundPackImage(yun));
        assertEquals("yun_speak_audio.mp3", playingPackAudio());
        yun.findViewById(3003).performClick();
        assertEquals("yun_practice_bgimage", backgroundPackImage(yun));
    }

    /** Practice plays the lesson's own prompt: AI, EI, U and V played a's, AN and EN none at all. */
    @Test
    public void practicePlaysTheLessonsOwnPrompt() {
        for (Class<? extends Activity> type : Arrays.asList(LearnAIActivity.class, LearnEIActivity.class,
                LearnUActivity.class, LearnVActivity.class, LearnANActivity.class, LearnENActivity.class)) {
            // Strips Learn and Activity and lowercases what is left: LearnAIActivity gives ai and
            // LearnVActivity gives v, so the expected names are ai_practice_bgimage and
            // ai_practice_audio.mp3.
            String key = type.getSimpleName().replace("Learn", "").replace("Activity", "").toLowerCase();
            Activity lesson = Robolectric.buildActivity(type).setup().get();
            // 2004 switches each of these lessons into practice mode.
            lesson.findViewById(2004).performClick();
            assertEquals(key + "_practice_bgimage", backgroundPackImage(lesson));
            assertEquals(key + "_practice_audio.mp3", playingPackAudio());
        }
    }
}
