/*
 * Checks how the home screen downloads the resource pack zip from a local PackServer, shows
 * progress in a popup, and extracts the pack. Each test grants storage permissions as it needs
 * them. serve starts the server on a free port and points the app at it through a system property.
 * tearDownPack destroys every home screen that is still alive, unregisters the EventBus
 * subscriber, stops the server and clears the property. ProgressSeen records the popup's state for
 * each DownloadInfo event. The tests cover a full first start and a second start, a refused
 * permission, progress scaling for this pack's URL only, a file that fails to extract, and
 * top-level zip entries.
 */
package com.zenvalix.childpinyin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.data.AppData;
import com.zenvalix.childpinyin.ui.MainActivity;
import com.zenvalix.childpinyin.utils.UserInfoUtil;
import com.zs.demo.downloadfile.download.Constant;
import com.zs.demo.downloadfile.download.DownloadInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import packserver.PackServer;

/** The resource pack is downloaded from the pack server and extracted on the first start. */
public class ResourcePackTest extends AppTestCase {
    /**
     * The URL carried by DownloadInfo events for the pack. Its path matches the file that
     * servedPack places under the served root.
     */
    private static final String PACK_URL = "https://static.example/android-static/pinyin/pinyin.zip";
    /**
     * The system property that serve sets to the local server's base URL and that tearDownPack
     * clears.
     */
    private static final String HOST_SETTING = "download.host.static.example";
    /**
     * Holds every controller that home() builds, so teardown can reach all of them.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private Application app;
    private PackServer server;
    /**
     * Kept so it can be unregistered. The default EventBus is shared across the process, so a
     * subscriber left registered would still record events in later tests.
     */
    private Object subscriber;

    @Before
    public void setUpPack() {
        app = RuntimeEnvironment.getApplication();
        agreedBefore();
    }

    @After
    public void tearDownPack() throws IOException {
        for (ActivityController<MainActivity> controller : started) {
            // The first test destroys its first home screen itself; skipping destroyed screens
            // avoids destroying one twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        if (subscriber != null) {
            EventBus.getDefault().unregister(subscriber);
        }
        if (server != null) {
            server.stop();
        }
        System.clearProperty(HOST_SETTING);
    }

    private void serve(File root) throws IOException {
        server = PackServer.start(root, 0);
        System.setProperty(HOST_SETTING, "http://127.0.0.1:" + server.getPort());
    }

