/*
 * Lists shop names in a RecyclerView and opens a shop's product list when its row is tapped.
 * onCreateViewHolder inflates shops_listt rows and stores the parent's Context. onBindViewHolder
 * sets the name and a click listener that starts ProductListActivity with that name as the
 * "shop_name" extra, so the shop's name is what identifies it to the next screen.
 */
package com.obrirel.pe1.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.pe1.ProductListActivity;
import com.obrirel.pe1.R;
import com.obrirel.pe1.modals.ShopsModal;

import java.util.List;

public class ShopsNameAdapter extends RecyclerView.Adapter<ShopsNameAdapter.ViewHolder> {

    /**
     * Shops in display order: element n fills row n, and the list size is the row count.
     */
    private List<ShopsModal> shopsModalList;

    private LayoutInflater mInflater;
    /**
     * Set in onCreateViewHolder and used by the click listeners to start the activity. Listeners
     * exist only on bound rows, which RecyclerView creates first, so this is set by the time a tap
     * arrives.
     */
    private Context mContext;

    public ShopsNameAdapter(Context context, List<ShopsModal> shopsModal) {
        this.mInflater = LayoutInflater.from(context);
        this.shopsModalList = shopsModal;
    }

    // Inflates the row layout from xml when needed
    @Override
    public ShopsNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shops_listt, parent, false);
        return new ViewHolder(view);
    }

    // Binds the data to the views in each row
    @Override
    public void onBindViewHolder(ShopsNameAdapter.ViewHolder holder, int position) {
        ShopsModal shopsModal = shopsModalList.get(position);
        holder.tvShopname.setText(shopsModal.getShop_name());

        // The listener is replaced on each bind, so a recycled row opens the shop it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductListActivity.class);
                // Reads the name from the record this row was bound to, at the moment of the tap.
                intent.putExtra("shop_name",shopsModal.getShop_name());
                mContext.startActivity(intent);
            }
        });

    }

    // Stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView tvShopname;

        public ViewHolder(View itemView) {
            super(itemView);
             tvShopname = itemView.findViewById(R.id.tvShopName);

        }


    }

    // Total number of rows
    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return shopsModalList.size();
    }


}
