/*
 * Robolectric tests that drive DashboardActivity through its screens as a user would. The @Before
 * method builds the activity, and the helpers then click views by id and flush the main looper
 * after each step before reading what the views show and what Realm stores. The controller and
 * activity fields are shared by all helpers. screen() names the fragment being shown, and list()
 * forces a layout so that RecyclerView rows get holders. Tests seed their data through the
 * Transaction tab and the date picker, and openMarch2024 builds the two-row month that several
 * tests reuse.
 */
package com.lorvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvora.activities.DashboardActivity;
import com.lorvora.configuration.App;
import com.lorvora.fragments.ArchiveFragment;
import com.lorvora.fragments.DashboardFragment;
import com.lorvora.fragments.PeriodDetailFragment;
import com.lorvora.fragments.TransactionFragment;
import com.lorvora.model.Period;
import com.lorvora.model.Transaction;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Each job of the app, run from its start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The controller is kept so tests can pause, resume and recreate the activity; after a
     * recreate, activity must be fetched again.
     */
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper. Without this, fragment commits and other
        // posted work would wait, and assertions would see stale views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        // performClick runs the listener at once. Butter Knife's debounce re-enables clicks
        // through a posted task, so the idle that follows also lets the next click through.
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Fragment screen() {
        // Detached fragments leave the manager's added list, so this finds the screen that is
        // showing in the frame container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private RecyclerView list(int id) {
        RecyclerView list = activity.findViewById(id);
        // Robolectric does no real layout pass. Measuring, then laying out at 480 by 2000 pixels,
        // makes the RecyclerView bind holders for the rows that fit; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static View row(RecyclerView list, int position, int viewId) {
        // This throws a NullPointerException when the position has no bound holder, for example a
        // row below the 2000-pixel layout.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static String rowText(RecyclerView list, int position, int viewId) {
        return ((TextView) row(list, position, viewId)).getText().toString();
    }

    private static <T> T field(Object owner, Class<?> declaring, String name) throws Exception {
        // getDeclaredField ignores superclasses, so declaring must be the exact class that
        // declares the private field.
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked") T value = (T) field.get(owner);
        return value;
    }

    private void pickDate(int year, int month, int day) {
        click(R.id.transaction_b_date);
        // The picker is a framework DialogFragment, so it is found on getFragmentManager rather
        // than on the support manager, under the tag it is shown with.
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months are zero-based as in Calendar: (2024, 2, 5) means 5 March 2024.
        picker.onDayOfMonthSelected(year, month, day);
        // Pressing OK confirms the selected day; idle then lets the fragment update its date
        // button.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** Fills and saves the form of the Transaction tab. */
    private void save(boolean entry, String amount, String description) {
        // The type is chosen first. The two setText calls need no posted work, so the click on
        // save flushes everything afterwards.
        click(entry ? R.id.transaction_rb_entry : R.id.transaction_rb_fee);
        ((EditText) activity.findViewById(R.id.transaction_et_amount)).setText(amount);
        ((EditText) activity.findViewById(R.id.transaction_et_description)).setText(description);
        click(R.id.transaction_b_save);
    }

    private static List<Transaction> stored() {
        // Queries the default Realm; the assertions rely on the app saving its transactions there.
        return Realm.getDefaultInstance().where(Transaction.class).findAll();
    }

    private static String today(String pattern) {
        // Formats the current date in the default locale. For example, "yyyyMM" gives the
        // six-digit period id and "MMMM yyyy" gives the month name followed by the year.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Adds an entry of 10.5 and a fee of 3 in March 2024 and opens that month from the archive. */
    private RecyclerView openMarch2024() {
        click(R.id.tab_transaction);
        // The fee is dated 9 March and the entry 5 March, so the fee is newer and comes first in
        // the period's rows.
        pickDate(2024, 2, 5);
        save(true, "10.5", "stipendio");
        pickDate(2024, 2, 9);
        save(false, "3", "pane");
        // Row 0 of the archive is the newest period, which here is the March 2024 period created
        // by these saves.
        click(R.id.tab_archive);
        list(R.id.archive_rv).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The list is returned already laid out, so its rows have holders.
        return list(R.id.periodDetail_rv);
    }

    @Test
    public void startShowsDashboardTabInPortrait() throws Exception {
        // Launches through the manifest's launcher intent rather than using the activity from
        // start(). This proves that DashboardActivity is the launcher and App is the application.
        activity = (DashboardActivity) Launcher.launch();
        assertTrue(activity.getApplication() instanceof App);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(screen() instanceof DashboardFragment);
        assertEquals("Bilancio", text(R.id.toolbar_title));
        assertTrue(activity.findViewById(R.id.tab_dashboard).isSelected());
        assertFalse(activity.findViewById(R.id.tab_archive).isSelected());
        assertEquals("Aggiungi", text(R.id.tab_transaction));
    }

    @Test
    public void dashboardShowsCurrentMonthAndBalanceOfLatestPeriod() {
        assertEquals(today("MMMM yyyy"), text(R.id.dashboard_b_currentMonth));
        assertEquals("Saldo ultimo mese: nessun dato", text(R.id.dashboard_tv_balanceByLastMonth));
        click(R.id.tab_transaction);
        // January 2023 is an older period, so its 100 must not count toward the latest month's
        // balance.
        pickDate(2023, 0, 1);
        save(true, "100", "older month");
        pickDate(2024, 2, 5);
        save(true, "10.5", "stipendio");
        // There is no pickDate here, so the fee reuses 5 March, which is still chosen, and lands
        // in the same period: 10.5 − 3 = 7.5, shown with two decimals.
        save(false, "3", "pane");
        click(R.id.tab_dashboard);
        assertEquals("Saldo ultimo mese: 7.50 €", text(R.id.dashboard_tv_balanceByLastMonth));
    }

    @Test
    public void currentMonthButtonMakesThePeriodOnceAndOpensIt() {
        click(R.id.dashboard_b_currentMonth);
        // Back pops the detail screen, so the dashboard button can be pressed a second time; that
        // press must reuse the period rather than create another.
        activity.onBackPressed();
        idle();
        click(R.id.dashboard_b_currentMonth);
        RealmResults<Period> periods = Realm.getDefaultInstance().where(Period.class).findAll();
        assertEquals(1, periods.size());
        // Period ids are the year followed by the two-digit month, for example 202403.
        assertEquals(today("yyyyMM"), periods.get(0).getPeriodId());
        assertTrue(screen() instanceof PeriodDetailFragment);
        assertEquals(today("yyyy MMMM").toUpperCase(), text(R.id.toolbar_title));
    }

    @Test
    public void addStoresTransactionInItsPeriodAndEmptiesTheForm() {
        click(R.id.tab_transaction);
        assertTrue(screen() instanceof TransactionFragment);
        save(false, "12.5", "spesa");
        Transaction fee = stored().get(0);
        // A fee of 12.5 is stored negated as -12.5 with type 1. With no date picked, it takes
        // today's date and today's period.
        assertEquals(-12.5, fee.getAmount(), 0);
        assertEquals(1, fee.getType());
        assertEquals("spesa", fee.getDescription());
        assertEquals(today("yyyyMM"), fee.getPeriod().getPeriodId());
        // Only the day part is checked, so anything stored after it is allowed.
        assertTrue(fee.getDate().startsWith(today("yyyy-MM-dd")));
        assertEquals("", text(R.id.transaction_et_amount));
        assertEquals("", text(R.id.transaction_et_description));

        // Three invalid saves follow: an empty amount, an empty description, and a lone decimal
        // point. Each one leaves an error on its layout and stores nothing, as the counts at the
        // end show.
        save(true, "", "senza importo");
        assertEquals("Inserisci un importo", ((TextInputLayout) activity.findViewById(R.id.transaction_tiet_amount)).getError());
        save(true, "4", "");
        assertEquals("Inserisci una descrizione", ((TextInputLayout) activity.findViewById(R.id.transaction_tiet_description)).getError());
        save(true, ".", "solo il separatore");
        assertEquals("Inserisci un importo", ((TextInputLayout) activity.findViewById(R.id.transaction_tiet_amount)).getError());
        assertEquals(1, stored().size());
        // There is still one period, so the failed saves did not create one either.
        assertEquals(1, Realm.getDefaultInstance().where(Period.class).findAll().size());
    }

    @Test
    public void chosenDateShowsOnTheButtonAndDatesTheNextSave() {
        click(R.id.tab_transaction);
        pickDate(2025, 2, 7);
        // The zero-based month 2 shows one-based on the button, as 03.
        assertEquals("2025-03-07", text(R.id.transaction_b_date));
        save(true, "20", "regalo");
        Transaction entry = stored().get(0);
        assertEquals(20.0, entry.getAmount(), 0);
        assertTrue(entry.getDate().startsWith("2025-03-07"));
        // The year and month are stored as strings, with the month zero-padded.
        assertEquals("202503", entry.getPeriod().getPeriodId());
        assertEquals("2025", entry.getPeriod().getYear());
        assertEquals("03", entry.getPeriod().getMonth());
        // Picking again after a save still updates the button: month 9 is October.
        pickDate(2024, 9, 10);
        assertEquals("2024-10-10", text(R.id.transaction_b_date));
    }

    @Test
    public void archiveListsPeriodsNewestFirstAndRefreshes() throws Exception {
        click(R.id.tab_archive);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.archive_tv_noItems).getVisibility());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The periods are inserted out of order and straight into Realm, so the list must sort
        // them and can only pick them up through a refresh.
        for (String id : new String[] {"202311", "202402", "202312"}) {
            Period period = realm.createObject(Period.class, id);
            period.setYear(id.substring(0, 4));
            period.setMonth(id.substring(4));
        }
        realm.commitTransaction();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.archive_srl);
        // Two refreshes check that a repeated pull adds neither a second divider nor duplicate
        // rows; the decoration count of 1 and the item count of 3 below prove both.
        for (int pull = 0; pull < 2; pull++) {
            // SwipeRefreshLayout keeps its listener in the private mListener field. Calling
            // onRefresh directly runs the fragment's reload without a swipe gesture.
            this.<SwipeRefreshLayout.OnRefreshListener>field(refresh, SwipeRefreshLayout.class, "mListener").onRefresh();
        }
        RecyclerView list = list(R.id.archive_rv);
        assertEquals(1, list.getItemDecorationCount());
        assertEquals(View.GONE, activity.findViewById(R.id.archive_tv_noItems).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows run newest first: 202402, then 202312, then 202311.
        assertEquals("2024", rowText(list, 0, R.id.listItemPeriod_tv_year));
        assertEquals("February", rowText(list, 0, R.id.listItemPeriod_tv_month));
        assertEquals("December", rowText(list, 1, R.id.listItemPeriod_tv_month));
        assertEquals("November", rowText(list, 2, R.id.listItemPeriod_tv_month));
        row(list, 0, R.id.listItemPeriod_ll_wrapper).performClick();
        idle();
        assertEquals("2024 FEBRUARY", text(R.id.toolbar_title));
    }

    @Test
    public void periodDetailShowsTotalAndTransactionsNewestFirstAndGoesBack() throws Exception {
        RecyclerView list = openMarch2024();
        assertEquals("2024 MARCH", text(R.id.toolbar_title));
        assertEquals("Totale: 7.50 €", text(R.id.periodDetail_tv_total));
        // Row dates read day-month, so 09-03 is 9 March. Row amounts show one decimal, while the
        // total shows two.
        assertEquals("09-03", rowText(list, 0, R.id.listItemTransaction_tv_date));
        assertEquals("-3.0 €", rowText(list, 0, R.id.listItemTransaction_tv_amount));
        assertEquals("pane", rowText(list, 0, R.id.listItemTransaction_tv_description));
        assertEquals("10.5 €", rowText(list, 1, R.id.listItemTransaction_tv_amount));
        // Fee and entry rows differ by background colour, read from the ColorDrawable on each
        // row's wrapper.
        int fee = ((ColorDrawable) row(list, 0, R.id.listItemTransaction_ll_wrapper).getBackground()).getColor();
        int entry = ((ColorDrawable) row(list, 1, R.id.listItemTransaction_ll_wrapper).getBackground()).getColor();
        assertEquals(activity.getResources().getColor(R.color.vanilla_ice), fee);
        assertEquals(activity.getResources().getColor(R.color.peppermint), entry);
        ImageView icon = (ImageView) row(list, 1, R.id.listItemTransaction_iv_image);
        // The icon arrives asynchronously, so the test polls up to 100 times, 50 ms apart (about 5
        // seconds), and flushes the looper on each round so the result can be delivered.
        for (int wait = 0; icon.getDrawable() == null && wait < 100; wait++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(icon.getDrawable());
        // Pausing and then resuming must still show the same total.
        controller.pause().resume();
        idle();
        assertEquals("Totale: 7.50 €", text(R.id.periodDetail_tv_total));

        // The toolbar icon leads back to the archive, and back from a reopened detail screen
        // returns there as well.
        click(R.id.toolbar_icon);
        assertTrue(screen() instanceof ArchiveFragment);
        list(R.id.archive_rv).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof ArchiveFragment);

        click(R.id.tab_dashboard);
        click(R.id.dashboard_b_currentMonth);
        // The current month's period, opened from the dashboard, shows its empty label and a zero
        // total.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.periodDetail_tv_noItems).getVisibility());
        assertEquals("Totale: 0.00 €", text(R.id.periodDetail_tv_total));
    }

    @Test
    public void editFillsTheFormUpdatesAndGoesBack() {
        RecyclerView list = openMarch2024();
        // Tapping row 0, the fee, opens the form filled with its values: the amount shows as a
        // positive 3.0, and the fee button is checked.
        row(list, 0, R.id.listItemTransaction_ll_wrapper).performClick();
        idle();
        assertTrue(screen() instanceof TransactionFragment);
        assertEquals("3.0", text(R.id.transaction_et_amount));
        assertEquals("pane", text(R.id.transaction_et_description));
        assertEquals("2024-03-09", text(R.id.transaction_b_date));
        assertTrue(activity.<android.widget.RadioButton>findViewById(R.id.transaction_rb_fee).isChecked());
        // The row stays a fee: 10.5 − 4 gives 6.50, and the save returns to the detail screen.
        save(false, "4", "pane e latte");
        assertTrue(screen() instanceof PeriodDetailFragment);
        list = list(R.id.periodDetail_rv);
        assertEquals("-4.0 €", rowText(list, 0, R.id.listItemTransaction_tv_amount));
        assertEquals("pane e latte", rowText(list, 0, R.id.listItemTransaction_tv_description));
        assertEquals("Totale: 6.50 €", text(R.id.periodDetail_tv_total));

        row(list, 0, R.id.listItemTransaction_ll_wrapper).performClick();
        idle();
        // Month 3 is April. Saving it as an entry moves the row out of March, which keeps one row
        // and a total of 10.50.
        pickDate(2024, 3, 1);
        save(true, "4", "rimborso");
        // The row is found by its new description, since the edit replaced the old one.
        Transaction moved = Realm.getDefaultInstance().where(Transaction.class).equalTo("description", "rimborso").findFirst();
        assertEquals("202404", moved.getPeriod().getPeriodId());
        assertEquals("2024-04-01", moved.getDate());
        assertEquals(4.0, moved.getAmount(), 0);
        assertEquals(1, list(R.id.periodDetail_rv).getAdapter().getItemCount());
        assertEquals("Totale: 10.50 €", text(R.id.periodDetail_tv_total));
    }

    @Test
    public void swipeLeftAsksThenDeletesOrPutsTheRowBack() throws Exception {
        RecyclerView list = openMarch2024();
        ItemTouchHelper.Callback swipe = null;
        // ItemTouchHelper registers itself as an item decoration. Its private mCallback is the
        // swipe handler, which the test calls directly instead of performing a drag gesture.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                swipe = field(list.getItemDecorationAt(i), ItemTouchHelper.class, "mCallback");
            }
        }
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling keeps the row both in Realm and in the adapter.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, stored().size());
        assertEquals(2, list.getAdapter().getItemCount());

        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vuoi eliminare questa transazione?", shadowOf(dialog).getMessage().toString());
        // Confirming deletes row 0, the fee, which leaves the 10.5 entry and its total.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, stored().size());
        assertEquals("stipendio", stored().get(0).getDescription());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Totale: 10.50 €", text(R.id.periodDetail_tv_total));
    }

    @Test
    public void tabsSwitchReselectGoesToFirstScreenAndBackLeaves() {
        click(R.id.tab_transaction);
        assertTrue(screen() instanceof TransactionFragment);
        assertTrue(activity.findViewById(R.id.tab_transaction).isSelected());
        click(R.id.tab_dashboard);
        click(R.id.dashboard_b_currentMonth);
        assertTrue(screen() instanceof PeriodDetailFragment);
        // Tapping the dashboard tab while it is selected counts as a reselect, which returns that
        // tab to its root screen.
        click(R.id.tab_dashboard);
        assertTrue(screen() instanceof DashboardFragment);
        assertFalse(activity.isFinishing());
        // At the dashboard's root, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsTabAndScreenOnce() {
        // Opening the current month first creates a period, so the archive has a row to open.
        click(R.id.dashboard_b_currentMonth);
        click(R.id.tab_archive);
        list(R.id.archive_rv).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // recreate destroys the activity and rebuilds it from its saved state, so the new instance
        // has to be fetched again.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(screen() instanceof PeriodDetailFragment);
        // A single child in the frame proves that the restored screen was not added a second time.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.frame)).getChildCount());
        assertTrue(activity.findViewById(R.id.tab_archive).isSelected());
        assertFalse(activity.findViewById(R.id.tab_dashboard).isSelected());
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof ArchiveFragment);
        click(R.id.tab_dashboard);
        assertTrue(screen() instanceof DashboardFragment);
        // Once the dashboard shows, the detail screen's view is gone, so its list is not found.
        assertNull(activity.findViewById(R.id.periodDetail_rv));
    }
}
