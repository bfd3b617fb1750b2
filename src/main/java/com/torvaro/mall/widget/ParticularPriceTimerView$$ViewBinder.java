/*
 * Connects the fields of ParticularPriceTimerView to views in its inflated layout by ID, and
 * clears them again on unbind. bind looks up each required view under source, casts it to the
 * field's type and returns an unbinder that holds the target. unbind nulls the same six fields.
 */
package com.torvaro.mall.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torvaro.mall.R;

public class ParticularPriceTimerView$$ViewBinder<T extends com.torvaro.mall.widget.ParticularPriceTimerView> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If an ID is absent from source, findRequiredView fails with the quoted field name in its
    // message, so the layout must contain all six IDs.
    view = finder.findRequiredView(source, R.id.tv_now_price, "field 'tvNowPrice'");
    target.tvNowPrice = finder.castView(view, R.id.tv_now_price, "field 'tvNowPrice'");
    view = finder.findRequiredView(source, R.id.tv_activity_end, "field 'tvActivityEnd'");
    target.tvActivityEnd = finder.castView(view, R.id.tv_activity_end, "field 'tvActivityEnd'");
    view = finder.findRequiredView(source, R.id.tv_hope_next, "field 'tvHopeNext'");
    target.tvHopeNext = finder.castView(view, R.id.tv_hope_next, "field 'tvHopeNext'");
    view = finder.findRequiredView(source, R.id.tv_preferentinal_limit, "field 'tvPreferentinal'");
    target.tvPreferentinal = finder.castView(view, R.id.tv_preferentinal_limit, "field 'tvPreferentinal'");
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlLimitBg'");
    target.rlLimitBg = finder.castView(view, R.id.rl_bg, "field 'rlLimitBg'");
    view = finder.findRequiredView(source, R.id.rl_time_2, "field 'rlTimeInfo'");
    target.rlTimeInfo = finder.castView(view, R.id.rl_time_2, "field 'rlTimeInfo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.torvaro.mall.widget.ParticularPriceTimerView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target makes a second call throw IllegalStateException instead of nulling the
     * fields twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Once these fields are null, the timer view's handleMessage sees tvHopeNext as null and
     * cancels its timer.
     */
    protected void unbind(T target) {
      target.tvNowPrice = null;
      target.tvActivityEnd = null;
      target.tvHopeNext = null;
      target.tvPreferentinal = null;
      target.rlLimitBg = null;
      target.rlTimeInfo = null;
    }
  }
}
