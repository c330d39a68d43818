/* Stand-in for BottomBar's OnTabSelectListener: hears of a tap on a tab that was not selected. */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
