/*
 * The player comes from the caller and is shared. play and the Use button both reset it, and
 * playing remembers which position is sounding, so a second tap on that song stops it. Use stores
 * the song as MyApplication's music data with its name as the title, then ends the activity with
 * the path. PreviewActivity picks the song up from MyApplication when it restarts.
 */
package com.garnenix.birthday.videomaker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.model.SongsModel;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The songs of MusicSelectionActivity. A tap on a song plays it (again: stops it) on the shared
 * player; its Use button makes it the slideshow's music (MyApplication's music data) and returns
 * RESULT_OK with the song's file as extra "path".
 */
public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<SongsModel> songs;
    /**
     * The caller's player: this adapter resets and reuses it but does not create or release it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Position now playing, or -1 for none.
     */
    private int playing = -1;

    public SongListAdapter(Activity activity, ArrayList<SongsModel> songs, MediaPlayer mediaPlayer, int duration) {
        this.activity = activity;
        this.songs = songs;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.song_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SongsModel song = songs.get(position);
        ((TextView) holder.itemView.findViewById(R.id.song_name)).setText(song.getSong_name());
        ((TextView) holder.itemView.findViewById(R.id.song_duration)).setText(Constants.getDuration(song.getDuration()));
        // The position is read at tap time, so a row that has moved still plays its own song.
        holder.itemView.setOnClickListener(v -> play(holder.getAdapterPosition()));
        holder.itemView.findViewById(R.id.use).setOnClickListener(v -> {
            // Stops any preview before leaving, so the song does not keep playing behind the next
            // screen.
            mediaPlayer.reset();
            // createMusicData replaces the app-wide music, and the title is then set on the object
            // it created.
            MyApplication.getInstance().createMusicData(song.getFullpath());
            MyApplication.getInstance().getMusicData().track_Title = song.getSong_name();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", song.getFullpath()));
            activity.finish();
        });
    }

    private void play(int position) {
        // The reset runs on every tap, so tapping another song stops the current one first. Tap 2
        // plays song 2; tapping 2 again stops it and sets -1; tapping 3 while 2 plays switches to
        // 3.
        mediaPlayer.reset();
        if (position == playing) {
            playing = -1;
            return;
        }
        playing = position;
        try {
            mediaPlayer.setDataSource(songs.get(position).getFullpath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            playing = -1;
        }
    }
}
