/*
 * Shows the showcase goods images of a collected store. Each image is loaded with Glide, with the
 * default logo as the placeholder while it loads, and a tap opens the item's url through
 * UrlJumpUtils. A null list is treated as empty.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.CollectStoreBean;
import com.torvaro.mall.utils.UrlJumpUtils;

import java.util.List;

/**
 * 收藏店铺的橱窗商品图，点击打开商品
 */
public class CollectStoreShowCaseAdapter extends RecyclerView.Adapter<CollectStoreShowCaseAdapter.ShowCaseHolder> {
    private Context context;
    private List<CollectStoreBean.ShowCaseDtaBean> showCases;

    public CollectStoreShowCaseAdapter(Context context, List<CollectStoreBean.ShowCaseDtaBean> showCases) {
        this.context = context;
        this.showCases = showCases;
    }

    @Override
    public ShowCaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShowCaseHolder(LayoutInflater.from(context).inflate(R.layout.collect_store_showcase_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ShowCaseHolder holder, int position) {
        final CollectStoreBean.ShowCaseDtaBean showCase = showCases.get(position);
        // Glide shows the placeholder until the image arrives, and loading into a recycled
        // ImageView replaces any request still pending for it.
        Glide.with(context).load(showCase.image).placeholder(R.drawable.default_logo).into(holder.showCaseImg);
        holder.showCaseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-argument urlJump is used here, so no referring page url is passed.
                UrlJumpUtils.urlJump(context, showCase.url);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before the data arrives.
        return showCases == null ? 0 : showCases.size();
    }

    static class ShowCaseHolder extends RecyclerView.ViewHolder {
        ImageView showCaseImg;

        ShowCaseHolder(View itemView) {
            super(itemView);
            showCaseImg = (ImageView) itemView.findViewById(R.id.showCaseImg);
        }
    }
}