    private MainActivity home() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Added before setup, so a screen whose setup throws is still torn down.
        started.add(controller);
        return controller.setup().get();
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    private PopupWindow popup() {
        // The latest popup window the application has seen, or null if none was ever created.
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void firstStartDownloadsAndExtractsThePackOnce() throws IOException {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The served folder is resolved against the test's working directory.
        serve(new File("stubs/packserver"));
        File lessonImage = new File(AppData.getImagePath("a_listen_bg_image"));
        // Ensures the extracted image is absent before the first start, so finding it afterwards
        // proves extraction.
        assertFalse(lessonImage.exists());

        ProgressSeen seen = new ProgressSeen();
        subscriber = seen;
        EventBus.getDefault().register(seen);
        home();
        PopupWindow popup = popup();
        idleUntil(() -> UserInfoUtil.getResource(app));
        // Requires more than one progress event, each recorded while the popup was showing (prefix
        // "true "). The last one must read 100.0% with the bar at 100.
        assertTrue(seen.shown.toString(), seen.shown.size() > 1);
        for (String step : seen.shown) {
            assertTrue(step, step.startsWith("true "));
        }
        assertEquals("true 100.0% 100", seen.shown.get(seen.shown.size() - 1));
        assertFalse(popup.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("解压完成", ShadowToast.getTextOfLatestToast());
        assertTrue(lessonImage.isFile());
        assertTrue(new File(AppData.getAudioPath("a_listen_audio.mp3")).isFile());

        // A later start finds the flag and downloads nothing.
        started.get(0).pause().stop().destroy();
        home();
        shadowOf(Looper.getMainLooper()).idle();
        // The same popup object as before means the second start created no popup.
        assertSame(popup, popup());
        assertFalse(popup.isShowing());
    }

    /** Records what the download popup shows after the home screen has handled each event. */
    public static class ProgressSeen {
        final List<String> shown = new ArrayList<>();

        /**
         * Priority -1 is below EventBus's default of 0, so this runs after subscribers left at the
         * default priority.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onProgress(DownloadInfo info) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TextView text = popup.getContentView().findViewById(R.id.tv_process);
            ProgressBar bar = popup.getContentView().findViewById(R.id.processbar);
            // Each entry has the form "showing text progress", for example "true 50.0% 50".
            shown.add(popup.isShowing() + " " + text.getText() + " " + bar.getProgress());
        }
    }

    @Test
    public void refusedPermissionDownloadsNothing() throws IOException {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        serve(new File("stubs/packserver"));
        MainActivity home = home();
        // Only the missing permission is asked for; the user refuses it.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Only WRITE is requested, because READ was already granted. Answering with
        // PERMISSION_DENIED plays the user's refusal.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // No popup was ever created, and no zip reached the download folder.
        assertNull(popup());
        assertFalse(new File(Constant.FILE_PATH, "pinyin.zip").exists());
    }

    @Test
    public void progressIsScaledToTheBarAndOnlyTheWholePackStartsExtraction() throws IOException {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A server without the pack: its download fails and leaves the progress to the events below.
        serve(Files.createTempDirectory("nopack").toFile());
        ProgressSeen seen = new ProgressSeen();
        subscriber = seen;
        EventBus.getDefault().register(seen);
        home();
        // Waits for that failure, so no event of it is still on its way when the next test starts.
        idleUntil(() -> !seen.shown.isEmpty());
        PopupWindow popup = popup();
        ProgressBar bar = popup.getContentView().findViewById(R.id.processbar);
        TextView text = popup.getContentView().findViewById(R.id.tv_process);

        // 5000 bytes of 10000 give 50 on the bar and the text "50.0%".
        post(new DownloadInfo(PACK_URL, DownloadInfo.DOWNLOAD, 10000, 5000));
        assertEquals(50, bar.getProgress());
        assertEquals("50.0%", text.getText().toString());
        // Size not known yet: the bar goes back to 0.
        post(new DownloadInfo(PACK_URL, DownloadInfo.DOWNLOAD, 0, 7000));
        assertEquals(0, bar.getProgress());
        // 999 of 1000 leaves the bar at 99, not 100.
        post(new DownloadInfo(PACK_URL, DownloadInfo.DOWNLOAD, 1000, 999));
        assertEquals(99, bar.getProgress());
        // Another download, even a finished one, is not this pack.
        post(new DownloadInfo("https://static.example/other.zip", DownloadInfo.DOWNLOAD, 1000, 1000));
        assertEquals(99, bar.getProgress());
        assertTrue(popup.isShowing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void post(DownloadInfo info) {
        EventBus.getDefault().post(info);
        // Idling runs the MAIN-mode subscribers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With storage granted, serves a new folder and answers where its pack is, for the test to write. */
    private File servedPack() throws IOException {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Files.createTempDirectory("pack").toFile();
        // This path under the root is the one PACK_URL names, so the server answers the pack URL
        // with this file.
        File zip = new File(root, "android-static/pinyin/pinyin.zip");
        zip.getParentFile().mkdirs();
        serve(root);
        return zip;
    }

    /** A pack that fails to extract is not marked as extracted, so the next start downloads it again. */
    @Test
    public void failedExtractionIsNotStored() throws IOException {
        File zip = servedPack();
        // Plain text is written in place of a zip, so the download succeeds but extraction fails.
        Files.write(zip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        home();
        // Waits until any toast appears; the assertion below then requires it to be the failure
        // text.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("解压失败", ShadowToast.getTextOfLatestToast());
        // The resource flag stays false, so the next start fetches the pack again.
        assertFalse(UserInfoUtil.getResource(app));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void topLevelEntriesExtract() throws IOException {
        File zip = servedPack();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // One entry is inside image/ and one sits at the top level of the zip.
            for (String name : new String[] {"image/a_listen_bg_image.png", "readme.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        home();
        idleUntil(() -> UserInfoUtil.getResource(app));
        File folder = new File(Constant.FILE_PATH);
        assertTrue(new File(AppData.getImagePath("a_listen_bg_image")).isFile());
        // The top-level entry lands directly in Constant.FILE_PATH.
        assertTrue(new File(folder, "readme.txt").isFile());
    }
}
