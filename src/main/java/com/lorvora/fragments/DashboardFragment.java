/*
 * Dashboard fragment showing a button labelled with the current month and year, and the total
 * amount of the latest period. The button find-or-creates the Period whose id is year plus
 * two-digit month, then pushes its detail screen. onResume refreshes both labels each time. Each
 * Realm use opens its own default instance and closes it in the same method. The toolbar code
 * matches ArchiveFragment's: the back icon shows only with enable_back, and the menu is hidden.
 */
package com.lorvora.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvora.R;
import com.lorvora.model.Period;
import com.lorvora.model.Transaction;
import com.lorvora.dateutil.DateUtils;
import com.lorvora.format.MoneyFormatter;
import com.lorvora.ui.ActivityUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.Locale;

public class DashboardFragment extends BaseFragment {

    public String tag = getClass().getSimpleName();

    private Application application;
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
    @BindView(R.id.dashboard_tv_balance)
    TextView tvBalance;
    @BindView(R.id.dashboard_b_currentMonth)
    AppCompatButton bCurrentMonth;
    @BindView(R.id.dashboard_tv_balanceByLastMonth)
    TextView tvBalanceByLastMonth;

    /**
     * Find-or-create runs inside one write transaction, so the check and the insert see the same
     * data. For the third month, currentMonth is "03" and the id becomes the four-digit year
     * followed by "03".
     */
    @OnClick(R.id.dashboard_b_currentMonth)
    protected void onClickCurrentMonth() {
        String currentYear = DateUtils.currentYear();
        String currentMonth = DateUtils.currentMonth();
        // A period id is the year followed by the two-digit month
        String id = currentYear + currentMonth;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<Period> currentPeriods = realm.where(Period.class).equalTo("id", id).findAll();
        // A Period is created only when no Period has this id, so repeated taps reuse the existing
        // one instead of adding duplicates.
        if (currentPeriods == null || currentPeriods.size() <= 0) {
            // createObject takes the id as the primary key value; month and year are stored as the
            // same padded strings used to build it.
            Period period = realm.createObject(Period.class, id);
            period.setMonth(currentMonth);
            period.setYear(currentYear);
        }
        realm.commitTransaction();
        realm.close();

        // Navigation happens whether the period was just created or already existed, always with
        // the back button enabled.
        if (fragmentNavigation != null) {
            fragmentNavigation.pushFragment(PeriodDetailFragment.newInstance(true, id));
        }
    }

    public static DashboardFragment newInstance(boolean enable_back) {
        DashboardFragment fragment = new DashboardFragment();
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
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, view);
        initContexts();
        bindToolbarViews(view);
        setupToolbar(R.string.dashboard_toolbar);

        return view;
    }

    private void initContexts() {
        // The Application is kept alongside context and activity; all three come from the hosting
        // activity, which must be attached at this point.
        application = getActivity().getApplication();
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
    }

    private void setupToolbar(int title) {
        toolbarIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_left));
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if (toolbar != null) {
            ActivityUtils.setStatusBarColor(context, activity, toolbarDarkColor);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, toolbarColor));
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        menuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Both labels are recomputed on each resume, so they follow month changes and new
        // transactions entered on other screens.
        super.onResume();
        updateCurrentMonthLabel();
        updateBalanceByLastMonth();
    }

    @Override
    public void onPause() {
        ActivityUtils.hideKeyboard(context);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void updateCurrentMonthLabel() {
        // Turns the padded string back into 1 to 12, then subtracts one because Calendar.MONTH
        // counts from zero; "03" becomes 2, which is March.
        int currentMonth = Integer.parseInt(DateUtils.currentMonth());
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.MONTH, currentMonth - 1);
        // The month name is the full localized form for the device locale, so the label reads like
        // "March" followed by a space and the year.
        String month = mCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        String currentMonthLabel = month + " " + DateUtils.currentYear();
        bCurrentMonth.setText(currentMonthLabel);
    }

    private void updateBalanceByLastMonth() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Sorted by id in ascending order, the last element is the period with the highest
                // year-month id. With no periods at all, the label is left as it was.
                RealmResults<Period> periods = realm.where(Period.class).findAllSorted("id", Sort.ASCENDING);
                if (periods != null && periods.size() > 0) {
                    Period period = periods.get(periods.size() - 1);
                    // Sums the amount of every Transaction whose period has the chosen id, and
                    // casts the Number that sum returns to Double for formatting.
                    Double balance = (Double) realm.where(Transaction.class).equalTo("period.id", period.getPeriodId()).sum("amount");
                    // The two-decimal total is put into the balance_last_month string resource
                    // through String.format.
                    tvBalanceByLastMonth.setText(String.format(getString(R.string.balance_last_month), MoneyFormatter.format2(balance)));
                }
            }
        });
        realm.close();
    }
}
