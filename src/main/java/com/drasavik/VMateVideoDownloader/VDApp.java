/*
 * Application subclass that stores itself in the static instance field at startup, so other code
 * can reach shared state: the current back handler and an Intent aimed at DownloadManager.
 */
package com.drasavik.VMateVideoDownloader;

import android.app.Application;
import android.content.Intent;

import com.drasavik.VMateVideoDownloader.download_feature.DownloadManager;

public class VDApp extends Application {

    public static VDApp instance;

    public MainActivity.BackHandler backHandler;

    //DownloadManager Intent
    public Intent downloadIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        downloadIntent= new Intent(getApplicationContext(), DownloadManager.class);
    }
}
