package com.zaltabex.libbasecoreui.utils;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loading through Glide. Urls may be file:///android_asset/ paths.
 */
public class ImageLoadManager {
    private static final String TAG = "ImageLoadManager";

    /**
     * Loads a drawable resource as the background of viewGroup.
     */
    public static void loadForViewGroup(ViewGroup viewGroup, int resId) {
        intoBackground(Glide.with(viewGroup).load(resId), viewGroup);
    }

    /**
     * Loads the image at url as the background of viewGroup.
     */
    public static void loadForViewGroup(ViewGroup viewGroup, String url) {
        intoBackground(Glide.with(viewGroup).load(url), viewGroup);
    }

    public static void loadForImageView(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    private static void intoBackground(RequestBuilder<Drawable> request, ViewGroup viewGroup) {
        request.into(new CustomViewTarget<ViewGroup, Drawable>(viewGroup) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Log.w(TAG, "background image failed to load");
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // The old image may be recycled once cleared, so it must not stay on the view.
                view.setBackground(placeholder);
            }
        });
    }
}
