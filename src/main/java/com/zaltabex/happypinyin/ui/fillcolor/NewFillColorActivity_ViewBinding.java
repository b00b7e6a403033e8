/*
 * Connects NewFillColorActivity to its layout. The constructor finds six view fields, two buttons
 * that are both fields and click targets, and two buttons that only take clicks, then sends every
 * click to the activity's OnClick. It keeps the four clickable views so unbind can detach their
 * listeners. unbind also sets every field it filled to null and rejects a second call.
 */
package com.zaltabex.happypinyin.ui.fillcolor;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalix.childpinyin.childpinyin.R;

import uk.co.senab.photoview.ColourImageView;

public class NewFillColorActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind checks it to refuse a second call.
     */
    private NewFillColorActivity target;

    private View viewIvGoUp;
    private View viewIvGoNext;
    private View viewIvDelete;
    private View viewIvColorPan;

    public NewFillColorActivity_ViewBinding(NewFillColorActivity target) {
        // When no other root is given, the lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public NewFillColorActivity_ViewBinding(final NewFillColorActivity target, View source) {
        this.target = target;

        View view;
        target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", RelativeLayout.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", RelativeLayout.class);
        target.allImageList = Utils.findRequiredViewAsType(source, R.id.allImageList, "field 'allImageList'", ListView.class);
        // The field colourImageView is filled from the layout id fillImageview. A required lookup
        // throws when the id is absent or the view is not of the given class.
        target.colourImageView = Utils.findRequiredViewAsType(source, R.id.fillImageview, "field 'colourImageView'", ColourImageView.class);
        target.fillColorListView = Utils.findRequiredViewAsType(source, R.id.fillColorListView, "field 'fillColorListView'", ListView.class);
        target.colorPanContainer = Utils.findRequiredViewAsType(source, R.id.colorPanContainer, "field 'colorPanContainer'", RelativeLayout.class);
        // ivGoUp is looked up once and then cast, because the same view is stored in the activity
        // and also gets a click listener. The description string names both uses in any failure
        // message.
        view = Utils.findRequiredView(source, R.id.ivGoUp, "field 'ivGoUp' and method 'OnClick'");
        target.ivGoUp = Utils.castView(view, R.id.ivGoUp, "field 'ivGoUp'", ImageView.class);
        viewIvGoUp = view;
        // Every listener passes the clicked view on, so OnClick can switch on its id. The
        // debouncing base class collapses taps that arrive together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivGoNext, "field 'ivGoNext' and method 'OnClick'");
        target.ivGoNext = Utils.castView(view, R.id.ivGoNext, "field 'ivGoNext'", ImageView.class);
        viewIvGoNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivDelete, "method 'OnClick'");
        viewIvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivColorPan, "method 'OnClick'");
        viewIvColorPan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        NewFillColorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewContainer = null;
        target.contentView = null;
        target.allImageList = null;
        target.colourImageView = null;
        target.fillColorListView = null;
        target.colorPanContainer = null;
        target.ivGoUp = null;
        target.ivGoNext = null;

        // The saved views let unbind remove the listeners, whose anonymous classes capture the
        // activity.
        viewIvGoUp.setOnClickListener(null);
        viewIvGoUp = null;
        viewIvGoNext.setOnClickListener(null);
        viewIvGoNext = null;
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
        viewIvColorPan.setOnClickListener(null);
        viewIvColorPan = null;
    }
}
