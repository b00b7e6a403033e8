/*
 * Shows each color string as a 20 dp square swatch and marks the selected position by showing the
 * ivSelected view, which is hidden on every other row. setSelectPosition moves the mark and
 * refreshes all rows.
 */
package com.zaltabex.happypinyin.ui.fillcolor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.SizeUtils;
import com.zenvalix.childpinyin.childpinyin.R;

import java.util.List;

public class SelectFillColorListApater extends CommonBaseAdapter<String> {

    /**
     * Starts at 1, so the second swatch is marked before any choice is made; a position outside
     * the list marks none.
     */
    private int selectPosition = 1;

    private int width = SizeUtils.dp2px(20);

    public SelectFillColorListApater(Context context, List<String> data) {
        super(context, data);
        setItemWidth(width);
        setItemHeight(width);
    }


    @Override
    public Boolean isDynamicWidthAndHeight() {
        return true;
    }

    @Override
    protected void convert(CommonBaseViewHolder holder, String color, int postion) {
        CardView cardView = holder.getView().findViewById(R.id.colorView);
        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for a
        // string it cannot read.
        cardView.setCardBackgroundColor(Color.parseColor(color));
        if(selectPosition == postion){
            holder.setViewStatus(R.id.ivSelected, View.VISIBLE);
        }else{
            holder.setViewStatus(R.id.ivSelected, View.GONE);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_fill_color_item_layout;
    }
}
