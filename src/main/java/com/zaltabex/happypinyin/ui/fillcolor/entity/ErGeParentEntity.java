package com.zaltabex.happypinyin.ui.fillcolor.entity;

import java.util.List;

/**
 * One song group of assets/erge.json: {"list":[ ...songs... ]}.
 */
public class ErGeParentEntity {
    private List<ErGeInfoEntity> list;

    public List<ErGeInfoEntity> getList() {
        return list;
    }
}
