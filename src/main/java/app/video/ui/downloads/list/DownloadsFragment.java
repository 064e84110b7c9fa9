/*
 * Shows the files in DownloadManager's folder as rows, plays a file on tap and renames it on long
 * press. onCreateView builds the adapter and calls refresh, which rebuilds adapter.rows from the
 * folder. The rename dialog's callback renames the file on disk and then calls refresh again, so
 * the rows keep matching the folder. onCreate points the app-wide back handler at removing this
 * fragment.
 */
package app.video.ui.downloads.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.VMateVideoDownloader.R;
import com.drasavik.VMateVideoDownloader.VDApp;
import com.drasavik.VMateVideoDownloader.download_feature.DownloadManager;
import com.drasavik.VMateVideoDownloader.viewer.VideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.saved.media.ItemClickListener;
import app.ui.misc.ItemSpacingDecoration;
import app.ui.misc.RenameDialog;
import app.ui.misc.TextRowAdapter;

/**
 * The downloaded files: a tap plays one, a long press renames it.
 */
public class DownloadsFragment extends Fragment implements ItemClickListener {
    /**
     * Created in onCreateView, so refresh and both click handlers need the view to exist first.
     * Each row is {name, full path}, and the handlers read index 1.
     */
    public TextRowAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler removes this fragment directly, so Back closes the list instead of going to
        // whatever handler was set before.
        VDApp.instance.backHandler = () -> getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new ItemSpacingDecoration(getContext(), DividerItemDecoration.VERTICAL, getContext()));
        adapter = new TextRowAdapter(new ArrayList<>(), this);
        list.setAdapter(adapter);
        refresh();
        return list;
    }

    /**
     * Clears and refills the rows, so repeated calls never duplicate entries. listFiles returns
     * null when the folder is missing or unreadable, which leaves an empty list. Arrays.sort
     * orders files by pathname, so "a.mp4" comes before "b.mp4".
     */
    public void refresh() {
        adapter.rows.clear();
        File[] files = DownloadManager.folder().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                adapter.rows.add(new String[]{file.getName(), file.getPath()});
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, int pos) {
        // The full path goes in the "pos" extra, which VideoPlayer reads as the path to play.
        startActivity(new Intent(getContext(), VideoPlayer.class).putExtra("pos", adapter.rows.get(pos)[1]));
    }

    @Override
    public void onItemLongClick(View v, int pos) {
        File file = new File(adapter.rows.get(pos)[1]);
        new RenameDialog(getActivity(), file.getName()) {
            @Override
            public void onNameEntered(String newName) {
                // An empty name leaves the file and the rows untouched.
                if (!newName.isEmpty()) {
                    file.renameTo(new File(file.getParentFile(), newName));
                    // Refreshing afterwards makes the row show the new name and path.
                    refresh();
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        };
    }
}
