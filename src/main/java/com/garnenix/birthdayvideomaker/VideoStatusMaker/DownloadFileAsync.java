package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a template zip into dirPath/fileName and unpacks it into dirPath/&lt;fileName up to
 * the first dot&gt;/, then hands the zip to PostDownload.downloadDone on the main thread (the
 * caller deletes it and opens that folder). A failed download shows a toast and hands null, so
 * the caller only closes its dialog.
 * <p>
 * The template URLs (zips and grid pictures) name the host cdn.example. The Java system property
 * cdn_url (for example http://127.0.0.1:8091) takes its place in resolve, so a run fetches the
 * templates from this machine.
 */
public class DownloadFileAsync extends AsyncTask<String, Integer, File> {

    public interface PostDownload {
        void downloadDone(File file);
    }

    static final String HOST = "https://cdn.example";

    private final String dirPath, fileName;
    private final Context context;
    private final PostDownload callback;
    private IOException error;

    public DownloadFileAsync(String dirPath, String fileName, Context context, PostDownload callback) {
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.context = context;
        this.callback = callback;
    }

    /** The URL with cdn.example replaced by the cdn_url setting, when one is given. */
    static String resolve(String url) {
        String host = System.getProperty("cdn_url");
        if (host != null && url.startsWith(HOST)) {
            return host.replaceAll("/+$", "") + url.substring(HOST.length());
        }
        return url;
    }

    @Override
    protected File doInBackground(String... urls) {
        File zip = new File(dirPath, fileName);
        File folder = new File(dirPath, fileName.substring(0, fileName.indexOf('.')));
        try {
            folder.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(resolve(urls[0])).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + urls[0]);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                copy(in, out);
            }
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    File target = new File(folder, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                }
            }
            return zip;
        } catch (IOException e) {
            Log.e("DownloadFileAsync", "download failed", e);
            error = e;
            zip.delete();
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            folder.delete();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    protected void onPostExecute(File zip) {
        if (error != null) {
            Toast.makeText(context, "Download failed, please try again", Toast.LENGTH_LONG).show();
        }
        callback.downloadDone(zip);
    }
}
