/*
 * Wires an OrderHolder to its row views. bind looks up each required view by id in the source and
 * casts it into the matching holder field; for the eight action buttons it also installs a click
 * listener that forwards to the holder's handler method. The returned InnerUnbinder keeps the
 * target and those eight views, so that unbind can later detach the listeners and null every
 * field. bind must run on a holder before any of its fields are used, and unbind may run at most
 * once afterwards.
 */
package com.torvaro.mall.adapter;

import android.view.View;

import com.torvaro.mall.R;

public class OrderAdapter$OrderHolder$$ViewBinder<T extends com.torvaro.mall.adapter.OrderAdapter.OrderHolder> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as the
    // lookups proceed. createUnbinder is the hook a subclass can override to supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the description text when the id is absent from
    // the source, so a missing view fails at bind time rather than showing up later as a null
    // field.
    view = finder.findRequiredView(source, R.id.store_view, "field 'store_view'");
    target.store_view = finder.castView(view, R.id.store_view, "field 'store_view'");
    view = finder.findRequiredView(source, R.id.store_img, "field 'store_img'");
    target.store_img = finder.castView(view, R.id.store_img, "field 'store_img'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'store_name'");
    target.store_name = finder.castView(view, R.id.store_name, "field 'store_name'");
    view = finder.findRequiredView(source, R.id.order_state, "field 'order_state'");
    target.order_state = finder.castView(view, R.id.order_state, "field 'order_state'");
    view = finder.findRequiredView(source, R.id.order_goods_recyclerview, "field 'order_goods_recyclerview'");
    target.order_goods_recyclerview = finder.castView(view, R.id.order_goods_recyclerview, "field 'order_goods_recyclerview'");
    view = finder.findRequiredView(source, R.id.goodsNum, "field 'goodsNum'");
    target.goodsNum = finder.castView(view, R.id.goodsNum, "field 'goodsNum'");
    view = finder.findRequiredView(source, R.id.goodsPrice, "field 'goodsPrice'");
    target.goodsPrice = finder.castView(view, R.id.goodsPrice, "field 'goodsPrice'");
    // For clickable views the description names both the field and the handler method, so a lookup
    // failure shows which click binding was lost.
    view = finder.findRequiredView(source, R.id.cancle_order, "field 'cancle_order' and method 'cancelOrder'");
    target.cancle_order = finder.castView(view, R.id.cancle_order, "field 'cancle_order'");
    // The view is kept on the unbinder as well as on the target, so that unbind can remove its
    // listener.
    unbinder.cancleOrderView = view;
    // DebouncingOnClickListener suppresses repeated taps in quick succession, so a double-tap
    // calls cancelOrder once; the same holds for every button bound below.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.cancelOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_oder, "field 'pay_oder' and method 'payOrder'");
    target.pay_oder = finder.castView(view, R.id.pay_oder, "field 'pay_oder'");
    unbinder.payOderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.payOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_order, "field 'delete_order' and method 'deleteOrderClick'");
    target.delete_order = finder.castView(view, R.id.delete_order, "field 'delete_order'");
    unbinder.deleteOrderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.deleteOrderClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confrim_accept, "field 'confrim_accept' and method 'confirmAccept'");
    target.confrim_accept = finder.castView(view, R.id.confrim_accept, "field 'confrim_accept'");
    unbinder.confrimAcceptView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.confirmAccept(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.query_transport, "field 'query_transport' and method 'queryTransport'");
    target.query_transport = finder.castView(view, R.id.query_transport, "field 'query_transport'");
    unbinder.queryTransportView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.queryTransport(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_order, "field 'comment_order' and method 'commentOrder'");
    target.comment_order = finder.castView(view, R.id.comment_order, "field 'comment_order'");
    unbinder.commentOrderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.commentOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_order, "field 'share_order' and method 'shareOrder'");
    target.share_order = finder.castView(view, R.id.share_order, "field 'share_order'");
    unbinder.shareOrderView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shareOrder(p0);
      }
    });
    // Here the field is named tvBuyAgain while the id is buy_again, so the description text uses
    // the field name.
    view = finder.findRequiredView(source, R.id.buy_again, "field 'tvBuyAgain' and method 'buyAgain'");
    target.tvBuyAgain = finder.castView(view, R.id.buy_again, "field 'tvBuyAgain'");
    unbinder.buyAgainView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.buyAgain(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind clears it; a null target marks the bindings as already
   * released.
   */
  protected static class InnerUnbinder<T extends com.torvaro.mall.adapter.OrderAdapter.OrderHolder> implements butterknife.Unbinder {
    private T target;

    View cancleOrderView;

    View payOderView;

    View deleteOrderView;

    View confrimAcceptView;

    View queryTransportView;

    View commentOrderView;

    View shareOrderView;

    View buyAgainView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws instead of touching fields that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target after the per-field work makes the guard above trip on any later call and
      // drops the reference to the holder.
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled, while views without a click binding
     * only have their field cleared. A subclass overriding this still receives the set target.
     */
    protected void unbind(T target) {
      target.store_view = null;
      target.store_img = null;
      target.store_name = null;
      target.order_state = null;
      target.order_goods_recyclerview = null;
      target.goodsNum = null;
      target.goodsPrice = null;
      cancleOrderView.setOnClickListener(null);
      target.cancle_order = null;
      payOderView.setOnClickListener(null);
      target.pay_oder = null;
      deleteOrderView.setOnClickListener(null);
      target.delete_order = null;
      confrimAcceptView.setOnClickListener(null);
      target.confrim_accept = null;
      queryTransportView.setOnClickListener(null);
      target.query_transport = null;
      commentOrderView.setOnClickListener(null);
      target.comment_order = null;
      shareOrderView.setOnClickListener(null);
      target.share_order = null;
      buyAgainView.setOnClickListener(null);
      target.tvBuyAgain = null;
    }
  }
}
