/*
 * Binds the views of a SearchActivity's layout into its fields and wires two click handlers, then
 * returns an unbinder that undoes this. bind asks the Finder for each required view by id, casts
 * it to the field's type and stores it on the target. For the two clickable views it also keeps
 * the view on the InnerUnbinder, so the listener can be removed later. Unbinding works once:
 * unbind() clears everything and then drops the target, and a second call throws
 * IllegalStateException.
 */
package com.torvaro.mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvaro.mall.widget.CleanableEditText;
import com.torvaro.mall.widget.FlowTagLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the clickable views can be stored on it as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.hotWrodsView, "field 'hotWrodsView'");
    target.hotWrodsView = finder.castView(view, R.id.hotWrodsView, "field 'hotWrodsView'");
    view = finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.searchEditText, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.tipsView, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tipsView, "field 'tipsView'");
    view = finder.findRequiredView(source, R.id.historyWrodsView, "field 'flowTagLayoutHistory'");
    target.flowTagLayoutHistory = finder.castView(view, R.id.historyWrodsView, "field 'flowTagLayoutHistory'");
    view = finder.findRequiredView(source, R.id.rl_delete_history, "field 'rlDeleteHistory' and method 'deleteHistory'");
    target.rlDeleteHistory = finder.castView(view, R.id.rl_delete_history, "field 'rlDeleteHistory'");
    // The view is also held here because unbind clears the target's field, but it still needs the
    // view to remove its listener.
    unbinder.deleteHistoryView = view;
    // A debounced listener forwards the tap to deleteHistory on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.deleteHistory(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rc_search_maybe, "field 'rvSearchMaybe'");
    target.rvSearchMaybe = finder.castView(view, R.id.rc_search_maybe, "field 'rvSearchMaybe'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'llSearchHistory'");
    target.llSearchHistory = finder.castView(view, R.id.ll_history, "field 'llSearchHistory'");
    view = finder.findRequiredView(source, R.id.view_hottips_line, "field 'lineHotTips'");
    // lineHotTips is a plain View, so no cast is needed.
    target.lineHotTips = view;
    // tv_cancel has no field; only its method is bound, so the unbinder is the only place that
    // keeps this view.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancel(view);
      }
    });
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    View deleteHistoryView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran; repeating it is rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each field bound above and removes both click listeners, so the views no longer call
     * back into the target.
     */
    protected void unbind(T target) {
      target.hotWrodsView = null;
      target.searchEditText = null;
      target.tipsView = null;
      target.flowTagLayoutHistory = null;
      deleteHistoryView.setOnClickListener(null);
      target.rlDeleteHistory = null;
      target.rvSearchMaybe = null;
      target.llSearchHistory = null;
      target.lineHotTips = null;
      cancelView.setOnClickListener(null);
    }
  }
}
