/*
 * Tests the WhatsApp status screen under Robolectric by writing fake status files into the
 * emulated external storage and then driving the real screens. Each test starts the activity, lays
 * out a tab's grid so its rows exist, and then taps, long-presses or uses menus and dialogs. It
 * then checks the started intents, toasts, notifications or the save folder. The helpers share one
 * set of folder names: status() writes under <folder>/Media/.Statuses, and saved() reads the app's
 * save folder.
 */
package com.drasavik.VMateVideoDownloader;

import static com.drasavik.VMateVideoDownloader.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.VMateVideoDownloader.service.NotificationService;
import com.drasavik.VMateVideoDownloader.viewer.ImageViewer;
import com.drasavik.VMateVideoDownloader.viewer.VideoPlayer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.adapter.TabPagerAdapter;
import app.status.saver.fragments.business.BusinessStatusFragment;
import app.status.ui.ImageFragment;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    /**
     * Each file's content is its own name, so "a.jpg" holds the bytes of "a.jpg". mkdirs() runs
     * first because Files.write does not create parent folders.
     */
    static File status(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/Media/.Statuses/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /**
     * Call this only after something was saved: list() gives null for a missing folder, and
     * Arrays.sort would then throw. Sorting fixes the order so the tests can compare whole arrays.
     */
    static String[] saved() {
        String[] names = new File(Environment.getExternalStorageDirectory(), "videodownloader.VMateVideoDownloaderSaver").list();
        Arrays.sort(names);
        return names;
    }

    /**
     * setup() runs create, start and resume; idle() then runs whatever those posted to the main
     * looper before the test looks at the lists.
     */
    static WhatsAppStatusActivity start() {
        WhatsAppStatusActivity activity = Robolectric.buildActivity(WhatsAppStatusActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Index 0 is the images tab and 1 the videos tab, as the first test asserts. The grid is
     * measured and laid out at 480x800 so the RecyclerView creates child rows; without that,
     * getChildAt would return null.
     */
    static ImageFragment tab(WhatsAppStatusActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager_wa);
        ImageFragment fragment = (ImageFragment) ((TabPagerAdapter) pager.getAdapter()).fragments.get(index);
        RecyclerView grid = fragment.getView().findViewById(R.id.grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return fragment;
    }

    static RecyclerView grid(ImageFragment fragment) {
        return fragment.getView().findViewById(R.id.grid);
    }

    @Test
    public void tabsListTheirOwnStatusesAndATapOpensTheViewerOrPlayer() throws Exception {
        File image = status("WhatsApp", "a.jpg");
        File video = status("WhatsApp", "b.mp4");
        // A .txt file is neither image nor video, so it must appear in no tab; that is why each
        // tab counts exactly 1.
        status("WhatsApp", "c.txt");
        WhatsAppStatusActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout_wa);
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());

        ImageFragment images = tab(activity, 0), videos = tab(activity, 1);
        assertEquals(1, images.statusList.getItemCount());
        assertEquals(1, videos.statusList.getItemCount());
        grid(images).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // video tap's intent.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), open.getComponent().getClassName());
        // The "pos" extra carries the file path itself, not a grid position.
        assertEquals(image.getPath(), open.getStringExtra("pos"));
        grid(videos).getChildAt(0).performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), open.getComponent().getClassName());

        // The player is started with the intent the tap produced, so this checks the whole path
        // from grid row to playing file.
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, open).setup().get();
        assertEquals(video.getPath(), shadowOf(player.videoView).getVideoPath());
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void aSelectionSavesExactlyTheSelectedStatuses() throws Exception {
        status("WhatsApp", "a.jpg");
        status("WhatsApp", "b.png");
        status("WhatsApp", "c.jpeg");
        WhatsAppStatusActivity activity = start();
        ImageFragment images = tab(activity, 0);
        // The long press starts selection with row 0, and a tap adds row 2. Two taps on row 1
        // select it and then clear it again, leaving 2 selected, which the title shows.
        grid(images).getChildAt(0).performLongClick();
        grid(images).getChildAt(2).performClick();
        grid(images).getChildAt(1).performClick();
        grid(images).getChildAt(1).performClick();
        assertEquals("2", images.actionMode.getTitle().toString());
        // Saving must copy only the selected files, end the action mode and empty the selection.
        images.actionMode.getMenu().performIdentifierAction(R.id.statusaction_save, 0);
        assertArrayEquals(new String[]{"a.jpg", "c.jpeg"}, saved());
        assertNull(images.actionMode);
        assertEquals(0, images.statusList.selectedItems.size());
    }

    @Test
    public void saveAllSavesEveryStatusOfTheTabOrSaysThereIsNone() throws Exception {
        status("WhatsApp", "a.jpg");
        status("WhatsApp", "b.png");
        status("WhatsApp", "c.txt");
        WhatsAppStatusActivity activity = start();
        ImageFragment images = tab(activity, 0), videos = tab(activity, 1);
        // Save all first asks for confirmation; the save runs after the positive button, and
        // idle() lets any posted work finish.
        images.getView().findViewById(R.id.save_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // c.txt is left out because it belongs to neither tab.
        assertArrayEquals(new String[]{"a.jpg", "b.png"}, saved());

        videos.getView().findViewById(R.id.save_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The videos tab has no files here, so confirming gives the "none" toast instead of
        // saving.
        assertEquals("No Status available to Save...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theViewersButtonSavesItsImage() throws Exception {
        File image = status("WhatsApp", "a.jpg");
        // The viewer gets the same "pos" extra, a file path, that a grid tap sends.
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class).putExtra("pos", image.getPath())).setup().get();
        viewer.findViewById(R.id.save).performClick();
        assertArrayEquals(new String[]{"a.jpg"}, saved());
    }

    @Test
    public void businessShowsItsStatusesWhenInstalledAndSaysSoWhenNot() throws Exception {
        status("WhatsApp Business", "w.jpg");
        status("WhatsApp Business", "v.mp4");
        WhatsAppStatusActivity activity = start();
        activity.bottomNavigation.setSelectedItemId(R.id.menu_wb);
        idle();
        // No package named com.whatsapp.w4b is installed yet, so choosing the Business tab only
        // shows this toast.
        assertEquals("Business Whatsapp is Not Installed", ShadowToast.getTextOfLatestToast());

        PackageInfo business = new PackageInfo();
        business.packageName = "com.whatsapp.w4b";
        shadowOf(activity.getPackageManager()).installPackage(business);
        // Passing through menu_wa makes the next menu_wb a fresh selection rather than a
        // reselection of the item already chosen.
        activity.bottomNavigation.setSelectedItemId(R.id.menu_wa);
        activity.bottomNavigation.setSelectedItemId(R.id.menu_wb);
        idle();
        BusinessStatusFragment fragment = (BusinessStatusFragment) activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        // Both the .jpg and the .mp4 from the Business folder count in this one list.
        assertEquals(2, fragment.statusList.getItemCount());
    }

    @Test
    public void aDeniedPermissionIsNotAskedAgainAndAClosedScreenLoadsNoMoreAds() {
        ActivityController<WhatsAppStatusActivity> controller = Robolectric.buildActivity(WhatsAppStatusActivity.class).setup();
        WhatsAppStatusActivity activity = controller.get();
        // Setup already asked for a permission; this keeps that request to check that a denial
        // does not trigger another.
        Object request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame passes only if no new request replaced the stored one after the denial.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        controller.pause().stop().destroy();
        // idleFor advances looper time by 90 s, so any delayed ad reload posted before destroy
        // would run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertFalse(activity.bannerAdView.loaded);
        assertFalse(activity.interstitialAd.isAdLoaded());
    }

    @Test
    public void aNewStatusBringsTheNotification() throws Exception {
        status("WhatsApp", "old.jpg");
        start();
        // start() asked for NotificationService. The test builds the service itself from that
        // intent, with flags 0 and startId 1, to run its command.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        status("WhatsApp", "new.jpg");
        // This waits in real time, not looper time, for up to 50 × 100 ms = 5 s until a
        // notification appears after the new file is written.
        for (int i = 0; i < 50 && shadowOf(manager).size() == 0; i++) Thread.sleep(100);
        assertEquals(1, shadowOf(manager).size());
        assertEquals(WhatsAppStatusActivity.class.getName(),
                shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        service.onDestroy();
    }
}
