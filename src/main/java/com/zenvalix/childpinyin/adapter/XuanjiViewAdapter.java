/*
 * Supplies a fixed list of pre-built pages to a ViewPager on the welcome activity and turns taps
 * on them into navigation. When a page is instantiated, it is added to the container. Then, based
 * on its position, the frame on the first, second or third page gets this adapter as its click
 * listener, and later positions get none. onClick maps the tapped frame's id back to the activity,
 * asking it to show page 0 or page 1, or to start the main app.
 */
package com.zenvalix.childpinyin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.WelcomeActivity;

import java.util.List;

public class XuanjiViewAdapter extends PagerAdapter implements View.OnClickListener {

    private WelcomeActivity mContext;
    private List<View> mListViews;
    private static final int PAGE_FOUR = 3;
    private static final int PAGE_THREE = 2;
    private static final int PAGE_ONE = 0;
    private static final int PAGE_TWO = 1;
    private ImageView startButton;
    private FrameLayout frameLayout1, frameLayout2, frameLayout3, frameLayout4;

    /**
     * The list is held by reference, so its size and order define the pages for as long as the
     * adapter lives.
     */
    public XuanjiViewAdapter(WelcomeActivity context, List<View> mListViews) {
        this.mContext = context;
        this.mListViews = mListViews;
        System.out.println("ll===========" + mListViews.size());
    }

    @Override
    public int getCount() {
        return mListViews.size() == 0 ? 0 : mListViews.size();
    }

    /**
     * Only the view is removed from the container; the list keeps it, so instantiateItem can add
     * the same object back when the page returns.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }

    /**
     * The page view itself is returned as the key, which lets isViewFromObject compare by
     * identity. The frame lookup and listener are redone every time a destroyed page is recreated.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position), 0);
        initView(mListViews.get(position), position);
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void initView(View view, int positon) {
        switch (positon) {
            case PAGE_ONE:
                initOne(view);
                break;
            case PAGE_TWO:
                initTwo(view);
                break;
            case PAGE_THREE:
                initThree(view);
                break;

            default:
                break;
        }
    }

    public void initOne(View view) {

        frameLayout1 = view.findViewById(R.id.frame_1);
        frameLayout1.setOnClickListener(this);

    }

    public void initTwo(View view) {
        frameLayout2 = view.findViewById(R.id.frame_2);
        frameLayout2.setOnClickListener(this);

    }

    private void initThree(View view) {
        frameLayout3 = view.findViewById(R.id.frame_3);
        frameLayout3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_1:
                mContext.setItem(PAGE_ONE);
                break;
            case R.id.frame_2:
                mContext.setItem(PAGE_TWO);
                break;
            case R.id.frame_3:
                mContext.startmainapp();
                break;

            default:
                break;
        }

    }

}
