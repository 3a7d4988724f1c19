/*
 * Binds three lists by position: names, urls and icons are all read with the same index. names
 * alone sets the item count, so urls and icons must be at least as long.
 */
package com.garnenix.birthday.videomaker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The "more apps" grid of the share screen: each entry shows an icon and a name, and a tap opens
 * its store page.
 */
public class StaggeredRecycler extends RecyclerView.Adapter<StaggeredRecycler.Holder> {
    private final Context context;
    private final ArrayList<String> names;
    private final ArrayList<String> urls;
    private final ArrayList<Integer> icons;

    public StaggeredRecycler(Context context, ArrayList<String> names, ArrayList<String> urls, ArrayList<Integer> icons) {
        this.context = context;
        this.names = names;
        this.urls = urls;
        this.icons = icons;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // icons holds drawable resource ids.
        holder.icon.setImageResource(icons.get(position));
        holder.name.setText(names.get(position));
        // The listener is replaced on every bind, so a recycled row opens the url of its current
        // position.
        holder.itemView.setOnClickListener(v -> {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.more_app_icon);
            name = itemView.findViewById(R.id.more_app_name);
        }
    }
}
