/* Stand-in for BottomBar's OnTabReselectListener: hears of a tap on the selected tab. */
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
