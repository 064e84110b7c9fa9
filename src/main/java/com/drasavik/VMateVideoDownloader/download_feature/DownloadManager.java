/*
 * Downloads one file per request on the IntentService's worker thread, handling requests one at a
 * time. onHandleIntent places the file named by the "name" extra inside folder(), streams the
 * response body of the "link" extra into it, and deletes the file if anything fails. folder() is
 * also what DownloadsFragment lists, so a finished download shows up there on its next refresh.
 */
package com.drasavik.VMateVideoDownloader.download_feature;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import app.ui.misc.AcceptAllHostnameVerifier;
import app.ui.misc.TrustAllCertificates;

/**
 * Downloads the "link" extra into the app's downloads folder under the "name" extra.
 */
public class DownloadManager extends IntentService {

    public DownloadManager() {
        super("DownloadManager");
    }

    /**
     * The "VMateVideoDownloader" subfolder of the public Downloads directory. This method does not
     * create the folder.
     */
    public static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VMateVideoDownloader");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        File file = new File(folder(), intent.getStringExtra("name"));
        // FileOutputStream cannot create the file unless its folder exists. mkdirs does nothing
        // when the folder already exists.
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra("link")).openConnection();
            if (connection instanceof HttpsURLConnection) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{new TrustAllCertificates()}, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(new AcceptAllHostnameVerifier());
            }
            // try-with-resources closes both streams even when the copy fails partway through.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which stops the loop. Each write uses
                // only the n bytes just read. For example, a 20000-byte body could be written as
                // 8192, 8192 and 3616 bytes, though a read may return fewer.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Every failure lands here, including an error status, which makes getInputStream
            // throw, and a refused connection. Deleting the file keeps a partial or empty file out
            // of the downloads list.
            file.delete();
            Log.e("DownloadManager", "download failed: " + intent.getStringExtra("link"), e);
        }
    }
}
