/*
 * Shows birthday video templates in a two-column staggered grid and, on a tap, makes sure the
 * template's files are on external storage before opening Birthday_VideoPreview with a folder
 * name, a mask colour and a mask flag. Positions below Resource_Class.image_thumbs.length are
 * bundled templates; higher positions map to downloadable zips in videozipurls and zipnames.
 * getvideonamesandpaths scans the Videos folder into allnames and allpaths, which the click
 * handlers search, and it is run again after each copy or download so the lists match the disk.
 * onCreate must set storagepath before the folder creation and the scan, since both read it.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.SplashScreenActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stickers.Resource_Class;

/**
 * Holds the scan results, the ad-mixed item lists and the last selection as fields, so the
 * adapters and the async tasks, as inner classes, read and change the same state.
 */
public class Birthday_Video_SelectionActivity extends AppCompatActivity {

    /**
     * Parallel to mRecyclerViewItems_positions: a slot holds either an Integer template index or
     * an ad object, and the same slot in the positions list gives the template index, or 0 for an
     * ad.
     */
    public List<Object> mRecyclerViewItems = new ArrayList<>();
    public List<Object> mRecyclerViewItems_positions = new ArrayList<>();
    /**
     * Parallel lists rebuilt on each scan: the name at index i belongs to the absolute path at
     * index i.
     */
    public ArrayList<String> allnames, allpaths;
    public DisplayMetrics displayMetrics;
    public VideosAdapterOnline videosAdapterOnline;
    /**
     * Bound passed to random.nextInt when insertUnifiedAds picks an ad from
     * SplashScreenActivity.unifiedNativeAds.
     */
    private final int NUMBER_OF_ADS = 0;
    /**
     * Kept as fields rather than locals so the Throwable handler in savevideo can reach them to
     * close them.
     */
    InputStream openRawResource;
    FileOutputStream fileOutputStream;
    private RecyclerView recyclerview;
    private Animation loadAnimation2;
    private File[] listFile;
    /**
     * Root folder of all template folders; null until onCreate sets it.
     */
    private String storagepath;
    /**
     * Written by the offline adapter's click loop; after that loop they hold the values of the
     * last entry visited.
     */
    private String selectedName, selectedPath, selectedZipName, selectedColorCode, maskFlag;
    /**
     * Counts name matches in one click loop; every branch that acts on a match sets it back to 0.
     */
    private int matchCount = 0;
    /**
     * Interval at which ads are inserted into the list.
     */
    private static final int ITEMS_PER_AD = 11;

    /**
     * Creates Resource_Class.mainFolder and the storagepath folder if absent; mkdirs also creates
     * missing parent folders, and storagepath must be set first.
     */
    private void createFolder() {
        if (!Resource_Class.mainFolder.exists()) {
            Resource_Class.mainFolder.mkdirs();
        }
        File folder2 = new File(storagepath);
        if (!folder2.exists()) {
            folder2.mkdirs();
        }
    }

