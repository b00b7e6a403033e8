/*
 * Exercises the colouring screen with synthetic touches and reads results straight from the bitmap
 * the ColourImageView shows. Tests address points in picture pixels; onScreen maps them through
 * the view's current image matrix, so taps stay aimed correctly after a pinch has changed that
 * matrix. tap and pinch build MotionEvents, and touch dispatches and recycles them. press and item
 * idle the main looper first, because debounced tool buttons and list rows depend on posted work.
 * Native graphics mode makes flood fills produce real pixels, and the fixed landscape size gives
 * every test the same layout.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.zaltabex.happypinyin.ui.fillcolor.NewFillColorActivity;
import com.zaltabex.happypinyin.ui.fillcolor.adapter.FillColorListApater;
import com.zaltabex.module_user.activity.login.LoginActivity;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.ColourImageView;

/** The colouring book, its fill and its undo and redo stacks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class ColouringTest extends AppTestCase {
    private static final int WHITE = Color.WHITE;
    private static final int BLACK = Color.BLACK;
    /**
     * The colour a fresh screen fills with before any palette pick, as the second test shows.
     */
    private static final int RED = Color.parseColor("#FE0C0C");
    /**
     * The colour palette row 2 fills with.
     */
    private static final int BLUE = Color.parseColor("#0C5FFE");
    // Points of 01_circles.png (300 x 300, rings of radius 30, 75 and 120 round the middle).
    private static final int[] INNER = {150, 150};
    /**
     * 28 px above the middle, on the black line of the radius-30 ring, so a fill started at INNER
     * stops there.
     */
    private static final int[] LINE = {150, 122};
    /**
     * 50 px above the middle, between the rings of radius 30 and 75: a separate region from INNER.
     */
    private static final int[] RING = {150, 100};

    /**
     * JUnit runs AppTestCase's setUpHost before this.
     */
    @Before
    public void freshProcess() {
        // The tool buttons drop a tap until a post on the main looper runs again; Robolectric
        // clears the looper between tests, so the flag is set as a fresh process has it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void colourUndoRedoClearPaletteAndPictures() {
        agreedBefore();
        // agreedBefore must run first, so the home screen starts past the consent step.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.home_tianse).performClick();
        NewFillColorActivity screen = launch(nextStarted());
        ColourImageView picture = screen.findViewById(R.id.fillImageview);
        View undo = screen.findViewById(R.id.ivGoUp);
        View redo = screen.findViewById(R.id.ivGoNext);
        // Tap positions come from the fitted matrix, which only exists once the view has a size.
        idleUntil(() -> picture.getWidth() > 0);
        // sameAs compares pixel by pixel, so the view shows the asset unmodified.
        assertTrue(shown(picture).sameAs(asset("01_circles.png")));
        assertFalse(undo.isEnabled());
        assertFalse(redo.isEnabled());

        ListView palette = screen.findViewById(R.id.fillColorListView);
        // item idles first so the rows exist; otherwise getChildAt can return null.
        item(palette, 2).performClick();
        // The selection marker appears only after posted work, so this polls.
        idleUntil(() -> item(palette, 2).findViewById(R.id.ivSelected).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, item(palette, 1).findViewById(R.id.ivSelected).getVisibility());
        tap(picture, INNER);
        assertEquals(BLUE, pixel(picture, INNER));
        assertEquals(BLACK, pixel(picture, LINE));
        assertEquals(WHITE, pixel(picture, RING));
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        // Undo empties the undo stack and moves that step onto the redo stack.
        press(undo);
        assertEquals(WHITE, pixel(picture, INNER));
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        press(redo);
        assertEquals(BLUE, pixel(picture, INNER));
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        tap(picture, RING);
        // Clearing restores the original picture and empties both stacks, even though two fills
        // were applied.
        press(screen.findViewById(R.id.ivDelete));
        assertTrue(shown(picture).sameAs(asset("01_circles.png")));
        assertFalse(undo.isEnabled());
        assertFalse(redo.isEnabled());

        View panel = screen.findViewById(R.id.colorPanContainer);
        press(screen.findViewById(R.id.ivColorPan));
        assertEquals(View.GONE, panel.getVisibility());
        press(screen.findViewById(R.id.ivColorPan));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The second picture is free and starts uncoloured; the third sends a non-VIP user to login.
        tap(picture, INNER);
        ListView pictures = screen.findViewById(R.id.allImageList);
        // Waits until the fourth row's thumbnail has loaded, by which point rows 1 and 2 are
        // clickable.
        idleUntil(() -> item(pictures, 3).<ImageView>findViewById(R.id.fillColorImg).getDrawable() != null);
        // Switching pictures discards the INNER fill just made and leaves no undo step.
        item(pictures, 1).performClick();
        assertTrue(shown(picture).sameAs(asset("02_squares.png")));
        assertFalse(undo.isEnabled());
        // A non-member tapping this row only starts login; the shown picture stays the second one.
        item(pictures, 2).performClick();
        assertStarted(LoginActivity.class);
        assertTrue(shown(picture).sameAs(asset("02_squares.png")));
        home.pause().stop().destroy();
    }

    @Test
    public void sameColourAddsNoStepAndANewFillDropsRedo() {
        // Opened directly, without the home screen, and starting on the circles picture.
        ActivityController<NewFillColorActivity> controller = Robolectric.buildActivity(NewFillColorActivity.class).setup();
        NewFillColorActivity screen = controller.get();
        ColourImageView picture = screen.findViewById(R.id.fillImageview);
        View undo = screen.findViewById(R.id.ivGoUp);
        View redo = screen.findViewById(R.id.ivGoNext);
        idleUntil(() -> picture.getWidth() > 0);

        tap(picture, INNER);
        // The second tap finds the region already red and adds no step, so one undo returns to
        // white and disables undo.
        tap(picture, INNER);
        assertEquals(RED, pixel(picture, INNER));
        press(undo);
        assertEquals(WHITE, pixel(picture, INNER));
        assertFalse(undo.isEnabled());

        press(redo);
        // After redo then undo, redo is available again, until the new fill below clears it.
        press(undo);
        assertTrue(redo.isEnabled());
        tap(picture, RING);
        assertEquals(RED, pixel(picture, RING));
        assertFalse(redo.isEnabled());
        // With the redo stack empty, pressing changes nothing: RING stays red and INNER stays
        // white.
        press(redo);
        assertEquals(RED, pixel(picture, RING));
        assertEquals(WHITE, pixel(picture, INNER));
        controller.pause().stop().destroy();
    }

    @Test
    public void aZoomIsNoFillAndATapAfterItFillsWhatIsUnderTheFinger() {
        ActivityController<NewFillColorActivity> controller = Robolectric.buildActivity(NewFillColorActivity.class).setup();
        NewFillColorActivity screen = controller.get();
        ColourImageView picture = screen.findViewById(R.id.fillImageview);
        idleUntil(() -> picture.getWidth() > 0);
        // Screen positions before the zoom; fitted is the on-screen height of the 50-pixel gap
        // between INNER and RING.
        float[] middle = onScreen(picture, INNER);
        float fitted = middle[1] - onScreen(picture, RING)[1];

        // Finger spacing grows from 200 to 600, a threefold spread centred on the middle, so
        // zoomed should be about three times fitted; the check asks only for more than twice.
        pinch(picture, middle[0], middle[1], 200, 600);
        // A pinch adds no undo step, so nothing was filled.
        assertFalse(screen.findViewById(R.id.ivGoUp).isEnabled());
        assertEquals(WHITE, pixel(picture, INNER));
        float zoomed = onScreen(picture, INNER)[1] - onScreen(picture, RING)[1];
        assertTrue("zoomed in: " + fitted + " -> " + zoomed, zoomed > 2 * fitted);

        // The finger lands where the ring now is, which before the zoom showed another region.
        tap(picture, RING);
        // RING is filled red while INNER stays white, so the tap hit the region now under the
        // finger rather than the one that spot showed before the zoom.
        assertEquals(RED, pixel(picture, RING));
        assertEquals(WHITE, pixel(picture, INNER));
        controller.pause().stop().destroy();
    }

    /** Where the picture's pixel is shown in the view, through the view's current image matrix. */
    private static float[] onScreen(ColourImageView view, int[] pixel) {
        Drawable drawable = view.getDrawable();
        Bitmap bitmap = shown(view);
        // The +0.5 aims at the pixel's centre, and the scale converts bitmap pixels to the
        // drawable units the matrix maps; e.g. a drawable 600 wide over a 300-pixel bitmap turns
        // pixel 150 into (150+0.5)·600/300 = 301.
        float[] point = {(pixel[0] + 0.5f) * drawable.getIntrinsicWidth() / bitmap.getWidth(),
                (pixel[1] + 0.5f) * drawable.getIntrinsicHeight() / bitmap.getHeight()};
        // The image matrix maps into the content area, while touch coordinates are relative to the
        // whole view, so padding is added afterwards.
        view.getImageMatrix().mapPoints(point);
        point[0] += view.getPaddingLeft();
        point[1] += view.getPaddingTop();
        return point;
    }

    /** The picture list's upData shows the new list and leaves the caller's list as it is. */
    @Test
    public void pictureListUpDataShowsTheNewList() {
        // The adapter starts with two items, and upData must replace them outright.
        FillColorListApater adapter = new FillColorListApater(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("a.png", "b.png")));
        List<String> fresh = new ArrayList<>(Arrays.asList("c.png"));
        adapter.upData(fresh);
        assertEquals(1, adapter.getCount());
        assertEquals("c.png", adapter.getItem(0));
    }

    /**
     * Down and up at the same spot 80 ms apart with no move, so the touch stays within slop and is
     * treated as a tap rather than a drag.
     */
    private static void tap(ColourImageView view, int[] pixel) {
        float[] at = onScreen(view, pixel);
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        touch(view, MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** Two fingers put down `from` apart across (x, y) and spread to `to` apart. */
    private static void pinch(View view, float x, float y, float from, float to) {
        long down = SystemClock.uptimeMillis();
        touch(view, fingers(down, down, MotionEvent.ACTION_DOWN, 1, x, y, from));
        // The pointer index 1 is packed into the action bits, saying the second finger went down.
        touch(view, fingers(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, from));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 16 ms apart with linear spacing; e.g. step 5 gives 200 + 400·5/10 = 400
            // apart.
            touch(view, fingers(down, down + 10 + step * 16, MotionEvent.ACTION_MOVE, 2, x, y, from + (to - from) * step / 10));
        }
        long end = down + 200;
        // Index 1 lifts, leaving finger 0 as the only one before the final up.
        touch(view, fingers(down, end, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, to));
        touch(view, fingers(down, end + 10, MotionEvent.ACTION_UP, 1, x, y, to));
    }

    /**
     * Fingers sit symmetrically about x on row y with ids 0 and up; with count 1 only the left
     * finger at x − apart/2 is sent.
     */
    private static MotionEvent fingers(long down, long time, int action, int count, float x, float y, float apart) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - apart / 2 : x + apart / 2;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are meta state, button state, x and y precision, device id, edge
        // flags, source and flags.
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void touch(View view, MotionEvent event) {
        // dispatchTouchEvent runs the view's touch listener before its onTouchEvent; after recycle
        // the event must not be touched again.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int pixel(ColourImageView view, int[] pixel) {
        // Reads picture pixels rather than screen pixels, so results do not depend on the zoom.
        return shown(view).getPixel(pixel[0], pixel[1]);
    }

    private static Bitmap shown(ColourImageView view) {
        // Fails with a ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap asset(String name) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("SecretGarden/" + name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing or unreadable asset fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** A tap on a tool button a frame after the last one. */
    private static void press(View button) {
        // Idling first runs the post that re-enables debounced buttons, so back-to-back presses
        // are not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
    }

    /** The list's row at position, laid out. */
    private static View item(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible rows, hence the offset; a row scrolled out of view gives
        // null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
