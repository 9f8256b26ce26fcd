/*
 * Shows products in a RecyclerView. Each row has a name, a rupee-prefixed price and an image, and
 * tapping a row opens the product details screen. onBindViewHolder loads the product's first image
 * URL through Glide and attaches a click listener that passes the product id as the "product_id"
 * extra. The Context given to the constructor is used both for loading images and for starting the
 * activity.
 */
package com.obrirel.pe1.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrirel.pe1.ProductDetailsActivity;
import com.obrirel.pe1.R;
import com.obrirel.pe1.modals.ProductListModal;

import java.util.ArrayList;

public class ProductsListAdapter extends RecyclerView.Adapter<ProductsListAdapter.ViewHolder> {
    private ArrayList<ProductListModal> products;
    private Context context;

    public ProductsListAdapter(ArrayList<ProductListModal> products, Context context) {
        this.products = products;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params, while
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ProductsListAdapter.ViewHolder holder, int position) {
        ProductListModal product = products.get(position);
        holder.tvname.setText(product.getProduct_name());
        // The rupee sign is joined with no space, so a price of 499 shows as "₹499".
        holder.tvprice.setText("₹"+product.getPrice());
        // Only the first of the comma-separated image URLs is shown
        String image = product.getImage().split(",")[0];
        // For "a.jpg,b.jpg" only "a.jpg" is loaded, and a value with no comma is used whole. The
        // image field must be non-null for split to run.
        Glide.with(context).asBitmap().load(image).into(holder.imageView);

        // The listener is replaced on every bind, so a recycled row opens the product it shows
        // now, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String productid = product.getProductid();
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                // The key "product_id" must match the one the details screen reads.
                intent.putExtra("product_id",productid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return products.size();
    }

    /**
     * Non-static, so each holder keeps a reference to its enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvname, tvprice,tvdiscount;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            tvname = itemView.findViewById(R.id.name1);
            tvprice = itemView.findViewById(R.id.price1);
            imageView = itemView.findViewById(R.id.ImagesView1);

        }
    }
}
