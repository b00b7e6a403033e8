/*
 * Holds shared static lists for the fill-color screens. It builds a palette of thirteen hex color
 * strings on the first request and returns that same list afterwards.
 */
package com.zaltabex.happypinyin.ui.fillcolor.utils;

import com.zaltabex.happypinyin.ui.fillcolor.entity.ErGeParentEntity;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {
    public static List<ErGeParentEntity> erGeParentEntities;
    /**
     * Null until getFillColorList first runs; every caller gets this one list, so a change made
     * through one caller shows in all later calls.
     */
    static List<String> fillColorList;

    public static List<String> getFillColorList() {
        if(fillColorList==null){
            fillColorList = new ArrayList<>();
            fillColorList.add("#FFFFFF");
            fillColorList.add("#FE0C0C");
            fillColorList.add("#0C5FFE");
            fillColorList.add("#0CFE66");
            fillColorList.add("#000000");
            fillColorList.add("#FFAE0C");
            fillColorList.add("#1CA809");
            fillColorList.add("#A80917");
            fillColorList.add("#FF4AE3");
            fillColorList.add("#FFC4F6");
            fillColorList.add("#73A5FF");
            fillColorList.add("#73FF96");
            fillColorList.add("#FFF067");
        }
        return fillColorList;
    }
}
