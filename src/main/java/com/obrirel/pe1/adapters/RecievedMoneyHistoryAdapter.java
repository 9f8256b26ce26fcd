/*
 * Shows received-money records in a RecyclerView, using the same add_money_list_item row layout as
 * the added-money list. getItemCount gives the row count, onCreateViewHolder inflates a row and
 * stores the parent's Context in mContext, and onBindViewHolder fills each row from the record at
 * that position. Binding reads the currency string through mContext, so it relies on a holder
 * having been created first, which RecyclerView ensures. The layout's bank name view is hidden on
 * every row.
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
import com.obrirel.pe1.modals.RecievedMoneyHistoryModel;

import java.util.List;

public class RecievedMoneyHistoryAdapter extends RecyclerView.Adapter<RecievedMoneyHistoryAdapter.ViewHolder> {

    /**
     * Records in display order: element n fills row n, and the list size is the row count.
     */
    private List<RecievedMoneyHistoryModel> recievedMoneyHistoryModelList;

    private LayoutInflater mInflater;
    /**
     * Set only in onCreateViewHolder and needed by onBindViewHolder to read the Rs string.
     */
    Context mContext;

    /**
     * Rows are inflated from the parent's context, not from the one given here.
     */
    public RecievedMoneyHistoryAdapter(Context context, List<RecievedMoneyHistoryModel> recievedMoneyHistoryModels) {
        this.mInflater = LayoutInflater.from(context);
        this.recievedMoneyHistoryModelList = recievedMoneyHistoryModels;
    }

    // Inflates the row layout from xml when needed
    @Override
    public RecievedMoneyHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_money_list_item, parent, false);
        return new ViewHolder(view);
    }

    // Binds the data to the views in each row
    @Override
    public void onBindViewHolder(RecievedMoneyHistoryAdapter.ViewHolder holder, int position) {
        RecievedMoneyHistoryModel recievedMoneyHistoryModel = recievedMoneyHistoryModelList.get(position);

        // The sender follows "Sender :" directly, with no space after the colon.
        holder.tvDescription.setText("Sender :"+recievedMoneyHistoryModel.getSender());
        // The amount text is the Rs string resource, one space, then the amount.
        holder.tvAmount.setText(mContext.getResources().getString(R.string.Rs)+" "+recievedMoneyHistoryModel.getAmount());
        holder.tvTime.setText(recievedMoneyHistoryModel.getDatetime());
        // Uses the record's id, labelled with no space after the colon.
        holder.tvTransactionId.setText("Transaction ID :"+recievedMoneyHistoryModel.getId());
        // GONE removes the view from the layout so it takes no space. This adapter never makes it
        // visible again, so recycled rows stay hidden too.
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
        // An empty list gives zero rows, and no bind runs.
        return recievedMoneyHistoryModelList.size();
    }


}
