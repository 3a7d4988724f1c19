/*
 * Checks what a tap on a template in Birthday_Video_SelectionActivity does. Each test reaches the
 * grid from MainActivity2's video status button, with Choreographer frames paused. Without network
 * a tap shows a toast and opens no preview. With network but a stopped TemplateServer, it shows a
 * failure toast and leaves no template folder. A template whose three files are already in the
 * downloads folder opens without downloading. A template with only part of its files downloads
 * again, then opens from the same grid once the server is gone. The cdn_url property is cleared
 * and any running server is stopped after each test.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.garnenix.birthday.videomaker.AppHost;
import com.garnenix.birthday.videomaker.MainActivity2;
import com.garnenix.birthday.videomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import templateserver.TemplateServer;

/** The grid's rules: what a tap on a template does with and without network, server and download. */
@RunWith(RobolectricTestRunner.class)
public class TemplateGridTest {

    private AppHost host;
    private TemplateServer server;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        host = new AppHost(MainActivity2.class);
        host.click(R.id.video_status);
        host.top(Birthday_Video_SelectionActivity.class, 10);
    }

    @After
    public void tearDown() {
        // server is null when a test stopped it itself, so only a server still running is stopped
        // here.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("cdn_url");
    }

    private static File templates() {
        // Each template lives in a videoN folder here; the tests create or count its
        // image_mask.png, video_mask.mp4 and video_thumb.mp4.
        return new File(Environment.getExternalStorageDirectory(), "BirthdayVideos/Birthday Video Status/.Downloads/Videos");
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast may have a custom view whose text sits in its R.id.text child; for a plain toast
        // the text comes from ShadowToast.
        return toast.getView() != null ? ((TextView) toast.getView().findViewById(R.id.text)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withoutNetworkOrServerATapOpensNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored for the second half of the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VideoStatusJobTest.tapTemplate(host, 3);
        host.frames(5);
        assertEquals("No Internet Connection, Please Check Your Mobile Data or Wifi. Try Again...", toastText());
        assertEquals(0, host.startedCount(Birthday_VideoPreview.class));

        // online, but the server does not answer: the dialog closes and the grid stays
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Starting a server and stopping it at once leaves a cdn_url that no longer answers.
        server = TemplateServer.start(0);
        System.setProperty("cdn_url", server.url());
        server.stop();
        server = null;
        VideoStatusJobTest.tapTemplate(host, 3);
        // The download dialog closing marks the end of the failed attempt; only then are the toast
        // and the missing video3 folder checked.
        VideoStatusJobTest.waitFor(host, () -> !ShadowDialog.getLatestDialog().isShowing(), 20);
        host.frames(5);
        assertEquals("Download failed, please try again", toastText());
        assertEquals(0, host.startedCount(Birthday_VideoPreview.class));
        assertFalse(new File(templates(), "video3").exists());
    }

    @Test
    public void aDownloadedTemplateOpensAgainWithoutDownloading() throws Exception {
        // template 5 was downloaded before this grid opened, template 2 only in part
        File five = new File(templates(), "video5");
        // Empty files are enough here, since the grid is expected to treat a template as
        // downloaded when these files exist.
        five.mkdirs();
        for (String name : new String[]{"image_mask.png", "video_mask.mp4", "video_thumb.mp4"}) {
            new File(five, name).createNewFile();
        }
        new File(templates(), "video2").mkdirs();
        new File(templates(), "video2/image_mask.png").createNewFile();
        // The grid is closed and opened again so it is built after these files exist.
        host.top().onBackPressed();
        host.frames(2);
        host.click(R.id.video_status);
        host.top(Birthday_Video_SelectionActivity.class, 10);
        VideoStatusJobTest.tapTemplate(host, 5);
        host.frames(2);
        assertEquals("video5", host.top(Birthday_VideoPreview.class, 2).getIntent().getStringExtra("path"));
        host.top().onBackPressed();
        host.top(Birthday_Video_SelectionActivity.class, 5);

        // template 2 downloads again now, then opens again from this same grid
        server = TemplateServer.start(0);
        System.setProperty("cdn_url", server.url());
        VideoStatusJobTest.tapTemplate(host, 2);
        VideoStatusJobTest.waitFor(host, () -> host.top() instanceof Birthday_VideoPreview, 60);
        // After the new download, video2 must hold three entries.
        assertEquals(3, new File(templates(), "video2").list().length);
        host.top().onBackPressed();
        host.top(Birthday_Video_SelectionActivity.class, 5);
        // With the server gone, the second tap on template 2 can open only from the local files.
        server.stop();
        server = null;
        VideoStatusJobTest.tapTemplate(host, 2);
        host.frames(2);
        assertEquals("video2", host.top(Birthday_VideoPreview.class, 2).getIntent().getStringExtra("path"));
        // Three previews in all, template 5 once and template 2 twice, and no dialog is left
        // showing.
        assertEquals(3, host.startedCount(Birthday_VideoPreview.class));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