    /**
     * Creates the main folder and both creations folders, each checked on its own so a partly
     * built tree is completed.
     */
    public void createFolder1() {
        if (!Resource_Class.mainFolder.exists()) {
            Resource_Class.mainFolder.mkdirs();
        }
        if (!Resource_Class.creationsFolder.exists()) {
            Resource_Class.creationsFolder.mkdirs();
        }
        if (!Resource_Class.creationsfinalFolder.exists()) {
            Resource_Class.creationsfinalFolder.mkdirs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: storagepath is set before createFolder and the scan read it, and
        // setAdapter runs last, once the grid layout and the name lists exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        setToolbar();
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        displayMetrics = getResources().getDisplayMetrics();

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Two columns that scroll vertically; tiles of different heights pack into the shorter
        // column.
        recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Resolves to the external storage root followed by BirthdayVideos/Birthday Video
        // Status/.Downloads/Videos; each template gets its own subfolder here.
        storagepath = Environment.getExternalStorageDirectory() + File.separator + "BirthdayVideos" + File.separator + "Birthday Video Status" + File.separator + ".Downloads" + File.separator + "Videos";
        // One animation instance is shared by every tile's click handler.
        loadAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        createFolder();
        getvideonamesandpaths();
        createFolder1();
        setAdapter();
    }

    /**
     * Shows a back arrow in the toolbar; onOptionsItemSelected turns a tap on it into a back
     * press.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.img_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Birthday Status Maker");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back1);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the id the action bar reports for the up arrow.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Replaces both lists with fresh ones on each call, so entries deleted from disk drop out; if
     * storagepath is not a directory both lists stay empty, and every download tile then goes
     * straight to the download branch.
     */
    public void getvideonamesandpaths() {
        allnames = new ArrayList<>();
        allpaths = new ArrayList<>();
        File f = new File(storagepath);
        if (f.isDirectory()) {
            listFile = f.listFiles();

            // Files and folders are both listed; a leftover "cake.zip" is stored as "cake.zip" and
            // never equals a zip name such as "cake".
            for (File file : listFile) {
                allnames.add(file.getName());
                Log.d("fileis: " + file.getName(), "filesis: " + file.getName());
                allpaths.add(file.getAbsolutePath());
                Log.d("fileis:pathh " + file.getAbsolutePath(), "fileis:pathh11: " + file.getName());
            }
        }
    }

    /**
     * Builds slots 0 to n-1, then inserts an ad wherever the growing list's index is a multiple of
     * ITEMS_PER_AD, then drops slot 0. For n = 12: an ad goes in at 0, the loop reaches index 11
     * (now holding 10) and inserts another there, and removing slot 0 leaves ten templates, an ad,
     * then templates 10 and 11.
     */
    private void insertUnifiedAds(int events_newLength) {

        mRecyclerViewItems = new ArrayList<>();
        mRecyclerViewItems_positions = new ArrayList<>();

        for (int i = 0; i < events_newLength; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        Random random = new Random();
        // The bound is re-read each pass, so slots added by inserts are visited too.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                mRecyclerViewItems.add(i, SplashScreenActivity.unifiedNativeAds.get(random.nextInt(NUMBER_OF_ADS)));
                // Positions are shifted in step with the items so both lists keep the same length
                // and alignment.
                mRecyclerViewItems_positions.add(i, 0);
            }

        }

        // Drops the ad inserted at index 0 so the grid starts with a template.
        if (mRecyclerViewItems.size() > 0) {
            mRecyclerViewItems.remove(0);
            mRecyclerViewItems_positions.remove(0);
        }

    }

