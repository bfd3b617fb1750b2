/*
 * Butter Knife binder for TuWenShareDialog. bind looks up three required views in source, assigns
 * the dialog's fields, and attaches debounced click listeners that call the matching dialog
 * methods, recording each view in an InnerUnbinder. unbind reverses this once, clearing the
 * listeners and fields, and a second call throws. The binder writes package-private fields of the
 * target directly, so it must stay in the same package.
 */
package com.torvaro.mall.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvaro.mall.R;

public class TuWenShareDialog$$ViewBinder<T extends TuWenShareDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view can be recorded as soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, naming the field
    // and method that needed the view.
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'closeClick'");
    // btn_close is declared as View, so it needs no cast; the other two views go through castView
    // to their declared field types.
    target.btn_close = view;
    unbinder.btnCloseView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches closeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_wx_share, "field 'btn_share' and method 'goShare'");
    target.btn_share = finder.castView(view, R.id.btn_go_wx_share, "field 'btn_share'");
    unbinder.btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShare();
      }
    });
    view = finder.findRequiredView(source, R.id.go_wx_share_know_more, "field 'go_wx_share_know_more' and method 'knowMoreClick'");
    target.go_wx_share_know_more = finder.castView(view, R.id.go_wx_share_know_more, "field 'go_wx_share_know_more'");
    unbinder.goWxShareKnowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.knowMoreClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TuWenShareDialog> implements Unbinder {
    private T target;

    View btnCloseView;

    View btnShareView;

    View goWxShareKnowMoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag: null means the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The views are kept in the unbinder because the dialog's fields are nulled here and could no
     * longer be used to reach the listeners.
     */
    protected void unbind(T target) {
      btnCloseView.setOnClickListener(null);
      target.btn_close = null;

      btnShareView.setOnClickListener(null);
      target.btn_share = null;

      goWxShareKnowMoreView.setOnClickListener(null);
      target.go_wx_share_know_more = null;
    }
  }
}
