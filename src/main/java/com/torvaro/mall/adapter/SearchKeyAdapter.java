/*
 * Shows search keywords in a RecyclerView, one text row per string in keyList. Each bound row
 * forwards taps on its text to the registered OnRecyclerViewItemClickListener with that row's
 * position. setOnRecyclerViewItemClickListener must therefore be called before any key can be
 * tapped.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.listener.OnRecyclerViewItemClickListener;
import com.torvaro.mall.utils.UIResize;

import java.util.List;

public class SearchKeyAdapter extends RecyclerView.Adapter<SearchKeyAdapter.KeyViewHolder> {
	private List<String> keyList;
	private Context context;
	private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
	
	public SearchKeyAdapter(Context context, List<String> keyList) {
		this.keyList = keyList;
		this.context = context;
		
	}

	@Override
	public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(R.layout.search_key_view_item, null);
		
		return new KeyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(KeyViewHolder holder, final int position) {

		// The position is copied into a final local at bind time, so a click reports the index the
		// row had when it was last bound.
		final int currentPos = position;
		String key = keyList.get(position);
		holder.text_key.setText(key);
		holder.text_key.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRecyclerViewItemClickListener.onRecyclerViewItemClick(currentPos);
			}
		});
	}

	@Override
	public int getItemCount() {
		return keyList.size();
	}

	public static class KeyViewHolder extends RecyclerView.ViewHolder {

		public TextView text_key;

		public KeyViewHolder(View viewItem) {
			super(viewItem);
			text_key = (TextView) viewItem.findViewById(R.id.text_key);
			
			
			// The size is fixed once per holder, so rebinding never resizes the text view.
			UIResize.setLinearResizeUINew3(text_key, 140, 60);

		}
	}
	/**
	 * Replaces any earlier listener. Rows that are already bound use the new one, because the
	 * click handler reads this field at click time.
	 */
	public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
		this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
	}
	
}
