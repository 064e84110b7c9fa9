/*
 * Handles taps on the status image list. A tap toggles selection while an action mode is active,
 * or otherwise opens the image in ImageViewer; a long press restarts selection from the pressed
 * item.
 */
package app.status.ui;

import android.content.Intent;
import android.view.View;

import com.drasavik.VMateVideoDownloader.viewer.ImageViewer;

import app.saved.media.ItemClickListener;

public class ImageItemClickListener implements ItemClickListener {
    public final ImageFragment fragment;

    public ImageItemClickListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int pos) {

        if (fragment.actionMode != null) {
            ImageFragment.toggleSelection(fragment, pos);
        } else {
            String image = fragment.statusList.items.get(pos).path;

            Intent intent = new Intent(fragment.getContext(), ImageViewer.class);
            // The viewer receives the file path under "pos" and the list index under "position",
            // and its result returns to the fragment with request code 1.
            intent.putExtra("pos", image);
            intent.putExtra("position", pos);

            fragment.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onItemLongClick(View v, int pos) {

        // Earlier selections are cleared and actionMode is nulled before toggling, so the toggle
        // starts from an empty selection.
        fragment.statusList.clearSelections();

        fragment.actionMode = null;

        ImageFragment.toggleSelection(fragment, pos);

    }
}
