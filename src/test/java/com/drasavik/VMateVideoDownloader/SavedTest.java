/*
 * Robolectric tests of the saved-statuses screen in WhatsAppStatusActivity. openSaved writes the
 * named files into saver() and opens the save tab. grid lays out a fragment's RecyclerView so its
 * rows can be clicked. deleteSelected runs the delete action from that fragment's action mode.
 * saved lists the files left on disk, sorted, for exact comparison.
 */
package com.drasavik.VMateVideoDownloader;

import static com.drasavik.VMateVideoDownloader.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.VMateVideoDownloader.viewer.ImageViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.status.ui.ImageFragment;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {
    static File saver() {
        return new File(Environment.getExternalStorageDirectory(), "videodownloader.VMateVideoDownloaderSaver");
    }

    static WhatsAppStatusActivity openSaved(String... names) throws Exception {
        saver().mkdirs();
        // Each file contains its own name, so none is empty.
        for (String name : names) Files.write(new File(saver(), name).toPath(), name.getBytes());
        WhatsAppStatusActivity activity = Robolectric.buildActivity(WhatsAppStatusActivity.class).setup().get();
        activity.bottomNavigation.setSelectedItemId(R.id.menu_save);
        idle();
        return activity;
    }

    static RecyclerView grid(WhatsAppStatusActivity activity, int id) {
        ImageFragment fragment = (ImageFragment) activity.getSupportFragmentManager().findFragmentById(id);
        RecyclerView grid = fragment.getView().findViewById(R.id.grid);
        // Without a measure and a layout at 480x800 the grid has no child rows, and getChildAt
        // returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    static void deleteSelected(WhatsAppStatusActivity activity, int id) {
        ImageFragment fragment = (ImageFragment) activity.getSupportFragmentManager().findFragmentById(id);
        fragment.actionMode.getMenu().performIdentifierAction(R.id.savedaction_delete, 0);
        idle();
    }

    static String[] saved() {
        String[] names = saver().list();
        // File.list gives no particular order, so sorting makes the array comparison exact.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void deletingRemovesExactlyTheSelectedFilesAndRows() throws Exception {
        WhatsAppStatusActivity activity = openSaved("a.jpg", "b.png", "c.jpeg", "d.mp4", "e.mkv");
        RecyclerView images = grid(activity, R.id.fragment_wa_image);
        images.getChildAt(0).performLongClick();
        images.getChildAt(2).performClick();
        deleteSelected(activity, R.id.fragment_wa_image);
        assertArrayEquals(new String[]{"b.png", "d.mp4", "e.mkv"}, saved());
        assertEquals(1, images.getAdapter().getItemCount());

        RecyclerView videos = grid(activity, R.id.fragment_wa_video);
        videos.getChildAt(1).performLongClick();
        deleteSelected(activity, R.id.fragment_wa_video);
        assertArrayEquals(new String[]{"b.png", "d.mp4"}, saved());
        assertEquals(1, videos.getAdapter().getItemCount());
    }

    @Test
    public void closingTheSelectionClearsItSoThatATapOpensTheViewer() throws Exception {
        WhatsAppStatusActivity activity = openSaved("a.jpg", "b.png");
        RecyclerView images = grid(activity, R.id.fragment_wa_image);
        images.getChildAt(1).performLongClick();
        ImageFragment fragment = (ImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_wa_image);
        fragment.actionMode.finish();
        assertNull(fragment.actionMode);
        assertEquals(0, fragment.statusList.selectedItems.size());
        images.getChildAt(0).performClick();
        assertEquals(ImageViewer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, saved().length);
    }
}
