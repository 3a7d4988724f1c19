/*
 * Lists on-device music tracks longer than a required length and passes them, with one
 * MediaPlayer, to SongListAdapter for preview and choice. The length arrives as a numeric string
 * extra named duration, parsed once for the filter and once for the adapter. The player is paused
 * when the screen leaves the foreground and released when it is destroyed.
 */
package com.garnenix.birthday.videomaker.activity;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.adapter.SongListAdapter;
import com.garnenix.birthday.videomaker.model.SongsModel;

import java.util.ArrayList;

public class MusicSelectionActivity extends AppCompatActivity {

    MediaPlayer mediaPlayer;
    SongListAdapter adapter;
    RecyclerView rv_songlist;
    ArrayList<SongsModel> songListModels = new ArrayList<>();

    /**
     * Pauses through the adapter's mediaPlayer field; the null checks cover the case where no
     * adapter or player has been set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null && adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying())
            adapter.mediaPlayer.pause();
    }

    /**
     * Releases the player created in onCreate, the same instance that was passed to the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_selection);

        rv_songlist = findViewById(R.id.rv_songlist);

        // The duration extra must be a numeric string. A missing or non-numeric value makes
        // parseInt throw before the screen is built.
        songListModels = getAllSongs(Integer.parseInt(getIntent().getStringExtra("duration")));
        mediaPlayer = new MediaPlayer();

        adapter = new SongListAdapter(this, songListModels, mediaPlayer, Integer.parseInt(getIntent().getStringExtra("duration")));
        rv_songlist.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_songlist.setAdapter(adapter);
    }

    // Returns music tracks that are longer than the given duration
    public ArrayList<SongsModel> getAllSongs(int duration) {
        // Only rows flagged as music are queried. MediaStore durations are in milliseconds and the
        // test is strict: with duration 30000, tracks of 30000 ms or less are dropped and 30001 ms
        // is kept. Rows with a null or empty duration are skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        ArrayList<SongsModel> listsongs = new ArrayList();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String szname = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                    int song_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                    String szfullpath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                    String strDuration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                    if (strDuration != null && !strDuration.isEmpty() && duration < Integer.parseInt(strDuration)) {
                        SongsModel songsModel = new SongsModel();
                        songsModel.setSong_id(song_id);
                        songsModel.setDuration(Integer.parseInt(strDuration));
                        songsModel.setFullpath(szfullpath);
                        songsModel.setSong_name(szname);
                        listsongs.add(songsModel);
                    }

                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        return listsongs;
    }
}
