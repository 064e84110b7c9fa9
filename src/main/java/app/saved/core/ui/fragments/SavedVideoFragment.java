package app.saved.core.ui.fragments;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.findViewById(R.id.save_all).setVisibility(View.GONE);
        adapter = (VideoListAdapter) statusList;
        items = statusList.items;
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
