// Replacement for the download library's DownloadManager (the library is served by no registry
// here): a plain HTTP download on a background thread that reports progress on EventBus.
package com.zs.demo.downloadfile.download;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Setting (system property) "download.host." + host, e.g. "download.host.static.example" =
     * "http://127.0.0.1:8080": requests for that host go to the given scheme and address instead.
     * The events still carry the URL as given.
     */
    public static final String HOST_SETTING = "download.host.";
    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Saves url into new File(Constant.FILE_PATH, "pinyin.zip") and posts DownloadInfo events,
     * the last one with progress equal to total.
     */
    public void download(final String url) {
        final File target = new File(Constant.FILE_PATH, "pinyin.zip");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, target);
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                    EventBus.getDefault().post(new DownloadInfo(url, DownloadInfo.DOWNLOAD_ERROR, 0, 0));
                }
            }
        }, TAG).start();
    }

    private void fetch(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address(url)).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // -1 when the server sends no length: reported as 0, "not known yet".
            long total = Math.max(conn.getContentLength(), 0);
            target.getParentFile().mkdirs();
            long progress = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    progress += n;
                    // progress == total is left to the one final event below.
                    if (progress < total || total == 0) {
                        post(url, total, progress);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total != 0 && progress != total) {
                throw new IOException("got " + progress + " of " + total + " bytes");
            }
            post(url, progress, progress);
        } finally {
            conn.disconnect();
        }
    }

    private static void post(String url, long total, long progress) {
        EventBus.getDefault().post(new DownloadInfo(url, DownloadInfo.DOWNLOAD, total, progress));
    }

    /** url with its scheme and host replaced when the host has a setting. */
    private static String address(String url) throws IOException {
        URL u = new URL(url);
        String base = System.getProperty(HOST_SETTING + u.getHost());
        if (base == null) {
            return url;
        }
        return base + u.getFile();
    }
}
