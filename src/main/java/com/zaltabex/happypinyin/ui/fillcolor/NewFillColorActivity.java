/*
 * A colouring screen that lists the pictures in the assets folder SecretGarden and shows the
 * chosen one in a ColourImageView. The user can pick a fill colour, undo, redo and clear. imgUrl
 * holds the asset path of the current picture. The picture list's click handler, setFillImage and
 * the clear button share it, and each of them reloads from it. onCreate must bind the views before
 * anything else, and an IOException from listing the folder ends the screen with a toast.
 */
package com.zaltabex.happypinyin.ui.fillcolor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltabex.happypinyin.ui.fillcolor.adapter.FillColorListApater;
import com.zaltabex.happypinyin.ui.fillcolor.adapter.SelectFillColorListApater;
import com.zaltabex.happypinyin.ui.fillcolor.utils.DataUtils;
import com.zaltabex.libbasecoreui.baseswitch.PublicFunction;
import com.zaltabex.libbasecoreui.listener.OnListClickListener;
import com.zaltabex.libbasecoreui.mvp.BaseActivity;
import com.zaltabex.libbasecoreui.utils.ImageLoadManager;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.utils.ScreenUtil;
import com.zenvalix.childpinyin.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.ColourImageView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewFillColorActivity extends BaseActivity {
    @BindView(R.id.fillImageview)
    ColourImageView colourImageView;
    @BindView(R.id.allImageList)
    ListView allImageList;
    /**
     * Names of the files in SecretGarden, in the order the asset listing returns them; the picture
     * list and imgUrl both come from it.
     */
    private List<String> imgPathList;
    @BindView(R.id.viewContainer)
    RelativeLayout viewContainer;
    @BindView(R.id.contentView)
    RelativeLayout contentView;
    @BindView(R.id.fillColorListView)
    ListView fillColorListView;
    @BindView(R.id.colorPanContainer)
    RelativeLayout colorPanContainer;
    @BindView(R.id.ivGoUp)
    ImageView ivGoUp;
    @BindView(R.id.ivGoNext)
    ImageView ivGoNext;

    FillColorListApater fillColorListApater;
    SelectFillColorListApater selectFillColorListApater;

    PhotoViewAttacher mAttacher;

    /**
     * Asset path of the picture on screen. At start it is "SecretGarden/" followed by the first
     * listed file name.
     */
    private String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_new_fill_color);
        ButterKnife.bind(this);
        ImageLoadManager.loadForViewGroup(viewContainer, R.mipmap.main_learn_bg);
        ImageLoadManager.loadForViewGroup(contentView, R.mipmap.aa_bg_kuan);
        imgPathList = new ArrayList<>();
        try {
            // Arrays.asList returns a fixed-size list of the listed names, which replaces the
            // empty list made above.
            imgPathList = Arrays.asList(getAssets().list("SecretGarden"));
            imgUrl = "SecretGarden/" + imgPathList.get(0);
            fillColorListApater = new FillColorListApater(this, imgPathList);
            fillColorListApater.setOnListClickListener(new OnListClickListener<String>() {
                @Override
                public void itemClick(int pos, String item) {
                    // Rows 0 and 1 open freely. A tap on row 2 or later does nothing while
                    // PublicFunction.checkCanNext() is false, and the current picture stays on
                    // screen.
                    if (pos > 1) {
                        if (!PublicFunction.checkCanNext()) {
                            return;
                        }
                    }
                    imgUrl = "SecretGarden/" + item;
                    setFillImage();
                }
            });
            allImageList.setAdapter(fillColorListApater);
            //填图
            setFillImage();
            // This is the fill colour until a swatch is tapped.
            colourImageView.setColor(Color.parseColor("#FE0C0C"));
            //填充颜色选择
            selectFillColorListApater = new SelectFillColorListApater(this, DataUtils.getFillColorList());
            selectFillColorListApater.setOnListClickListener(new OnListClickListener<String>() {
                @Override
                public void itemClick(int pos, String item) {
                    selectFillColorListApater.setSelectPosition(pos);
                    // Each item must be a colour string that Color.parseColor accepts, or
                    // parseColor throws IllegalArgumentException.
                    colourImageView.setColor(Color.parseColor(item));
                }
            });
            fillColorListView.setAdapter(selectFillColorListApater);
            //撤销、恢复
            colourImageView.setOnRedoUndoListener(new ColourImageView.OnRedoUndoListener() {
                @Override
                public void onRedoUndo(int undoStackCount, int redoStackCount) {
                    // Each button is enabled only while its stack count is non-zero. With counts 1
                    // and 0 only ivGoUp is enabled, and with 0 and 1 only ivGoNext is enabled.
                    if (undoStackCount != 0) {
                        ivGoUp.setEnabled(true);
                    } else {
                        ivGoUp.setEnabled(false);
                    }
                    if (redoStackCount != 0) {
                        ivGoNext.setEnabled(true);
                    } else {
                        ivGoNext.setEnabled(false);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(this, "初始化失败");
            finish();
        }

    }

    private void setFillImage() {
        // Decodes the asset at imgUrl into a bitmap, shows it and builds a new PhotoViewAttacher
        // for it, so each reload replaces mAttacher. try-with-resources closes the stream, and on
        // an IOException the view keeps what it showed before.
        try (InputStream in = getAssets().open(imgUrl)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
            colourImageView.setImageDrawable(drawable);
            mAttacher =  new PhotoViewAttacher(colourImageView,bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ivGoUp, R.id.ivGoNext, R.id.ivDelete, R.id.ivColorPan})
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.ivColorPan:
                // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the tap
                // makes the panel visible.
                if (colorPanContainer.getVisibility() == View.VISIBLE) {
                    colorPanContainer.setVisibility(View.GONE);
                } else {
                    colorPanContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivDelete:
                boolean isReset = colourImageView.clearAll();
                // The picture is reloaded from imgUrl only when clearAll returns true.
                if (isReset) {
                    setFillImage();
                }
                break;
            case R.id.ivGoNext:
                // ivGoNext redoes and ivGoUp undoes, which matches the buttons the redo/undo
                // listener enables.
                colourImageView.redo();
                break;
            case R.id.ivGoUp:
                colourImageView.undo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the view's bitmaps after the base class has finished its own teardown.
        colourImageView.onRecycleBitmaps();
    }
}
