/*
 * Handles taps on the status video list. While an action mode exists a tap toggles selection, and
 * otherwise it opens the video in VideoPlayer; a long press clears selections, resets actionMode
 * and toggles the pressed item.
 */
package app.status.ui;

import android.content.Intent;
import android.view.View;

import com.drasavik.VMateVideoDownloader.viewer.VideoPlayer;

import app.saved.media.ItemClickListener;

public class VideoItemClickListener implements ItemClickListener {

    public final VideoFragment fragment;

    public VideoItemClickListener(VideoFragment fragment) { this.fragment = fragment; }
    @Override
    public void onItemClick(View v, int pos) {

        if (fragment.actionMode != null)
            VideoFragment.toggleSelection(fragment, pos);
        else {
            String video = fragment.statusList.items.get(pos).path;

            // The player gets the path under "pos" and the index under "position", and its result
            // returns to the fragment with request code 101.
            Intent intent = new Intent(fragment.getContext(), VideoPlayer.class);
            intent.putExtra("pos", video);
            intent.putExtra("position", pos);

            fragment.startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onItemLongClick(View v, int pos) {

        fragment.statusList.clearSelections();

        fragment.actionMode = null;

        VideoFragment.toggleSelection(fragment, pos);

    }
}
