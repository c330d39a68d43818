/*
 * Assigns ArchiveFragment's four @BindView fields from the inflated layout, and is called when
 * onCreateView calls ButterKnife.bind. It has no click handlers, so unbind only drops the fragment
 * reference.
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

public class ArchiveFragment_ViewBinding implements Unbinder {
    private ArchiveFragment target;

    public ArchiveFragment_ViewBinding(ArchiveFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message, so a layout mismatch fails at bind time.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.archive_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvNoItems = Utils.findRequiredViewAsType(source, R.id.archive_tv_noItems, "field 'tvNoItems'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.archive_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Only the reference to the fragment is cleared; the fragment's own view fields are left
        // as they were.
        target = null;
    }

}
