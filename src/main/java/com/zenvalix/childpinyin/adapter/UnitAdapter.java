/*
 * Feeds a ViewPager from a caller-built list of page views and wires three tappable layouts on
 * each of the first eight pages to the hosting activity. When the pager asks for a page, its view
 * is added to the container, and initView looks up that page's three layouts by id and sets this
 * adapter as their click listener. onClick turns a click into a flat index from 0 to 23, three per
 * page, and passes it to the activity's setIntent.
 */
package com.zenvalix.childpinyin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.UnitActivity;

import java.util.List;

public class UnitAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Supplied by the caller; the same view objects are added to and removed from the container as
     * the user pages.
     */
    private List<View> mListViews;
    private UnitActivity mContext;
    /**
     * Overwritten by every initX call, so these hold only the layouts of the page bound most
     * recently.
     */
    private LinearLayout btn1,btn2,btn3;
    public UnitAdapter(UnitActivity unitActivity, List<View> mListView) {
        this.mContext = unitActivity;
        this.mListViews = mListView;
    }

    /**
     * Each constant equals the page's zero-based position; a list with more than eight views
     * leaves the extra pages without click handlers.
     */
    private static final int PAGE_ONE = 0;
    private static final int PAGE_TWO = 1;
    private static final int PAGE_THREE = 2;
    private static final int PAGE_FOUR = 3;
    private static final int PAGE_FIVE = 4;
    private static final int PAGE_SIX = 5;
    private static final int PAGE_SEVEN = 6;
    private static final int PAGE_EIGHT = 7;

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        if (mListViews == null)
            return 0;
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // to match a child to its page.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes by position from the list; this is the same view as object, because
        // instantiateItem returns the list entry.
        container.removeView(mListViews.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inserted at child index 0, and its listeners are set again, so a page that
        // was destroyed and recreated still responds to clicks.
        container.addView(mListViews.get(position), 0);
        initView(mListViews.get(position),position);
        return mListViews.get(position);
    }

    /**
     * Any position without a case is left untouched, with no listeners and no error.
     */
    public void initView(View view,int position) {
        switch (position) {
            case PAGE_ONE:
                initOne(view);
                break;
            case PAGE_TWO:
                initTwo(view);
                break;
            case PAGE_THREE:
                initThree(view);
                break;
            case PAGE_FOUR:
                initFour(view);
                break;
            case PAGE_FIVE:
                initFive(view);
                break;
            case PAGE_SIX:
                initSix(view);
                break;
            case PAGE_SEVEN:
                initSeven(view);
                break;
            case PAGE_EIGHT:
                initEight(view);
                break;
        }
    }

    /**
     * Each page layout must contain all three ids; findViewById returns null for a missing id, and
     * the next setOnClickListener then throws a NullPointerException.
     */
    private void initOne(View view) {
        btn1 = view.findViewById(R.id.unit01_01);
        btn2 = view.findViewById(R.id.unit01_02);
        btn3 = view.findViewById(R.id.unit01_03);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    /**
     * Same pattern as initOne, using the unit02 ids of the second page, which map to indexes 3 to
     * 5.
     */
    private void initTwo(View view) {
        btn1 = view.findViewById(R.id.unit02_01);
        btn2 = view.findViewById(R.id.unit02_02);
        btn3 = view.findViewById(R.id.unit02_03);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    private void initThree(View view) {
        btn1 = view.findViewById(R.id.unit03_01);
        btn2 = view.findViewById(R.id.unit03_02);
        btn3 = view.findViewById(R.id.unit03_03);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    private void initFour(View view) {
        btn1 = view.findViewById(R.id.unit04_01);
        btn2 = view.findViewById(R.id.unit04_02);
        btn3 = view.findViewById(R.id.unit04_03);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    private void initFive(View view) {
        btn1 = view.findViewById(R.id.unit05_01);
        btn2 = view.findViewById(R.id.unit05_02);
        btn3 = view.findViewById(R.id.unit05_03);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    private void initSix(View view) {
        btn1 = view.findViewById(R.id.unit06_01);
        btn2 = view.findViewById(R.id.unit06_02);
        btn3 = view.findViewById(R.id.unit06_03);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    private void initSeven(View view) {
        btn1 = view.findViewById(R.id.unit07_01);
        btn2 = view.findViewById(R.id.unit07_02);
        btn3 = view.findViewById(R.id.unit07_03);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    /**
     * The last handled page; its layouts map to indexes 21 to 23 in onClick.
     */
    private void initEight(View view) {
        btn1 = view.findViewById(R.id.unit08_01);
        btn2 = view.findViewById(R.id.unit08_02);
        btn3 = view.findViewById(R.id.unit08_03);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Index = page * 3 + button, both zero-based: unit04_02 is page 3, button 1, giving 3 * 3
        // + 1 = 10. Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.unit01_01:
                mContext.setIntent(0);
                break;
            case R.id.unit01_02:
                mContext.setIntent(1);
                break;
            case R.id.unit01_03:
                mContext.setIntent(2);
                break;
            case R.id.unit02_01:
                mContext.setIntent(3);
                break;
            case R.id.unit02_02:
                mContext.setIntent(4);
                break;
            case R.id.unit02_03:
                mContext.setIntent(5);
                break;
            case R.id.unit03_01:
                mContext.setIntent(6);
                break;
            case R.id.unit03_02:
                mContext.setIntent(7);
                break;
            case R.id.unit03_03:
                mContext.setIntent(8);
                break;
            case R.id.unit04_01:
                mContext.setIntent(9);
                break;
            case R.id.unit04_02:
                mContext.setIntent(10);
                break;
            case R.id.unit04_03:
                mContext.setIntent(11);
                break;
            case R.id.unit05_01:
                mContext.setIntent(12);
                break;
            case R.id.unit05_02:
                mContext.setIntent(13);
                break;
            case R.id.unit05_03:
                mContext.setIntent(14);
                break;
            case R.id.unit06_01:
                mContext.setIntent(15);
                break;
            case R.id.unit06_02:
                mContext.setIntent(16);
                break;
            case R.id.unit06_03:
                mContext.setIntent(17);
                break;
            case R.id.unit07_01:
                mContext.setIntent(18);
                break;
            case R.id.unit07_02:
                mContext.setIntent(19);
                break;
            case R.id.unit07_03:
                mContext.setIntent(20);
                break;
            case R.id.unit08_01:
                mContext.setIntent(21);
                break;
            case R.id.unit08_02:
                mContext.setIntent(22);
                break;
            // 23 is the highest index sent, from the third layout of the eighth page.
            case R.id.unit08_03:
                mContext.setIntent(23);
                break;
        }
    }
}
