/*
 * Shows a list of orders in a RecyclerView, one row per order, and runs the per-order actions from
 * that row. onBindViewHolder hands the shared orders list and a position to OrderHolder.initData,
 * which fills the row, sets button visibility from the order's status and remembers the entity for
 * later taps. Tap handlers call the server through RetrofitInit's API with RxJava, doing the
 * request on an io thread and handling the reply on the main thread. The adapter-level helpers
 * then edit the shared orders list or the entity and call notifyDataSetChanged, while payment is
 * handed to the PayCallBack the owner sets.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvaro.mall.OrderActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.BuyAgainBean;
import com.torvaro.mall.bean.OrderBean;
import com.torvaro.mall.bean.OrderDeleteBean;
import com.torvaro.mall.retrofit.RetrofitInit;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.torvaro.mall.widget.MyLayoutManager;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderAdapter extends RecyclerView.Adapter {
    private List<OrderBean.PayMentEntity> payments;
    private List<OrderBean.OrderEntity> orders;
    private Context context;
    private int ORDER_VIEW = 1;
    private int total;
    /**
     * Set through setPayCallBack. payOrder calls it with the tapped row's adapter position, so it
     * must be assigned before any pay button can be tapped.
     */
    public PayCallBack payCallBack;

    public OrderAdapter(Context context, int total, List<OrderBean.PayMentEntity> payments, List<OrderBean.OrderEntity> orders) {
        this.context = context;
        this.total = total;
        this.payments = payments;
        this.orders = orders;
    }

    /**
     * Stores the given references without copying them, so later deletions in deleteOrder act on
     * the list the caller passed here; every row is then rebound.
     */
    public void updateData(List<OrderBean.PayMentEntity> payments, List<OrderBean.OrderEntity> orders) {
        this.payments = payments;
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout whatever viewType is, so each holder has all of the action
        // buttons.
        View itemView = LayoutInflater.from(context).inflate(R.layout.orderlist_item, parent, false);
        return new OrderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderHolder) {
            ((OrderHolder) holder).initData(payments, orders, position);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from orders alone.
        return orders.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements OrderActivity.OnPaySuccessListener{
        @BindView(R.id.store_view)
        LinearLayout store_view;
        @BindView(R.id.store_img)
        ImageView store_img;
        @BindView(R.id.store_name)
        TextView store_name;
        @BindView(R.id.order_state)
        TextView order_state;
        @BindView(R.id.order_goods_recyclerview)
        RecyclerView order_goods_recyclerview;
        @BindView(R.id.goodsNum)
        TextView goodsNum;
        @BindView(R.id.goodsPrice)
        TextView goodsPrice;
        @BindView(R.id.cancle_order)
        TextView cancle_order;
        @BindView(R.id.pay_oder)
        TextView pay_oder;
        @BindView(R.id.delete_order)
        TextView delete_order;
        @BindView(R.id.confrim_accept)
        TextView confrim_accept;
        @BindView(R.id.query_transport)
        TextView query_transport;
        @BindView(R.id.comment_order)
        TextView comment_order;
        @BindView(R.id.share_order)
        TextView share_order;
        @BindView(R.id.buy_again)
        TextView tvBuyAgain;
        /**
         * Set by initData on each bind. The click handlers read it so they act on the order
         * currently shown in this recycled holder.
         */
        OrderBean.OrderEntity orderEntity;

        @OnClick(R.id.buy_again)
        void buyAgain(View v) {
            // The order id is sent as a string by concatenating it with "".
            RetrofitInit.getApi().getBuyOrderAgain("" + orderEntity.id, SPHelper.getAccess_token())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BuyAgainBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BuyAgainBean buyAgainBean) {
                            // A reply with ret 0 and a non-empty url opens that url. The message,
                            // if any, is toasted whatever ret is, so a refused request can still
                            // tell the user why.
                            if (buyAgainBean != null && buyAgainBean.getData() != null) {
                                BuyAgainBean.DataBean dataBean = buyAgainBean.getData();
                                if (buyAgainBean.getRet() == 0 && !TextUtils.isEmpty(dataBean.getUrl())) {
                                    UrlJumpUtils.urlJump(context, dataBean.getUrl());
                                }
                                if (!TextUtils.isEmpty(dataBean.getMsg())) {
                                    ToastUtils.showText(context, dataBean.getMsg());
                                }
                            }
                        }
                    });
        }

        @OnClick(R.id.share_order)
        void shareOrder(View v) {
            UrlJumpUtils.urlJump(context, orderEntity.order_share_url);
        }

        @OnClick(R.id.comment_order)
        void commentOrder(View v) {
            // The adapter position is passed along as a string to the comment page.
            UrlJumpUtils.urlJump(context, orderEntity.comment_url, String.valueOf(getAdapterPosition()));
        }

        @OnClick(R.id.query_transport)
        void queryTransport(View v) {
            UrlJumpUtils.urlJump(context, orderEntity.logistics_url);
        }

        @OnClick(R.id.delete_order)
        void deleteOrderClick(View v) {
            IncidentRecordUtils.recordIncidentNew(context, "12", "124.6.5");
            // The order at this index is read at tap time and removed from orders only once the
            // server answers with ret 0.
            deleteOrder(getAdapterPosition(), orderEntity.id);
        }

        @OnClick(R.id.pay_oder)
        void payOrder(View v) {
            // getAdapterPosition gives the row's current place in the adapter, so the owner can
            // find the order even after earlier rows were removed.
            payCallBack.back(getAdapterPosition());
        }

        @OnClick(R.id.cancle_order)
        void cancelOrder(View v) {
            IncidentRecordUtils.recordIncidentNew(context, "12", "124.6.3");
            cancleOrder(orderEntity);
        }

        @OnClick(R.id.confrim_accept)
        void confirmAccept(View v) {
            IncidentRecordUtils.recordIncidentNew(context, "12", "124.6.7");
            // The button view is passed so the reply can hide it once the server accepts the
            // confirmation.
            comfrimOrder(orderEntity.id, confrim_accept);
        }

        public OrderHolder(View itemView) {
            super(itemView);
            // Fills the bound fields and wires the click handlers. The returned unbinder is not
            // kept, so the bindings last as long as the holder.
            ButterKnife.bind(this, itemView);
        }

        public void initData(List<OrderBean.PayMentEntity> payments, List<OrderBean.OrderEntity> orders, int position) {
            // position indexes into orders. The entity is kept in a field for the taps and in a
            // final local for the store listener below.
            final OrderBean.OrderEntity orderEntity = orders.get(position);
            this.orderEntity = orderEntity;

            // A new goods adapter and layout manager are created on each bind, so the nested list
            // always shows this order's products.
            OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(context, orderEntity.products, orderEntity.id, orderEntity.order_url);
            order_goods_recyclerview.setLayoutManager(new MyLayoutManager(context));
            order_goods_recyclerview.setAdapter(orderGoodsAdapter);
            Glide.with(context).load(orderEntity.store.image).into(store_img);
            store_name.setText(orderEntity.store.name);
            order_state.setText(orderEntity.status_name);

            goodsNum.setText(context.getResources().getString(R.string.order_goodsNum, orderEntity.count));
            goodsPrice.setText(context.getResources().getString(R.string.order_goodsPrice, orderEntity.amount));
            // All action buttons are hidden first because holders are recycled. Without this, a
            // row could keep a button from the order it showed before.
            cancle_order.setVisibility(View.GONE);
            pay_oder.setVisibility(View.GONE);
            delete_order.setVisibility(View.GONE);
            confrim_accept.setVisibility(View.GONE);
            query_transport.setVisibility(View.GONE);
            comment_order.setVisibility(View.GONE);
            share_order.setVisibility(View.GONE);
            tvBuyAgain.setVisibility(View.GONE);
            // The listener captures this bind's entity, so a store tap opens the store of the
            // order on screen.
            store_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IncidentRecordUtils.recordIncidentNew(context, "2", "124.6.1");
                    UrlJumpUtils.urlJump(context, orderEntity.store.url);
                }
            });

            // Status "0" shows cancel and pay. "1" shows delete and buy again, plus comment when
            // is_comment is 0. "3" shows confirm receipt, plus tracking when shipping_no is
            // non-empty. "4" shows only those conditional comment and tracking buttons, and "5"
            // shows delete. Any other status leaves them all hidden; for example, status "3" with
            // an empty shipping_no shows only confirm receipt.
            if (orderEntity.status.equals("0")) { //未支付
                cancle_order.setVisibility(View.VISIBLE);
                pay_oder.setVisibility(View.VISIBLE);

            } else if (orderEntity.status.equals("1")) { //已完成
                delete_order.setVisibility(View.VISIBLE);
                tvBuyAgain.setVisibility(View.VISIBLE);
                if (orderEntity.is_comment == 0) {
                    comment_order.setVisibility(View.VISIBLE);
                }
            } else if (orderEntity.status.equals("3")) { //运输中
                confrim_accept.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orderEntity.shipping_no)) {
                    query_transport.setVisibility(View.VISIBLE);
                }
            } else if (orderEntity.status.equals("4")) {
                if (orderEntity.is_comment == 0) {
                    comment_order.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(orderEntity.shipping_no)) {
                    query_transport.setVisibility(View.VISIBLE);
                }
            } else if (orderEntity.status.equals("5")) {
                delete_order.setVisibility(View.VISIBLE);
            }


            // Whether the share button shows depends only on the share url, in any status: a null
            // or empty url keeps it hidden.
            if (orderEntity.order_share_url != null) {
                if (!TextUtils.isEmpty(orderEntity.order_share_url))
                    share_order.setVisibility(View.VISIBLE);
            }

            ((OrderActivity) context).setOnPaySuccessListener(this);
        }

        @Override
        public void onPaySuccess(String orderNo) {

        }

        @Override
        public void onPayFail() {

        }
    }


    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    /**
     * Implemented by the list's owner. position is the adapter position of the row whose pay
     * button was tapped.
     */
    public interface PayCallBack {
        void back(int position);
    }

    /**
     * 确认收货
     */
    private void comfrimOrder(int orderId, final TextView confrim_accept) {
        RetrofitInit.getApi().postConfirmOrder("" + orderId, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDeleteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(OrderDeleteBean orderDeleteBean) {
                        // When ret is 0, the app follows the returned url and hides this row's
                        // confirm button. A null reply or any other ret leaves the row unchanged.
                        if (orderDeleteBean != null && orderDeleteBean.ret == 0) {
                            UrlJumpUtils.urlJump(context, orderDeleteBean.url);
                            confrim_accept.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancleOrder(final OrderBean.OrderEntity order) {
        RetrofitInit.getApi().postCancelOrder("" + order.id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDeleteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(OrderDeleteBean orderDeleteBean) {
                        // Only a reply with ret 0 and new status "5" updates the entity in place.
                        // That entity is the same object held in orders, so the rebind shows it as
                        // status "5": cancel and pay disappear and delete appears. A reply with
                        // any other status changes nothing.
                        if (orderDeleteBean != null && orderDeleteBean.ret == 0 && orderDeleteBean.status.equals("5")) {
                            order.status_name = orderDeleteBean.status_name;
                            order.status = orderDeleteBean.status;
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(final int position, int orderId) {
        // The order itself is kept: an earlier deletion may have moved it by the time this reply
        // arrives.
        final OrderBean.OrderEntity order = orders.get(position);
        RetrofitInit.getApi().postDeleteOrder("" + orderId, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDeleteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(OrderDeleteBean orderDeleteBean) {
                        if (orderDeleteBean != null && orderDeleteBean.ret == 0) {
                            // Removing by object rather than by index drops the right order even
                            // if the list shifted since the tap. If the order is no longer in the
                            // list, nothing is removed.
                            orders.remove(order);
                            // When the last order is deleted, the owning activity switches to its
                            // empty view; this cast requires context to be that OrderActivity.
                            if (orders.size() == 0) {
                                ((OrderActivity) context).showNoOrder();
                            }
                            notifyDataSetChanged();
                            // The success toast appears only after the list and the rows have been
                            // updated.
                            ToastUtils.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
