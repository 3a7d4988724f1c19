/*
 * Lists the saved videos in a two-column grid. getAlbum scans a folder on external storage, named
 * by the app_name string, for files whose names contain ".mp4" and that are over 1024 bytes.
 * initViews spaces the paths out with null entries and hands the result to AlbumAdapter in a
 * vertical staggered grid. onCreate must run initView first, because both the back listener and
 * initViews use the views it finds.
 */
package com.garnenix.birthday.videomaker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.adapter.AlbumAdapter;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {
    Activity context;
    private AdView adView;
    private ImageView back;
    private RecyclerView recyclerView;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> newList = new ArrayList<>();
    private LinearLayout fbContainer;

    public ArrayList<String> getAlbum() {
        // Cleared so each call rebuilds the list; the field itself is returned, not a copy.
        arrayList.clear();
        File folder = new File(Environment.getExternalStorageDirectory().toString(), getResources().getString(R.string.app_name));
        // Creates the folder when missing, so a first run lists an empty folder instead of
        // failing.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String file_name = folder.getPath();
        if (!new File(file_name).exists()) {
            new File(file_name).mkdirs();
        }
        // listFiles returns null when the path is not a readable directory, hence the null check.
        File file[] = new File(file_name).listFiles();
        if (file != null) {
            for (int p = 0; p < file.length; p++) {
                if (file[p].isFile()) {
                    // A substring match, so a name such as "clip.mp4.tmp" also passes.
                    if (file[p].getName().contains(".mp4")) {
                        // Files of 1024 bytes or less are left out.
                        if (new File(file[p].getPath()).length() > 1024) {
                            arrayList.add(file[p].getPath());
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Must run before the back listener is set, since back is only found here.
        initView();
        context = this;
        initializeAds();
        back.setOnClickListener(v -> {
            onBackPressed();
        });
        initViews();
    }

    public void initViews() {
        arrayList = getAlbum();
        if (arrayList.size() > 0) {
            // A null entry is inserted after every third video
            for (int i = 0; i < arrayList.size(); i++) {
                // The null goes in before indexes 3, 6 and so on: seven videos v0 to v6 give v0 v1
                // v2 null v3 v4 v5 null v6, and six videos end without a trailing null.
                if (i % 3 == 0 && i != 0) {
                    newList.add(null);
                }
                newList.add(arrayList.get(i));
            }

            // newList is non-empty whenever arrayList is, since every path is copied into it.
            if (newList != null && newList.size() > 0) {
                AlbumAdapter albumAdapter = new AlbumAdapter(this, newList);
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                recyclerView.setAdapter(albumAdapter);
            }
        } else {
            // With no videos only a toast appears and the list gets no adapter.
            Toast.makeText(AlbumActivity.this, "No Any Creation Found.", Toast.LENGTH_SHORT).show();
        }
    }

    public void initializeAds() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initView() {
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.video_list);
    }
}
