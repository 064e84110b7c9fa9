package app.saved.core.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;

import com.drasavik.VMateVideoDownloader.R;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.findViewById(R.id.save_all).setVisibility(View.GONE);
        adapter = statusList;
        items = statusList.items;
        context = activity;
        return v;
    }

    @Override
    public ActionMode.Callback selectionCallback() {
        return new SavedSelectionCallback(activity, new ListHolder<>(adapter), items, new FragmentHolder<>(this));
    }

    /** Reloads the list from the saver folder. */
    public void D() {
        reload();
    }
}
