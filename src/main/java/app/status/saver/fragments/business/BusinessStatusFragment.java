/*
 * Reuses the image grid on the business statuses folder with both image and video endings. A tap
 * opens each file by its type, and a long press does nothing, so no selection starts in this grid.
 */
package app.status.saver.fragments.business;

import android.content.Intent;
import android.view.View;

import com.drasavik.VMateVideoDownloader.viewer.ImageViewer;
import com.drasavik.VMateVideoDownloader.viewer.VideoPlayer;

import java.util.ArrayList;

import app.saved.core.adapters.ImageListAdapter;
import app.saved.core.model.MediaItem;
import app.saved.media.ItemClickListener;
import app.status.ui.ImageFragment;

/**
 * One grid of the WhatsApp Business statuses, images and videos; a tap opens the viewer or player.
 */
public class BusinessStatusFragment extends ImageFragment {

    @Override
    public String folder() {
        return "/WhatsApp Business/Media/.Statuses/";
    }

    @Override
    public String[] extensions() {
        return new String[]{".jpg", ".jpeg", ".png", ".mp4", ".avi", ".mkv", ".gif"};
    }

    {
        // Hides the save-all button; the superclass field initializer sets it true first.
        saveAll = false;
    }

    @Override
    public ImageListAdapter adapter(ArrayList<MediaItem> items) {
        return new ImageListAdapter(activity, items, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                String path = items.get(pos).path;
                boolean image = false;
                // An ending found in IMAGES picks the viewer and anything else picks the player:
                // "a.png" opens ImageViewer, while "a.gif" and "a.mp4" open VideoPlayer.
                for (String extension : IMAGES) image |= path.endsWith(extension);
                // The file path goes in the "pos" extra.
                startActivity(new Intent(activity, image ? ImageViewer.class : VideoPlayer.class).putExtra("pos", path));
            }

            @Override
            public void onItemLongClick(View v, int pos) {
            }
        });
    }
}
