/*
 * Reuses the image grid on the saver folder and swaps in SavedSelectionCallback, which gets the
 * adapter, the item list and this fragment, each wrapped in a holder.
 */
package app.saved.core.ui.fragments;

import android.content.Context;
import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

import app.GallerySaver;
import app.saved.core.FragmentHolder;
import app.saved.core.ListHolder;
import app.saved.core.adapters.ImageListAdapter;
import app.saved.core.model.MediaItem;
import app.saved.media.SavedSelectionCallback;
import app.status.ui.ImageFragment;

/**
 * The saved images; a selection deletes them.
 */
public class SavedImageFragment extends ImageFragment {
    public ImageListAdapter adapter;
    public ArrayList<MediaItem> items;
    public Context context;

    @Override
    public String folder() {
        return GallerySaver.FOLDER;
    }

    {
        // This initializer runs after the superclass sets saveAll to true, so the save-all button
        // stays hidden.
        saveAll = false;
    }

    @Override
    public ImageListAdapter adapter(ArrayList<MediaItem> items) {
        this.items = items;
        // onCreateView sets activity before calling adapter, so context is not null here.
        context = activity;
        return adapter = super.adapter(items);
    }

    @Override
    public ActionMode.Callback selectionCallback() {
        return new SavedSelectionCallback(activity, new ListHolder<>(adapter), items, new FragmentHolder<>(this));
    }
}
