/*
 * Status grid with its selection. onCreateView lists the files of folder() that match
 * extensions(), builds the adapter from adapter() and lays it out three to a row; subclasses
 * override these hooks and saveAll. toggleSelection opens an action mode from selectionCallback,
 * whose one action copies each selected file with GallerySaver; ending the mode clears the
 * selection and actionMode together.
 */
package app.status.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.VMateVideoDownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.GallerySaver;
import app.saved.core.adapters.ImageListAdapter;
import app.saved.core.model.MediaItem;
import common.util.PathBuilder;

/**
 * The grid of WhatsApp status images; a long press starts a selection whose action saves it.
 */
public class ImageFragment extends Fragment {
    /**
     * MediaItem.list matches these endings case-sensitively; BusinessStatusFragment also uses
     * IMAGES to tell images from videos.
     */
    public static final String[] IMAGES = {".jpg", ".jpeg", ".png"};
    /**
     * .gif counts as a video, so GIFs appear in the video grid.
     */
    public static final String[] VIDEOS = {".mp4", ".avi", ".mkv", ".gif"};

    /**
     * Set in onCreateView, so adapter and the dialogs must not run before it.
     */
    public FragmentActivity activity;
    public ImageListAdapter statusList;
    /**
     * Non-null only while a selection runs; toggleSelection and onDestroyActionMode keep it in
     * step.
     */
    public ActionMode actionMode;
    /** whether the grid has the "Save all" button */
    public boolean saveAll = true;

    public String folder() {
        return "/WhatsApp/Media/.Statuses/";
    }

    public String[] extensions() {
        return IMAGES;
    }

    public ImageListAdapter adapter(ArrayList<MediaItem> items) {
        return new ImageListAdapter(activity, items, new ImageItemClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View v = inflater.inflate(R.layout.fragment_status, container, false);
        RecyclerView grid = v.findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // activity is already set here, which matters because adapter hands it to the new list
        // adapter.
        statusList = adapter(MediaItem.list(PathBuilder.appendPath(new StringBuffer(), folder()), extensions()));
        grid.setAdapter(statusList);
        View save = v.findViewById(R.id.save_all);
        save.setVisibility(saveAll ? View.VISIBLE : View.GONE);
        save.setOnClickListener(b -> askSaveAll());
        return v;
    }

    public void reload() {
        // Refills the same list the adapter holds, so the adapter sees the new files without being
        // replaced.
        statusList.items.clear();
        statusList.items.addAll(MediaItem.list(PathBuilder.appendPath(new StringBuffer(), folder()), extensions()));
        statusList.notifyDataSetChanged();
    }

    public void askSaveAll() {
        // Both buttons and the show listener get this fragment; VideoFragment overrides this
        // method to pass its own listeners.
        AlertDialog dialog = saveAllDialog(new SaveImagesClickListener(this), new ImageCancelClickListener(this));
        dialog.setOnShowListener(new ImageButtonColorListener(this, dialog));
        dialog.show();
    }

    public AlertDialog saveAllDialog(DialogInterface.OnClickListener save, DialogInterface.OnClickListener cancel) {
        return new AlertDialog.Builder(activity).setMessage("Save all statuses to the gallery?")
                .setPositiveButton("Save", save).setNegativeButton("Cancel", cancel).create();
    }

    /** Toggles the item, starting the selection when none runs and ending it when it empties. */
    public static void toggleSelection(ImageFragment fragment, int pos) {
        // The first toggle starts the action mode, whose menu comes from selectionCallback.
        if (fragment.actionMode == null) {
            fragment.actionMode = ((AppCompatActivity) fragment.activity).startSupportActionMode(fragment.selectionCallback());
        }
        fragment.statusList.toggleSelection(pos);
        int count = fragment.statusList.selectedItems.size();
        // Finishing calls onDestroyActionMode, which clears the selection and resets actionMode to
        // null, so the next toggle starts afresh. Example: selecting position 4 and then 4 again
        // gives count 0 and ends the mode.
        if (count == 0) fragment.actionMode.finish();
        else fragment.actionMode.setTitle(String.valueOf(count));
    }

    public ActionMode.Callback selectionCallback() {
        return new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.selection_status, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                SparseBooleanArray selected = statusList.selectedItems;
                try {
                    // Set before the saves, because GallerySaver's scan needs it.
                    GallerySaver.context = activity.getApplicationContext();
                    for (int i = 0; i < selected.size(); i++) {
                        // keyAt walks the selected positions in ascending order; the first
                        // IOException stops the loop, skips the toast and leaves the later files
                        // unsaved.
                        GallerySaver.saveToGallery(new File(statusList.getItem(selected.keyAt(i)).path));
                    }
                    Toast.makeText(activity, "Selected Status Saved to Gallery.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.e("ImageFragment", "not saved", e);
                }
                // Runs whether or not the saves succeeded, so the selection ends in both cases.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                statusList.clearSelections();
                actionMode = null;
            }
        };
    }
}
