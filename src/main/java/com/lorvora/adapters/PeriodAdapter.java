/*
 * Shows a list of Period items in a RecyclerView, one list_item_period row each, with the year as
 * stored and the month turned into a localized month name. onCreateViewHolder and onBindViewHolder
 * hand off to the public createItemViewHolder and bindItemViewHolder. A tap on a row reports that
 * period's id to the listener set through setOnPeriodSelectedListener.
 */
package com.lorvora.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvora.R;
import com.lorvora.model.Period;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.ViewHolder> {

    public static String TAG = "period-adapter";
    private Context context;
    private Activity activity;
    private ArrayList<Period> periods = new ArrayList<>();
    private OnPeriodSelectedListener listener;

    /**
     * Keeps the caller's list by reference; getItemCount and binding read it directly, so the
     * caller must notify the adapter after changing it.
     */
    public PeriodAdapter(Context context, Activity activity, ArrayList<Period> periods) {
        this.context = context;
        this.activity = activity;
        this.periods = periods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_period, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {

        final Period period = periods.get(position);

        // A recycled row is cleared first, so a null entry, year or month keeps nothing of the
        // previous item's text or click listener.
        holder.tvYear.setText(null);
        holder.tvMonth.setText(null);
        holder.wrapper.setOnClickListener(null);
        if(period != null) {

            if(period.getYear() != null){
                String year = period.getYear();
                holder.tvYear.setText(year);
            }

            if(period.getMonth() != null) {

                // Month is a 1-based number string: "03" parses to 3, becomes Calendar.MONTH 2 and
                // shows as March in an English locale; a month that is not a whole number throws
                // NumberFormatException.
                int monthNumber = Integer.parseInt(period.getMonth());
                Calendar calendar = Calendar.getInstance();
                // Day 1 keeps shorter months from rolling over into the next one.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, monthNumber - 1);
                holder.tvMonth.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
            }

            // The click listener captures the period bound here, so a recycled row reports the id
            // of whatever period it was last bound to.
            holder.wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks; with none set, taps are ignored.
                    if(listener != null)
                        listener.onPeriodSelected(period.getPeriodId());
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.listItemPeriod_ll_wrapper)
        LinearLayout wrapper;
        @BindView(R.id.listItemPeriod_iv_image)
        ImageView ivImage;
        @BindView(R.id.listItemPeriod_tv_year)
        TextView tvYear;
        @BindView(R.id.listItemPeriod_tv_month)
        TextView tvMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Receives the value of getPeriodId() for the tapped row's period.
     */
    public interface OnPeriodSelectedListener {
        void onPeriodSelected(String periodId);
    }

    public void setOnPeriodSelectedListener(OnPeriodSelectedListener listener) {
        this.listener = listener;
    }

}
