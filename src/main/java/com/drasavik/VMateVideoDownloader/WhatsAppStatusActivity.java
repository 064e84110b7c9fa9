/*
 * Hosts the WhatsApp, WhatsApp Business and saved status fragments in one frame layout and
 * switches between them from the bottom navigation. When an interstitial ad is loaded, a selection
 * shows a short dialog and the ad, and sets a pending flag instead of switching. The ad's dismiss
 * callback then does the switch and clears the flag. A shared Handler runs the repeating banner
 * reload and the delayed interstitial loads. onCreate also asks for storage permission, starts the
 * notification service if it is not already running, and creates the status and saver folders.
 */
package com.drasavik.VMateVideoDownloader;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.status.saver.AlertDismissRunnable;
import app.status.saver.fragments.business.BusinessStatusFragment;
import app.status.saver.fragments.saved.SavedStatusFragment;
import app.status.ui.StatusTabsFragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.util.List;

/* 
* WhatsApp Status View Activity, shows WhatsApp, WhatsApp Business and saved statuses 
in fragments chosen from the bottom navigation
* */

public class WhatsAppStatusActivity extends AppCompatActivity {

    /**
     * Takes MainActivity's simple name, so log lines from this activity carry that tag rather than
     * this class's name.
     */
    public final String logTag = MainActivity.class.getSimpleName();
    /**
     * Created in onCreate and loaded only by scheduleAdReload. The navigation listener shows it
     * only after isAdLoaded() returns true.
     */
    public InterstitialAd interstitialAd;
    public AdView bannerAdView;
    /** runs the banner reloads and the interstitial loads; onDestroy removes what is pending */
    public final Handler handler = new Handler();
    /**
     * False until the first dismissal and never reset afterwards, so scheduleAdReload waits 30000
     * ms for the first load and 60000 ms after that.
     */
    public boolean interstitialDismissed;
    public BottomNavigationView bottomNavigation;
    /**
     * Each of these three flags records which fragment a selection asked for while the ad was
     * showing. onInterstitialDismissed reads each one, performs that switch and clears the flag.
     */
    public boolean businessStatusPending;
    public boolean savedStatusPending;
    public boolean whatsAppStatusPending;


