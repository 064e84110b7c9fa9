/*
 * Shows each row array as the two text lines of the platform's two-line list item, and forwards
 * taps and long presses to listener with the row's position.
 */
package app.ui.misc;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.saved.media.ItemClickListener;

/**
 * Rows of two lines of text, for the history and downloads lists.
 */
public class TextRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each array needs at least two entries: [0] fills the first line and [1] the second, and a
     * shorter array throws when bound.
     */
    public final List<String[]> rows;
    public final ItemClickListener listener;

    public TextRowAdapter(List<String[]> rows, ItemClickListener listener) {
        this.rows = rows;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, as RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(rows.get(position)[0]);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(rows.get(position)[1]);
        ItemClickListener.bind(holder, listener);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
