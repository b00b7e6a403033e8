/*
 * Connects LearnErGeActivity to its layout. The constructor looks up both containers and the four
 * buttons in the source view, writes the containers into the activity's fields and sends every
 * button click to the activity's OnClick. It keeps each button so unbind can later detach the
 * listeners and clear the activity's fields; after that the binding cannot be used again.
 */
package com.zaltabex.happypinyin.ui.fillcolor;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalix.childpinyin.childpinyin.R;

public class LearnErGeActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null target marks the binding as already cleared.
     */
    private LearnErGeActivity target;

    private View viewIvDanYunMuGe;
    private View viewIvShengMuGe;
    private View viewIvFuYunMuGe;
    private View viewIvBiYunMuGe;

    public LearnErGeActivity_ViewBinding(LearnErGeActivity target) {
        // When only an activity is given, the window's decor view is the root searched for the
        // views.
        this(target, target.getWindow().getDecorView());
    }

    public LearnErGeActivity_ViewBinding(final LearnErGeActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw an exception naming the field or method when the id is
        // missing or the view has the wrong class, so the layout must contain every id used here.
        target.itemContainer = Utils.findRequiredViewAsType(source, R.id.itemContainer, "field 'itemContainer'", RelativeLayout.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivBiYunMuGe, "method 'OnClick'");
        viewIvBiYunMuGe = view;
        // DebouncingOnClickListener collapses taps that arrive together, so a fast double tap
        // reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivDanYunMuGe, "method 'OnClick'");
        viewIvDanYunMuGe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivFuYunMuGe, "method 'OnClick'");
        viewIvFuYunMuGe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivShengMuGe, "method 'OnClick'");
        viewIvShengMuGe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        LearnErGeActivity target = this.target;
        // A second unbind call throws here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemContainer = null;
        target.contentView = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold the activity.
        viewIvBiYunMuGe.setOnClickListener(null);
        viewIvBiYunMuGe = null;
        viewIvDanYunMuGe.setOnClickListener(null);
        viewIvDanYunMuGe = null;
        viewIvFuYunMuGe.setOnClickListener(null);
        viewIvFuYunMuGe = null;
        viewIvShengMuGe.setOnClickListener(null);
        viewIvShengMuGe = null;
    }
}
