package com.lorvora.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvora.R;
import com.lorvora.fragments.ArchiveFragment;
import com.lorvora.fragments.BaseFragment;
import com.lorvora.fragments.DashboardFragment;
import com.lorvora.fragments.TransactionFragment;
import com.lorvora.ui.PackageMarker;
import com.ncapdevi.fragnav.FragNavController;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This class is responsible for the dashboard and navigation between them.
 * Navigation is done using a fragment navigation controller and BottomBar for the tabs.
 *
 */
public class DashboardActivity extends CustomAppCompatActivity implements FragNavController.RootFragmentListener, FragNavController.TransactionListener, BaseFragment.FragmentNavigation {

    private final String TAG = this.getClass().getSimpleName();
    private Context context;
    private Activity activity;

    @BindView(R.id.bottom_bar)
    BottomBar bottomBar;

    private FragNavController navigator;
    private PackageMarker presenter = new PackageMarker();

    /**
     * Tab positions handed to the navigator; each must have a matching case in
     * getRootFragment(int), which builds the fragment for that position.
     */
    private final int tabDashboard = 0;
    private final int tabArchive = 1;
    private final int tabTransaction = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
        initOptions();
        setContentView(R.layout.activity_dashboard);

        // Must follow setContentView, because binding looks up R.id.bottom_bar in the inflated
        // layout, and setupBottomBar needs bottomBar already bound.
        ButterKnife.bind(this);
        // Receives the same bundle type that onSaveInstanceState later hands to the navigator.
        setupBottomBar(savedInstanceState);
    }

    /**
     * Initializing the main variables inside the context of the
     * activity to be used through out its code.
     */
    private void initContext() {
        context = this;
        activity = this;
    }

    /**
     * Hook for initializing the app's options; currently does nothing.
     */
    private void initOptions() {
    }

    /**
     * Adding the inital bars out side this segment,
     * depending on the amount of views you have in your
     * app, this may change completely or reduce to a methods call
     * which does the set up.
     */
    private void setupBottomBar(Bundle savedInstanceState) {
        bottomBar.setDefaultTabPosition(0);

        //Setting up navigator
        navigator = FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.frame)
                .transactionListener(this)
                .rootFragmentListener(this, 3)
                .build();

        /* Setting up bottom bar listeners. */

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                navigator.clearStack();
                // Maps the BottomBar tab ids to the positions above; any other id switches
                // nothing, though navigator.clearStack() has already run.
                switch (tabId) {
                    case R.id.tab_dashboard:
                        navigator.switchTab(tabDashboard);
                        break;
                    case R.id.tab_archive:
                        navigator.switchTab(tabArchive);
                        break;
                    case R.id.tab_transaction:
                        navigator.switchTab(tabTransaction);
                        break;
                }
            }
        });

        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
                // Reselecting the current tab runs only the same first step as a selection,
                // without switching tab.
                navigator.clearStack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Let the navigator go back first, otherwise fall back to the default behaviour.
        if (!this.navigator.isRootFragment()) {
            navigator.popFragment();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // navigator is only assigned in setupBottomBar, so every use is guarded against it being
        // unset.
        if (navigator != null) navigator.onSaveInstanceState(outState);
    }

    @Override
    public void pushFragment(Fragment currentFragment) {
        // Push and pop requests are dropped silently when the navigator is not set.
        if (navigator != null) navigator.pushFragment(currentFragment);
    }

    @Override
    public void popFragment() {
        if (navigator != null) navigator.popFragment();
    }

    @Override
    public void onTabTransaction(Fragment fragment, int selectedTabPosition) {
        if (getSupportActionBar() != null && navigator != null) {
            // What to do when a new tab is made?
        }
    }

    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {
        if (getSupportActionBar() != null && navigator != null) {
            // What to do when transactions are completed?
        }
    }

    @Override
    public Fragment getRootFragment(int position) {
        // Any position other than 0, 1 or 2 throws; a new tab needs a case here and an id in the
        // tab switch.
        switch (position) {
            case tabDashboard:
                // Dashboard tab.
                return DashboardFragment.newInstance(false);
            case tabArchive:
                // Archive tab.
                return ArchiveFragment.newInstance(false);
            case tabTransaction:
                // Transaction tab.
                return TransactionFragment.newInstance(false,false);
        }

        throw new IllegalStateException("Need to send an index that we know");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu shows no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Home still falls through to the default handling after onBackPressed has run.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so inflated views get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
