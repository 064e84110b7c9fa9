/*
 * Loads the stored hosts at construction and writes them back on save, one host per line;
 * isBlocked checks a host against them.
 */
package app.video.ui.browser;

import android.content.Context;

import com.drasavik.VMateVideoDownloader.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad filter hosts, kept in a file of the app so that they outlast a restart, and the address
 * of the filter list: the "filterListUrl" setting of the "settings" preferences, by default
 * R.string.filterListUrl.
 */
public class SettingsStore {
    public final File file;
    /**
     * Volatile because FilterListUpdater assigns a new set from its own thread; the shown code
     * replaces the set whole and never edits it.
     */
    public volatile Set<String> adHosts = new HashSet<>();
    public String filterListUrl;

    public SettingsStore(Context context) {
        file = new File(context.getFilesDir(), "adfilters");
        filterListUrl = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("filterListUrl", context.getString(R.string.filterListUrl));
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            Set<String> hosts = new HashSet<>();
            for (String line; (line = reader.readLine()) != null; ) {
                hosts.add(line);
            }
            // Assigned only after the whole file is read, so a missing or unreadable file leaves
            // the set empty.
            adHosts = hosts;
        } catch (IOException e) {
            // no filter list stored yet
        }
    }

    public void save() throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            for (String host : adHosts) {
                writer.write(host + "\n");
            }
        }
    }

    /** A listed host and its sub-domains are blocked. */
    public boolean isBlocked(String host) {
        while (host != null) {
            // Strips one leading label per pass: for "a.b.c" it checks "a.b.c", then "b.c", then
            // "c". A null host is never blocked.
            if (adHosts.contains(host)) return true;
            int dot = host.indexOf('.');
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return false;
    }
}
