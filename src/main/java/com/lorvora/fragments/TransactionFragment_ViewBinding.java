/*
 * Butter Knife view binding for TransactionFragment. The constructor finds each required view in
 * the source view, stores it in the fragment's fields, and wires the date and save buttons to the
 * fragment's handlers through debouncing listeners. It keeps its own references to those two
 * buttons, so that unbind can remove the listeners and then drop the fragment.
 */
package com.lorvora.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvora.R;

/**
 * Binds the TransactionFragment fields and routes clicks on the date and save buttons to
 * onClickDate and onClickSave.
 */
public class TransactionFragment_ViewBinding implements Unbinder {
    private TransactionFragment target;

    private View viewDate;
    private View viewSave;

    public TransactionFragment_ViewBinding(final TransactionFragment target, View source) {
        this.target = target;

        // Each required lookup throws an IllegalStateException if the id is absent from the
        // layout; the quoted text only names the field or method in that error message.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.rg = Utils.findRequiredViewAsType(source, R.id.transaction_rg, "field 'rg'", RadioGroup.class);
        target.rbEntry = Utils.findRequiredViewAsType(source, R.id.transaction_rb_entry, "field 'rbEntry'", RadioButton.class);
        target.rbFee = Utils.findRequiredViewAsType(source, R.id.transaction_rb_fee, "field 'rbFee'", RadioButton.class);
        target.tilAmount = Utils.findRequiredViewAsType(source, R.id.transaction_tiet_amount, "field 'tilAmount'", TextInputLayout.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.transaction_et_amount, "field 'etAmount'", EditText.class);
        target.tilDescription = Utils.findRequiredViewAsType(source, R.id.transaction_tiet_description, "field 'tilDescription'", TextInputLayout.class);
        target.etDescription = Utils.findRequiredViewAsType(source, R.id.transaction_et_description, "field 'etDescription'", EditText.class);
        View view;
        // The date button is looked up once and kept twice: cast into the typed field, and in
        // viewDate, so that unbind can later clear its listener.
        view = Utils.findRequiredView(source, R.id.transaction_b_date, "field 'bDate' and method 'onClickDate'");
        target.bDate = Utils.castView(view, R.id.transaction_b_date, "field 'bDate'", AppCompatButton.class);
        viewDate = view;
        // DebouncingOnClickListener drops further clicks until the main looper runs its posted
        // re-enable, so a fast double tap calls onClickDate once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDate();
            }
        });
        // Save is bound only for its click, with no field on the fragment, so viewSave is the only
        // reference to that button.
        view = Utils.findRequiredView(source, R.id.transaction_b_save, "method 'onClickSave'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSave();
            }
        });
    }

    @Override
    public void unbind() {
        // After the first call both view fields are null, so a second call skips both blocks and
        // only clears target again.
        if (viewDate != null) {
            viewDate.setOnClickListener(null);
            viewDate = null;
        }
        if (viewSave != null) {
            viewSave.setOnClickListener(null);
            viewSave = null;
        }
        // Dropping the fragment lets it be collected even if this binding object outlives the
        // fragment's view.
        target = null;
    }

}
