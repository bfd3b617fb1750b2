/*
 * Backs a spinner whose rows are plain strings. At most one row is highlighted: the row whose
 * position equals currItme is drawn in red and all others in black. A value of -1 matches no
 * position, so nothing is highlighted.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvaro.mall.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter{
    private WeakReference<Context> context;
    private List<String> data;
    /**
     * Starts at -1, which no row position can equal, so no row is highlighted until setCurrItme is
     * called.
     */
    private int currItme = -1;

    public CustomSpinnerAdapter(Context context, List<String> data){
        super();
        this.context = new WeakReference<Context>(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context.get()).inflate(R.layout.spinner_textview,null);
            viewHolder = new ViewHolder();
            viewHolder.dataView = (TextView) convertView.findViewById(R.id.data_view);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The color is set in both branches so a recycled row that was highlighted goes back to
        // black.
        if(position == currItme){
            // Reading colors needs a live Context from the weak reference.
            viewHolder.dataView.setTextColor(context.get().getResources().getColor(R.color.background_red));
        }else {
            viewHolder.dataView.setTextColor(context.get().getResources().getColor(R.color.black_other));
        }
        viewHolder.dataView.setText(data.get(position));
        return convertView;
    }

    public int getCurrItme() {
        return currItme;
    }

    /**
     * Only stores the index without calling notifyDataSetChanged, so rows already drawn keep their
     * color until they are rebound.
     */
    public void setCurrItme(int currItme) {
        this.currItme = currItme;
    }

    class ViewHolder{
        TextView dataView;
    }
}
