/*
 * The gallery list is filled once in onCreate from MediaStore, and the grid shows it. The strip
 * shows the selection held by MyApplication. Both use one adapter class that differs only in its
 * list and its inGallery flag. Every tap goes through onTileClicked, which changes the
 * application's selection and then refreshes both adapters and the counter. This keeps the grid's
 * badges, the strip and the text in step.
 */
package com.garnenix.birthdayvideomaker.slideshow.multi_imagepicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.PreviewActivity;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.garnenix.birthdayvideomaker.slideshow.video_maker.data.ImageData;

import java.util.ArrayList;

/**
 * Picks the slideshow's photos from the device's gallery into MyApplication's selection. A tap
 * on a gallery photo adds it (a photo may be added more than once; its tile shows how many
 * times), a tap in the selected strip removes that one. Next opens PreviewActivity.
 * Extras: "home" (false: a new slideshow, the old selection is cleared), "key_frame_type"
 * (handed on to the preview) and "no_of_frames" (the most photos a slideshow takes).
 */
public class PhotoPickerActivity extends AppCompatActivity {

    private MyApplication application;
    private final ArrayList<ImageData> gallery = new ArrayList<>();
    private RecyclerView.Adapter<?> galleryAdapter, selectedAdapter;
    private TextView selectedCount;
    private int maxPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        application = MyApplication.getInstance();
        // A missing extra counts as false, so the selection is cleared unless the caller passes
        // true.
        if (!getIntent().getBooleanExtra("home", false)) {
            application.removeAllSelectedImages();
        }
        // Without the extra the limit is Integer.MAX_VALUE, which the size check in onTileClicked
        // never reaches.
        maxPhotos = getIntent().getIntExtra("no_of_frames", Integer.MAX_VALUE);
        selectedCount = findViewById(R.id.selected_count);
        // The gallery is read only here, so photos added to the device later appear only when the
        // activity is created again.
        for (String path : galleryPaths()) {
            gallery.add(new ImageData(path));
        }

        RecyclerView grid = findViewById(R.id.photo_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        galleryAdapter = new Tiles(gallery, true);
        grid.setAdapter(galleryAdapter);

        RecyclerView strip = findViewById(R.id.selected_strip);
        strip.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The strip's adapter keeps the list object getSelectedImages returns at this point.
        selectedAdapter = new Tiles(application.getSelectedImages(), false);
        strip.setAdapter(selectedAdapter);

        // An empty selection stops here with a toast, so the preview is never opened with no
        // photos.
        findViewById(R.id.done).setOnClickListener(v -> {
            if (application.getSelectedImages().isEmpty()) {
                Toast.makeText(this, "Please select photos", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, PreviewActivity.class);
            // The frame type is passed on as it came; it is null if the caller gave none.
            intent.putExtra("key_frame_type", getIntent().getSerializableExtra("key_frame_type"));
            startActivity(intent);
        });
        showCount();
    }

    /** The paths of the device's photos, newest first. */
    private ArrayList<String> galleryPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // Only the file path column is asked for, newest first by DATE_ADDED. The
        // try-with-resources closes the cursor, and a null cursor is skipped by the loop's check.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Index 0 is DATA, the only column in the projection.
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    private void onTileClicked(boolean inGallery, int position) {
        ArrayList<ImageData> selected = application.getSelectedImages();
        if (inGallery) {
            // The limit applies only when adding. With maxPhotos 5 and five picked, a sixth tap
            // shows the toast and changes nothing, while removing from the strip is always
            // allowed.
            if (selected.size() >= maxPhotos) {
                Toast.makeText(this, "You can pick up to " + maxPhotos + " photos", Toast.LENGTH_SHORT).show();
                return;
            }
            application.addSelectedImage(gallery.get(position));
        } else {
            // Here position indexes the selection, so removing a photo added twice drops only that
            // one entry.
            application.removeSelectedImage(position);
        }
        // Both lists are refreshed in full, because one tap changes a gallery badge as well as the
        // strip.
        galleryAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        selectedCount.setText(application.getSelectedImages().size() + " selected");
    }

    /** Photo tiles of the gallery grid (with a count badge) or of the selected strip. */
    private class Tiles extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<ImageData> images;
        private final boolean inGallery;

        Tiles(ArrayList<ImageData> images, boolean inGallery) {
            this.images = images;
            this.inGallery = inGallery;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // hold the inflated tile.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageData image = images.get(position);
            TextView count = holder.itemView.findViewById(R.id.count);
            // The badge is shown only in the grid and only once the count is above 0. The strip
            // never shows it.
            count.setVisibility(inGallery && image.imageCount > 0 ? View.VISIBLE : View.GONE);
            count.setText(String.valueOf(image.imageCount));
            Glide.with(PhotoPickerActivity.this).load(image.imagePath).into((ImageView) holder.itemView.findViewById(R.id.photo));
            // The position is read when the tile is tapped, not when it was bound, so it stays
            // right after removals shift the strip's entries.
            holder.itemView.setOnClickListener(v -> onTileClicked(inGallery, holder.getAdapterPosition()));
        }
    }
}
