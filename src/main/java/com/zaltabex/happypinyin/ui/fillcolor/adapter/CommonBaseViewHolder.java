/*
 * Wraps one inflated item view with its Context so convert implementations can find children by id
 * and set a drawable, load an image from a URL through ImageLoadManager, or change visibility.
 */
package com.zaltabex.happypinyin.ui.fillcolor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaltabex.libbasecoreui.utils.ImageLoadManager;

public class CommonBaseViewHolder {

    private View inflate;
    private Context mContext;

    public View getView() {
        return inflate;
    }

    public Context getmContext() {
        return mContext;
    }

    public CommonBaseViewHolder(View inflate, Context mContext) {
        this.inflate = inflate;
        this.mContext = mContext;
    }

    public void setImageResource(int resId, int drawableRes){
        // Each helper searches the view tree on every call; an id that is absent gives null, and
        // the next call on it throws NullPointerException.
        ImageView view = inflate.findViewById(resId);
        view.setImageResource(drawableRes);
    }

    public void loadImage(int id,String url){
        ImageView view = inflate.findViewById(id);
        ImageLoadManager.loadForImageView(view,url);
    }

    public void setViewStatus(int resId, int visibility){
        ImageView view = inflate.findViewById(resId);
        view.setVisibility(visibility);
    }
}
