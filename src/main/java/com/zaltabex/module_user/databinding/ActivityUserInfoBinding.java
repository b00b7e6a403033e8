/*
 * Gives typed fields for the views of the activity_user_info layout, filled once by bind().
 * inflate() creates the tree from that layout and hands it to bind(). bind() casts the root to
 * ScrollView, resolves each child by id through find() and passes them all to the private
 * constructor, which just stores them. Every field is final, so a binding always refers to the
 * tree it was bound to.
 */
package com.zaltabex.module_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltabex.module_user.R;

/**
 * View binding for res/layout/activity_user_info.xml, written by hand in the shape the ViewBinding
 * generator gives (no build step generates it here).
 */
public final class ActivityUserInfoBinding {
    /**
     * The ScrollView given to bind(); getRoot() returns it.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView back;
    @NonNull
    public final TextView btnDeleteUser;
    @NonNull
    public final TextView btnLoginOut;
    @NonNull
    public final TextView tvShardId;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvVipDay;
    @NonNull
    public final TextView tvVipLevel;
    @NonNull
    public final LinearLayout vipDayContainer;
    @NonNull
    public final LinearLayout vipLevelContainer;

    private ActivityUserInfoBinding(@NonNull ScrollView rootView, @NonNull TextView back,
                                    @NonNull TextView btnDeleteUser, @NonNull TextView btnLoginOut,
                                    @NonNull TextView tvShardId, @NonNull TextView tvUserName,
                                    @NonNull TextView tvVipDay, @NonNull TextView tvVipLevel,
                                    @NonNull LinearLayout vipDayContainer, @NonNull LinearLayout vipLevelContainer) {
        this.rootView = rootView;
        this.back = back;
        this.btnDeleteUser = btnDeleteUser;
        this.btnLoginOut = btnLoginOut;
        this.tvShardId = tvShardId;
        this.tvUserName = tvUserName;
        this.tvVipDay = tvVipDay;
        this.tvVipLevel = tvVipLevel;
        this.vipDayContainer = vipDayContainer;
        this.vipLevelContainer = vipLevelContainer;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the root's layout_ attributes produce no
        // LayoutParams until getRoot() is added to a parent.
        return bind(inflater.inflate(R.layout.activity_user_info, null, false));
    }

    @NonNull
    public static ActivityUserInfoBinding bind(@NonNull View rootView) {
        // The root cast throws ClassCastException if the layout's top view isn't a ScrollView.
        // Each find call runs in the order written, and the first absent id ends the bind.
        return new ActivityUserInfoBinding((ScrollView) rootView,
                find(rootView, R.id.back, "back", TextView.class),
                find(rootView, R.id.btnDeleteUser, "btnDeleteUser", TextView.class),
                find(rootView, R.id.btnLoginOut, "btnLoginOut", TextView.class),
                find(rootView, R.id.tvShardId, "tvShardId", TextView.class),
                find(rootView, R.id.tvUserName, "tvUserName", TextView.class),
                find(rootView, R.id.tvVipDay, "tvVipDay", TextView.class),
                find(rootView, R.id.tvVipLevel, "tvVipLevel", TextView.class),
                find(rootView, R.id.vipDayContainer, "vipDayContainer", LinearLayout.class),
                find(rootView, R.id.vipLevelContainer, "vipLevelContainer", LinearLayout.class));
    }

    /**
     * findViewById searches the whole subtree, and a null result from it turns into a
     * NullPointerException that names the field. type.cast throws ClassCastException when the view
     * found is of the wrong class, for example a LinearLayout where a TextView is expected.
     */
    private static <T extends View> T find(View rootView, int id, String name, Class<T> type) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return type.cast(view);
    }
}
