/*
 * Robolectric tests of finding, downloading, listing, playing and renaming videos. findAndPick
 * opens a page, passes URLs to the window's WebViewClient as if the page had requested them, opens
 * the videos dialog, picks its first entry, and returns the service intent that the pick started,
 * or null if none. The download tests call DownloadManager.onHandleIntent directly on that intent
 * against a local HttpServer that serves VIDEO. They then compare the saved bytes in
 * DownloadManager.folder().
 */
package com.drasavik.VMateVideoDownloader;

import static com.drasavik.VMateVideoDownloader.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.VMateVideoDownloader.download_feature.DownloadManager;
import com.drasavik.VMateVideoDownloader.viewer.VideoPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.video.ui.browser.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Arbitrary bytes, compared byte for byte against the saved file.
     */
    static final byte[] VIDEO = "not really a video, but its bytes".getBytes();

    /** Opens a page whose client sees the given resources, then picks the first video found. */
    static Intent findAndPick(MainActivity activity, String... resources) {
        activity.bookmarkFragment.openWindow("https://videos.example/");
        idle();
        VideoItem window = activity.bookmarkFragment.current();
        WebViewClient client = shadowOf(window.webView).getWebViewClient();
        // shouldInterceptRequest is how the client sees each resource the page loads.
        for (String resource : resources) client.shouldInterceptRequest(window.webView, resource);
        idle();
        window.videosButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // Null when the pick started no service, as happens without storage permission.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void aVideoThatThePageLoadsIsListedOnceAndDownloadedIntoTheFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startMain(true);
        HttpServer server = serve(200, VIDEO);
        String video = address(server, "/media/clip.mp4");
        // Three requests go in: a script whose query mentions .mp4, and the same clip twice. Only
        // one video is listed, and it is the clip, since the file saved is clip.mp4.
        Intent intent = findAndPick(activity, address(server, "/page.js?f=a.mp4"), video, video);
        assertEquals("Videos: 1", activity.bookmarkFragment.current().videosButton.getText().toString());
        // Calling onHandleIntent directly runs the download on the test thread, so the file is
        // complete before the assertion.
        Robolectric.buildIntentService(DownloadManager.class, intent).create().get().onHandleIntent(intent);
        server.stop(0);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(DownloadManager.folder(), "clip.mp4").toPath()));
    }

    @Test
    public void aDeniedPermissionOrAFailingServerDownloadsNothing() {
        MainActivity activity = startMain(true);
        assertNull(findAndPick(activity, "https://videos.example/clip.webm"));
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // after a denial the reason is shown and the permission asked for again
        Object firstRequest = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertNull(findAndPick(activity, "https://videos.example/clip.webm"));
        assertEquals("Storage permission is needed to save videos", ShadowToast.getTextOfLatestToast());
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());

        // Port 1 on the loopback address is expected to refuse the connection, which exercises the
        // failure path.
        Intent intent = new Intent().putExtra("link", "http://127.0.0.1:1/missing.mp4").putExtra("name", "missing.mp4");
        Robolectric.buildIntentService(DownloadManager.class, intent).create().get().onHandleIntent(intent);
        assertFalse(new File(DownloadManager.folder(), "missing.mp4").exists());
    }

    @Test
    public void downloadsListsTheFilesPlaysOneAndRenamesOnlyToAName() throws Exception {
        DownloadManager.folder().mkdirs();
        Files.write(new File(DownloadManager.folder(), "clip.mp4").toPath(), VIDEO);
        MainActivity activity = startMain(true);
        activity.bottomNav.setSelectedItemId(R.id.navigation_downloads);
        idle();
        RecyclerView list = (RecyclerView) activity.fragmentManager.findFragmentByTag("Downloads").getView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(DownloadManager.folder(), "clip.mp4").getPath(), play.getStringExtra("pos"));

        list.getChildAt(0).performLongClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(DownloadManager.folder(), "clip.mp4").exists());

        list.getChildAt(0).performLongClick();
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("holiday.mp4");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the new name remains, so the rename moved the file rather than copying it.
        assertArrayEquals(new String[]{"holiday.mp4"}, DownloadManager.folder().list());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
