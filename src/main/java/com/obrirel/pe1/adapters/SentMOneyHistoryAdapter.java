/*
 * Shows sent-money records in a RecyclerView, reusing the add_money_list_item row layout shared
 * with the added and received money lists. The adapter reports the list size as its row count,
 * inflates rows in onCreateViewHolder while keeping the parent's Context, and binds each row from
 * the record at its position. That Context supplies the currency string during binding, and the
 * shared layout's bank name row is hidden because sent records fill only the receiver, amount,
 * time and id.
 */
package com.obrirel.pe1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.pe1.R;
import com.obrirel.pe1.modals.SentMoneyHistoryMoadal;

import java.util.List;

public class SentMOneyHistoryAdapter extends RecyclerView.Adapter<SentMOneyHistoryAdapter.ViewHolder> {

    /**
     * Records in display order: row n binds element n, and the list size sets the row count.
     */
    private List<SentMoneyHistoryMoadal> sentMoneyHistoryMoadalList;

    private LayoutInflater mInflater;
    /**
     * Captured when the first holders are created, before any bind reads it.
     */
    Context mContext;

    /**
     * Inflation uses the parent's context, so only mInflater comes from this one.
     */
    public SentMOneyHistoryAdapter(Context context, List<SentMoneyHistoryMoadal> sentMoneyHistoryMoadals) {
        this.mInflater = LayoutInflater.from(context);
        this.sentMoneyHistoryMoadalList = sentMoneyHistoryMoadals;
    }

    // Inflates the row layout from xml when needed
    @Override
    public SentMOneyHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_money_list_item, parent, false);
        return new ViewHolder(view);
    }

    // Binds the data to the views in each row
    @Override
    public void onBindViewHolder(SentMOneyHistoryAdapter.ViewHolder holder, int position) {
        SentMoneyHistoryMoadal sentMoneyHistoryMoadal = sentMoneyHistoryMoadalList.get(position);

        // The receiver is joined straight after "Reciever :", with no space.
        holder.tvDescription.setText("Reciever :"+sentMoneyHistoryMoadal.getReceiver());
        // The Rs string resource, a space and then the amount; a record amount of 100 shows as the
        // Rs text followed by " 100".
        holder.tvAmount.setText(mContext.getResources().getString(R.string.Rs)+" "+sentMoneyHistoryMoadal.getAmount());
        holder.tvTime.setText(sentMoneyHistoryMoadal.getDatetime());
        // Uses the record's id field under a "Transaction ID :" label.
        holder.tvTransactionId.setText("Transaction ID :"+sentMoneyHistoryMoadal.getId());
        // Set to GONE on every bind and never restored, so no row here shows a bank name.
        holder.tvBankName.setVisibility(View.GONE);

    }

    // Stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        public ImageView imageView;
        public TextView tvDescription;
        public TextView tvAmount;
        public TextView tvTime;
        public TextView tvBankName;
        public TextView tvTransactionId;
        public ViewHolder(View itemView) {
            super(itemView);
             imageView = itemView.findViewById(R.id.imageView);
             tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDescription = itemView.findViewById(R.id.tvDesciption);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvBankName = itemView.findViewById(R.id.tvBankName);
            tvTransactionId = itemView.findViewById(R.id.tvTransactionId);

        }


    }

    // Total number of rows
    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return sentMoneyHistoryMoadalList.size();
    }


}
