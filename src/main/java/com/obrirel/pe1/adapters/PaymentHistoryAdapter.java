/*
 * Shows payment history records in a RecyclerView using the list_item row layout. RecyclerView
 * takes the row count from getItemCount, inflates rows and caches their text views in a ViewHolder
 * through onCreateViewHolder, and fills them per position in onBindViewHolder. Each row copies the
 * amount, status and request time straight from its HistoryModal and pairs them with one fixed
 * description.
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
import com.obrirel.pe1.modals.HistoryModal;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder> {

    /**
     * Records in display order: element n fills row n, and the list size is the row count.
     */
    private List<HistoryModal> historyModalList;

    private LayoutInflater mInflater;

    public PaymentHistoryAdapter(Context context, List<HistoryModal> historyModal) {
        this.mInflater = LayoutInflater.from(context);
        this.historyModalList = historyModal;
    }

    // Inflates the row layout from xml when needed
    @Override
    public PaymentHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ViewHolder(view);
    }

    // Binds the data to the views in each row
    @Override
    public void onBindViewHolder(PaymentHistoryAdapter.ViewHolder holder, int position) {
        HistoryModal historyModal = historyModalList.get(position);

        // Every row gets this same text, whatever its record holds.
        holder.tvDescription.setText("Paid for Idea Mobile Recharge");
        // The amount is shown as given, with no currency prefix, unlike the added, sent and
        // received money adapters.
        holder.tvAmount.setText(historyModal.getAmount());
        holder.tvStatus.setText(historyModal.getStatus());
        holder.tvTime.setText(historyModal.getReqtime());

    }

    // Stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        public ImageView imageView;
        public TextView tvDescription;
        public TextView tvAmount;
        public TextView tvTime;
        public TextView tvStatus;
        public ViewHolder(View itemView) {
            super(itemView);
             imageView = itemView.findViewById(R.id.imageView);
             tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDescription = itemView.findViewById(R.id.tvDesciption);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);

        }


    }

    // Total number of rows
    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return historyModalList.size();
    }


}
