package com.zaltabex.happypinyin.ui.fillcolor.entity;

/**
 * One song of assets/erge.json. The paths end with "/" because the screen joins path and name
 * without a separator.
 */
public class ErGeInfoEntity {
    private String imgPath;
    private String imgName;
    private String audioPath;
    private String audioName;

    public String getImgPath() {
        return imgPath;
    }

    public String getImgName() {
        return imgName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getAudioName() {
        return audioName;
    }
}