    /**
     * Inflates the alertmessage layout into a cancelable dialog, centres it and shows it. It then
     * posts an AlertDismissRunnable, built from the activity and the dialog, to a new Handler 1500
     * ms later. The navigation listener calls it just before interstitialAd.show().
     */
    public static void showAlertMessage(WhatsAppStatusActivity activity)
     /* 
      alerts which come while navigating fragments in WhatsApp Statuses
     */
    {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View layout = layoutInflater.inflate(R.layout.alertmessage, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setView(layout);
        final AlertDialog alert = builder.create();
        alert.getWindow().setGravity(Gravity.CENTER);
        alert.show();
        // The transparent background is set on the dialog's window after show(), so only the
        // inflated layout's own drawing is visible.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Handler dialogHandler = new Handler();
        dialogHandler.postDelayed(new AlertDismissRunnable(activity, alert), 1500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app_status);
        // The Audience Network SDK is initialised before the interstitial and banner objects below
        // are created.
        AudienceNetworkAds.initialize(this);
        // This runs before the folder creation further down. On a first launch without permission
        // those mkdirs calls may fail, and they run again when onRequestPermissionsResult
        // recreates the activity.
        requestStoragePermission();
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interfacevmate));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Interstitial ad impression logged!");
            }

            // Performs the switch that was deferred while the ad was on screen. The checks run in
            // the order WhatsApp, Business, Saved; if more than one flag were set, the last
            // replace committed would be the fragment left showing.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (whatsAppStatusPending) {
                    getSupportActionBar().setTitle("WhatsApp Status");
                    StatusTabsFragment fragment = new StatusTabsFragment();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.framelayout, fragment);
                    ft.commit();
                    whatsAppStatusPending = false;
                }
                if (businessStatusPending) {
                    getSupportActionBar().setTitle("WhatsApp Business Status");
                    // getPackageInfo throws NameNotFoundException when the Business package is
                    // absent. The flag is false on that path, so only the toast appears, although
                    // the title has already changed.
                    boolean isWhatsappInstalled;
                    PackageManager packageManager = getPackageManager();
                    try {
                        packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                        isWhatsappInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        isWhatsappInstalled = false;
                    }
                    if (isWhatsappInstalled) {
                        BusinessStatusFragment fragment = new BusinessStatusFragment();
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.framelayout, fragment);
                        ft.commit();
                    } else {
                        Toast.makeText(getApplicationContext(), "Business Whatsapp is Not Installed", Toast.LENGTH_SHORT).show();
                    }
                    // Cleared whether or not the Business app exists, so a later dismissal does
                    // not repeat the toast.
                    businessStatusPending = false;
                }
                if (savedStatusPending) {

                    getSupportActionBar().setTitle("Click on Saved Status");
                    SavedStatusFragment fragment = new SavedStatusFragment();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.framelayout, fragment);
                    ft.commit();
                    savedStatusPending = false;
                }
                // Set before scheduleAdReload so that this reload and every later one use the
                // 60000 ms delay.
                interstitialDismissed = true;
                scheduleAdReload();
                Log.e(logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(logTag, "Interstitial ad displayed.");
            }

        };
        interstitialAd.setAdListener(interstitialAdListener);
        // interstitialDismissed is still false here, so the first load runs after 30000 ms. Until
        // the ad loads, selections switch fragments directly.
        scheduleAdReload();

 /*Load Banner Ad*/
        bannerAdView = new AdView(this, getResources().getString(R.string.bannerfacevmate), AdSize.BANNER_HEIGHT_50);
        // The banner is added to the banner_container LinearLayout from the layout. Its first load
        // comes from adLoadTask, not from this line.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);

        Runnable adLoadTask = new Runnable() {
            @Override
            public void run() {
                bannerAdView.loadAd();
                // The task re-posts itself, so the banner reloads every 1 * 60 * 1000 = 60000 ms
                // until onDestroy.
                handler.postDelayed(this, 1 * 60 * 1000);
            }
        };
        // post runs the first banner load right away; each later load is the task re-posting
        // itself.
        handler.post(adLoadTask);
        /* 
        start NotificationService unless it is already running
        */
        try {
            // Looks the service class up by name. A ClassNotFoundException is only printed, so
            // onCreate carries on without starting anything.
            Class c = Class.forName("com.drasavik.VMateVideoDownloader.service.NotificationService");
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE puts no cap on the returned list, so every running service the
            // call reports is checked.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            boolean isServiceFound = false;


            for (int i = 0; i < services.size(); i++) {


                // Matches on the fully qualified class name; the loop breaks at the first match.
                if ((c.getName()).equals(
                        services.get(i).service.getClassName())) {
                    isServiceFound = true;
                    break;
                }
            }


            // startService is called only when no running entry matched. For example, an empty
            // list leaves isServiceFound false and the service is started.
            if (isServiceFound == false) {
                try {
                    Class s = Class.forName("com.drasavik.VMateVideoDownloader.service.NotificationService");

                    this.startService(new Intent(this, s));
                } catch (Throwable t) {
                    // Any Throwable from the lookup or from startService is rethrown as a
                    // NoClassDefFoundError carrying its message. That is an Error, so the
                    // ClassNotFoundException catch below does not handle it.
                    throw new NoClassDefFoundError(t.getMessage());
                }
            }
        } catch (ClassNotFoundException e) {


            e.printStackTrace();
        }

         /* check if Whatsapp status folder exist if not then creates one*/
        File statusFolder = new File(Environment.getExternalStorageDirectory() + File.separator +
                "WhatsApp/Media/.Statuses");

        // mkdirs runs only when the path is not already a directory, and its boolean result is
        // ignored. The same check guards the Business and GB folders below.
        if (!statusFolder.isDirectory()) {
            statusFolder.mkdirs();
        }


        File businessFolder = new File(Environment.getExternalStorageDirectory() + File.separator +
                "WhatsApp Business/Media/.Statuses");

        if (!businessFolder.isDirectory()) {
            businessFolder.mkdirs();
        }

        File folderGB = new File(Environment.getExternalStorageDirectory() + File.separator +
                "GBWhatsApp/Media/.Statuses");
        if (!folderGB.isDirectory()) {
            folderGB.mkdirs();
        }

          /* creates the Vmate Status Saver folder*/

        File saverFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "videodownloader.VMateVideoDownloaderSaver/");
        // Called without a check; mkdirs returns false when the folder already exists, and the
        // result is ignored.
        saverFolder.mkdirs();


        bottomNavigation = (findViewById(R.id.menubottom));
        /* 
        initialising bottom navigation and intialising interface to handle changes 
        according to button selected in navigation view
        */
        bottomNavigation.setSelectedItemId(R.id.menu_wa);
        // The listener is registered after setSelectedItemId, so selecting menu_wa at startup does
        // not run it.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Tapping the item that is already checked returns true at once, so neither a
                // fragment replace nor an ad happens.
                if (menuItem.isChecked()) {
                    return true;
                }
                switch (menuItem.getItemId()) {

                    case R.id.menu_wa:
                        // With a loaded ad the switch waits for onInterstitialDismissed through
                        // whatsAppStatusPending. Without one, StatusTabsFragment replaces the
                        // frame content immediately. The Business and Saved cases follow the same
                        // pattern.
                        if (interstitialAd.isAdLoaded()) {
                            showAlertMessage(WhatsAppStatusActivity.this);
                            interstitialAd.show();
                            whatsAppStatusPending = true;
                        } else {
                            getSupportActionBar().setTitle("WhatsApp Status");
                            StatusTabsFragment fragment = new StatusTabsFragment();
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.framelayout, fragment);
                            ft.commit();
                        }
                        // Returning true lets the bottom navigation mark the item as selected.
                        return true;

                    case R.id.menu_wb:
                        if (interstitialAd.isAdLoaded()) {
                            showAlertMessage(WhatsAppStatusActivity.this);
                            interstitialAd.show();
                            businessStatusPending = true;
                        } else {
                            getSupportActionBar().setTitle("WhatsApp Business Status");
                            boolean isWhatsappInstalled;
                            PackageManager packageManager = getPackageManager();
                            try {
                                // The same installed check as in the dismiss callback: a missing
                                // com.whatsapp.w4b package ends in the toast, not a fragment.
                                packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                                isWhatsappInstalled = true;
                            } catch (PackageManager.NameNotFoundException e) {
                                isWhatsappInstalled = false;
                            }
                            if (isWhatsappInstalled) {
                                BusinessStatusFragment fragment = new BusinessStatusFragment();
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.replace(R.id.framelayout, fragment);
                                ft.commit();
                            } else {
                                Toast.makeText(getApplicationContext(), "Business Whatsapp is Not Installed", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;
                    case R.id.menu_save:
                        if (interstitialAd.isAdLoaded()) {
                            showAlertMessage(WhatsAppStatusActivity.this);
                            interstitialAd.show();
                            savedStatusPending = true;
                        } else {
                            getSupportActionBar().setTitle("Click on Saved Status");
                            SavedStatusFragment fragment = new SavedStatusFragment();
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.framelayout, fragment);
                            ft.commit();
                        }

                        return true;
                }
                // Any item id not matched above falls back to the WhatsApp status tabs.
                getSupportActionBar().setTitle("WhatsApp Status");
                StatusTabsFragment fragment = new StatusTabsFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.framelayout, fragment);
                ft.commit();
                return true;
            }
        });

        // Only on a fresh start. After recreate(), including the one after a permission grant,
        // savedInstanceState is non-null and the fragment manager restores the fragment that was
        // shown, so no second replace is committed.
        if (savedInstanceState == null) {
            StatusTabsFragment fragment = new StatusTabsFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.framelayout, fragment);
            ft.commit();
        }
    }

    /**
     * Posts one one-shot load per call: after 1000 * 30 * 1 = 30000 ms before any dismissal, and
     * after 1000 * 60 * 1 = 60000 ms once interstitialDismissed is true. It is called from
     * onCreate and from each dismissal, so a fresh ad is requested after every close.
     */
    public final void scheduleAdReload() {
        if (interstitialDismissed) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, 1000 * 60 * 1);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, 1000 * 30 * 1);
        }
    }

    /**
     * Asks only on API 23 and above, and only when both read and write are denied. Request code 1
     * is the one onRequestPermissionsResult handles.
     */
    public final void requestStoragePermission()
      /* Handles storage permission */{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);

            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the repeating banner task and any pending interstitial load before the ads are
        // destroyed, so neither calls loadAd on a destroyed ad.
        handler.removeCallbacksAndMessages(null);
        // The null checks cover onCreate ending before both ad objects were assigned.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one used by requestStoragePermission, is acted on; other codes
        // do nothing.
        switch (requestCode) {
            case 1: {

                // On grant, the activity is recreated so onCreate runs again with storage access
                // and creates the folders. A denial is asked again only while the system still
                // shows its dialog; an empty result array, from a request already under way, is not.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recreate();

                } else if (grantResults.length > 0
                        && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestStoragePermission();
                }
                return;
            }
        }
    }


}
