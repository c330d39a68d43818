/*
 * Shows Transaction items in a RecyclerView, one list_item_transaction row each, and deletes them
 * from the default Realm on request. Binding picks icon and background by type, formats date and
 * amount, and wires a tap that reports the row's id through TransactionListener with isDeleted
 * false. deleteTransaction removes the record from Realm and from the list, then reports isDeleted
 * true with a null id. The list given to the constructor is kept by reference and shared with the
 * caller.
 */
package com.lorvora.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvora.R;
import com.lorvora.model.Transaction;
import com.lorvora.dateutil.DateUtils;

import io.realm.Realm;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    public static String TAG = "transaction-adapter";
    private Context context;
    private Activity activity;
    private ArrayList<Transaction> transactions = new ArrayList<>();
    private TransactionListener listener;

    public TransactionAdapter(Context context, Activity activity, ArrayList<Transaction> transactions) {
        this.context = context;
        this.activity = activity;
        this.transactions = transactions;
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
        return transactions.size();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_transaction, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {

        final Transaction transaction = transactions.get(position);

        if(transaction != null) {

            // Type 0 gets the up icon on peppermint; every other type, including negative ones,
            // gets the down icon on vanilla_ice.
            int resource = R.drawable.ic_money_down;

            if(transaction.getType() == 0) {
                resource = R.drawable.ic_money_up;
                holder.wrapper.setBackgroundColor(ContextCompat.getColor(context,R.color.peppermint));
            }else {
                holder.wrapper.setBackgroundColor(ContextCompat.getColor(context,R.color.vanilla_ice));
            }

            // Loads the chosen drawable through Glide with no disk cache; an exception thrown
            // while starting the load is logged under TAG and binding carries on with the text
            // fields.
            try {
                Glide.with(context)
                        .load(resource)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.ivImage);
            }catch (Exception e) {
                Log.e(TAG,"Glide silently fail");
            }

            if(transaction.getDate() != null) {
                // Passes the stored date with input pattern yyyy-MM-dd and output pattern dd-MM to
                // DateUtils.convertDate, so only day and month are shown.
                String date = DateUtils.convertDate(transaction.getDate(), "yyyy-MM-dd","dd-MM");
                holder.tvDate.setText(date);
            }

            if(transaction.getAmount() != null){
                // String.valueOf keeps the Double's own form, so 12.5 gives "12.5" and a negative
                // amount keeps its minus sign before it is put into the amount string resource.
                String amount = String.valueOf(transaction.getAmount());
                holder.tvAmount.setText(String.format(context.getString(R.string.amount),amount));
            }

            if(transaction.getDescription() != null){
                String description = transaction.getDescription();
                holder.tvDescription.setText(description);
            }

            // A tap reports isDeleted false with this row's id; with no listener set the tap does
            // nothing.
            holder.wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onTransactionAction(false, transaction.getId());
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.listItemTransaction_ll_wrapper)
        LinearLayout wrapper;
        @BindView(R.id.listItemTransaction_iv_image)
        ImageView ivImage;
        @BindView(R.id.listItemTransaction_tv_date)
        TextView tvDate;
        @BindView(R.id.listItemTransaction_tv_amount)
        TextView tvAmount;
        @BindView(R.id.listItemTransaction_tv_description)
        TextView tvDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Position must be a valid index into the list; a null entry at that position leaves Realm and
     * the list unchanged and the listener is not called.
     */
    public void deleteTransaction(int position) {
        Transaction transaction = transactions.get(position);
        if(transaction != null) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Re-reads the record by id inside the write transaction and deletes the first match
            // from findAll(), which is the object Realm manages for that id.
            transaction = realm.where(Transaction.class).equalTo("id",transaction.getId()).findAll().get(0);
            transaction.deleteFromRealm();
            // Removing from the list before notifyItemRemoved keeps getItemCount in step with the
            // removal the RecyclerView is told about.
            transactions.remove(position);
            notifyItemRemoved(position);
            // Rebinds rows from the removed position on, since each later item has moved up by one
            // index.
            notifyItemRangeChanged(position,transactions.size());
            realm.commitTransaction();
            // The Realm instance opened above is closed after the commit; the listener is then
            // told of the delete with no id.
            realm.close();
            if (listener != null)
                listener.onTransactionAction(true,null);
        }
    }

    public void setOnTransactionListener(TransactionListener listener) {
        this.listener = listener;
    }

    /**
     * Called with isDeleted false and the tapped row's id, or with isDeleted true and a null id
     * after deleteTransaction.
     */
    public interface TransactionListener {
        void onTransactionAction(boolean isDeleted, String transactionId);
    }

}
