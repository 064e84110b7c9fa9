/*
 * Binds a list of media files to grid rows, loading each thumbnail with Glide from its path. The
 * selection is a set of positions kept beside the list: toggling one rebinds only that row,
 * clearing rebinds all, and binding shows the check mark for selected positions.
 */
package app.saved.core.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.VMateVideoDownloader.R;

import java.io.File;
import java.util.ArrayList;

import app.saved.core.model.MediaItem;
import app.saved.media.ItemClickListener;
import app.saved.media.SavedItemHolder;

/**
 * A grid of status files with thumbnails; selected items show the check mark.
 */
public class ImageListAdapter extends RecyclerView.Adapter<SavedItemHolder> {
    public final Context context;
    public final ArrayList<MediaItem> items;
    public final ItemClickListener listener;
    /**
     * Holds only true entries, keyed by adapter position, so size() is the number selected.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * When set, every row shows the play mark; VideoListAdapter turns it on.
     */
    public boolean showPlayIcon;

    public ImageListAdapter(Context context, ArrayList<MediaItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public MediaItem getItem(int pos) {
        return items.get(pos);
    }

    public void toggleSelection(int pos) {
        if (selectedItems.get(pos)) selectedItems.delete(pos);
        else selectedItems.put(pos, true);
        // Rebinds just this row so its check mark follows the new state.
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public SavedItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates media_item without attaching it, as RecyclerView attaches the row itself.
        return new SavedItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SavedItemHolder holder, int position) {
        Glide.with(context).load(new File(getItem(position).path)).into(holder.thumbnail);
        holder.checkMark.setVisibility(selectedItems.get(position) ? View.VISIBLE : View.GONE);
        holder.playIcon.setVisibility(showPlayIcon ? View.VISIBLE : View.GONE);
        ItemClickListener.bind(holder, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
