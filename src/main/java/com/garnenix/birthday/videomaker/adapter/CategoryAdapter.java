/*
 * Inflates item_category for every row. Binding sets the category's name and loads its picture
 * with Glide. A tap hands the row's current position and the same list to the listener set through
 * setOnItemClickListener; with no listener set, taps do nothing.
 */
package com.garnenix.birthday.videomaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.model.CategoryImg;

import java.util.List;

/**
 * The category strip: each category's picture and name. A tap goes to the listener with the
 * position and the whole list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, List<CategoryImg> categories);
    }

    private final Activity context;
    private final List<CategoryImg> categories;
    private OnItemClickListener listener;

    public CategoryAdapter(Activity context, List<CategoryImg> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used, and the
        // views are looked up from itemView on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryImg category = categories.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(category.getCategory());
        Glide.with(context).load(category.getImage()).into((ImageView) holder.itemView.findViewById(R.id.thumbnail));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition reads the row's position at tap time rather than the one it
                // was bound at, which can differ after items move. It is NO_POSITION (-1) while
                // the row is being removed.
                listener.onItemClick(holder.getAdapterPosition(), categories);
            }
        });
    }
}
