/*
 * Shows a fixed list of twelve lesson titles in a RecyclerView and reports taps back to the
 * hosting activity. Each row is inflated from item_erge and gets its title from the titles array
 * by position. A tap on the row's image calls the activity's play method with that same position.
 */
package com.zenvalix.childpinyin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.ui.ErgeActivity;

public class ErgeAdapter extends RecyclerView.Adapter<ErgeAdapter.Viewholder> {

	private ErgeActivity mContext;
	/**
	 * The item count is fixed here rather than taken from titles, so it must not exceed the twelve
	 * entries in titles, or binding throws an index error.
	 */
	private int size = 12;

	public ErgeAdapter(ErgeActivity context)
	{
		mContext=context;
	}

	private String[] titles = new String[]{"第一节课","第二节课","第三节课","第四节课","第五节课","第六节课",
	"第七节课","第八节课","第九节课","第十节课","第十一节课","第十二节课"};


	@NonNull
	@Override
	public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_erge,viewGroup,false);
		return new Viewholder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull Viewholder viewholder, final int i) {

		viewholder.tv_text.setText(titles[i]);
		// The listener is replaced on every bind, so a recycled row always plays the position it
		// was last bound to.
		viewholder.img_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.play(i);
			}
		});
	}

	@Override
	public int getItemCount() {
		return size;
	}

	public static class Viewholder extends RecyclerView.ViewHolder{

		private ImageView img_bg;
		private TextView tv_text;

		public Viewholder(@NonNull View itemView) {
			super(itemView);

			img_bg = itemView.findViewById(R.id.iv_erge);
			tv_text = itemView.findViewById(R.id.tv_erge);
		}
	}
}
