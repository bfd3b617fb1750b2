/*
 * Holds the views of one store's header in the cart and binds them from a CartStoreBean. It is a
 * plain object whose public view fields the caller fills before setData runs. setData sets the
 * row's visibility, store image and name, and the edit button's label and visibility. It also sets
 * a check toggle that flips storeBean.isCheck_store and tells the listener.
 */
package com.torvaro.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.bean.CartStoreBean;
import com.torvaro.mall.utils.GlideUtils;
import com.torvaro.mall.utils.UrlJumpUtils;

public class NativeCartHeaderViewHolder {
    public View ll_store;
    public ImageView iv_store_img;

    public TextView tv_store_name;
    public TextView btn_edit;
    public ImageView btn_store_check;
    /**
     * Optional; when null the toggle still updates the bean and icon but notifies no one.
     */
    OnCheckListener onCheckListener = null;

    public void setOnCheckListener(OnCheckListener listener) {
        onCheckListener = listener;
    }

    public void setData(final CartStoreBean storeBean) {
        // Stores marked is_out hide their whole header row.
        if (storeBean.is_out) {
            ll_store.setVisibility(View.GONE);
        } else {
            ll_store.setVisibility(View.VISIBLE);
        }

        ll_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(ll_store.getContext(), storeBean.url);
            }
        });
        GlideUtils.showImage(btn_store_check.getContext(), storeBean.image, iv_store_img);
        // The edit button shows the edit label outside store edit mode and the complete label
        // inside it, and is hidden while the whole cart is in edit mode.
        if (!storeBean.is_edit_mode) {
            btn_edit.setText(R.string.edit);
        } else {
            btn_edit.setText(R.string.str_complet);
        }

        if (storeBean.is_all_edit_mode) {
            btn_edit.setVisibility(View.GONE);
        } else {
            btn_edit.setVisibility(View.VISIBLE);
        }
        tv_store_name.setText(storeBean.name);
        // The handler changes the icon and the bean before calling onCheck or onDisCheck, so the
        // listener already sees the new state.
        btn_store_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeBean.isCheck_store) {
                    btn_store_check.setImageResource(R.drawable.cart_discheck);
                    storeBean.isCheck_store = false;
                    if (onCheckListener != null) {
                        onCheckListener.onDisCheck();
                    }
                } else {
                    btn_store_check.setImageResource(R.drawable.tick_enable);
                    storeBean.isCheck_store = true;
                    if (onCheckListener != null) {
                        onCheckListener.onCheck();
                    }
                }
            }
        });

        // The icon is set from the bean on every bind because the click handler only changes it on
        // a tap.
        if (storeBean.isCheck_store) {
            btn_store_check.setImageResource(R.drawable.tick_enable);
        } else {
            btn_store_check.setImageResource(R.drawable.cart_discheck);
        }
    }


    public interface OnCheckListener {
        void onCheck();

        void onDisCheck();
    }
}
