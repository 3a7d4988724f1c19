/*
 * onCreate scans the status folder once, keeping the .mp4 files in statuses and their names in a
 * matching list shown by a plain ArrayAdapter, so a tapped position indexes both lists. save
 * copies the tapped file into a folder named after the app on external storage and shows a toast
 * for success or failure.
 */
package com.garnenix.birthday.videomaker.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthday.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * WhatsApp status saver: lists the video statuses WhatsApp keeps in WhatsApp/Media/.Statuses on
 * external storage; a tap copies one into the app's folder, where the album shows it.
 */
public class WhatsappActivity extends AppCompatActivity {
    /**
     * Same order as the names in the list view, so a list position picks the matching file.
     */
    private final ArrayList<File> statuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // listFiles returns null when the folder is missing or unreadable. The list then stays
        // empty and no_status shows.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // Only regular .mp4 files are kept; other status files are left out.
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    statuses.add(file);
                    names.add(file.getName());
                }
            }
        }
        ListView list = findViewById(R.id.status_list);
        list.setEmptyView(findViewById(R.id.no_status));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> save(statuses.get(position)));
    }

    private void save(File status) {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // If the folder cannot be made, the copy below throws IOException and the failure toast
        // shows.
        folder.mkdirs();
        try {
            // A file of the same name is replaced, so saving one status twice leaves a single
            // copy.
            Files.copy(status.toPath(), new File(folder, status.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            Toast.makeText(this, "Saved to " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the status", Toast.LENGTH_SHORT).show();
        }
    }
}
