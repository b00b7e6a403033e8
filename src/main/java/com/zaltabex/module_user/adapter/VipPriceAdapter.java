/*
 * Binds a list of GoodsEntity to rows inflated from item_vip_price and keeps one selected index
 * that decides each row's colours. A tap moves that index, redraws every row and then tells the
 * OnListClickListener which item was picked. refreshData replaces the whole list and resets the
 * index.
 */
package com.zaltabex.module_user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltabex.lib_data.entity.goods.GoodsEntity;
import com.zaltabex.libbasecoreui.listener.OnListClickListener;
import com.zaltabex.module_user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The memberships on sale, each with its name and price. The picked one is marked; the first is
 * picked whenever the list is set.
 */
public class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.ViewHolder> {
    private final Context context;
    private List<GoodsEntity> data;
    private int selectedPosition = 0;
    private OnListClickListener<GoodsEntity> onItemClick;

    public VipPriceAdapter(Context context, List<GoodsEntity> data) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never work on
        // null.
        this.data = data == null ? new ArrayList<GoodsEntity>() : data;
    }

    public void setOnItemClick(OnListClickListener<GoodsEntity> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void refreshData(List<GoodsEntity> data) {
        this.data = data == null ? new ArrayList<GoodsEntity>() : data;
        // With an empty list, index 0 matches no row, so nothing shows as selected.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        GoodsEntity goods = data.get(position);
        holder.tvVipName.setText(goods.getGoods_name());
        // The price is appended to the yuan sign exactly as getGoods_price returns it; the adapter
        // does no formatting.
        holder.tvVipPrice.setText("￥" + goods.getGoods_price());
        boolean selected = position == selectedPosition;
        holder.vipItemRoot.setSelected(selected);
        // The selected row gets a light orange background and dark orange price text, and the
        // others get white with dark grey text. setSelected also lets any state-list drawables in
        // the row react to the selection.
        holder.vipItemRoot.setBackgroundColor(Color.parseColor(selected ? "#FFE0B2" : "#FFFFFF"));
        holder.tvVipPrice.setTextColor(Color.parseColor(selected ? "#E65100" : "#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time instead of being captured during binding,
                // because rows can move after they are bound. NO_POSITION means the row is being
                // removed or has not been laid out since the data changed, so the tap is ignored.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = clicked;
                // A full refresh is used so that both the previously selected row and the new one
                // get redrawn.
                notifyDataSetChanged();
                if (onItemClick != null) {
                    onItemClick.itemClick(clicked, data.get(clicked));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View vipItemRoot;
        final TextView tvVipName;
        final TextView tvVipPrice;

        /**
         * Views are looked up once per holder, not on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            vipItemRoot = itemView.findViewById(R.id.vipItemRoot);
            tvVipName = itemView.findViewById(R.id.tvVipName);
            tvVipPrice = itemView.findViewById(R.id.tvVipPrice);
        }
    }
}
