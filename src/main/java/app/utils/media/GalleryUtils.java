/*
 * Lets callers save with only a static activity: its application context is handed to GallerySaver
 * before each save, so activity must be set first.
 */
package app.utils.media;

import android.app.Activity;

import java.io.File;
import java.io.IOException;

import app.GallerySaver;

public class GalleryUtils {
    public static Activity activity;

    /** Saves the file to the gallery, as GallerySaver does. */
    public static void onScanFile(File file) throws IOException {
        GallerySaver.context = activity.getApplicationContext();
        GallerySaver.saveToGallery(file);
    }
}
