/*
 * Builds the site grid from two string arrays matched by index, one of names and one of addresses,
 * and sends each tap to the bookmark fragment's openWindow.
 */
package app.video.ui;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.VMateVideoDownloader.MainActivity;
import com.drasavik.VMateVideoDownloader.R;

/**
 * The grid of sites; a tap opens the site in a new browser window.
 */
public class SiteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final MainActivity activity;
    /**
     * The arrays pair by index; the count comes from names, so addresses must be at least as long.
     */
    public final String[] names, addresses;

    public SiteListAdapter(MainActivity activity) {
        this.activity = activity;
        names = activity.getResources().getStringArray(R.array.site_names);
        addresses = activity.getResources().getStringArray(R.array.site_urls);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView site = new TextView(parent.getContext());
        site.setGravity(Gravity.CENTER);
        // Padding is in pixels; the site icon sits above the text as a top compound drawable.
        site.setPadding(0, 16, 0, 16);
        site.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.site_icon, 0, 0);
        return new RecyclerView.ViewHolder(site) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView site = (TextView) holder.itemView;
        site.setText(names[position]);
        // The listener is set on every bind, so a recycled view opens the site it currently shows.
        site.setOnClickListener(v -> activity.bookmarkFragment.openWindow(addresses[position]));
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
