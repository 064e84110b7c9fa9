/*
 * Reuses ImageListAdapter's binding and selection unchanged; its constructor only turns on
 * showPlayIcon, so every row shows the play mark.
 */
package app.saved.core.adapters;

import android.content.Context;

import java.util.ArrayList;

import app.saved.core.model.MediaItem;
import app.saved.media.ItemClickListener;

/** The image grid with the play mark on each item. */
public class VideoListAdapter extends ImageListAdapter {
    public VideoListAdapter(Context context, ArrayList<MediaItem> items, ItemClickListener listener) {
        super(context, items, listener);
        showPlayIcon = true;
    }
}
