/*
 * Plays one group of entries chosen by the int extra "type", where each entry supplies a
 * background image from assets and an audio path. The groups come from erge.json, parsed once into
 * the static DataUtils.erGeParentEntities. init then shows the first entry, starts its audio and
 * adds one clickable strip per entry to bottomBtnContainer. Tapping a strip calls onItemClick with
 * that strip's index. Audio stops on pause, and a pending first parse is disposed on destroy.
 */
package com.zaltabex.happypinyin.ui.fillcolor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.zaltabex.happypinyin.ui.fillcolor.entity.ErGeInfoEntity;
import com.zaltabex.happypinyin.ui.fillcolor.entity.ErGeParentEntity;
import com.zaltabex.happypinyin.ui.fillcolor.utils.DataUtils;
import com.zaltabex.libbasecoreui.AudioPlayUtils;
import com.zaltabex.libbasecoreui.mvp.BaseActivity;
import com.zaltabex.libbasecoreui.utils.ImageLoadManager;
import com.google.gson.reflect.TypeToken;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.utils.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlayErGeActivity extends BaseActivity {
    private AudioPlayUtils audioPlayUtils;
    /**
     * Index into the parsed groups, taken from the intent extra with a default of 0. It must be
     * below the number of groups, or the get call throws.
     */
    private int type = 0;
    /**
     * Entries of the selected group. init and onItemClick both read it, and each strip index is a
     * position in it.
     */
    private List<ErGeInfoEntity> erGeInfoEntityList;
    @BindView(R.id.itemContainer)
    RelativeLayout itemContainer;
    @BindView(R.id.bottomBtnContainer)
    LinearLayout bottomBtnContainer;
    private List<View> viewList;
    /**
     * The entry last shown: the first one from init, or the one tapped most recently.
     */
    ErGeInfoEntity currentErGeEntity;
    /** The first opening's parse of erge.json; disposed at destroy, so init never runs on a closed screen. */
    private Disposable parse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullscreen(this);
        setContentView(R.layout.activity_play_er_ge);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        erGeInfoEntityList = new ArrayList<>();
        // The parsed erge.json is kept in the static DataUtils.erGeParentEntities. Only the first
        // opening reads and parses it, on an io thread; later openings use the cache and run init
        // directly.
        if (DataUtils.erGeParentEntities == null) {
            Observable.create(new ObservableOnSubscribe<List<ErGeInfoEntity>>() {
                @Override
                public void subscribe(ObservableEmitter<List<ErGeInfoEntity>> e) throws Exception {
                    // Runs on an io thread. The parsed list goes into the static cache first, and
                    // then the group for type is picked from it.
                    String data = ResourceUtils.readAssets2String("erge.json");
                    System.out.println("data========" + data);
                    DataUtils.erGeParentEntities = GsonUtils.fromJson(data, new TypeToken<List<ErGeParentEntity>>() {
                    }.getType());
                    erGeInfoEntityList = DataUtils.erGeParentEntities.get(type).getList();
                    System.out.println("erGeInfoEntityList=========" + erGeInfoEntityList);
                    // The emitted list is the one just stored in erGeInfoEntityList, which init
                    // reads on the main thread.
                    e.onNext(erGeInfoEntityList);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<ErGeInfoEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            parse = d;
                        }

                        @Override
                        public void onNext(List<ErGeInfoEntity> erGeInfoEntities) {
                            init();
                        }

                        // A failed read or parse ends here without calling init, so no image,
                        // audio or strips appear.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            erGeInfoEntityList = DataUtils.erGeParentEntities.get(type).getList();
            init();
        }
    }

    private void init() {
        // An empty group leaves the screen blank and creates no player; onPause's null check
        // covers that case.
        if (erGeInfoEntityList.size() > 0) {
            viewList = new ArrayList<>();
            currentErGeEntity = erGeInfoEntityList.get(0);
            String imgPath = "file:///android_asset/" + currentErGeEntity.getImgPath() + currentErGeEntity.getImgName();
            System.out.println("imgPath===========" + imgPath);
            ImageLoadManager.loadForViewGroup(itemContainer, imgPath);
            String audioPath = currentErGeEntity.getAudioPath() + currentErGeEntity.getAudioName();
            System.out.println("audioPath===========" + audioPath);
            // One player is created here and reused by every later onItemClick.
            audioPlayUtils = new AudioPlayUtils(this);
            audioPlayUtils.play(audioPath);
            for (int i = 0; i < erGeInfoEntityList.size(); i++) {
                View view = new View(this);
                view.setClickable(true);
                // A width of zero with weight 1 gives each strip an equal share of the container,
                // for example a quarter each for four entries.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                // The tag holds the strip's position, and the click handler passes it to
                // onItemClick.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick((Integer) view.getTag());
                    }
                });
                view.setLayoutParams(layoutParams);
                bottomBtnContainer.addView(view);
            }
        }
    }

    public void onItemClick(int pos) {
        // pos comes from a strip tag, so it is always inside the list. The player exists because
        // only init adds strips, and it does so after creating the player.
        currentErGeEntity = erGeInfoEntityList.get(pos);
        String audioPath = currentErGeEntity.getAudioPath() + currentErGeEntity.getAudioName();
        LogUtils.d("播放音频："+audioPath);
        String imgPath = "file:///android_asset/" + currentErGeEntity.getImgPath() + currentErGeEntity.getImgName();
        ImageLoadManager.loadForViewGroup(itemContainer, imgPath);
        audioPlayUtils.play(audioPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player exists only once init() has run with a non-empty list
        if (audioPlayUtils != null) {
            audioPlayUtils.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // parse stays null when the cache was already filled and no parse was started.
        if (parse != null) {
            parse.dispose();
        }
    }
}
