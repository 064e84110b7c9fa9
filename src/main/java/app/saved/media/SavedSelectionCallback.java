/*
 * Drives the contextual selection bar for the saved image and video lists. It picks a branch once
 * from the runtime simple class name of the fragment passed in, and casts that fragment and the
 * list adapter to match. Creating the mode inflates the selection menu, and preparing it pins
 * delete to the bar. Delete removes the chosen files from storage, drops the still-selected rows
 * from the fragment's item list, then ends the mode. Ending the mode clears the adapter's
 * selections and the fragment's stored mode.
 */
package app.saved.media;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drasavik.VMateVideoDownloader.R;

import java.io.File;
import java.util.ArrayList;

import app.saved.core.ListHolder;
import app.saved.core.FragmentHolder;
import app.saved.core.adapters.ImageListAdapter;
import app.saved.core.adapters.VideoListAdapter;
import app.saved.core.ui.fragments.SavedImageFragment;
import app.saved.core.ui.fragments.SavedVideoFragment;
import app.saved.core.model.MediaItem;

public class SavedSelectionCallback implements ActionMode.Callback {
    public Context context;
    /**
     * The constructor fills in only the image pair or only the video pair; for any other fragment
     * class all four stay null and fragmentName matches neither case.
     */
    public SavedImageFragment imageFragment;
    public SavedVideoFragment videoFragment;
    public ImageListAdapter imageAdapter;
    public VideoListAdapter videoAdapter;
    public String fragmentName;

    public SavedSelectionCallback(Context context, ListHolder<?> holder,
                                  ArrayList<MediaItem> files, FragmentHolder<?> fragHolder) {
        this.fragmentName = "";
        this.context = context;
        // Branching uses getSimpleName, so a subclass or differently named fragment class falls
        // into no case.
        this.fragmentName = fragHolder.value.getClass().getSimpleName();
        switch (fragmentName) {
            case "SavedImageFragment": {
                imageFragment = (SavedImageFragment) fragHolder.value;
                imageAdapter = (ImageListAdapter) holder.value;
            }
            break;
            case "SavedVideoFragment": {
                videoFragment = (SavedVideoFragment) fragHolder.value;
                videoAdapter = (VideoListAdapter) holder.value;
            }
            break;
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Keeps delete on the bar instead of in the overflow menu; returning true reports the menu
        // as changed.
        menu.findItem(R.id.savedaction_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start.
        mode.getMenuInflater().inflate(R.menu.selection_save, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        switch (fragmentName) {
            case "SavedImageFragment": {
                imageAdapter.clearSelections();

                // The context must be a FragmentActivity or this cast throws ClassCastException;
                // the fragment is looked up by container id, so nothing is cleared if it is not
                // attached there.
                Fragment mFragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_wa_image);
                if (mFragment != null) {
                    SavedImageFragment mSavedImageFragment = (SavedImageFragment) mFragment;
                    // Clearing the fragment's stored mode marks that no selection mode is open any
                    // more.
                    if (mSavedImageFragment.actionMode != null)
                        mSavedImageFragment.actionMode = null;
                }
            }
            break;
            case "SavedVideoFragment": {
                videoAdapter.clearSelections();

                Fragment mFragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_wa_video);
                if (mFragment != null) {
                    SavedVideoFragment mSavedVideoFragment = (SavedVideoFragment) mFragment;
                    if (mSavedVideoFragment.actionMode != null)
                        mSavedVideoFragment.actionMode = null;
                }
            }
            break;
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.savedaction_delete:
                switch (fragmentName) {
                    case "SavedImageFragment": {
                        SparseBooleanArray selected = imageAdapter.selectedItems;
                        // Only entries whose value is true are acted on; each key is an adapter
                        // position, used to fetch that row's item and its file path.
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                MediaItem selectedItem = imageAdapter.getItem(selected.keyAt(i));
                                File file = new File(selectedItem.path);
                                try {
                                    // Missing paths and directories are skipped; a file that is not
                                    // deleted is unselected, so its row stays.
                                    if (file.exists() && file.isFile() && !file.delete())
                                        selected.put(selected.keyAt(i), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Keys in a SparseBooleanArray are sorted ascending, so walking i downward
                        // removes the highest positions first and leaves lower positions valid;
                        // with rows 1 and 3 selected, 3 goes first, whereas removing 1 first would
                        // shift row 3 to index 2.
                        SparseBooleanArray selected_ = imageFragment.adapter.selectedItems;
                        for (int i = selected_.size() - 1; i >= 0; i--) {
                            if (selected_.valueAt(i)) {
                                imageFragment.items.remove(selected_.keyAt(i));
                                imageFragment.adapter.notifyDataSetChanged();
                            }
                        }

                        Toast.makeText(imageFragment.context, "Selected Status is deleted.", Toast.LENGTH_SHORT).show();
                        // If this callback owns that mode, finishing it runs onDestroyActionMode,
                        // which clears the selections, so the list removal has to come before it.
                        imageFragment.actionMode.finish();
                        imageFragment.reload();
                    }
                    break;
                    case "SavedVideoFragment": {
                        // Same steps as the image branch, run against the video adapter and
                        // fragment.
                        SparseBooleanArray selected = videoAdapter.selectedItems;
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                MediaItem selectedItem = videoAdapter.getItem(selected.keyAt(i));
                                File file = new File(selectedItem.path);
                                try {
                                    if (file.exists() && file.isFile() && !file.delete())
                                        selected.put(selected.keyAt(i), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        SparseBooleanArray selected_ = videoFragment.adapter.selectedItems;
                        for (int i = selected_.size() - 1; i >= 0; i--) {
                            if (selected_.valueAt(i)) {
                                videoFragment.items.remove(selected_.keyAt(i));
                                videoFragment.adapter.notifyDataSetChanged();
                            }
                        }

                        Toast.makeText(videoFragment.getContext(), "Selected Status is deleted.", Toast.LENGTH_SHORT).show();
                        videoFragment.actionMode.finish();
                        videoFragment.reload();
                    }
                    break;
                    default:
                        // An unknown fragment name reports the click as unhandled and leaves the
                        // mode open.
                        return false;
                }
                mode.finish();
                return true;
        }
        // Any other menu item is left unhandled.
        return false;
    }

}
