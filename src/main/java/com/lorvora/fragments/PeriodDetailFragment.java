/*
 * Shows the transactions of one period as a list, newest first, with the period's balance above it
 * and a title built from the period id. onResume opens a Realm and calls loadData, which sums the
 * period's amounts into the balance text, queries its transactions by date descending and hands
 * them to showTransactions. showTransactions builds a new TransactionAdapter on each load and
 * wires its listener either to recompute the balance or to open TransactionFragment for editing.
 * It also attaches swipe-to-delete, where a left swipe asks through confirmDelete before the
 * adapter deletes the row. The realm field is open only between onResume and onPause, so loadData
 * and the balance callback must run in that window.
 */
package com.lorvora.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvora.R;
import com.lorvora.adapters.TransactionAdapter;
import com.lorvora.model.Transaction;
import com.lorvora.format.MoneyFormatter;
import com.lorvora.ui.ActivityUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PeriodDetailFragment extends BaseFragment {

    public String tag = this.getClass().getSimpleName();

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    private Context context;
    private Activity activity;

    RelativeLayout toolbarLayout;
    Toolbar toolbar;
    ImageView toolbarIcon;
    TextView toolbarTitle;
    RelativeLayout menuLayout;
    ImageView menuIcon;

    /**
     * Opened in onResume and closed in onPause, so any query through it is valid only while the
     * fragment is resumed.
     */
    private Realm realm;

    // element to show on screen
    @BindView(R.id.periodDetail_rv)
    RecyclerView mRecyclerView;
    /**
     * Replaced by showTransactions on every non-empty load; confirmDelete calls it when a dialog
     * button is pressed.
     */
    private TransactionAdapter adapter;
    @BindView(R.id.periodDetail_srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.periodDetail_tv_total)
    TextView tvBalance;
    @BindView(R.id.periodDetail_tv_noItems)
    TextView tvNoItems;

    /**
     * These are color resource ids, not color values; setupToolbar resolves them through
     * ContextCompat.getColor.
     */
    private int statusBarColor = R.color.colorPrimaryDark;
    private int toolbarColor = R.color.colorPrimary;
    private int titleColor = R.color.white;
    private boolean enableBack = false;

    /**
     * Month key in the form YYYYMM, compared with each Transaction's period.id in every query
     * here; it can be null if the arguments held no id.
     */
    private String periodId = "";

    /**
     * The flags travel in the arguments Bundle so that onCreate can read them back, including when
     * the system recreates the fragment.
     */
    public static PeriodDetailFragment newInstance (boolean enableBack, String periodId) {

        PeriodDetailFragment fragment = new PeriodDetailFragment();

        Bundle args = new Bundle();
        args.putBoolean("enable_back", enableBack);
        args.putString("id", periodId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            enableBack = getArguments().getBoolean("enable_back");
            periodId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_period_detail, container, false);

        // Must come before bindToolbar, which uses the bound swipeRefreshLayout.
        ButterKnife.bind(this, view);

        // context stays null until this runs, and bindToolbar and setupToolbar read it for colors
        // and drawables.
        initContexts();

        bindToolbar(view);

        // period id => YYYYMM
        if(periodId != null && !periodId.equals("")) {
            // For periodId "201803", substring(4) gives "03", which parses to 3, so MONTH is set
            // to 2 because Calendar counts months from 0, and the title becomes "2018 " plus the
            // locale's long month name, upper-cased. DAY_OF_MONTH is set to 1 first so that
            // today's day, such as the 31st, cannot overflow a shorter target month and roll the
            // date into the next one.
            int monthNumber = Integer.parseInt(periodId.substring(4));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, monthNumber - 1);
            String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            setupToolbar((periodId.substring(0,4) + " " + monthName).toUpperCase());
        }

        return view;
    }

    private void initContexts() {
        context = getActivity();
        activity = getActivity();
    }

    /**
     * Runs after ButterKnife.bind: it finds the toolbar views inside the included toolbar layout
     * and also sets up pull-to-refresh, whose colors need context.
     */
    private void bindToolbar(View view) {
        toolbarLayout = view.findViewById(R.id.toolbar_rl);
        toolbar = toolbarLayout.findViewById(R.id.toolbar);
        toolbarIcon = toolbarLayout.findViewById(R.id.toolbar_icon);
        toolbarTitle = toolbarLayout.findViewById(R.id.toolbar_title);
        menuLayout = toolbarLayout.findViewById(R.id.menu_rl);
        menuIcon = toolbarLayout.findViewById(R.id.menu_iv);
        // set-up swipe refresh colors
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimaryDark));
        // set listener
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // A pull re-runs the whole query and rebuilds the adapter; showTransactions
                    // then stops the spinner.
                    loadData();
            }
        });
    }

    /**
     * Shows the given title and shows the back arrow only when enableBack is set. It then makes
     * the toolbar the host activity's support action bar with the built-in title and up button
     * turned off, so only the custom title view shows text. The host is cast to AppCompatActivity.
     */
    private void setupToolbar(String title) {
        // set-up toolbar
        toolbarIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_left));
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When fragmentNavigation is null, the arrow does nothing.
                if (fragmentNavigation != null)
                    fragmentNavigation.popFragment();
            }
        });
        if (enableBack) {
            toolbarIcon.setVisibility(View.VISIBLE);
        } else {
            toolbarIcon.setVisibility(View.GONE);
        }
        toolbarTitle.setText(title);
        toolbarTitle.setTextColor(ContextCompat.getColor(context, titleColor));
        toolbarTitle.setVisibility(View.VISIBLE);
        if (toolbar != null) {
            ActivityUtils.setStatusBarColor(context, activity, statusBarColor);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, toolbarColor));
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // This screen has no menu, so the toolbar's menu area is hidden.
        menuLayout.setVisibility(View.GONE);
    }


    /**
     * On a non-empty list, it swaps the empty-state text for the list and rebuilds the layout
     * manager, adapter, listener and swipe handling; on null or empty input it shows only the
     * empty-state text.
     */
    private void showTransactions(ArrayList<Transaction> transactions) {
        if (transactions != null && transactions.size() > 0) {
            tvNoItems.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            adapter = new TransactionAdapter(context, activity, transactions);
            adapter.setOnTransactionListener(new TransactionAdapter.TransactionListener() {
                @Override
                public void onTransactionAction(boolean refreshBalance, String transactionId) {
                    // With refreshBalance true only the total is redrawn, by the same sum query
                    // loadData uses, and the list is not reloaded; with false the id names a row
                    // to open for editing.
                    if (refreshBalance) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                Double total = (Double) realm.where(Transaction.class).equalTo("period.id", periodId).sum("amount");
                                tvBalance.setText(String.format(getString(R.string.balance), MoneyFormatter.format2(total)));
                            }
                        });
                    } else {
                        // Opens TransactionFragment in update mode with back enabled; on return,
                        // onResume reloads this list so the edit shows.
                        if (fragmentNavigation != null)
                            fragmentNavigation.pushFragment(TransactionFragment.newInstance(true, true, transactionId));
                    }
                }
            });
            // divider, added on the first load only: the list keeps its decorations across loads
            if (mRecyclerView.getItemDecorationCount() == 0) {
                DividerItemDecoration decoration = new DividerItemDecoration(
                        mRecyclerView.getContext(), linearLayoutManager.getOrientation());
                mRecyclerView.addItemDecoration(decoration);
            }

            mRecyclerView.setAdapter(adapter);

            // Setup swipe and delete
            setupSwipeDelete();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            tvNoItems.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so a pull-to-refresh spinner also stops when the period turns out
        // to be empty.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds a swipe callback that allows no dragging and only left/start swipes. While a row
     * slides left it paints a red strip with a delete icon behind it, and a finished swipe hands
     * the row's position to confirmDelete.
     */
    private void setupSwipeDelete() {
        final ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.START) {

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Returning false means rows can never be reordered.
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // The position is taken when the swipe ends, so the dialog acts on the row
                        // the user swiped.
                        final int position = viewHolder.getAdapterPosition(); // get position which is swipe
                        // Both constants are tested because the reported direction can be the
                        // absolute LEFT or the relative START.
                        if (direction == ItemTouchHelper.LEFT || direction == ItemTouchHelper.START) {
                            confirmDelete(position);
                        }
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                        Bitmap icon;
                        Paint p = new Paint();

                        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){

                            View itemView = viewHolder.itemView;
                            float height = itemView.getBottom() - itemView.getTop();
                            float width = height / 3;

                            // draw delete background and icon only when swiping to the left
                            if(!(dX > 0)){

                                p.setColor(ContextCompat.getColor(context, R.color.red));
                                // dX is negative while swiping left, so the red rectangle runs
                                // from right + dX to the right edge and widens as the row moves.
                                RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                                c.drawRect(background,p);

                                icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
                                // For a row 150 px tall, width is 50, so the icon box spans
                                // right-100 to right-50 and top+50 to bottom-50: a 50 by 50
                                // square, vertically centred and inset 50 px from the right edge.
                                RectF icon_dest = new RectF(itemView.getRight() - 2*width ,itemView.getTop() + width,itemView.getRight() - width,itemView.getBottom() - width);
                                c.drawBitmap(icon,null,icon_dest,p);
                            }
                        }

                        // The super call applies the default translation by dX, which slides the
                        // row aside to reveal the strip.
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Yes deletes the row at position through the adapter. No and cancel call notifyItemChanged,
     * which rebinds the row so it slides back into place instead of staying swiped out.
     */
    private void confirmDelete(final int position) {
        final AlertDialog.Builder confirmAlertBox = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        confirmAlertBox.setTitle(R.string.dialog_warning);
        confirmAlertBox.setMessage(R.string.transaction_delete_message);

        confirmAlertBox.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.deleteTransaction(position);
            }
        });

        confirmAlertBox.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                adapter.notifyItemChanged(position);
            }
        });

        confirmAlertBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or a tap outside puts the row back too, as "no" does.
                adapter.notifyItemChanged(position);
            }
        });

        confirmAlertBox.create().show();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause closes the Realm, so each resume opens it again. The data reloads on every
        // resume, so changes made in TransactionFragment show after going back.
        realm = Realm.getDefaultInstance();
        loadData();
    }

    @Override
    public void onPause() {
        ActivityUtils.hideKeyboard(context);
        realm.close();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the balance text from the sum of amount over the period's transactions, then fetches
     * those same transactions newest first. It puts them in an ArrayList, the type
     * showTransactions and the adapter take.
     */
    private void loadData() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Double total = (Double) realm.where(Transaction.class).equalTo("period.id", periodId).sum("amount");
                tvBalance.setText(String.format(getString(R.string.balance), MoneyFormatter.format2(total)));
            }
        });
        realm.beginTransaction();
        // TransactionFragment stores dates as text starting yyyy-MM-dd, so descending text order
        // puts later days first, e.g. "2018-03-21 ..." before "2018-03-05 ...".
        RealmResults<Transaction> transactions = realm.where(Transaction.class).equalTo("period.id", periodId).findAllSorted("date", Sort.DESCENDING);
        realm.commitTransaction();
        ArrayList<Transaction> list = new ArrayList<Transaction>(transactions);
        showTransactions(list);
    }
}
