/*
 * Shows withdrawal records in a RecyclerView using the withdraw_list row layout.
 * onCreateViewHolder inflates a row and caches its views, including the amount, time, status and
 * transaction ids found only in this layout. onBindViewHolder then fills those views from the
 * record at each position. Every row carries the same fixed description, and the amount, status
 * and time are copied from the record without formatting.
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
import com.obrirel.pe1.modals.WithdrawHistoryModal;

import java.util.List;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.ViewHolder> {

    /**
     * Records in display order: element n fills row n, and the list size is the row count.
     */
    private List<WithdrawHistoryModal> withdrawHistoryModalList;
    /**
     * Assigned in onCreateViewHolder; binding does not read it.
     */
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Rows are inflated from the parent's context rather than the one given here.
     */
    public WithdrawHistoryAdapter(Context context, List<WithdrawHistoryModal> withdrawHistoryModalLists) {
        this.mInflater = LayoutInflater.from(context);
        this.withdrawHistoryModalList = withdrawHistoryModalLists;
    }

    // Inflates the row layout from xml when needed
    @Override
    public WithdrawHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_list, parent, false);
        return new ViewHolder(view);
    }

    // Binds the data to the views in each row
    @Override
    public void onBindViewHolder(WithdrawHistoryAdapter.ViewHolder holder, int position) {
        WithdrawHistoryModal withdrawHistoryModal = withdrawHistoryModalList.get(position);

        holder.tvDescription.setText("Withdrawal");
        // Shows the original amount as given, with no currency prefix, unlike the added, sent and
        // received money lists.
        holder.tvAmount.setText(withdrawHistoryModal.getOriginal_amount());
        holder.tvStatus.setText(withdrawHistoryModal.getStatus());
        holder.tvTime.setText(withdrawHistoryModal.getDatetime());
        // Shows the reference id rather than an id field, so a reference id of 42 shows as
        // "Transaction ID : 42".
        holder.tvTransactionID.setText("Transaction ID : "+withdrawHistoryModal.getReference_id());

    }

    // Stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        public ImageView imageView;
        public TextView tvDescription;
        public TextView tvAmount;
        public TextView tvTime;
        public TextView tvStatus;
        public TextView tvTransactionID;
        public ViewHolder(View itemView) {
            super(itemView);
             imageView = itemView.findViewById(R.id.imageView);
             // The amount, time, status and transaction ids differ from those in
             // add_money_list_item, so this holder only finds its views in withdraw_list.
             tvAmount = itemView.findViewById(R.id.tvWithdrawAmount);
            tvDescription = itemView.findViewById(R.id.tvDesciption);
            tvTime = itemView.findViewById(R.id.tvWithdrawTime);
            tvStatus = itemView.findViewById(R.id.tvWithdrawStatus);
            tvTransactionID = itemView.findViewById(R.id.tvTransactionWithdrawId);

        }


    }

    // Total number of rows
    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return withdrawHistoryModalList.size();
    }


}
