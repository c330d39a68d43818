/*
 * Wires DashboardFragment's @BindView fields and the @OnClick handler to the inflated layout when
 * ButterKnife.bind runs. The month button is kept in viewCurrentMonth, so unbind can detach its
 * listener before clearing the fragment reference.
 */
package com.lorvora.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvora.R;

public class DashboardFragment_ViewBinding implements Unbinder {
    private DashboardFragment target;

    private View viewCurrentMonth;

    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.dashboard_tv_balance, "field 'tvBalance'", TextView.class);
        target.tvBalanceByLastMonth = Utils.findRequiredViewAsType(source, R.id.dashboard_tv_balanceByLastMonth, "field 'tvBalanceByLastMonth'", TextView.class);
        View view;
        // The button serves both as a bound field and as a click source, so it is looked up once
        // as a plain View and then cast. The description names both uses in case it is missing.
        view = Utils.findRequiredView(source, R.id.dashboard_b_currentMonth, "field 'bCurrentMonth' and method 'onClickCurrentMonth'");
        target.bCurrentMonth = Utils.castView(view, R.id.dashboard_b_currentMonth, "field 'bCurrentMonth'", AppCompatButton.class);
        viewCurrentMonth = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
        // does not push the detail screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCurrentMonth();
            }
        });
    }

    @Override
    public void unbind() {
        // Removing the listener stops the button from calling back into a fragment whose view is
        // gone. Null-checking makes a second unbind call harmless.
        if (viewCurrentMonth != null) {
            viewCurrentMonth.setOnClickListener(null);
            viewCurrentMonth = null;
        }
        target = null;
    }

}
