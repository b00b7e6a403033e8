// Replacement for the download library's progress event (the library is served by no registry
// here). Posted on EventBus.getDefault() by DownloadManager.
package com.zs.demo.downloadfile.download;

public class DownloadInfo {
    public static final String DOWNLOAD = "download";
    public static final String DOWNLOAD_ERROR = "error";

    private final String url;
    private final String downloadStatus;
    private final long total;
    private final long progress;

    public DownloadInfo(String url, String downloadStatus, long total, long progress) {
        this.url = url;
        this.downloadStatus = downloadStatus;
        this.total = total;
        this.progress = progress;
    }

    /** The URL string exactly as given to DownloadManager.download. */
    public String getUrl() {
        return url;
    }

    /** "download" while and when bytes arrive; "error" when the download failed. */
    public String getDownloadStatus() {
        return downloadStatus;
    }

    /** Size in bytes, 0 while it is not known. */
    public long getTotal() {
        return total;
    }

    /** Bytes saved so far. */
    public long getProgress() {
        return progress;
    }
}
