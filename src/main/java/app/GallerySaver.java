/*
 * Copies a file into the saver folder and hands the copy's path to the platform media scanner. The
 * static context must be set before saveToGallery runs, because the scan uses it; callers set it
 * just before each call. The scan runs even when no copy was made.
 */
package app;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.util.PathBuilder;

/**
 * Copies a status into the saver folder and has the media scanner add the copy to the gallery.
 */
public class GallerySaver {
    public static final String FOLDER = "/videodownloader.VMateVideoDownloaderSaver/";
    public static Context context;

    public static void saveToGallery(File file) throws IOException {
        // The copy keeps the source's name, so a file of the same name already in the folder is
        // overwritten.
        File copy = new File(PathBuilder.appendPath(new StringBuffer(), FOLDER), file.getName());
        // a file of the saver folder is saved already, and copying it onto itself would empty it
        if (!copy.getAbsoluteFile().equals(file.getAbsoluteFile())) {
            copy.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{copy.getPath()}, null, null);
    }
}
