/*
 * Checks the online-video screens against a local feed server that Feed.start runs once per class.
 * The rules covered are: paging with ad slots, retrying a failed page, refresh starting over, the
 * no-data view when the first load fails, the empty-search hint, the album's file filter, and the
 * rating prompt. A failing server is produced by storing a closed address under
 * SharedString.MYGST_API, and the live address is put back afterwards. The list's counts include
 * ad slots, so 12, 24 and 29 are entries and not only videos.
 */
package com.garnenix.birthday.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthday.videomaker.utils.SharedString;
import com.garnenix.birthday.videomaker.utils.SharedUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

/** The rules the online-video jobs rest on: paging, ad slots, the album's filter, the prompts. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideosRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Feed.start keeps a single server for the whole class and points the api_url and api_key
        // properties at it.
        Feed.start();
    }

    @Test
    public void pagingPlacesAdSlotsResumesAfterAFailedCallAndRefreshStartsOver() throws Exception {
        AppHost host = Feed.home();
        MainActivity main = Feed.open(host);
        RecyclerView videos = main.findViewById(R.id.all_videos);
        Feed.await(host, () -> Feed.count(videos) == 12);
        // The first page gives 12 entries with ad slots at 2 and 9; the second page brings the
        // count to 24, with further slots at 14 and 20.
        assertEquals(List.of(2, 9), Feed.adSlots(videos));
        // Scrolling far past the end triggers the next page load.
        videos.scrollBy(0, 100000);
        Feed.await(host, () -> Feed.count(videos) == 24);
        assertEquals(List.of(2, 9, 14, 20), Feed.adSlots(videos));

        // page 3 fails (nothing listens there), then is asked again once the server is back
        String live = SharedUtils.get(SharedString.MYGST_API);
        // With nothing listening at the address, the page-3 request fails during the 20 frames,
        // before the live address is restored.
        SharedUtils.set(SharedString.MYGST_API, closedAddress());
        videos.scrollBy(0, 100000);
        host.frames(20);
        SharedUtils.set(SharedString.MYGST_API, live);
        Feed.await(host, () -> {
            // Each pass scrolls up and back down to trigger the end-of-list load again. A count of
            // 29 means the retried third page added 5 entries.
            videos.scrollBy(0, -50);
            videos.scrollBy(0, 100000);
            return Feed.count(videos) == 29;
        });

        // onRefresh is called on SwipeRefreshLayout's private mListener through reflection, as a
        // swipe would call it; this depends on that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.refreshLayout))).onRefresh();
        // At least 12, because the refreshed list may already be loading more. "Balloons and cake"
        // at the top shows that the list started again from the first page.
        Feed.await(host, () -> Feed.count(videos) >= 12);
        videos.scrollToPosition(0);
        host.frames(2);
        assertTrue(Feed.titles(videos).contains("Balloons and cake"));
    }

    @Test
    public void aFirstLoadThatFailsShowsTheNoDataViewOnTheFeedAndTheSearch() throws Exception {
        AppHost host = Feed.home();
        // Waits until the API address is stored, so that storing it later cannot replace the
        // closed address set on the next lines.
        Feed.await(host, () -> !SharedUtils.get(SharedString.MYGST_API).isEmpty());
        String live = SharedUtils.get(SharedString.MYGST_API);
        SharedUtils.set(SharedString.MYGST_API, closedAddress());
        try {
            host.click(R.id.online_videos);
            MainActivity main = host.top(MainActivity.class, 5);
            Feed.await(host, () -> main.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
            EditText box = main.findViewById(R.id.search_bar_edit_text);
            box.setText("hearts");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            SearchActivity search = host.top(SearchActivity.class, 5);
            Feed.await(host, () -> search.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, search.findViewById(R.id.progreee).getVisibility());
        } finally {
            SharedUtils.set(SharedString.MYGST_API, live);
        }
    }

    private static String closedAddress() throws Exception {
        // Binding port 0 gets a free port, and the try block closes it right away, so normally
        // nothing listens at the returned address.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void emptySearchBoxShowsTheHintAndOpensNothing() {
        AppHost host = Feed.home();
        MainActivity main = Feed.open(host);
        ((EditText) main.findViewById(R.id.search_bar_edit_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.frames(2);
        assertEquals(main.getString(R.string.enter_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.startedCount(SearchActivity.class));
    }

    @Test
    public void albumKeepsMp4FilesOverOneKilobyteWithASlotAfterEveryThird() throws Exception {
        File album = Feed.album();
        // Four files at the top level, plus e.mp4 inside a folder whose name ends in .mp4.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4", "d.mp4", "folder.mp4/e.mp4"}) {
            Feed.mp4(new File(album, name));
        }
        try (FileOutputStream tiny = new FileOutputStream(new File(album, "tiny.mp4"));
             FileOutputStream text = new FileOutputStream(new File(album, "notes.txt"))) {
            // tiny.mp4 is exactly 1024 bytes and notes.txt is not an mp4, so both must be left
            // out.
            tiny.write(new byte[1024]);
            text.write(new byte[4096]);
        }
        AppHost host = new AppHost(AlbumActivity.class);
        RecyclerView list = host.top().findViewById(R.id.video_list);
        // Only a, b, c and d are kept, plus one ad slot at index 3 after the third video: 5
        // entries. e.mp4 and the folder named folder.mp4 are not listed.
        assertEquals(5, Feed.count(list));
        assertEquals(List.of(3), Feed.adSlots(list));
    }

    @Test
    public void ratingPromptShowsUntilTheAppIsRated() throws Exception {
        File video = Feed.mp4(new File(Feed.album(), "rated.mp4"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SaveVideoActivity.class).putExtra("videourl", video.getPath());
        AppHost host = new AppHost(open);
        // Opening the save screen with a video path in "videourl" must show the rating dialog.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.rating_rate).performClick();
        host.frame();
        assertFalse(rating.isShowing());
        // Tapping rate closes the dialog and sends the app's store page to the system as an
        // outside intent.
        assertEquals("https://play.google.com/store/apps/details?id=com.garnenix.birthday.videomaker",
                host.external.get(0).intent.getDataString());

        new AppHost(open);
        // Opening the screen again adds no dialog: the latest dialog is still the one already
        // rated.
        assertTrue(ShadowDialog.getLatestDialog() == rating);
    }
}
