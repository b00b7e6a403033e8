/*
 * Holds typed references to the views of the activity_open_vip layout, found once by id when
 * bind() runs. inflate() builds the view tree from the layout and passes it to bind(). bind()
 * casts the root to ScrollView and looks up each child through find(), and the private constructor
 * only stores what bind() found. A missing id fails at bind time rather than on first use of the
 * field.
 */
package com.zaltabex.module_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.module_user.R;

/**
 * View binding for res/layout/activity_open_vip.xml, written by hand in the shape the ViewBinding
 * generator gives (no build step generates it here).
 */
public final class ActivityOpenVipBinding {
    /**
     * Root of the inflated tree; it is reachable only through getRoot().
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView back;
    @NonNull
    public final TextView btnGoumai;
    @NonNull
    public final TextView btnPay;
    @NonNull
    public final LinearLayout payMothodWechat;
    @NonNull
    public final LinearLayout payMothodZfb;
    @NonNull
    public final ImageView paySelect1;
    @NonNull
    public final ImageView paySelect2;
    @NonNull
    public final TextView tvPayMoney;
    @NonNull
    public final RecyclerView vipRecyclerView;

    private ActivityOpenVipBinding(@NonNull ScrollView rootView, @NonNull TextView back,
                                   @NonNull TextView btnGoumai, @NonNull TextView btnPay,
                                   @NonNull LinearLayout payMothodWechat, @NonNull LinearLayout payMothodZfb,
                                   @NonNull ImageView paySelect1, @NonNull ImageView paySelect2,
                                   @NonNull TextView tvPayMoney, @NonNull RecyclerView vipRecyclerView) {
        this.rootView = rootView;
        this.back = back;
        this.btnGoumai = btnGoumai;
        this.btnPay = btnPay;
        this.payMothodWechat = payMothodWechat;
        this.payMothodZfb = payMothodZfb;
        this.paySelect1 = paySelect1;
        this.paySelect2 = paySelect2;
        this.tvPayMoney = tvPayMoney;
        this.vipRecyclerView = vipRecyclerView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent and without attaching, so the root's layout_
        // attributes produce no LayoutParams until the caller adds getRoot() to a parent.
        return bind(inflater.inflate(R.layout.activity_open_vip, null, false));
    }

    @NonNull
    public static ActivityOpenVipBinding bind(@NonNull View rootView) {
        // A root that isn't a ScrollView throws ClassCastException here. Children are looked up in
        // argument order, so the first missing id stops the remaining lookups.
        return new ActivityOpenVipBinding((ScrollView) rootView,
                find(rootView, R.id.back, "back", TextView.class),
                find(rootView, R.id.btnGoumai, "btnGoumai", TextView.class),
                find(rootView, R.id.btnPay, "btnPay", TextView.class),
                find(rootView, R.id.payMothodWechat, "payMothodWechat", LinearLayout.class),
                find(rootView, R.id.payMothodZfb, "payMothodZfb", LinearLayout.class),
                find(rootView, R.id.paySelect1, "paySelect1", ImageView.class),
                find(rootView, R.id.paySelect2, "paySelect2", ImageView.class),
                find(rootView, R.id.tvPayMoney, "tvPayMoney", TextView.class),
                find(rootView, R.id.vipRecyclerView, "vipRecyclerView", RecyclerView.class));
    }

    /**
     * findViewById searches the root and all its descendants, so a view nested in any container is
     * found. A null result means the id is not in this tree and becomes a NullPointerException
     * naming the field. A view of another class makes type.cast throw ClassCastException.
     */
    private static <T extends View> T find(View rootView, int id, String name, Class<T> type) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return type.cast(view);
    }
}
