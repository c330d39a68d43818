/*
 * Links the view fields of PeriodDetailFragment to an inflated layout and clears them again. The
 * constructor looks up five views by id in the given root and assigns each to the matching
 * fragment field, and findRequiredViewAsType fails if a view is missing or of another type. unbind
 * nulls the same fields and works only once.
 */
package com.lorvora.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvora.R;

public class PeriodDetailFragment_ViewBinding implements Unbinder {
  private PeriodDetailFragment target;

  public PeriodDetailFragment_ViewBinding(PeriodDetailFragment target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.periodDetail_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.periodDetail_tv_total, "field 'tvBalance'", TextView.class);
    target.tvNoItems = Utils.findRequiredViewAsType(source, R.id.periodDetail_tv_noItems, "field 'tvNoItems'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.periodDetail_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PeriodDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target marks this binding as cleared, so a second unbind call throws
    // IllegalStateException.
    this.target = null;

    target.coordinatorLayout = null;
    target.swipeRefreshLayout = null;
    target.tvBalance = null;
    target.tvNoItems = null;
    target.mRecyclerView = null;
  }
}
