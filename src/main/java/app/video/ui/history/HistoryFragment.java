/*
 * Keeps a log of visited pages in a "history" file in the app's private files folder and shows it
 * newest first. add appends one "address TAB title" line per visit. load reads every line back,
 * inserts each at the front to reverse the order, and turns it into a {title, address} row. A tap
 * on a row closes this fragment and opens that address in a new window through the main activity's
 * bookmark fragment.
 */
package app.video.ui.history;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.VMateVideoDownloader.MainActivity;
import com.drasavik.VMateVideoDownloader.R;
import com.drasavik.VMateVideoDownloader.VDApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import app.saved.media.ItemClickListener;
import app.ui.misc.ItemSpacingDecoration;
import app.ui.misc.TextRowAdapter;

/**
 * The visited pages, newest first; the history is a file of "address TAB title" lines.
 */
public class HistoryFragment extends Fragment {

    /**
     * Opens the file in append mode, so every call adds one line. Runs of whitespace in the title,
     * including tabs and newlines, collapse to a single space, so a title can never add a field or
     * a line. A null title is stored as empty. An IOException is only logged, so that visit is
     * simply not recorded.
     */
    public static void add(Context context, String title, String address) {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "history"), true)) {
            writer.write(address + "\t" + (title == null ? "" : title.replaceAll("\\s+", " ")) + "\n");
        } catch (IOException e) {
            Log.e("History", "page not recorded", e);
        }
    }

    /** Rows of title and address, newest first. */
    public static ArrayList<String[]> load(Context context) {
        ArrayList<String[]> rows = new ArrayList<>();
        // A missing file throws FileNotFoundException, an IOException, so before any visit the
        // list is empty.
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(context.getFilesDir(), "history")))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.split("\t", 2);
                // Inserting at index 0 reverses the file order, so the last line written is the
                // first row.
                rows.add(0, new String[]{fields.length > 1 ? fields[1] : "", fields[0]});
            }
        } catch (IOException e) {
            // nothing visited yet
        }
        return rows;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the list is shown, Back closes it.
        VDApp.instance.backHandler = this::close;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new ItemSpacingDecoration(getContext(), DividerItemDecoration.VERTICAL, getContext()));
        ArrayList<String[]> rows = load(getContext());
        list.setAdapter(new TextRowAdapter(rows, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The activity is taken before close() removes this fragment.
                MainActivity activity = (MainActivity) getActivity();
                close();
                // Index 1 of a row is the address.
                activity.bookmarkFragment.openWindow(rows.get(pos)[1]);
            }

            @Override
            public void onItemLongClick(View v, int pos) {
            }
        }));
        return list;
    }

    /**
     * commit is asynchronous, so the fragment is removed on a later main-loop pass, not during
     * this call.
     */
    public void close() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
