/*
 * Fills a PeriodAdapter row holder's wrapper, image, year and month fields from the views with
 * matching ids under the row view; unbind() nulls all four fields so the holder stops referencing
 * those views.
 */
package com.lorvora.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvora.R;

public class PeriodAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PeriodAdapter.ViewHolder target;

  public PeriodAdapter$ViewHolder_ViewBinding(PeriodAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source as the stated view class; the quoted field
    // name identifies the field in the error when it does not.
    target.wrapper = Utils.findRequiredViewAsType(source, R.id.listItemPeriod_ll_wrapper, "field 'wrapper'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.listItemPeriod_iv_image, "field 'ivImage'", ImageView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.listItemPeriod_tv_year, "field 'tvYear'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.listItemPeriod_tv_month, "field 'tvMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    PeriodAdapter.ViewHolder target = this.target;
    // Only one unbind() is allowed per binding; a second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wrapper = null;
    target.ivImage = null;
    target.tvYear = null;
    target.tvMonth = null;
  }
}
