// Replacement for the download library's Constant (the library is served by no registry here).
package com.zs.demo.downloadfile.download;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**
     * Folder the pack is saved into and extracted into: "pinyin" under the external storage
     * root, ending with a separator.
     */
    public static String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "pinyin" + File.separator;
}
