/*
 * Shows added-money records in a RecyclerView, one add_money_list_item row per record.
 * RecyclerView takes the row count from getItemCount, calls onCreateViewHolder to inflate a row
 * and cache its views in a ViewHolder, then calls onBindViewHolder to fill those views from the
 * record at a position. onCreateViewHolder also stores the parent's Context, which
 * onBindViewHolder needs to read the currency string resource.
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
import com.obrirel.pe1.modals.AddedMoneyModal;

import java.util.List;

public class AddedMoneyHistoryAdapter extends RecyclerView.Adapter<AddedMoneyHistoryAdapter.ViewHolder> {

    /**
     * Records in display order, stored as passed and not copied: element n fills row n, and the
     * list size is the row count.
     */
    private List<AddedMoneyModal> addedMoneyModalList;

    private LayoutInflater mInflater;
    /**
     * Set from the parent in onCreateViewHolder and read in onBindViewHolder. RecyclerView creates
     * a holder before it binds one, so this is set by the time a bind reads it.
     */
    Context mContext;

    /**
     * Rows are inflated from the parent's own context, not from the one given here.
     */
    public AddedMoneyHistoryAdapter(Context context, List<AddedMoneyModal> addedMoneyModals) {
        this.mInflater = LayoutInflater.from(context);
        this.addedMoneyModalList = addedMoneyModals;
    }

    // Inflates the row layout from xml when needed
    @Override
    public AddedMoneyHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_money_list_item, parent, false);
        return new ViewHolder(view);
    }

    // Binds the data to the views in each row
    @Override
    public void onBindViewHolder(AddedMoneyHistoryAdapter.ViewHolder holder, int position) {
        AddedMoneyModal addedMoneyModal = addedMoneyModalList.get(position);

        // The order id follows "ID" with no space, so an order id of 57 shows as "ID57".
        holder.tvDescription.setText("ID"+addedMoneyModal.getOrder_id());
        // The amount text is the Rs string resource, one space, then the amount. The resource is
        // looked up through mContext on every bind.
        holder.tvAmount.setText(mContext.getResources().getString(R.string.Rs)+" "+addedMoneyModal.getAmount());
        holder.tvTime.setText(addedMoneyModal.getDatetime());
        holder.tvBankName.setText("Bank name :"+addedMoneyModal.getBank());
        // Uses the record's id field, which is read separately from the order id shown in the
        // description.
        holder.tvTransactionId.setText("Transaction ID : "+addedMoneyModal.getId());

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
        // An empty list gives zero rows, and onBindViewHolder is never called.
        return addedMoneyModalList.size();
    }


}
