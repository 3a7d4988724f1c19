/*
 * Drives the home screen: it fetches a category strip and a paged, two-column grid of videos from
 * a remote API, and connects a side drawer, a search box and pull-to-refresh to those lists.
 * setUpRecyclerView starts the first load only when a connection is present. getMyVideos then
 * builds the adapter over videoModel, and the scroll listener calls loadMoreData, which appends
 * later pages to that same list. The fields page, loading, selectedCat and videoModel are shared
 * by these paths, and each request reads page at the moment its body is built.
 */
package com.garnenix.birthday.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.adapter.CategoryAdapter;
import com.garnenix.birthday.videomaker.adapter.VideoAdapter;
import com.garnenix.birthday.videomaker.model.CategoryResponse;
import com.garnenix.birthday.videomaker.model.VideoModel;
import com.garnenix.birthday.videomaker.model.VideoResponce;
import com.garnenix.birthday.videomaker.retrofit.APIClientSwag;
import com.garnenix.birthday.videomaker.utils.MyUtils;
import com.garnenix.birthday.videomaker.utils.PermissionUtils;
import com.garnenix.birthdayvideomaker.MyApplication;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Backing list for VideoAdapter, holding videos mixed with null placeholder slots; both page
     * loaders append to it rather than replace it.
     */
    private final ArrayList<VideoModel> videoModel = new ArrayList<>();
    public static final String TAG_SEARCH_TERM = "tag_search";
    /**
     * Set by the first back press and cleared by a timer two seconds later; onBackPressed exits
     * only while it is set.
     */
    private boolean isBackPressed = false;
    private Activity context;
    private VideoAdapter videoAdapter;
    private RecyclerView categoryRecycler = null, videosRecycler = null;
    private LinearLayout noDataLayout = null;
    /**
     * Category sent with refresh and next-page requests; it starts as the category the first load
     * uses, and a category tap overwrites it.
     */
    private String selectedCat = "Latest";
    private LottieAnimationView lottieAnimationView, lottiAnimationNodata;
    private LinearLayout llProgressBar;
    /**
     * Number of the last page requested; the scroll listener increments it before loadMoreData
     * reads it, and a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Set while a next-page request is pending, so scrolling does not start another. A successful
     * loadMoreData response clears it, and so does a failed call; an error response (no more
     * videos) leaves it set.
     */
    private boolean loading = false;
    private EditText searchBarEditText;
    private ImageView saveWp;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Scroll snapshot updated on each onScrolled call; pastVisibleItems keeps its previous value
     * when the layout manager reports no first positions.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private SwipeRefreshLayout refreshLayout;
    private ImageView home;
    private DrawerLayout drawerLayout;
    ActionBarDrawerToggle toggle;
    private NavigationView navigationView;
    private AdView adView;
    private LinearLayout fbContainer;

    /**
     * Copies the named asset into the app's cache directory under the same name, in 1 KB chunks,
     * overwriting any earlier copy; any exception ends the copy without being reported.
     */
    private void copyFile(String filename) {
        try {

            InputStream input = getAssets().open(filename);

            // Creating an OutputStream
            String path = getCacheDir() + "";
            OutputStream out = new FileOutputStream(path + "/" + filename);

            byte[] buffer = new byte[1024];
            int read;

            // read returns the number of bytes actually filled, and -1 only at end of stream;
            // writing just that count keeps a short final chunk from adding stale bytes.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            // Closing streams
            input.close();
            out.flush();
            out.close();

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run right after setContentView, because every listener set below
        // dereferences the view fields it fills.
        setContentView(R.layout.activity_main);
        this.context = this;
        initializeAds();
        initView();

        home.setOnClickListener(v -> {
            drawerLayout.openDrawer(Gravity.START, true);
        });

        // The toggle is registered as a drawer listener and synced, so its indicator matches the
        // drawer's open or closed state from the start.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Returning true marks the drawer item as handled; any item id not listed returns false.
        navigationView.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.album:
                    startActivity(new Intent(context, AlbumActivity.class));
                    return true;
                case R.id.privacy:
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(
                                    Uri.parse("https://privacy.example/home"), "text/plain"));
                    return true; // true
                case R.id.share:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The share text is the share string resource followed directly by the package
                    // name, with no separator added here.
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share) + getPackageName());
                    startActivity(Intent.createChooser(sharingIntent, "Share App..."));
                    return true; // true
                case R.id.rateUs:
                    MyUtils.rateApp(context);
                    return true;
                default:
                    return false;
            }

        });

        lottiAnimationNodata.playAnimation();
        MyUtils.onlyInitializeAds(this);

        saveWp.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), WhatsappActivity.class)));

        new PermissionUtils(context);
        PermissionUtils.checkPermissionsGranted();
        // A builder with no detect calls yields a VM policy that checks nothing, and it replaces
        // the process-wide policy for the rest of the run.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Places blankimage.jpg in the cache directory on the main thread, before the lists are
        // set up.
        copyFile("blankimage.jpg");


        // The list is emptied and the adapter notified before refetching, because getMyVideos
        // appends to videoModel. page and loading are reset, so the reload starts over from the
        // first page.
        refreshLayout.setOnRefreshListener(() -> {
            videoModel.clear();
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
            page = 1;
            loading = false;
            getMyVideos(selectedCat);
            // The spinner is dismissed at once rather than when the response arrives, because
            // getMyVideos only enqueues its request.
            refreshLayout.setRefreshing(false);

        });

        setUpRecyclerView();

        searchBarEditText.setOnEditorActionListener((v, actionId, event) -> {

            // Only the search action is handled, and an empty query shows a hint instead of
            // opening the search screen. Returning false leaves the event to the default editor
            // handling as well.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String strSearch = searchBarEditText.getText().toString();
                if (!strSearch.isEmpty()) {
                    startActivity(new Intent(context, SearchActivity.class).putExtra(TAG_SEARCH_TERM, strSearch));
                } else {
                    Toast.makeText(context, R.string.enter_keyword, Toast.LENGTH_SHORT).show();
                }

            }
            return false;
        });


    }


    private void setUpRecyclerView() {

        // Two vertical columns of varying height. getMyVideos swaps in a new manager of the same
        // shape, and the scroll listener reads this field, so it follows whichever manager is
        // current.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videosRecycler.setLayoutManager(layoutManager);
        videosRecycler.setHasFixedSize(true);

        videosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getChildCount counts the views laid out on screen, while getItemCount counts all
                // adapter items, null placeholder slots included.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    // Only the first column's first visible position is used. Example: 4 children
                    // on screen, first visible position 16 and 20 items give 4 + 16 = 20, which
                    // reaches the total and triggers the next page.
                    pastVisibleItems = firstVisibleItems[0];
                }
                // load the next page once the end of the list is reached
                if (!loading) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // loading is set before the delayed call, so scroll events during the next
                        // 100 ms do not increment page again.
                        loading = true;
                        page++;
                        llProgressBar.setVisibility(View.VISIBLE);
                        new Handler(getMainLooper()).postDelayed(() -> {
                            loadMoreData(selectedCat);
                            // This hides the progress bar as soon as the request is enqueued;
                            // loadMoreData's success path hides it again.
                            llProgressBar.setVisibility(View.GONE);
                        }, 100);
                    }
                }
            }
        });


        // Both requests run only if a connection exists at setup. Otherwise the offline animation
        // plays and no list loads until a refresh.
        if (MyUtils.isConnectingToInternet(context)) {
            lottieAnimationView.setVisibility(View.GONE);
            lottieAnimationView.pauseAnimation();
            getCategory();
            getMyVideos("Latest");
        } else {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * Requests the page held in page for the given category and appends its videos to videoModel,
     * reusing the adapter that getMyVideos built. It expects the scroll listener to have
     * incremented page already.
     */
    private void loadMoreData(String selectedCat) {
        JsonObject mainObject = new JsonObject();
        mainObject.addProperty("app", "com.garnenix.birthday.videomaker");
        mainObject.addProperty("cat", selectedCat);
        mainObject.addProperty("page", page);
        try {

            APIClientSwag.getInterface().getCatVideo(mainObject).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(@NonNull Call<VideoResponce> call, @NonNull Response<VideoResponce> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        VideoResponce responce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        llProgressBar.setVisibility(View.GONE);
                        videosRecycler.setVisibility(View.VISIBLE);

                        // Here a placeholder goes before items 2, 7, 12 and so on, counted afresh
                        // for each page: a 12-item page gets nulls before items 2 and 7, growing
                        // the list by 14.
                        for (int i = 0; i < responce.getMsg().size(); i++) {
                            // a null entry is inserted as an extra slot between the videos
                            if (i % 5 == 2) {
                                videoModel.add(null);
                            }
                            videoModel.add(responce.getMsg().get(i));
                        }
                        // setDataList receives the same list object, and a full refresh then
                        // redraws every row, earlier pages included.
                        videoAdapter.setDataList(videoModel);
                        videoAdapter.notifyDataSetChanged();
                        // An error response leaves loading set, so no further page is requested.
                        // A failed call clears it below.
                        loading = false;
                    } else {
                        Toast.makeText(context, "No video found", Toast.LENGTH_SHORT).show();

                    }
                }

                // A failed call steps page back and clears loading, so the next scroll asks for
                // the same page again.
                @Override
                public void onFailure(@NonNull Call<VideoResponce> call, @NonNull Throwable t) {
                    page--;
                    loading = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the category list and builds the horizontal strip. An empty or missing list shows
     * the no-data layout, and a failed call changes nothing on screen.
     */
    private void getCategory() {
        JsonObject mainObject = new JsonObject();
        mainObject.addProperty("app", "com.garnenix.birthday.videomaker");
        mainObject.addProperty("cat", "Latest");
        APIClientSwag.getInterface().getAllCategory(mainObject).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                CategoryResponse categoryResponse = response.body();
                if (categoryResponse != null && categoryResponse.getMsg() != null && !categoryResponse.getMsg().isEmpty()) {
                    noDataLayout.setVisibility(View.GONE);
                    CategoryAdapter adapter = new CategoryAdapter(context, categoryResponse.getMsg());
                    // A one-row grid with horizontal orientation lays the categories out in a
                    // single scrolling row.
                    categoryRecycler.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
                    categoryRecycler.setAdapter(adapter);

                    adapter.setOnItemClickListener((i, categories) -> {
                        // The tapped category opens the search screen as its search term. It also
                        // becomes selectedCat, which later refresh and next-page requests in this
                        // screen send.
                        selectedCat = categories.get(i).getCategory();
                        Log.d("app catagary: " + selectedCat, "app catagary: " + selectedCat);
                        startActivity(new Intent(context, SearchActivity.class).putExtra(TAG_SEARCH_TERM, selectedCat));
                    });

                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(@NonNull Call<CategoryResponse> call, @NonNull Throwable t) {
            }
        });
    }


    /**
     * Loads the page held in page for the given category and appends it to videoModel. Only after
     * that does it create videoAdapter, which loadMoreData later reuses.
     */
    public void getMyVideos(String selectedCat) {
        llProgressBar.setVisibility(View.VISIBLE);
        JsonObject mainObject = new JsonObject();
        mainObject.addProperty("app", "com.garnenix.birthday.videomaker");
        mainObject.addProperty("cat", selectedCat);
        mainObject.addProperty("page", page);

        try {
            APIClientSwag.getInterface().getCatVideo(mainObject).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(@NonNull Call<VideoResponce> call, @NonNull Response<VideoResponce> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        VideoResponce responce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        llProgressBar.setVisibility(View.GONE);
                        videosRecycler.setVisibility(View.VISIBLE);
                        // With count 6 a placeholder precedes items 2, 8, 14 and so on: a 10-item
                        // response gets nulls before items 2 and 8, giving 12 entries.
                        int count = 6;
                        for (int i = 0; i < responce.getMsg().size(); i++) {
                            if (i % count == 2) {
                                videoModel.add(null);
                            }
                            videoModel.add(responce.getMsg().get(i));
                        }
                        // Each successful load replaces the adapter and layout manager. Assigning
                        // the field keeps the scroll listener reading the manager that is now
                        // attached.
                        videoAdapter = new VideoAdapter(context, videoModel);
                        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        videosRecycler.setLayoutManager(layoutManager);
                        videosRecycler.setAdapter(videoAdapter);
                    } else {
                        Toast.makeText(context, "No Data found", Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(@NonNull Call<VideoResponce> call, @NonNull Throwable t) {
                    // A failed call hides the progress bar and shows the no-data layout, but
                    // leaves entries already in videoModel in place.
                    llProgressBar.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Exiting takes two presses within two seconds. A press at 0 s arms the flag and shows a
        // hint, and a press at 1.5 s exits; a press at 2.5 s would only arm it again.
        if (isBackPressed) {
            super.onBackPressed();
        } else {
            isBackPressed = true;
            Toast.makeText(context, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler(getMainLooper()).postDelayed(() -> isBackPressed = false, 2000);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared MyApplication.Click flag each time this screen returns to the
        // foreground.
        MyApplication.Click = false;

    }

    /**
     * Binds the view fields from activity_main. Each id must exist in that layout, or findViewById
     * returns null and the listener setup in onCreate fails.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        saveWp = findViewById(R.id.save_wp);
        lottieAnimationView = findViewById(R.id.animationView);
        llProgressBar = findViewById(R.id.progreee);
        noDataLayout = findViewById(R.id.no_data);
        videosRecycler = findViewById(R.id.all_videos);
        categoryRecycler = findViewById(R.id.all_category);
        lottiAnimationNodata = findViewById(R.id.lottiAnimationNodata);
        drawerLayout = findViewById(R.id.drawer_layout);
        home = findViewById(R.id.home);
        navigationView = findViewById(R.id.navigationView);
        searchBarEditText = findViewById(R.id.search_bar_edit_text);
    }

    public void initializeAds() {
    }


}
