// Replacement for the download library's Constant (the library is served by no registry here).
package com.zs.demo.downloadfile.download;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**
     * Folder the pack is saved into and extracted into: "pinyin" under the external storage
     * root, ending with a separator.
     */
    public static String FILE_PATH = folder();

    /**
     * Reads the folder again. The external storage root can change while the process runs (each
     * Robolectric test has its own), so the download and the pack paths call this before use.
     */
    public static void refresh() {
        FILE_PATH = folder();
    }

    private static String folder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "pinyin" + File.separator;
    }
}
