/*
 * Row tap and long-press callbacks, attached to a holder's row view by bind.
 */
package app.saved.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener {
    void onItemClick(View v, int pos);

    void onItemLongClick(View v, int pos);

    /** Sends the row's taps and long presses to listener, with the row's position on screen. */
    static void bind(RecyclerView.ViewHolder holder, ItemClickListener listener) {
        // The position is read at click time, not at bind time, so a moved row reports its current
        // place.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getLayoutPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(v, holder.getLayoutPosition());
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
    }
}
