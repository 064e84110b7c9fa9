/*
 * Runs on its own thread. It reads the list from store.filterListUrl line by line and keeps the
 * second field of each line. It then replaces the store's hosts, writes them, and saves date under
 * the adFiltersLastUpdated preference.
 */
package app.video.ui.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.drasavik.VMateVideoDownloader.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the ad filter list (hosts-file lines such as "0.0.0.0 ads.example.com"), stores its
 * hosts and, only when that worked, records the day.
 */
public class FilterListUpdater extends Thread {
    public final SettingsStore store;
    public final Context context;
    public final SharedPreferences preferences;
    public final String date;

    public FilterListUpdater(SettingsStore store, Context context, SharedPreferences preferences, String date) {
        this.store = store;
        this.context = context;
        this.preferences = preferences;
        this.date = date;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(store.filterListUrl).openStream()))) {
            Set<String> hosts = new HashSet<>();
            for (String line; (line = reader.readLine()) != null; ) {
                int comment = line.indexOf('#');
                String[] fields = (comment < 0 ? line : line.substring(0, comment)).trim().split("\\s+");
                if (fields.length >= 2) hosts.add(fields[1]);
            }
            // The set is swapped only after reading ends, so a failed download, or a failed save,
            // leaves the date unrecorded.
            store.adHosts = hosts;
            store.save();
            preferences.edit().putString(context.getString(R.string.adFiltersLastUpdated), date).commit();
        } catch (IOException e) {
            Log.e("FilterListUpdater", "ad filters not updated", e);
        }
    }
}
