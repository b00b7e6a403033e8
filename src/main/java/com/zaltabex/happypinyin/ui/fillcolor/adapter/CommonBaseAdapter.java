/*
 * Adapts a list of items to item views for an AdapterView, leaving subclasses to choose the
 * layout, whether items get a fixed pixel size, and how one item is bound. getView inflates a
 * layout only when no recycled view is passed in. It stores a CommonBaseViewHolder in the view's
 * tag for reuse, attaches the click listener, then calls convert with the holder, item and
 * position. Each data mutator ends with notifyDataSetChanged so the list rebinds.
 */
package com.zaltabex.happypinyin.ui.fillcolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltabex.libbasecoreui.listener.OnListClickListener;

import java.util.Arrays;
import java.util.List;

public abstract class CommonBaseAdapter<T> extends BaseAdapter {
    protected List<T> data;
    protected Context mContext;

    private OnListClickListener<T> onListClickListener;

    public void setOnListClickListener(OnListClickListener<T> onListClickListener) {
        this.onListClickListener = onListClickListener;
    }

    public CommonBaseAdapter(Context mContext, List<T> data) {
        this.data =data;
        this.mContext = mContext;
    }
    public CommonBaseAdapter(Context mContext, T[]data) {
        // Arrays.asList gives a fixed-size list backed by the array, so addData and removeData
        // throw UnsupportedOperationException on an adapter built this way.
        this.data = Arrays.asList(data);
        this.mContext = mContext;
    }

    /**
     * Leaves data null, so getCount reports 0 until setData supplies a list.
     */
    public CommonBaseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public abstract Boolean isDynamicWidthAndHeight();

    public abstract int getLayoutId();

    /**
     * Pixel size given to each newly inflated item when isDynamicWidthAndHeight is true; recycled
     * views keep the size they were inflated with.
     */
    private int itemWidth;

    private int itemHeight;

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        if (this.data != null) {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        if (this.data != null) {
            this.data.add(position, data);
        }
        notifyDataSetChanged();
    }
    /**
     * clear empties the old list object in place, so passing that same list back leaves the
     * adapter with no items.
     */
    public void upData(List<T> data) {
        if (this.data != null) {
            this.data.clear();
        }
        setData(data);
    }

    public void removeData(T data) {
        if (this.data != null) {
            this.data.remove(data);
        }
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        if (this.data != null) {
            this.data.remove(position);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonBaseViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout root's own width and height, which is
            // why a fixed size is applied just below when requested.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(),null);
            if(isDynamicWidthAndHeight()){
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth,itemHeight);
                convertView.setLayoutParams(layoutParams);
            }
            viewHolder = new CommonBaseViewHolder(convertView,mContext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((CommonBaseViewHolder) convertView.getTag());
        }
        if (onListClickListener != null) {
            convertView.setClickable(true);
            // A fresh listener is attached on every bind so a recycled view reports the row it now
            // shows; a view reused from row 0 for row 7 reports 7.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListClickListener.itemClick(position, data.get(position));
                }
            });
        }
        convert(viewHolder, data.get(position),position);
        return convertView;
    }

    protected abstract void convert(CommonBaseViewHolder holder, T data,int position);
}
