/*
 * Shows a two-column staggered grid of videos found for a search term passed in the launching
 * intent. The term and the current page number are sent as a JSON body to the search endpoint of
 * APIClientSwag. getMyVideos loads the first page and builds a fresh adapter. Scrolling near the
 * end runs loadMoreData, which appends the next page to the same list. The loading flag and the
 * page counter are shared by the scroll listener, both network callbacks and pull-to-refresh,
 * which resets them to start again from page 1.
 */
package com.garnenix.birthday.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.adapter.VideoAdapter;
import com.garnenix.birthday.videomaker.model.VideoModel;
import com.garnenix.birthday.videomaker.model.VideoResponce;
import com.garnenix.birthday.videomaker.retrofit.APIClientSwag;
import com.garnenix.birthday.videomaker.utils.MyUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    private TextView searchedTerm;
    private ImageView back;
    private Activity context;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView videosRecycler;
    private final boolean isBackPressed = false;
    /**
     * Used as the search text when the intent carries no extras.
     */
    private String selectedCat = "Birthday";
    private VideoAdapter videoAdapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * These three counters are rewritten on each scroll callback and are only read inside that
     * callback to decide when to fetch the next page.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    private LinearLayout llProgressBar;
    /**
     * The 1-based page number sent with every request: it is raised before a more-data request and
     * lowered again only when that call fails.
     */
    private int page = 1;
    private boolean loading = false;
    private LottieAnimationView lottieAnimationView;
    /**
     * Holds the loaded videos with null entries interleaved. getMyVideos replaces it with a new
     * list, and loadMoreData appends to whichever list is current.
     */
    private ArrayList<VideoModel> videoModel = new ArrayList<>();
    private LinearLayout noDataLayout;
    private LottieAnimationView lottiAnimationNodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // context is set before setUpRecyclerView, which passes it to the connectivity check and,
        // through the callbacks, to the adapter and toasts.
        context = this;
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            searchedTerm.setText(intent.getStringExtra("tag_search"));
            // If extras exist but hold no "tag_search" string, requireNonNull throws and creation
            // stops here.
            selectedCat = Objects.requireNonNull(intent.getStringExtra("tag_search")).trim();
        }
        refreshLayout.setOnRefreshListener(() -> {
            // Clearing the list and notifying the old adapter empties the grid at once, before the
            // first page comes back and a new adapter replaces it.
            videoModel.clear();
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
            page = 1;
            loading = false;
            getMyVideos(selectedCat);
            // The swipe spinner is hidden right after the request is queued, so only llProgressBar
            // shows while page 1 loads.
            refreshLayout.setRefreshing(false);
        });
        back.setOnClickListener(view -> onBackPressed());
        setUpRecyclerView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        searchedTerm = findViewById(R.id.searched_term);
        refreshLayout = findViewById(R.id.refreshLayout);
        videosRecycler = findViewById(R.id.all_videos);
        noDataLayout = findViewById(R.id.no_data);
        lottiAnimationNodata = findViewById(R.id.lottiAnimationNodata);
        llProgressBar = findViewById(R.id.progreee);
        lottieAnimationView = findViewById(R.id.animationView);
    }

    private void setUpRecyclerView() {
        // Two vertical spans, so findFirstVisibleItemPositions returns one position per column,
        // and only the first column's is used below.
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
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    pastVisibleItems = firstVisibleItems[0];
                }
                // The loading flag lets only one page request run at a time. It goes back to false
                // after a successful page in loadMoreData or a failed call, so after an error or
                // empty body no further page is asked for until a pull-to-refresh.
                if (!loading) {
                    // Fires when the visible rows reach the end of the data, for example 4 visible
                    // children starting at position 6 of 10 items gives 4 + 6 >= 10.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        loading = true;
                        page++;
                        llProgressBar.setVisibility(View.VISIBLE);
                        // The request is posted 100 ms later on the main thread. The progress bar
                        // is hidden as soon as loadMoreData has queued the call, not when the
                        // response arrives.
                        new Handler(getMainLooper()).postDelayed(() -> {
                            loadMoreData(selectedCat);
                            llProgressBar.setVisibility(View.GONE);
                        }, 100);
                    }
                }
            }
        });
        // for video
        if (MyUtils.isConnectingToInternet(context)) {
            lottieAnimationView.setVisibility(View.GONE);
            lottieAnimationView.pauseAnimation();
            getMyVideos(selectedCat);
        } else {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.playAnimation();
        }

    }

    /**
     * Builds the same request body as getMyVideos, but with the page already advanced by the
     * scroll listener.
     */
    private void loadMoreData(String selectedCat) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.garnenix.birthday.videomaker");
        jsonObject.addProperty("search", selectedCat);
        jsonObject.addProperty("page", page);
        try {
            APIClientSwag.getInterface().getSearchedVideo(jsonObject).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(@NonNull Call<VideoResponce> call, @NonNull Response<VideoResponce> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        VideoResponce responce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        llProgressBar.setVisibility(View.GONE);
                        videosRecycler.setVisibility(View.VISIBLE);
                        // A null is inserted before each item whose index i satisfies i % 6 == 2.
                        // Seven items become item0, item1, null, item2 to item6, which is 8
                        // entries.
                        for (int i = 0; i < responce.getMsg().size(); i++) {
                            if (i % 6 == 2) {
                                videoModel.add(null);
                            }
                            videoModel.add(responce.getMsg().get(i));
                        }
                        // The appended list is handed back to the adapter created by getMyVideos
                        // and fully redrawn.
                        videoAdapter.setDataList(videoModel);
                        videoAdapter.notifyDataSetChanged();
                        loading = false;
                    } else {
                        // On an unsuccessful or empty response, neither page nor loading is reset.
                        Toast.makeText(context, "No More videos Found", Toast.LENGTH_SHORT).show();
                    }
                }

                // A failed call steps page back, so the next scroll asks for the same page again.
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
     * Loads the page currently held in page, which is 1 on first start and after refresh, and
     * rebuilds the list, adapter and layout manager from the reply.
     */
    public void getMyVideos(String selectedCat) {
        llProgressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app", "com.garnenix.birthday.videomaker");
        jsonObject.addProperty("search", selectedCat);
        jsonObject.addProperty("page", page);
        try {
            APIClientSwag.getInterface().getSearchedVideo(jsonObject).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(@NonNull Call<VideoResponce> call, @NonNull Response<VideoResponce> response) {
                    try {
                        // The HTTP status is not checked here. A null body makes getMsg throw, the
                        // empty catch swallows it, and the progress bar and no-data view have
                        // already been hidden.
                        VideoResponce responce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        llProgressBar.setVisibility(View.GONE);
                        videosRecycler.setVisibility(View.VISIBLE);
                        // A new list replaces the field, so the adapter built below and later
                        // loadMoreData calls share this instance.
                        videoModel = new ArrayList<>();
                        for (int i = 0; i < responce.getMsg().size(); i++) {
                            if (i % 6 == 2) {
                                videoModel.add(null);
                            }
                            videoModel.add(responce.getMsg().get(i));
                        }
                        videoAdapter = new VideoAdapter(context, videoModel);
                        // The field is reassigned, and the scroll listener reads the field rather
                        // than a captured copy, so it measures this new manager from then on.
                        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        videosRecycler.setLayoutManager(layoutManager);
                        videosRecycler.setAdapter(videoAdapter);
                    } catch (Exception ignored) {

                    }


                }

                @Override
                public void onFailure(@NonNull Call<VideoResponce> call, @NonNull Throwable t) {
                    // A network failure hides the progress bar and shows the no-data layout, but
                    // leaves the grid as it was.
                    llProgressBar.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or queuing the call land here. Errors inside
            // the callbacks are not caught by this block.
            e.printStackTrace();
        }
    }
}
