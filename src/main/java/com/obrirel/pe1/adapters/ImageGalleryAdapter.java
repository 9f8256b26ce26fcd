/*
 * Binds a list of image URLs to RecyclerView rows. onCreateViewHolder inflates image_gallery_item,
 * the ViewHolder keeps its ivGalleryImage view, and onBindViewHolder has Glide load the URL at
 * that position as a bitmap into that view.
 */
package com.obrirel.pe1.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrirel.pe1.R;

import java.util.ArrayList;

/**
 * Shows a product's images in a horizontal list, one image URL a row.
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ViewHolder> {
    /**
     * The caller's list is held by reference, so changes to it appear only after the adapter is
     * notified.
     */
    private ArrayList<String> images;
    private Context context;

    public ImageGalleryAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_gallery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageGalleryAdapter.ViewHolder holder, int position) {
        // Glide ties the load to the context's lifecycle, and loading into a recycled ImageView
        // replaces any earlier request on that view.
        Glide.with(context).asBitmap().load(images.get(position)).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // One row per URL; an empty list shows nothing.
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivGalleryImage);
        }
    }
}
