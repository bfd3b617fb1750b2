/*
 * Butter Knife binder for ViewPageSearchView. bind fills the target's two view fields and attaches
 * debounced click listeners to three more views, which call goSearch, goMessage and check with the
 * clicked view. Those three views are held only by the InnerUnbinder. Its single-use unbind nulls
 * the two fields and removes the listeners.
 */
package com.torvaro.mall.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvaro.mall.R;

public class ViewPageSearchView$$ViewBinder<T extends ViewPageSearchView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // source is the view passed to ButterKnife.bind, so each of these ids must exist inside it or
    // findRequiredView throws.
    view = finder.findRequiredView(source, R.id.searchBgView, "field 'searchBgView'");
    target.searchBgView = finder.castView(view, R.id.searchBgView, "field 'searchBgView'");
    view = finder.findRequiredView(source, R.id.tv_search_keyword, "field 'tvSearchKeyWord'");
    target.tvSearchKeyWord = finder.castView(view, R.id.tv_search_keyword, "field 'tvSearchKeyWord'");
    // searchLayout, btn_msg and check_btn have no field on the target, so the binder stores each
    // one in the unbinder to reach it again when unbinding.
    view = finder.findRequiredView(source, R.id.searchLayout, "method 'goSearch'");
    unbinder.searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed on unchanged.
        target.goSearch(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_msg, "method 'goMessage'");
    unbinder.btnMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_btn, "method 'check'");
    unbinder.checkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ViewPageSearchView> implements Unbinder {
    private T target;

    View searchLayoutView;

    View btnMsgView;

    View checkBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the two bound fields are nulled; the three click-only views never had target fields.
     */
    protected void unbind(T target) {
      target.searchBgView = null;
      target.tvSearchKeyWord = null;

      searchLayoutView.setOnClickListener(null);
      btnMsgView.setOnClickListener(null);
      checkBtnView.setOnClickListener(null);
    }
  }
}
