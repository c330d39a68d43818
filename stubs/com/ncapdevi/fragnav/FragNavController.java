/*
 * Stand-in for FragNav's FragNavController, which no registry here serves: one stack of
 * fragments a tab, kept on the support FragmentManager in one container. A fragment that is
 * covered or left is detached, so it builds its view again when it shows again.
 */
package com.ncapdevi.fragnav;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragNavController {

    private static final String KEY_CURRENT_TAB = "fragnav.currentTab";
    private static final String KEY_STACK = "fragnav.stack.";
    private static final String KEY_TAG_COUNT = "fragnav.tagCount";

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    public enum TransactionType {
        PUSH,
        POP
    }

    public static class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private TransactionListener transactionListener;
        private RootFragmentListener rootFragmentListener;
        private int numberOfTabs;

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder transactionListener(TransactionListener transactionListener) {
            this.transactionListener = transactionListener;
            return this;
        }

        public Builder rootFragmentListener(RootFragmentListener rootFragmentListener, int numberOfTabs) {
            this.rootFragmentListener = rootFragmentListener;
            this.numberOfTabs = numberOfTabs;
            return this;
        }

        public FragNavController build() {
            return new FragNavController(this);
        }
    }

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final TransactionListener transactionListener;
    private final RootFragmentListener rootFragmentListener;
    /** The tags of each tab's fragments, its root first. */
    private final List<ArrayList<String>> stacks = new ArrayList<>();
    private int currentTab;
    private int tagCount;

    private FragNavController(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        transactionListener = builder.transactionListener;
        rootFragmentListener = builder.rootFragmentListener;
        Bundle saved = builder.savedInstanceState;
        for (int tab = 0; tab < builder.numberOfTabs; tab++) {
            ArrayList<String> stack = saved == null ? null : saved.getStringArrayList(KEY_STACK + tab);
            stacks.add(stack == null ? new ArrayList<String>() : stack);
        }
        if (saved != null && saved.containsKey(KEY_CURRENT_TAB)) {
            // The FragmentManager has restored the fragments themselves, the shown one attached.
            currentTab = saved.getInt(KEY_CURRENT_TAB);
            tagCount = saved.getInt(KEY_TAG_COUNT);
        } else {
            currentTab = -1;
            switchTab(0);
        }
    }

    private Fragment fragmentOnTop(int tab) {
        List<String> stack = stacks.get(tab);
        return stack.isEmpty() ? null : fragmentManager.findFragmentByTag(stack.get(stack.size() - 1));
    }

    private void detachCurrent() {
        Fragment current = currentTab < 0 ? null : fragmentOnTop(currentTab);
        if (current != null) fragmentManager.beginTransaction().detach(current).commitNow();
    }

    private void show(Fragment fragment, List<String> stack) {
        if (fragment.isDetached()) {
            fragmentManager.beginTransaction().attach(fragment).commitNow();
        } else if (!fragment.isAdded()) {
            String tag = "fragnav." + tagCount++;
            stack.add(tag);
            fragmentManager.beginTransaction().add(containerId, fragment, tag).commitNow();
        }
    }

    public void switchTab(int index) {
        if (index == currentTab) return;
        detachCurrent();
        currentTab = index;
        Fragment fragment = fragmentOnTop(index);
        if (fragment == null) fragment = rootFragmentListener.getRootFragment(index);
        show(fragment, stacks.get(index));
        if (transactionListener != null) transactionListener.onTabTransaction(fragment, index);
    }

    public void pushFragment(Fragment fragment) {
        detachCurrent();
        show(fragment, stacks.get(currentTab));
        if (transactionListener != null) transactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
    }

    /** Goes back one fragment on the current tab, never below its root. */
    public void popFragment() {
        // At a tab's root the size passed is 0, so popTo returns and nothing happens. The
        // library's FragNavController instead throws UnsupportedOperationException when asked to
        // pop its root fragment.
        popTo(stacks.get(currentTab).size() - 1);
    }

    /** Goes back to the current tab's root. */
    public void clearStack() {
        popTo(1);
    }

    private void popTo(int size) {
        ArrayList<String> stack = stacks.get(currentTab);
        if (size < 1 || stack.size() <= size) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (stack.size() > size) {
            Fragment fragment = fragmentManager.findFragmentByTag(stack.remove(stack.size() - 1));
            if (fragment != null) transaction.remove(fragment);
        }
        transaction.commitNow();
        Fragment top = fragmentOnTop(currentTab);
        show(top, stack);
        if (transactionListener != null) transactionListener.onFragmentTransaction(top, TransactionType.POP);
    }

    public boolean isRootFragment() {
        return stacks.get(currentTab).size() <= 1;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, currentTab);
        outState.putInt(KEY_TAG_COUNT, tagCount);
        for (int tab = 0; tab < stacks.size(); tab++) {
            outState.putStringArrayList(KEY_STACK + tab, stacks.get(tab));
        }
    }
}
