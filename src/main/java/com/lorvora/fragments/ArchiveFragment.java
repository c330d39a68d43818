/*
 * Fragment that lists every stored Period sorted by id in descending order, with pull-to-refresh
 * and an empty-state text. onCreateView binds the views, sets up the toolbar and opens a Realm
 * that onDestroyView closes. onResume and each swipe call loadPeriods, which queries that Realm
 * and passes a list to showPeriods to rebuild the adapter. Tapping a row pushes a
 * PeriodDetailFragment for that id through fragmentNavigation. The toolbar back icon is shown only
 * when enable_back was passed, and it pops the stack.
 */
package com.lorvora.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvora.R;
import com.lorvora.adapters.PeriodAdapter;
import com.lorvora.model.Period;
import com.lorvora.ui.ActivityUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class ArchiveFragment extends BaseFragment {

    public String tag = getClass().getSimpleName();

    private Context context;
    private Activity activity;

    private int toolbarDarkColor = R.color.colorPrimaryDark;
    private int toolbarColor = R.color.colorPrimary;
    private int toolbarTextColor = R.color.white;
    private boolean enableBack = false;

    Toolbar toolbar;
    RelativeLayout toolbarLayout;
    ImageView toolbarIcon;
    TextView toolbarTitle;
    RelativeLayout menuLayout;
    ImageView menuIcon;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.archive_srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.archive_tv_noItems)
    TextView tvNoItems;

    @BindView(R.id.archive_rv)
    RecyclerView mRecyclerView;

    private Realm realm;

    /**
     * The flag goes into the arguments Bundle rather than a field, so it is still there if the
     * system recreates the fragment; onCreate reads it back.
     */
    public static ArchiveFragment newInstance(boolean enable_back) {
        ArchiveFragment fragment = new ArchiveFragment();
        Bundle args = new Bundle();
        args.putBoolean("enable_back", enable_back);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            enableBack = getArguments().getBoolean("enable_back");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive, container, false);
        // Must run before bindToolbarViews, which already uses the bound swipeRefreshLayout.
        ButterKnife.bind(this, view);
        // Fills context and activity, which the toolbar setup and the list code below need, so it
        // must come before them.
        initContexts();
        bindToolbarViews(view);
        setupToolbar(R.string.tab_archive);

        // Opened here rather than in onCreate so that it pairs with the close in onDestroyView.
        // onResume comes after this call, so loadPeriods always finds it open.
        realm = Realm.getDefaultInstance();
        return view;
    }

    private void initContexts() {
        context = getActivity();
        activity = getActivity();
    }

    private void bindToolbarViews(View view) {
        toolbarLayout = view.findViewById(R.id.toolbar_rl);

        toolbar = toolbarLayout.findViewById(R.id.toolbar);
        toolbarIcon = toolbarLayout.findViewById(R.id.toolbar_icon);
        toolbarTitle = toolbarLayout.findViewById(R.id.toolbar_title);
        menuLayout = toolbarLayout.findViewById(R.id.menu_rl);
        menuIcon = toolbarLayout.findViewById(R.id.menu_iv);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimaryDark));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe re-runs the same query; showPeriods then stops the spinner.
                loadPeriods();
            }
        });
    }

    private void setupToolbar(int title) {
        toolbarIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_left));
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a host that never set the navigation callback, in which case the
                // tap does nothing.
                if (fragmentNavigation != null) {
                    fragmentNavigation.popFragment();
                }
            }
        });
        if (enableBack) {
            toolbarIcon.setVisibility(View.VISIBLE);
        } else {
            toolbarIcon.setVisibility(View.GONE);
        }

        toolbarTitle.setText(getString(title));
        toolbarTitle.setTextColor(ContextCompat.getColor(context, toolbarTextColor));
        toolbarTitle.setVisibility(View.VISIBLE);
        // The status bar, colours and support action bar are set only when the layout holds a
        // toolbar. The action bar's own title and up arrow are switched off because toolbarTitle
        // and toolbarIcon take their place.
        if (toolbar != null) {
            ActivityUtils.setStatusBarColor(context, activity, toolbarDarkColor);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, toolbarColor));
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // This screen has no menu, so the shared toolbar's menu area is hidden.
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * A null or empty list takes the else branch, which shows tvNoItems instead of the
     * RecyclerView. Otherwise a new layout manager and adapter replace the old ones on every load.
     */
    private void showPeriods(ArrayList<Period> periods) {
        if (periods != null && periods.size() > 0) {
            tvNoItems.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(layoutManager);

            PeriodAdapter periodAdapter = new PeriodAdapter(context, activity, periods);
            periodAdapter.setOnPeriodSelectedListener(new PeriodAdapter.OnPeriodSelectedListener() {
                @Override
                public void onPeriodSelected(String id) {
                    if (fragmentNavigation != null) {
                        // The selected row's id is passed on, so the detail screen shows that
                        // period, with its back button enabled.
                        fragmentNavigation.pushFragment(PeriodDetailFragment.newInstance(true, id));
                    }
                }
            });

            // The list keeps its decorations across loads, so the divider is added on the first only.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
                mRecyclerView.addItemDecoration(dividerItemDecoration);
            }
            mRecyclerView.setAdapter(periodAdapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            tvNoItems.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the refresh spinner stops whether or not any periods were
        // found.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so periods created on another screen appear when the user
        // returns.
        loadPeriods();
    }

    @Override
    public void onPause() {
        // Hides any open keyboard before the fragment leaves the screen.
        ActivityUtils.hideKeyboard(context);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Each view opens its own Realm in onCreateView.
        realm.close();
        super.onDestroyView();
    }

    private void loadPeriods() {
        // With ids built as four-digit year plus two-digit month, descending string order puts
        // later months first; for example, "201712" sorts below "201801".
        RealmResults<Period> periods = realm.where(Period.class).findAllSorted("id", Sort.DESCENDING);
        // The results are copied into an ArrayList because PeriodAdapter takes an ArrayList.
        showPeriods(new ArrayList<>(periods));
    }
}
