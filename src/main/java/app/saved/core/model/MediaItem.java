/*
 * Wraps a file path, and builds lists of them from a folder's files filtered by how their names
 * end.
 */
package app.saved.core.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MediaItem {
    public String path;

    public MediaItem(String path) {
        this.path = path;
    }

    /** The files of folder whose names end in one of the extensions, by name. */
    public static ArrayList<MediaItem> list(String folder, String... extensions) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder, which yields an empty list.
        File[] files = new File(folder).listFiles();
        if (files != null) {
            // Files sort by pathname, so items come out in name order.
            Arrays.sort(files);
            for (File file : files) {
                for (String extension : extensions) {
                    if (file.getName().endsWith(extension)) {
                        items.add(new MediaItem(file.getPath()));
                        // Stops at the first matching extension so a file is added once; matching
                        // is case-sensitive, so "A.JPG" misses ".jpg".
                        break;
                    }
                }
            }
        }
        return items;
    }
}
