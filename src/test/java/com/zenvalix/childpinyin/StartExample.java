/*
 * Runs the app from the launcher intent through the splash screen, the privacy dialog, three
 * welcome pages and the home screen. It then starts the splash a second time and prints whether
 * the privacy dialog came back. Each screen reached is printed and saved as a PNG of its window
 * under target/screens. The screen method waits for layout, runs the main looper two more seconds,
 * draws the view into a bitmap and numbers the files in call order with the shot counter.
 * findPager locates the welcome ViewPager so that each page tap can be awaited.
 */
package com.zenvalix.childpinyin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start example (README): runs the app from its launcher activity as a user taps, prints the
 * screens it reaches and saves a screenshot of each under target/screens/. Not part of the test
 * run; started by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class StartExample extends AppTestCase {
    /**
     * Counts screenshots, giving file prefixes 01, 02, and so on in the order they are taken.
     */
    private int shot;

    @Test
    public void startFromTheLauncher() throws IOException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        screen("SplashActivity", splash.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        screen("privacy dialog", dialog.getWindow().getDecorView());
        // Confirming the privacy dialog is what leads on to the welcome screen started next.
        dialog.findViewById(R.id.privacyDialogConfirm).performClick();

        Activity welcome = launch(nextStarted());
        ViewPager pager = findPager(welcome.getWindow().getDecorView());
        screen(name(welcome) + " page 1", welcome.getWindow().getDecorView());
        welcome.findViewById(R.id.frame_1).performClick();
        // Waits until the frame tap has moved the pager to its second page before taking the
        // picture.
        idleUntil(() -> pager.getCurrentItem() == 1);
        screen(name(welcome) + " page 2", welcome.getWindow().getDecorView());
        welcome.findViewById(R.id.frame_2).performClick();
        idleUntil(() -> pager.getCurrentItem() == 2);
        screen(name(welcome) + " page 3", welcome.getWindow().getDecorView());
        welcome.findViewById(R.id.frame_3).performClick();

        Activity home = launch(nextStarted());
        screen(name(home), home.getWindow().getDecorView());

        Activity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Prints true if a different dialog is now the latest, meaning the second start showed
        // one; the same object means none was shown.
        System.out.println("second start, privacy dialog shown again: " + (ShadowDialog.getLatestDialog() != dialog));
        Activity homeAgain = launch(nextStarted());
        screen("second start: " + name(homeAgain), homeAgain.getWindow().getDecorView());
        second.finish();
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private static ViewPager findPager(View view) {
        // Searches depth first and returns the first ViewPager in child order, or null if the tree
        // has none.
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void screen(String title, View view) throws IOException {
        // Until layout the width is 0, and createBitmap rejects a zero size.
        idleUntil(() -> view.getWidth() > 0);
        // Lets page scrolls and fades finish before the picture is taken.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Runs of characters other than letters and digits become one underscore; for example, the
        // second call with "privacy dialog" writes 02-privacy_dialog.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, title.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen reached: " + title + " -> " + file);
    }
}
