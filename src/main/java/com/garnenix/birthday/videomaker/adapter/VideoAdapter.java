/*
 * Binding fills each cell's title and Glide thumbnail and sets the tap to call open. open raises
 * MyApplication.Click on the main thread, then a new thread downloads into a cache temp file and
 * moves it to its final name. The flag is cleared on the UI thread whether the download succeeds
 * or fails.
 */
package com.garnenix.birthday.videomaker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.activity.SaveVideoActivity;
import com.garnenix.birthday.videomaker.model.VideoModel;
import com.garnenix.birthdayvideomaker.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * The feed's video grid. A null entry is an ad slot and shows nothing (no ad loads here). A tap on
 * a video saves its MP4 into the app's folder (the album's) and opens it in SaveVideoActivity;
 * MyApplication.Click is set while that download runs, so a second tap waits for it.
 */
public class VideoAdapter extends SlotAdapter<VideoModel> {
    public VideoAdapter(Activity context, ArrayList<VideoModel> list) {
        super(context, list);
    }

    /**
     * Swaps the list reference only; the grid shows the new rows once the caller notifies the
     * adapter.
     */
    public void setDataList(ArrayList<VideoModel> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoModel video = list.get(position);
        if (video == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(video.getTitle());
        Glide.with(context).load(video.getThumbnail()).into((ImageView) holder.itemView.findViewById(R.id.thumbnail));
        // The listener captures this position's model, and rebinding a recycled view replaces it.
        holder.itemView.setOnClickListener(v -> open(video));
    }

    private void open(VideoModel video) {
        // Taps arrive on the main thread and the flag is cleared only there, so this check and the
        // set below cannot interleave.
        if (MyApplication.Click) {
            return;
        }
        MyApplication.Click = true;
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        folder.mkdirs();
        // The local name is the URL's last path segment, e.g. a URL ending in /v/abc.mp4 saves as
        // abc.mp4.
        File file = new File(folder, Uri.parse(video.getVideo()).getLastPathSegment());
        new Thread(() -> {
            try {
                // A file already saved under that name is reused with no download.
                if (!file.exists()) {
                    // Writing to a cache temp file first keeps a half-downloaded video from
                    // appearing under the final name.
                    File part = File.createTempFile("video", null, context.getCacheDir());
                    try (InputStream in = new URL(video.getVideo()).openStream()) {
                        Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                context.runOnUiThread(() -> {
                    MyApplication.Click = false;
                    context.startActivity(new Intent(context, SaveVideoActivity.class).putExtra("videourl", file.getPath()));
                });
            } catch (IOException e) {
                // The flag must be reset here too, or every later tap would return at once.
                context.runOnUiThread(() -> {
                    MyApplication.Click = false;
                    Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }
}
