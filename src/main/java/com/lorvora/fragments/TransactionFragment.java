/*
 * Form for adding a transaction or, in update mode, editing an existing one: a type radio group,
 * amount, description and a date chosen in a date picker dialog. The date is held as three
 * strings, day, month and year, set to today at first, replaced by loadTransaction in update mode
 * and by onDateSet when the user picks a day. Save checks that the amount parses as a double and
 * that the description is not blank. It then writes through insertTransaction or updateTransaction
 * in one Realm transaction that reuses or creates the Period whose id is year plus month. The
 * Realm opens in onCreateView and closes in onDestroyView.
 */
package com.lorvora.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvora.R;
import com.lorvora.model.Period;
import com.lorvora.model.Transaction;
import com.lorvora.dateutil.DateUtils;
import com.lorvora.ui.ActivityUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.UUID;

public class TransactionFragment extends BaseFragment
        implements DatePickerDialog.OnDateSetListener {

    public String tag = this.getClass().getSimpleName();

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    private Context context;
    private Activity activity;

    RelativeLayout toolbarLayout;
    Toolbar toolbar;
    ImageView toolbarIcon;
    TextView toolbarTitle;

    @BindView(R.id.transaction_rg) RadioGroup rg;
    @BindView(R.id.transaction_rb_entry) RadioButton rbEntry;
    @BindView(R.id.transaction_rb_fee) RadioButton rbFee;
    @BindView(R.id.transaction_tiet_amount) TextInputLayout tilAmount;
    @BindView(R.id.transaction_et_amount) EditText etAmount;
    @BindView(R.id.transaction_tiet_description) TextInputLayout tilDescription;
    @BindView(R.id.transaction_et_description) EditText etDescription;
    @BindView(R.id.transaction_b_date) AppCompatButton bDate;

    RelativeLayout menuLayout;
    ImageView menuIcon;

    private int statusBarColor = R.color.colorPrimaryDark;
    private int toolbarColor = R.color.colorPrimary;
    private int titleColor = R.color.white;
    private boolean enableBack = false;
    /**
     * Chooses between loading an existing transaction when the view is built and trySaveUpdate
     * over trySave on save.
     */
    private boolean updateMode = false;

    private Realm realm;
    private String transactionId = null;
    /**
     * 0 for an entry and 1 for a fee, kept in step by the radio listener; it starts at 1 to match
     * the fee button a new form checks.
     */
    private int transactionType = 1;
    private String dateText = null;
    /**
     * Initialised when the fragment object is created; onClickDate parses them back to ints to
     * seed the picker.
     */
    private String day = DateUtils.currentDay();
    private String month = DateUtils.currentMonth();
    private String year = DateUtils.currentYear();

    /**
     * Opens the picker at the held date. The month string is 1-based and the dialog's month is
     * 0-based, so "03" becomes 2 for March.
     */
    @OnClick(R.id.transaction_b_date)
    protected void onClickDate() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                TransactionFragment.this,
                Integer.parseInt(year),
                Integer.parseInt(month) - 1,
                Integer.parseInt(day));
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // outputs to the logs immediately
                Log.d("DatePicker", "Dialog was cancelled");
            }
        });
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // The tag given here is the one onResume looks up.
        dpd.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @OnClick(R.id.transaction_b_save)
    protected void onClickSave() {
        if (!updateMode) {
            trySave();
        } else {
            trySaveUpdate();
        }
    }

    /**
     * Has no transaction id, so with updateMode true bindToolbar shows an error toast instead of
     * loading a transaction.
     */
    public static TransactionFragment newInstance (boolean enableBack, boolean updateMode) {

        TransactionFragment fragment = new TransactionFragment();

        Bundle args = new Bundle();
        args.putBoolean("enable_back", enableBack);
        args.putBoolean("update", updateMode);
        fragment.setArguments(args);

        return fragment;
    }

    public static TransactionFragment newInstance (boolean enableBack, boolean updateMode, String transactionId) {

        TransactionFragment fragment = new TransactionFragment();

        Bundle args = new Bundle();
        args.putBoolean("enable_back", enableBack);
        args.putBoolean("update", updateMode);
        args.putString("transactionId", transactionId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            enableBack = getArguments().getBoolean("enable_back");
            updateMode = getArguments().getBoolean("update");
            transactionId = getArguments().getString("transactionId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);

        // Opened before bindToolbar, which may call loadTransaction and query it.
        realm = Realm.getDefaultInstance();

        ButterKnife.bind(this, view);

        initContexts();

        // bindToolbar also wires the radio listener and fills the form, so it needs context from
        // initContexts and the bound views.
        bindToolbar(view);

        // set-up toolbar
        setupToolbar(R.string.transaction_add_toolbar);

        return view;
    }

    private void initContexts() {
        context = getActivity();
        activity = getActivity();
    }

    /**
     * Besides finding the toolbar views, it wires the type radio listener and fills the form: a
     * new transaction preselects fee, and an update loads the stored one. The listener is set
     * first so that the setChecked calls here also update transactionType. Last, the date button
     * shows year-month-day, which in update mode is the date loadTransaction just read.
     */
    private void bindToolbar(View view) {
        toolbarLayout = view.findViewById(R.id.toolbar_rl);
        toolbar = toolbarLayout.findViewById(R.id.toolbar);
        toolbarIcon = toolbarLayout.findViewById(R.id.toolbar_icon);
        toolbarTitle = toolbarLayout.findViewById(R.id.toolbar_title);
        menuLayout = toolbarLayout.findViewById(R.id.menu_rl);
        menuIcon = toolbarLayout.findViewById(R.id.menu_iv);
        // set radiogroup listener
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // get selected radio button from radioGroup
                RadioButton rb = group.findViewById(checkedId);
                // checkedId is -1 when the group is cleared, and transactionType then keeps its
                // last value.
                if(rb != null && checkedId > -1) {
                    switch (checkedId) {
                        case R.id.transaction_rb_entry:
                            transactionType = 0;
                            break;
                        case R.id.transaction_rb_fee:
                            transactionType = 1;
                            break;
                    }
                }
            }
        });

        if (!updateMode) {
            // select fee as transaction type
            rbFee.setChecked(true);
        } else {
            // check correct transaction id
            if(transactionId != null && !transactionId.equals("")) {
                loadTransaction();
            } else {
                Toast.makeText(context, "Si è verificato un errore, riprova l'operazione", Toast.LENGTH_SHORT).show();
            }
        }

        // set date
        dateText = year + "-" + month + "-" + day;
        bDate.setText(dateText);
    }

    private void setupToolbar(int titleResId) {
        // set-up toolbar
        toolbarIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_left));
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentNavigation != null)
                    fragmentNavigation.popFragment();
            }
        });
        if (enableBack) {
            toolbarIcon.setVisibility(View.VISIBLE);
        } else {
            toolbarIcon.setVisibility(View.GONE);
        }
        toolbarTitle.setText(getString(titleResId));
        toolbarTitle.setTextColor(ContextCompat.getColor(context, titleColor));
        toolbarTitle.setVisibility(View.VISIBLE);
        if (toolbar != null) {
            ActivityUtils.setStatusBarColor(context, activity, statusBarColor);
            toolbar.setBackgroundColor(ContextCompat.getColor(context, toolbarColor));
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        menuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the picker dialog survived a recreation it still points at the old fragment; finding
        // it by tag and setting this fragment as listener makes a picked date reach onDateSet
        // here.
        DatePickerDialog dpd = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        if(dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onPause() {
        ActivityUtils.hideKeyboard(context);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Each view opens its own Realm in onCreateView.
        realm.close();
        super.onDestroyView();
    }

    /**
     * Reads the transaction by id and copies its date parts, amount and description into the form.
     * It checks the radio for its type, which the radio listener turns back into transactionType.
     * The amount field shows the magnitude only, so a stored -12.5 appears as 12.5.
     */
    private void loadTransaction () {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Transaction transaction = realm.where(Transaction.class).equalTo("id", transactionId).findFirst();
                // set date
                year = DateUtils.convertDate(transaction.getDate(), "yyyy-MM-dd", "yyyy");
                month = DateUtils.convertDate(transaction.getDate(), "yyyy-MM-dd", "MM");
                day = DateUtils.convertDate(transaction.getDate(), "yyyy-MM-dd", "dd");
                dateText = year + "-" + month + "-" + day;
                bDate.setText(dateText);
                // set amount
                etAmount.setText(String.valueOf(Math.abs(transaction.getAmount())));
                // set description
                etDescription.setText(String.valueOf(transaction.getDescription()));
                // set action type
                if (transaction.getType() == 0) {
                    rbEntry.setChecked(true);
                } else {
                    rbFee.setChecked(true);
                }
            }
        });
    }

    /**
     * The && short-circuits, so the description is checked only once the amount passes and just
     * one field gets an error and focus at a time.
     */
    private void trySave () {
        // validate amount and description
        if (validateAmount() && validateDescription())
            insertTransaction();
    }

    /**
     * The id is checked only after both fields pass, and a missing id shows an error toast rather
     * than writing.
     */
    private void trySaveUpdate () {
        // validate amount and description
        if (validateAmount() && validateDescription()) {
            // check correct transaction id
            if(transactionId != null && !transactionId.equals("")) {
                updateTransaction();
            } else {
                Toast.makeText(context, "Si è verificato un errore, riprova l'operazione", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the date fields and the trimmed input into final locals before the transaction, so
     * the write uses one fixed snapshot of them. Inside, year "2018" and month "03" give the
     * Period id "201803", the key PeriodDetailFragment queries by. A new Transaction gets a random
     * UUID as its id and a date made of the chosen day plus DateUtils.currentDateTime(). The form
     * is then reset for another entry: fields cleared, fee checked again and focus moved to the
     * coordinator layout.
     */
    private void insertTransaction() {

        final String day = this.day;
        final String month = this.month;
        final String year = this.year;
        final String amountText = etAmount.getText().toString().trim();
        final String descriptionText = etDescription.getText().toString().trim();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // get period for new transaction
                Period period;
                // Reuses the Period with this id if one exists and otherwise creates it with the
                // id as primary key and fills in month and year.
                RealmResults<Period> periods = realm.where(Period.class).equalTo("id", year + month).findAll();
                if (periods != null && periods.size() > 0) {
                    period = periods.get(0);
                } else {
                    period = realm.createObject(Period.class, year + month);
                    period.setMonth(month);
                    period.setYear(year);
                }
                // get current time and set new date
                String dateTime = year + "-" + month + "-" + day + " " + DateUtils.currentDateTime();

                Transaction transaction = realm.createObject(Transaction.class, UUID.randomUUID().toString());
                transaction.setType(transactionType);
                // validateAmount has already checked that amountText parses as a double.
                transaction.setSignedAmount(Double.parseDouble(amountText));
                transaction.setDescription(descriptionText);
                transaction.setDate(dateTime);
                transaction.setPeriod(period);

                ActivityUtils.hideKeyboard(context);

                etAmount.setText("");
                etDescription.setText("");
                rbFee.setChecked(true);
                coordinatorLayout.requestFocus();
            }
        });
    }

    /**
     * Does the same Period lookup as insertTransaction, then overwrites the stored transaction's
     * type, amount, description, period and date. The date here is the chosen day alone, without
     * the time insertTransaction appends. After the write it pops back to the previous screen.
     */
    private void updateTransaction() {

        final String day = this.day;
        final String month = this.month;
        final String year = this.year;
        final String amountText = etAmount.getText().toString().trim();
        final String descriptionText = etDescription.getText().toString().trim();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // get period for transaction
                Period period;
                RealmResults<Period> periods = realm.where(Period.class).equalTo("id", year + month).findAll();
                if (periods != null && periods.size() > 0) {
                    period = periods.get(0);
                } else {
                    period = realm.createObject(Period.class, year + month);
                    period.setMonth(month);
                    period.setYear(year);
                }
                // get transaction and set new date
                RealmResults<Transaction> transactions = realm.where(Transaction.class).equalTo("id", transactionId).findAll();
                String dateTime = year + "-" + month + "-" + day;
                Transaction transaction = transactions.get(0);
                transaction.setType(transactionType);
                transaction.setSignedAmount(Double.parseDouble(amountText));
                transaction.setDescription(descriptionText);
                transaction.setDate(dateTime);
                transaction.setPeriod(period);

                ActivityUtils.hideKeyboard(context);
            }
        });
        if (fragmentNavigation != null)
            fragmentNavigation.popFragment();
    }

    /**
     * On failure it sets the error text and focuses the field. On success setErrorEnabled(false)
     * removes the error and the space TextInputLayout kept for it. Any text parseDouble reads
     * passes, so "12.50", "-4" and "1e3" are accepted, while "" and "abc" are not.
     */
    private boolean validateAmount() {
        if (!isAmount(etAmount.getText().toString().trim())) {
            tilAmount.setError(getString(R.string.transaction_add_err_msg_amount));
            focusView(etAmount);
            return false;
        } else {
            tilAmount.setErrorEnabled(false);
            return true;
        }
    }

    /** An amount is text that parseDouble reads, as insertTransaction and updateTransaction do. */
    private static boolean isAmount(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * trim makes whitespace-only text count as empty.
     */
    private boolean validateDescription() {
        if (etDescription.getText().toString().trim().isEmpty()) {
            tilDescription.setError(getString(R.string.transaction_add_err_msg_description));
            focusView(etDescription);
            return false;
        } else {
            tilDescription.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only when the view takes focus does it ask the window to keep the soft keyboard visible, so
     * the user can correct the field.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * monthOfYear is 0-based, so 1 is added, and day and month are padded to two digits. For year
     * 2018, monthOfYear 2 and dayOfMonth 5 this gives "2018", "03" and "05", and the button shows
     * "2018-03-05".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        this.day = (dayOfMonth < 10) ? ("0" + dayOfMonth) : ("" + dayOfMonth);
        this.month = (monthOfYear+1 < 10) ? ("0" + (monthOfYear + 1)) : ("" + (monthOfYear + 1));
        this.year = String.valueOf(year);
        this.dateText = this.year + "-" + this.month + "-" + this.day;
        // set date text on button
        if(!dateText.equals("")) bDate.setText(dateText);
    }
}
