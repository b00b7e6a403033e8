/*
 * Fills PlayErGeActivity's two container fields from its layout and clears them on unbind. It
 * attaches no click listeners; init builds the activity's clickable strips in code.
 */
package com.zaltabex.happypinyin.ui.fillcolor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalix.childpinyin.childpinyin.R;

public class PlayErGeActivity_ViewBinding implements Unbinder {
    private PlayErGeActivity target;

    public PlayErGeActivity_ViewBinding(PlayErGeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PlayErGeActivity_ViewBinding(PlayErGeActivity target, View source) {
        this.target = target;

        // Both lookups throw when the id is missing from the layout or the view has another class.
        target.itemContainer = Utils.findRequiredViewAsType(source, R.id.itemContainer, "field 'itemContainer'", RelativeLayout.class);
        target.bottomBtnContainer = Utils.findRequiredViewAsType(source, R.id.bottomBtnContainer, "field 'bottomBtnContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PlayErGeActivity target = this.target;
        // A second unbind throws because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemContainer = null;
        target.bottomBtnContainer = null;
    }
}
