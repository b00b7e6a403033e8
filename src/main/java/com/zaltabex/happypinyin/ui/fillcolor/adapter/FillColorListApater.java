/*
 * Shows picture file names as square items 100 dp on each side, loading each picture from the
 * app's assets under SecretGarden.
 */
package com.zaltabex.happypinyin.ui.fillcolor.adapter;

import android.content.Context;

import com.blankj.utilcode.util.SizeUtils;
import com.zenvalix.childpinyin.childpinyin.R;

import java.util.List;

public class FillColorListApater extends CommonBaseAdapter<String> {

    private int width = SizeUtils.dp2px(100);

    public FillColorListApater(Context context, List<String> data) {
        super(context, data);
        setItemWidth(width);
        setItemHeight(width);
    }


    @Override
    public Boolean isDynamicWidthAndHeight() {
        return true;
    }

    @Override
    protected void convert(CommonBaseViewHolder holder, String path, int postion) {
        holder.loadImage(R.id.fillColorImg,"file:///android_asset/SecretGarden/"+path);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fill_color_item_layout;
    }
}
