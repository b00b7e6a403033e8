package com.zenvalix.childpinyin.data;

import com.zs.demo.downloadfile.download.Constant;

/**
 * Paths into the resource pack. MainActivity.unZip() extracts pinyin.zip into Constant.FILE_PATH
 * and keeps its folders: image/&lt;key&gt;.png for the lesson backgrounds and audio/&lt;name&gt; for
 * the lesson audio.
 */
public class AppData {

    /** Absolute path of the background image for key, e.g. "a_listen_bg_image". */
    public static String getImagePath(String key) {
        return Constant.FILE_PATH + "image/" + key + ".png";
    }

    /** Absolute path of the audio file fileName, e.g. "a_listen_audio.mp3". */
    public static String getAudioPath(String fileName) {
        return Constant.FILE_PATH + "audio/" + fileName;
    }
}
