/*
 * Status grid for video endings, using VideoListAdapter and the video item and save-all listeners
 * in place of the image ones.
 */
package app.status.ui;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.saved.core.adapters.ImageListAdapter;
import app.saved.core.adapters.VideoListAdapter;
import app.saved.core.model.MediaItem;

/**
 * The grid of WhatsApp status videos.
 */
public class VideoFragment extends ImageFragment {

    @Override
    public String[] extensions() {
        return VIDEOS;
    }

    @Override
    public ImageListAdapter adapter(ArrayList<MediaItem> items) {
        return new VideoListAdapter(activity, items, new VideoItemClickListener(this));
    }

    @Override
    public void askSaveAll() {
        // Same dialog as the image grid; only the listeners differ, and each is given this
        // fragment.
        AlertDialog dialog = saveAllDialog(new SaveVideosClickListener(this), new VideoCancelClickListener(this));
        dialog.setOnShowListener(new VideoButtonColorListener(this, dialog));
        dialog.show();
    }
}
