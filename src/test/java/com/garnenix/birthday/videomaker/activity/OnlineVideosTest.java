/*
 * Drives the app's online-video screens under Robolectric: each test opens the home screen through
 * Feed and AppHost, waits for lists to fill, clicks items, then checks which activity is on top
 * and what it shows or writes. The feed test pages the video list from 12 to 24 items and saves a
 * tapped video into the album folder. The search test runs a typed query and a category tap. The
 * album test plays a saved file and shares it through a content provider, and the last test copies
 * a status video into the album. Feed.start() runs once for the class, before any test.
 */
package com.garnenix.birthday.videomaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** The online-video jobs, each started from the home's Online videos button. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest {

    /**
     * Runs once before all the tests of the class, so whatever Feed.start() sets up is shared by
     * every test rather than rebuilt for each one.
     */
    @BeforeClass
    public static void server() throws Exception {
        Feed.start();
    }

    @Test
    public void feedShowsCategoriesAndVideosPagesOnAndSavesATappedVideo() {
        AppHost host = Feed.home();
        MainActivity main = Feed.open(host);
        RecyclerView videos = main.findViewById(R.id.all_videos);
        RecyclerView categories = main.findViewById(R.id.all_category);
        // Waits until both lists are bound: 12 videos for the first page and 3 categories.
        // Feed.await repeats the check through the host until it holds.
        Feed.await(host, () -> Feed.count(videos) == 12 && Feed.count(categories) == 3);
        List<String> shown = Feed.titles(videos);
        assertTrue(shown.toString(), shown.contains("Balloons and cake") && shown.contains("Hearts in the rain"));

        // Scrolling far past the end reaches the last item, which makes the list load another
        // page; the count then grows from 12 to 24, a second page of 12.
        videos.scrollBy(0, 100000);
        Feed.await(host, () -> Feed.count(videos) == 24);

        // Back to the top and two frames, so the first child view is laid out and is the first
        // video before it is clicked.
        videos.scrollToPosition(0);
        host.frames(2);
        videos.getChildAt(0).performClick();
        SaveVideoActivity saved = Feed.await(host, SaveVideoActivity.class);
        // The save screen must play the file from the album folder under the video's own name. The
        // file must be larger than 1024 bytes, so an empty or cut-off download fails.
        File file = new File(Feed.album(), "v01.mp4");
        assertEquals(file.getPath(), shadowOf((VideoView) saved.findViewById(R.id.vv)).getVideoURIString());
        assertTrue(file.length() > 1024);
    }

    @Test
    public void searchFindsVideosByTermAndByCategory() {
        AppHost host = Feed.home();
        MainActivity main = Feed.open(host);
        EditText box = main.findViewById(R.id.search_bar_edit_text);
        box.setText("hearts");
        // Firing the search action on the box is what takes the query off the home screen to
        // SearchActivity.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity search = host.top(SearchActivity.class, 5);
        RecyclerView found = search.findViewById(R.id.all_videos);
        // Only two videos match "hearts", and after two frames the list must show exactly these
        // titles in this order.
        Feed.await(host, () -> Feed.count(found) == 2);
        host.frames(2);
        assertEquals(List.of("Hearts in the rain", "Valentine hearts"), Feed.titles(found));

        // Back from the results returns to the same MainActivity, whose category list is read
        // below.
        search.onBackPressed();
        host.frames(2);
        RecyclerView categories = main.findViewById(R.id.all_category);
        Feed.await(host, () -> Feed.count(categories) == 3);
        host.frames(2);
        // The second category opens the search screen with its name, Love, as the shown term, and
        // that search must list 9 videos.
        categories.getChildAt(1).performClick();
        SearchActivity category = host.top(SearchActivity.class, 5);
        assertEquals("Love", ((TextView) category.findViewById(R.id.searched_term)).getText().toString());
        RecyclerView love = category.findViewById(R.id.all_videos);
        Feed.await(host, () -> Feed.count(love) == 9);
    }

    @Test
    public void albumListsSavedVideosAndTheSavedScreenPlaysAndSharesOne() throws Exception {
        // Both files are written before the home screen opens, so the album screen finds them when
        // it first lists the folder.
        File first = Feed.mp4(new File(Feed.album(), "first.mp4"));
        Feed.mp4(new File(Feed.album(), "second.mp4"));
        AppHost host = Feed.home();
        MainActivity main = Feed.open(host);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.album, 0);
        AlbumActivity album = host.top(AlbumActivity.class, 5);
        RecyclerView list = album.findViewById(R.id.video_list);
        assertEquals(2, Feed.count(list));
        host.frames(2);
        // The list order is not assumed: the row for first.mp4 is found by its title, and the
        // child at that index is clicked.
        int index = Feed.titles(list).indexOf("first.mp4");
        list.getChildAt(index).performClick();
        SaveVideoActivity saved = host.top(SaveVideoActivity.class, 5);

        VideoView video = saved.findViewById(R.id.vv);
        ShadowVideoView player = shadowOf(video);
        assertEquals(first.getPath(), player.getVideoURIString());
        // Opening a saved video starts playback at once.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // A rating dialog is showing over the saved screen and is closed with its later button
        // before the share click.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof MyRatingDialog && rating.isShowing());
        rating.findViewById(R.id.rating_later).performClick();
        host.click(R.id.more);
        // Sharing goes out as a chooser intent recorded in host.external. The inner intent's
        // stream is a content URI under the app's provider authority, and reading it through the
        // content resolver must give back exactly the bytes of first.mp4.
        Intent chooser = host.external.get(0).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.garnenix.birthday.videomaker.provider", stream.getAuthority());
        try (InputStream in = saved.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(first.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void whatsappStatusScreenSavesAStatusIntoTheAlbumFolder() throws Exception {
        // A status video placed in the folder the status screen scans; it must be the only row
        // listed.
        File status = Feed.mp4(new File(android.os.Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/status1.mp4"));
        AppHost host = Feed.home();
        Feed.open(host);
        host.click(R.id.save_wp);
        WhatsappActivity screen = host.top(WhatsappActivity.class, 5);
        ListView list = screen.findViewById(R.id.status_list);
        host.frames(2);
        assertEquals(1, list.getCount());
        // Clicking the one row copies the file byte for byte into the album under the same name,
        // then shows the saved toast.
        list.performItemClick(list.getChildAt(0), 0, 0);
        File saved = new File(Feed.album(), "status1.mp4");
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved to Birthday Video Maker", ShadowToast.getTextOfLatestToast());
    }
}
