/*
 * Stand-in for BottomBar (com.roughike.bottombar), which no registry here serves: a row whose
 * child views are the tabs. Tapping a tab selects it and tells the listeners; the selected
 * tab is shown selected and kept across the activity's recreation.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private static final String KEY_SUPER_STATE = "superState";
    private static final String KEY_POSITION = "position";

    private int currentPosition;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int position = 0; position < getChildCount(); position++) {
            final int tabPosition = position;
            getChildAt(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View tab) {
                    if (tabPosition != currentPosition) {
                        selectTab(tabPosition);
                        if (onTabSelectListener != null) onTabSelectListener.onTabSelected(tab.getId());
                    } else if (onTabReselectListener != null) {
                        onTabReselectListener.onTabReSelected(tab.getId());
                    }
                }
            });
        }
        selectTab(currentPosition);
    }

    private void selectTab(int position) {
        currentPosition = position;
        for (int child = 0; child < getChildCount(); child++) {
            getChildAt(child).setSelected(child == position);
        }
    }

    public void setDefaultTabPosition(int defaultTabPosition) {
        selectTab(defaultTabPosition);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        // This only stores the listener. The library's BottomBar, by default, also calls the
        // listener at once with the selected tab; this stub does not.
        onTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        state.putInt(KEY_POSITION, currentPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
        selectTab(bundle.getInt(KEY_POSITION));
    }
}