    /**
     * Creates the folder, replaces any existing file of the same name, writes JPEG at quality 90
     * and asks the media scanner to index it. An exception while writing is printed and the path
     * is still returned.
     */
    public String saveJpg(Bitmap getbitmap, String filenames, String Pathname) {
        File folder = new File(Pathname);
        folder.mkdirs();

        File file = new File(folder, filenames + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            getbitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The empty listener means nothing waits on the scan; the method returns at once.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return file.getAbsolutePath();
    }

    /**
     * Same steps as saveJpg but writes PNG, which is lossless, so the quality value 90 has no
     * effect on the output.
     */
    public String savePng(Bitmap getbitmap, String filenames, String Pathname) {
        File folder = new File(Pathname);
        folder.mkdirs();

        File file = new File(folder, filenames + ".png");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            getbitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return file.getAbsolutePath();
    }

    /**
     * Copies the raw resource with id video to Pathname/filenames.mp4 in 1 KB chunks. IOException
     * is printed and swallowed; any other throwable closes both streams and is rethrown.
     */
    public void savevideo(String filenames, String Pathname, int video) {
        try {

            File filepaths = new File(Pathname);

            filepaths.mkdirs();
            File file = new File(filepaths, filenames + ".mp4");
            // The first mkdirs already ran, so this one returns false for an existing folder and
            // isDirectory decides.
            if (filepaths.mkdirs() || filepaths.isDirectory()) {
                openRawResource = getResources().openRawResource(video);
                fileOutputStream = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int read;
                // read returns -1 at end of stream, which ends the loop.
                while ((read = openRawResource.read(buff)) > 0) {
                    fileOutputStream.write(buff, 0, read);
                }
                openRawResource.close();
                fileOutputStream.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            try {
                openRawResource.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Compiles without a throws clause because precise rethrow knows IOException was
            // caught above, so only unchecked throwables reach here.
            throw t;
        }
    }

    /**
     * Shows a blocking dialog, has DownloadFileAsync fetch url into storagepath as filename.zip,
     * then on completion deletes the zip, rescans and opens the preview for the folder named after
     * the file.
     */
    public void downloadAndUnzipContent(final String url, String filename, final String colorCode, final int i) {
        final ProgressDialog progressdialog = new ProgressDialog(Birthday_Video_SelectionActivity.this, R.style.CustomDialog);
        progressdialog.setMessage("Downloading please wait......");
        // Neither back nor an outside touch closes the dialog, so a second tile tap cannot start
        // while the download runs.
        progressdialog.setCancelable(false);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.show();

        new DownloadFileAsync(storagepath, filename + ".zip", getApplicationContext(), new DownloadFileAsync.PostDownload() {
            @Override
            public void downloadDone(File file) {

                try {
                    // Dismissed first so the dialog goes away even if a later step throws, since
                    // the catch below only prints.
                    progressdialog.dismiss();
                    String fname = file.getName();
                    // Keeps the text before the first dot: "cake.zip" gives "cake", and "a.b.zip"
                    // gives "a".
                    String pathname = fname.substring(0, fname.indexOf("."));
                    final String colorCodes = colorCode;
                    // Only the zip is deleted, before the lists are reloaded, so that returning
                    // to this screen finds the new folder and no zip. The folder name is passed
                    // to the preview.
                    file.delete();
                    getvideonamesandpaths();
                    Intent intent = new Intent(getApplicationContext(), Birthday_VideoPreview.class);
                    intent.putExtra("path", pathname);
                    intent.putExtra("colorcode", colorCodes);
                    intent.putExtra("mask", "true");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute(url);
    }


    /**
     * Both branches install VideosAdapterOffline; the branch with no network sets the same
     * two-column grid again before doing so.
     */
    public void setAdapter() {
        if (Resource_Class.isNetworkAvailable(getApplicationContext())) {
            recyclerview.setAdapter(new VideosAdapterOffline());
        } else {
            //for offline images
            recyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerview.setAdapter(new VideosAdapterOffline());
        }
    }

    /**
     * Shows a long, vertically centred toast built from the cust_toast layout, used whenever a
     * download tile is tapped with no network.
     */
    public void toast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.cust_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.drawable.ic_check_mark);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText("No Internet Connection, Please Check Your Mobile Data or Wifi. Try Again...");
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }

    /**
     * Copies the bundled template at index resIdFile into its own folder off the UI thread, then
     * opens the preview. activity and resIdFile must be set before execute, since onPreExecute
     * shows the dialog on activity and doInBackground indexes the resource arrays with resIdFile.
     */
    public class Savingstaticfilesone extends AsyncTask {

        Birthday_Video_SelectionActivity activity;
        int resIdFile;
        String videoFolderName;
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
            progressDialog.setMessage("Downloading video please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Index 3 gives "video3", the same folder name the tile click handlers look for.
            videoFolderName = "video" + resIdFile;
            // The same path as storagepath with the template folder appended.
            final String folder = Environment.getExternalStorageDirectory() + File.separator + "BirthdayVideos" + File.separator + "Birthday Video Status" + File.separator + ".Downloads" + File.separator + "Videos" + File.separator + videoFolderName;
            File folder_dir = new File(folder);
            // A missing folder gets all four files: the thumbnail JPEG, the mask PNG and the two
            // videos.
            if (!folder_dir.exists()) {
                final Bitmap jpgimg = BitmapFactory.decodeResource(activity.getResources(), Resource_Class.image_thumbs[resIdFile]);
                final Bitmap pngimg = BitmapFactory.decodeResource(activity.getResources(), Resource_Class.image_mask[resIdFile]);
                activity.saveJpg(jpgimg, activity.getResources().getResourceEntryName(Resource_Class.image_thumbs[resIdFile]), folder);
                activity.savePng(pngimg, activity.getResources().getResourceEntryName(Resource_Class.image_mask[resIdFile]), folder);
                activity.savevideo(activity.getResources().getResourceEntryName(Resource_Class.video_mask[resIdFile]), folder, Resource_Class.video_mask[resIdFile]);
                activity.savevideo(activity.getResources().getResourceEntryName(Resource_Class.video_thumbs[resIdFile]), folder, Resource_Class.video_thumbs[resIdFile]);
            } else if (folder_dir.listFiles().length != 10) {
                final Bitmap jpgimg = BitmapFactory.decodeResource(activity.getResources(), Resource_Class.image_thumbs[resIdFile]);
                final Bitmap pngimg = BitmapFactory.decodeResource(activity.getResources(), Resource_Class.image_mask[resIdFile]);
                activity.saveJpg(jpgimg, activity.getResources().getResourceEntryName(Resource_Class.image_thumbs[resIdFile]), folder);
                activity.savePng(pngimg, activity.getResources().getResourceEntryName(Resource_Class.image_mask[resIdFile]), folder);
                activity.savevideo(activity.getResources().getResourceEntryName(Resource_Class.video_mask[resIdFile]), folder, Resource_Class.video_mask[resIdFile]);
                activity.savevideo(activity.getResources().getResourceEntryName(Resource_Class.video_thumbs[resIdFile]), folder, Resource_Class.video_thumbs[resIdFile]);
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            activity.getvideonamesandpaths();
            Intent intent = new Intent(activity.getApplicationContext(), Birthday_VideoPreview.class);
            intent.putExtra("path", videoFolderName);
            intent.putExtra("colorcode", Resource_Class.mask_color[resIdFile]);
            intent.putExtra("mask", "true");
            activity.startActivity(intent);
        }
    }

    /**
     * Lists bundled templates first and downloadable ones after: with 5 thumbnails and 3 zips
     * there are 8 tiles, and position 6 maps to zip index 6 - 5 = 1.
     */
    public class VideosAdapterOffline extends RecyclerView.Adapter<VideosAdapterOffline.MyViewHolder> {

        private final LayoutInflater inflater;

        VideosAdapterOffline() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so layout_ attributes on the item's root view are not
            // applied.
            return new MyViewHolder(inflater.inflate(R.layout.down_item2status, null));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Log.d("offline:0 " + position, "offline:0 " + Resource_Class.image_thumbs.length);
            // The position alone decides the source: a drawable for bundled tiles, a remote
            // thumbnail for downloadable ones.
            if (position < Resource_Class.image_thumbs.length) {
                Glide.with(getApplicationContext()).load(Resource_Class.image_thumbs[position]).placeholder(R.drawable.loading).into(holder.imageView);
            } else {
                // The videourls entry is passed through DownloadFileAsync.resolve before Glide
                // loads it.
                Glide.with(getApplicationContext()).load(DownloadFileAsync.resolve(Resource_Class.videourls[position - Resource_Class.image_thumbs.length])).placeholder(R.drawable.loading).into(holder.imageView);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    view.startAnimation(loadAnimation2);
                    Log.d("offline: " + position, "offline: " + Resource_Class.image_thumbs.length);
                    // A bundled tile opens the preview only when the last scan holds "video" plus
                    // the position and that folder has exactly 4 entries, the four files
                    // Savingstaticfilesone writes; otherwise the tap does nothing.
                    if (position < Resource_Class.image_thumbs.length) {
                        if (allnames.contains("video" + position)) {
                            for (int j = 0; j < allnames.size(); j++) {
                                String filename = allnames.get(j);

                                if (filename.equals("video" + position)) {
                                    File folder = new File(allpaths.get(j));
                                    if (folder.listFiles().length == 4) {
                                        Intent intent = new Intent(getApplicationContext(), Birthday_VideoPreview.class);
                                        intent.putExtra("path", filename);
                                        intent.putExtra("colorcode", Resource_Class.mask_color[position]);
                                        intent.putExtra("mask", "true");
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty scan means nothing is downloaded yet, so the tile goes straight
                        // to download or the no-network toast.
                        if (allnames.size() > 0) {
                            Log.d("offline:1 " + allnames.size(), "offline:1 " + Resource_Class.zipnames[position - Resource_Class.image_thumbs.length]);
                            Log.d("offline:2 " + allnames.contains(Resource_Class.zipnames[position - Resource_Class.image_thumbs.length]), "offline:2 " + Resource_Class.zipnames[position - Resource_Class.image_thumbs.length]);
                            // The folder name must equal the zip name exactly; the zip itself is
                            // deleted after download, so only the unpacked folder can match.
                            if (allnames.contains(Resource_Class.zipnames[position - Resource_Class.image_thumbs.length])) {
                                for (int i = 0; i < allnames.size(); i++) {
                                    Log.d("offlinimg:00: " + allnames.size(), "offlinimg:00: " + allpaths.size());
                                    // Every entry is visited and the selected fields are
                                    // overwritten each pass, not only on a match.
                                    selectedName = allnames.get(i);
                                    // Rebuilt from storagepath rather than taken from allpaths;
                                    // both come from the same folder, so they name the same entry.
                                    selectedPath = new File(storagepath, selectedName).getAbsolutePath();
                                    selectedZipName = Resource_Class.zipnames[position - Resource_Class.image_thumbs.length];
                                    Log.d("offlinimg: " + position, "offlinimg: " + new File(selectedPath).listFiles().length);
                                    // mask_color is indexed by the full tile position, not the zip
                                    // offset, so it needs an entry for every tile.
                                    selectedColorCode = Resource_Class.mask_color[position];
                                    Log.d("offline4 " + selectedName, "offline:4 " + selectedZipName);
                                    maskFlag = "true";
                                    // Folder names in one directory are unique, so at most one
                                    // entry matches per tap.
                                    if (selectedName.equals(selectedZipName)) {
                                        matchCount++;
                                        Log.d("liststr21 " + matchCount, "offline:41 " + selectedName);
                                        Log.d("offline41 " + selectedName, "offline:41 " + selectedZipName);
                                        // Only the first match acts, and both branches reset
                                        // matchCount so the next tap starts from zero.
                                        if (matchCount == 1) {
                                            File folder = new File(selectedPath);
                                            // Exactly 3 entries counts as a complete download; any
                                            // other count downloads the zip again, or shows the
                                            // toast when offline.
                                            if (folder.listFiles().length == 3) {
                                                matchCount = 0;
                                                Log.d("offline42 " + folder.listFiles().length, "offline:42 " + selectedPath);
                                                Intent intent = new Intent(getApplicationContext(), Birthday_VideoPreview.class);
                                                intent.putExtra("path", selectedName);
                                                intent.putExtra("colorcode", selectedColorCode);
                                                intent.putExtra("mask", maskFlag);
                                                startActivity(intent);
                                            } else {
                                                matchCount = 0;
                                                if (Resource_Class.isNetworkAvailable(getApplicationContext()))
                                                    downloadAndUnzipContent(Resource_Class.videozipurls[position - Resource_Class.image_thumbs.length], Resource_Class.zipnames[position - Resource_Class.image_thumbs.length], Resource_Class.mask_color[position], position);
                                                else
                                                    toast();
                                            }
                                        }
                                    }
                                }

                            } else {
                                // The zip's folder is not on disk yet, so it is downloaded, or the
                                // toast is shown when offline.
                                if (Resource_Class.isNetworkAvailable(getApplicationContext()))
                                    downloadAndUnzipContent(Resource_Class.videozipurls[position - Resource_Class.image_thumbs.length], Resource_Class.zipnames[position - Resource_Class.image_thumbs.length], Resource_Class.mask_color[position], position);
                                else
                                    toast();
                            }
                        } else {
                            if (Resource_Class.isNetworkAvailable(getApplicationContext()))
                                downloadAndUnzipContent(Resource_Class.videozipurls[position - Resource_Class.image_thumbs.length], Resource_Class.zipnames[position - Resource_Class.image_thumbs.length], Resource_Class.mask_color[position], position);
                            else
                                toast();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Bundled tiles plus downloadable tiles, matching the split in onBindViewHolder.
            return Resource_Class.videozipurls.length + Resource_Class.image_thumbs.length;
        }

        /**
         * Caches the tile's ImageView so binding does not search the view tree each time.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            public final ImageView imageView;
            MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview);
            }
        }
    }

    /**
     * Renders mRecyclerViewItems, where ad objects report view type 1 and everything else type 0.
     * Every row gets a MenuItemViewHolder, and only non-ad rows are bound; the click logic matches
     * the offline adapter except that each matching folder acts and the template index comes from
     * the positions list.
     */
    public class VideosAdapterOnline extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int MENU_ITEM_VIEW_TYPE = 0;

        private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }


        @Override
        public int getItemViewType(int position) {
            Object recyclerViewItem = mRecyclerViewItems.get(position);
            if (recyclerViewItem instanceof UnifiedNativeAd) {
                return UNIFIED_NATIVE_AD_VIEW_TYPE;
            }
            return MENU_ITEM_VIEW_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with the parent but not attached, so the item keeps its layout_ attributes.
            View nativeContentLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.down_item2status, viewGroup, false);
            return new MenuItemViewHolder(nativeContentLayoutView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            // Ad rows skip binding and keep whatever the holder showed before.
            if (getItemViewType(position) != UNIFIED_NATIVE_AD_VIEW_TYPE) {
                // Maps the list slot to a template index: in the 12-item example from
                // insertUnifiedAds, slot 11 gives template 10.
                final int pos = (Integer) mRecyclerViewItems_positions.get(position);
                MenuItemViewHolder holder = (MenuItemViewHolder) viewHolder;
                if (pos < Resource_Class.image_thumbs.length) {
                    Glide.with(getApplicationContext()).load(Resource_Class.image_thumbs[pos]).placeholder(R.drawable.loading).into(holder.imageView);
                } else {
                    // The videourls entry is loaded as is, without DownloadFileAsync.resolve.
                    Glide.with(getApplicationContext()).load(Resource_Class.videourls[pos - Resource_Class.image_thumbs.length]).placeholder(R.drawable.loading).into(holder.imageView);
                }
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same rule as the offline adapter: a bundled tile opens only when its
                        // "video" folder holds exactly 4 entries.
                        if (pos < Resource_Class.image_thumbs.length) {
                            if (allnames.contains("video" + pos)) {
                                for (int j = 0; j < allnames.size(); j++) {
                                    String filename = allnames.get(j);

                                    if (filename.equals("video" + pos)) {
                                        File folder = new File(allpaths.get(j));
                                        if (folder.listFiles().length == 4) {
                                            Intent intent = new Intent(getApplicationContext(), Birthday_VideoPreview.class);
                                            intent.putExtra("path", filename);
                                            intent.putExtra("colorcode", Resource_Class.mask_color[pos]);
                                            intent.putExtra("mask", "true");
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no scanned entries at all, the tile goes straight to download
                            // or the toast.
                            if (allnames.size() > 0) {
                                if (allnames.contains(Resource_Class.zipnames[pos - Resource_Class.image_thumbs.length])) {
                                    // Uses locals and no match counter, so each entry whose name
                                    // equals the zip name acts on its own.
                                    for (int i = 0; i < allnames.size(); i++) {
                                        String name = allnames.get(i);
                                        String selectedpath = allpaths.get(i);
                                        String zipname = Resource_Class.zipnames[pos - Resource_Class.image_thumbs.length];
                                        String imagecolor = Resource_Class.mask_color[pos];
                                        if (name.equals(zipname)) {
                                            File folder = new File(selectedpath);
                                            // Exactly 3 entries counts as complete; otherwise it
                                            // downloads again when online, or shows the toast.
                                            if (folder.listFiles().length == 3) {
                                                Intent intent = new Intent(getApplicationContext(), Birthday_VideoPreview.class);
                                                intent.putExtra("path", name);
                                                intent.putExtra("colorcode", imagecolor);
                                                intent.putExtra("mask", "true");
                                                startActivity(intent);
                                            } else if (Resource_Class.isNetworkAvailable(getApplicationContext())) {
                                                downloadAndUnzipContent(Resource_Class.videozipurls[pos - Resource_Class.image_thumbs.length], Resource_Class.zipnames[pos - Resource_Class.image_thumbs.length], Resource_Class.mask_color[pos], pos);
                                            } else
                                                toast();
                                        }
                                    }

                                } else {
                                    // The zip's folder is absent from the last scan, so download
                                    // or toast.
                                    if (Resource_Class.isNetworkAvailable(getApplicationContext()))
                                        downloadAndUnzipContent(Resource_Class.videozipurls[pos - Resource_Class.image_thumbs.length], Resource_Class.zipnames[pos - Resource_Class.image_thumbs.length], Resource_Class.mask_color[pos], pos);
                                    else
                                        toast();
                                }
                            } else {
                                if (Resource_Class.isNetworkAvailable(getApplicationContext()))
                                    downloadAndUnzipContent(Resource_Class.videozipurls[pos - Resource_Class.image_thumbs.length], Resource_Class.zipnames[pos - Resource_Class.image_thumbs.length], Resource_Class.mask_color[pos], pos);
                                else
                                    toast();
                            }
                        }
                    }
                });
            }
        }

        /**
         * Same holder shape as the offline adapter's, bound to the tile's single ImageView.
         */
        class MenuItemViewHolder extends RecyclerView.ViewHolder {

            public final ImageView imageView;
            MenuItemViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview);
            }
        }
    }
}
