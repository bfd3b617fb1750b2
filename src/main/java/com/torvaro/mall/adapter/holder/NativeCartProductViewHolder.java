/*
 * Holds the views of one product row in the cart and binds them from a CartProduct; the caller
 * fills the public view fields before setData. setData uses the product's sold-out, checked and
 * edit-mode flags to pick which controls show. It wires the quantity buttons and text box to
 * cartProduct.edit_count and the check toggle to the listener. The collect buttons add or remove
 * the product from collections through a GoodsModel created on first use, and a reply with ret 0
 * updates is_collect and both collect labels.
 */
package com.torvaro.mall.adapter.holder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.CartProduct;
import com.torvaro.mall.bean.GoodsCollectSuccessBean;
import com.torvaro.mall.listener.MessageResponeListener;
import com.torvaro.mall.model.GoodsModel;
import com.torvaro.mall.utils.DensityUtil;
import com.torvaro.mall.utils.GlideUtils;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.widget.CartEditText;
import com.torvaro.mall.widget.SwipeLayout2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NativeCartProductViewHolder {
    public SwipeLayout2 swipeLayout;
    public View collect_goods;
    public View ll_edit;
    public View rl_edit_collect;
    public View tv_xiajia;
    public View ll_goods_detail;
    public TextView btn_delete;
    public TextView btn_edit_collect;

    public View rl_goods;
    public View ll_clean_xiajia;
    public View ll_all_profit;
    public TextView tv_all_profit;

    public ImageView btn_check;
    public TextView btn_collect;
    public View ll_content;

    public ImageView iv_goods;
    public TextView tv_name;
    public TextView tv_sku;
    public TextView tv_price;
    public TextView tv_rebate;
    public TextView tv_goods_count;
    public ImageView xiangView;
    public CartEditText et_goods_count;
    public View btn_sub;
    public View btn_add;
    public RelativeLayout cart_goods_select;
    /**
     * Optional; when null, checking a product only changes the bean and the icon.
     */
    OnCheckListener onCheckListener = null;

    public void setOnCheckListener(OnCheckListener listener) {
        onCheckListener = listener;
    }

    public interface OnCheckListener {
        void onCheck();

        void onDisCheck();
    }

    /**
     * Closes the swipe menu, then sends the product id as a one-item list. A reply with ret 0 sets
     * is_collect to 1 and relabels both collect buttons as collected; any other ret shows a
     * failure toast. Errors from the call itself are ignored.
     */
    private void collect(final CartProduct cartProduct) {
        if (goodsModel == null) {
            goodsModel = new GoodsModel(ll_content.getContext());
        }
        swipeLayout.close();
        List<Integer> goods_ids = new ArrayList<>();
        goods_ids.add(Integer.valueOf(cartProduct.product_id));
        goodsModel.goodsAddCollect(goods_ids, new MessageResponeListener() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onMessageRespone(String result, String url, Object tag) {
                Gson gson = new Gson();
                GoodsCollectSuccessBean goodsBean = gson.fromJson(result, GoodsCollectSuccessBean.class);
                if (goodsBean.getRet() == 0) {
                    cartProduct.is_collect = 1;
                    btn_edit_collect.setText(R.string.str_store_collectioned);
                    btn_collect.setText(R.string.str_store_collectioned);
                    ToastUtils.showText(ll_content.getContext(),ll_content.getContext().getString(R.string.add_collect));
                } else {
                    ToastUtils.makeText(ll_content.getContext(), ll_content.getContext().getString(R.string.add_collect_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the profit total with two decimals, e.g. 3.5 becomes "3.50" and 0 becomes "0.00".
     */
    public void showAllProfit(float allProfit) {
        ll_all_profit.setVisibility(View.VISIBLE);
        //格式化
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tv_all_profit.setText(decimalFormat.format(allProfit));
    }

    public void hideAllProfit() {
        ll_all_profit.setVisibility(View.GONE);
    }

    public void setData(final CartProduct cartProduct) {
        swipeLayout.setClickToClose(false);

        // Sold-out products hide the check and collect buttons and show the sold-out marker
        // instead.
        if (!cartProduct.is_out) {
            tv_xiajia.setVisibility(View.GONE);
            btn_check.setVisibility(View.VISIBLE);
            btn_collect.setVisibility(View.VISIBLE);
        } else {
            btn_collect.setVisibility(View.GONE);
            tv_xiajia.setVisibility(View.VISIBLE);
            btn_check.setVisibility(View.GONE);
        }

        rl_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(collect_goods.getContext(), cartProduct.url);
            }
        });

        // The clear-sold-out row is shown per product, so the caller chooses which row carries it.
        if (cartProduct.show_clean_btn) {
            ll_clean_xiajia.setVisibility(View.VISIBLE);
        } else {
            ll_clean_xiajia.setVisibility(View.GONE);
        }

        // The profit total is hidden on each bind; showAllProfit has to be called after setData
        // for a row that should show it.
        ll_all_profit.setVisibility(View.GONE);
        tv_name.setText(cartProduct.name);
        // Sold-out products show a fixed sold-out notice in place of their attribute text.
        if (!cartProduct.is_out) {
            tv_sku.setText(cartProduct.attr_desc);
        } else {
            tv_sku.setText("对不起，该商品卖光了");
        }
        tv_rebate.setText(cartProduct.rebate);
        // is_collect 0 means not collected; any other value is treated as collected.
        if (cartProduct.is_collect == 0) {
            btn_edit_collect.setText(R.string.str_store_collection);
            btn_collect.setText(R.string.str_store_collection);
        } else {
            btn_edit_collect.setText(R.string.str_store_collectioned);
            btn_collect.setText(R.string.str_store_collectioned);
        }
        // The edit-mode collect area and the normal collect button both go through
        // collectBtnClick, so they act the same.
        rl_edit_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectBtnClick(cartProduct);
            }
        });
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectBtnClick(cartProduct);
            }
        });
        GlideUtils.showImage(btn_check.getContext(), cartProduct.image, iv_goods);
        // For example, count 2 shows as "x2".
        tv_price.setText("￥" + cartProduct.price);
        tv_goods_count.setText("x" + cartProduct.count);

        //监听edittext变化保存参数
        et_goods_count.clearTextChangerListener();
        et_goods_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cartProduct.edit_count = s.toString();
            }
        });

        et_goods_count.setText(cartProduct.edit_count);
        // Minus reads the box, subtracts one and clamps at 1; an empty box counts as 1. For
        // example, "3" becomes 2 and "1" stays 1. The count is stored in edit_count before the box
        // is set.
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer count = 1;
                if (!TextUtils.isEmpty(et_goods_count.getText().toString())) {
                    count = Integer.valueOf(et_goods_count.getText().toString());
                    count = count - 1;
                }
                if (count < 1) {
                    count = 1;
                }
                cartProduct.edit_count = String.valueOf(count);
                et_goods_count.setText(String.valueOf(count));
            }
        });

        // Plus adds one to the box value with no upper limit here; an empty box becomes 1, not 2.
        // For example, "3" becomes 4.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer count = 1;
                if (!TextUtils.isEmpty(et_goods_count.getText().toString())) {
                    count = Integer.valueOf(et_goods_count.getText().toString());
                    count = count + 1;
                }
                cartProduct.edit_count = String.valueOf(count);
                et_goods_count.setText(String.valueOf(count));
            }
        });

        // Same toggle as the store header: icon and isCheck_goods change first, then the listener
        // hears onCheck or onDisCheck. The row background is only set on bind, so a tap changes
        // the icon but leaves the background until the next bind.
        cart_goods_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartProduct.isCheck_goods) {
                    btn_check.setImageResource(R.drawable.cart_discheck);
                    cartProduct.isCheck_goods = false;
                    if (onCheckListener != null) {
                        onCheckListener.onDisCheck();
                    }
                } else {
                    btn_check.setImageResource(R.drawable.tick_enable);
                    cartProduct.isCheck_goods = true;
                    if (onCheckListener != null) {
                        onCheckListener.onCheck();
                    }
                }
            }
        });

        // Background and icon follow isCheck_goods on every bind.
        if (cartProduct.isCheck_goods) {
            collect_goods.setBackgroundColor(collect_goods.getContext().getResources().getColor(R.color.cart_item_check_bg));
            btn_check.setImageResource(R.drawable.tick_enable);
        } else {
            collect_goods.setBackgroundColor(collect_goods.getContext().getResources().getColor(R.color.cart_item_discheck_bg));
            btn_check.setImageResource(R.drawable.cart_discheck);
        }

        // Closing the swipe menu on bind keeps a recycled row from showing up already swiped open.
        swipeLayout.close();

        // Store edit mode swaps the detail block for the edit block, turns swiping off and sets a
        // 50 dip right margin on the content. The edit-mode collect area shows only for products
        // not sold out. Outside this mode the margin goes back to 0, so a recycled row does not
        // keep it.
        if (cartProduct.is_store_edit_mode) {
            swipeLayout.setRightSwipeEnabled(false);
            ll_goods_detail.setVisibility(View.GONE);
            ll_edit.setVisibility(View.VISIBLE);
            if (!cartProduct.is_out) {
                rl_edit_collect.setVisibility(View.VISIBLE);
            } else {
                rl_edit_collect.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dip2px(ll_content.getContext(), 50);
            ll_content.setLayoutParams(layoutParams);
        } else {
            swipeLayout.setRightSwipeEnabled(true);
            ll_goods_detail.setVisibility(View.VISIBLE);
            ll_edit.setVisibility(View.GONE);
            rl_edit_collect.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dip2px(ll_content.getContext(), 0);
            ll_content.setLayoutParams(layoutParams);
        }

        // Whole-cart edit mode is checked after store edit mode. It overrides swiping and the
        // detail and edit blocks, but not the margin or the collect area. When neither mode is on,
        // the normal layout is set again; store mode alone is left as set above.
        if (cartProduct.is_all_edit_mode) {
            swipeLayout.setRightSwipeEnabled(false);
            ll_goods_detail.setVisibility(View.GONE);
            ll_edit.setVisibility(View.VISIBLE);
        } else if (!cartProduct.is_store_edit_mode) {
            swipeLayout.setRightSwipeEnabled(true);
            ll_goods_detail.setVisibility(View.VISIBLE);
            ll_edit.setVisibility(View.GONE);
        }
    }

    /**
     * Picks add or remove from is_collect at tap time, so the same button toggles after each
     * successful reply.
     */
    private void collectBtnClick(CartProduct cartProduct) {
        if (cartProduct.is_collect == 0) {
            collect(cartProduct);
        } else {
            cancleColect(cartProduct);
        }
    }

    /**
     * Created lazily by collect or cancleColect from the content view's context, then reused for
     * later requests from this holder.
     */
    GoodsModel goodsModel;

    /**
     * Mirror of collect: closes the swipe menu and sends the product id. On ret 0 it sets
     * is_collect to 0 and relabels both buttons as not collected. Other ret values show a failure
     * toast, and call errors are ignored.
     */
    private void cancleColect(final CartProduct cartProduct) {
        if (goodsModel == null) {
            goodsModel = new GoodsModel(ll_content.getContext());
        }
        swipeLayout.close();
        goodsModel.goodsCancleCollect(cartProduct.product_id, new MessageResponeListener() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onMessageRespone(String result, String url, Object tag) {
                Gson gson = new Gson();
                GoodsCollectSuccessBean goodsBean = gson.fromJson(result, GoodsCollectSuccessBean.class);
                if (goodsBean.getRet() == 0) {
                    cartProduct.is_collect = 0;
                    btn_edit_collect.setText(R.string.str_store_collection);
                    btn_collect.setText(R.string.str_store_collection);
                    ToastUtils.showText(ll_content.getContext(),ll_content.getContext().getResources().getString(R.string.cancel_collect));
                } else {
                    ToastUtils.makeText(ll_content.getContext(), ll_content.getContext().getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
