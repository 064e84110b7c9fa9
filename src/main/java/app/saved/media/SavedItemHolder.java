/*
 * Looks up the thumbnail, check mark and play icon of one list cell once when the holder is
 * created, so binding a row reuses these fields instead of searching the view tree again.
 */
package app.saved.media;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.VMateVideoDownloader.R;

/**
 * Allows caching children views using RecyclerView.
 */
public class SavedItemHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail, checkMark, playIcon;

    public SavedItemHolder(View itemView) {
        super(itemView);

        thumbnail = itemView.findViewById(R.id.imageView_wa_image);
        checkMark = itemView.findViewById(R.id.imageView_wa_checked);
        playIcon = itemView.findViewById(R.id.imageView_wa_play);
    }
}
