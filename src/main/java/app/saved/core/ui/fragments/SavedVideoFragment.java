/*
 * The video counterpart of SavedImageFragment: the video grid over the saver folder, with
 * SavedSelectionCallback given the adapter, the list and this fragment.
 */
package app.saved.core.ui.fragments;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

import app.GallerySaver;
import app.saved.core.FragmentHolder;
import app.saved.core.ListHolder;
import app.saved.core.adapters.ImageListAdapter;
import app.saved.core.adapters.VideoListAdapter;
import app.saved.core.model.MediaItem;
import app.saved.media.SavedSelectionCallback;
import app.status.ui.VideoFragment;

/**
 * The saved videos; a selection deletes them.
 */
public class SavedVideoFragment extends VideoFragment {
    public VideoListAdapter adapter;
    public ArrayList<MediaItem> items;

    @Override
    public String folder() {
        return GallerySaver.FOLDER;
    }

    {
        // Overrides the superclass default of true, hiding the save-all button.
        saveAll = false;
    }

    @Override
    public ImageListAdapter adapter(ArrayList<MediaItem> items) {
        this.items = items;
        // The cast holds because VideoFragment.adapter builds a VideoListAdapter; items is kept
        // for selectionCallback.
        return adapter = (VideoListAdapter) super.adapter(items);
    }

    @Override
    public ActionMode.Callback selectionCallback() {
        return new SavedSelectionCallback(activity, new ListHolder<>(adapter), items, new FragmentHolder<>(this));
    }
}
