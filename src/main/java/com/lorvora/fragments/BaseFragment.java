package com.lorvora.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Common parent of the app's fragments: they open and close screens through the activity that
 * hosts them.
 */
public class BaseFragment extends Fragment {

    FragmentNavigation fragmentNavigation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            fragmentNavigation = (FragmentNavigation) context;
        }
    }

    public interface FragmentNavigation {
        void pushFragment(Fragment fragment);

        void popFragment();
    }
}
