/*
 * Hosts the browser home screen: a search bar, a grid of sites, a bottom navigation bar, and a
 * VideoListFragment tagged "BM" that opens pages. Downloads and History are added as tagged
 * fragments over main_content and removed again by resetSearchState, by back press or by opening
 * the other one. Ad flow runs through shared flags: a navigation or menu choice shows a loaded
 * interstitial and sets a matching AfterAd flag, and the dismissal callback performs the deferred
 * action, clears the flag and schedules the next load. The shared handler runs the banner reloads
 * and interstitial loads, and onDestroy clears it.
 */
package com.drasavik.VMateVideoDownloader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.video.ui.DismissDialogTask;
import app.video.ui.SearchTextWatcher;
import app.video.ui.SiteListAdapter;
import app.video.ui.browser.FilterListUpdater;
import app.video.ui.browser.SettingsStore;
import app.video.ui.browser.VideoItem;
import app.video.ui.browser.VideoListFragment;
import app.video.ui.downloads.list.DownloadsFragment;
import app.video.ui.history.HistoryFragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    //tag for inspecting with adb logcat
    public final String logTag = MainActivity.class.getSimpleName();

    public ImageView cancelButton;
    public ImageView searchButton;
    public EditText searchBar;

    /**
     * Set by PermissionHelper's constructor; onRequestPermissionsResult forwards to it, so a
     * helper must exist before any permission result arrives.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionHelper;
    public Uri launchUri;

    public FragmentManager fragmentManager;
    public VideoListFragment bookmarkFragment;

    public BottomNavigationView bottomNav;

    /**
     * banner ad
     */
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    /** runs the banner reloads and the interstitial loads; onDestroy removes what is pending */
    public final Handler handler = new Handler();
    /**
     * Each flag records which action waits for the interstitial's dismissal, and the dismissal
     * handler runs that action and resets the flag. clearAfterAd and openDownloadsAfterAd are set
     * from the bottom bar, while the info and history flags come from the overflow menu.
     */
    public boolean clearAfterAd = false;
    public boolean openDownloadsAfterAd = false;
    public boolean openInfoAfterAd = false;
    public boolean openHistoryAfterAd = false;

    /**
     * set once an interstitial was dismissed; subsequent interstitial loads wait longer
     */
    public boolean adDismissed = false;

    /**
     * Both items follow the same pattern: if an interstitial is ready, show the short loading
     * dialog and the ad and defer the action to the dismissal callback; otherwise act at once.
     * Returning true marks the item as selected, and other ids return false.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // home menu
                    if (interstitialAd.isAdLoaded()) {
                        showLoadingAlert(MainActivity.this);
                        interstitialAd.show();
                        clearAfterAd = true;
                    } else {
                        resetSearchState();
                    }
                    return true;

                case R.id.navigation_downloads:
                    // downloads menu
                    if (interstitialAd.isAdLoaded()) {
                        showLoadingAlert(MainActivity.this);
                        interstitialAd.show();
                        openDownloadsAfterAd=true;
                    } else {
                        openDownloads(MainActivity.this);
                    }
                    return true;
            }
            return false;
        }
    };




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Initialised before the interstitial and banner objects are created below.
        AudienceNetworkAds.initialize(this);

        // interstitial ad
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interfacevmate));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (clearAfterAd) {
                    resetSearchState();
                    clearAfterAd = false;
                }
                if(openDownloadsAfterAd){
                    openDownloads(MainActivity.this);
                    openDownloadsAfterAd =false;
                }
                if(openInfoAfterAd){
                    Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                    startActivity(intent);
                    openInfoAfterAd=false;
                }
                if(openHistoryAfterAd){
                    openHistory(MainActivity.this);
                    openHistoryAfterAd=false;
                }
                // From now on scheduleInterstitialLoad waits 90 s instead of 30 s, and the next
                // load is queued right away so a new ad can be ready for a later navigation.
                adDismissed = true;
                scheduleInterstitialLoad();

                Log.e(logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Only logged. Loads are scheduled solely in onCreate and after a dismissal, so
                // while no ad is loaded the navigation handlers take their immediate branch.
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
        });
        // First load is queued 30 s after creation, because adDismissed is still false.
        scheduleInterstitialLoad();

        //banner ad
        bannerAd = new AdView(this, getResources().getString(R.string.bannerfacevmate), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAd);
        // The runnable reposts itself, so the banner reloads every 60 s (60000 ms) until onDestroy.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bannerAd.loadAd();
                handler.postDelayed(this, 60000);
            }
        });

        // Data URI of the launching intent, or null for a plain launch; onStart opens it once.
        launchUri = getIntent().getData();

        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager already holds the "BM" fragment, so it is looked
        // up by tag and only created and added when absent, which avoids a second copy.
        bookmarkFragment = (VideoListFragment) getSupportFragmentManager().findFragmentByTag("BM");
        if (bookmarkFragment == null) {
            FragmentTransaction t = fragmentManager.beginTransaction();
            bookmarkFragment = new VideoListFragment();
            // Added without a container id, so this transaction gives the fragment no place in the
            // layout.
            t.add(bookmarkFragment, "BM");
            t.commit();
        }
        bottomNav = findViewById(R.id.nav_view);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        // A null tint list keeps the icons in their own drawable colors instead of the bar's tint.
        bottomNav.setItemIconTintList(null);
        LinearLayout toolBar = findViewById(R.id.toolbar);

        cancelButton = findViewById(R.id.btn_search_cancel);
        cancelButton.setOnClickListener(this);
        searchButton = findViewById(R.id.btn_search);
        searchBar = findViewById(R.id.et_search_bar);

        TextWatcher textWatcher = new SearchTextWatcher(this);
        searchBar.addTextChangedListener(textWatcher);
        searchBar.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);

        ImageView moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);


        RecyclerView rv = findViewById(R.id.rvVideoSitesList);
        // Four columns of site shortcuts.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setAdapter(new SiteListAdapter(this));
    }

    /**
     * Shows a cancelable, centered dialog built from the alertmessage layout with a transparent
     * window background, and posts a DismissDialogTask to run 1.5 s (1500 ms) later; the
     * navigation handlers call it just before showing an interstitial.
     */
    public static void showLoadingAlert(MainActivity activity) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.alertmessage, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // the inflated layout becomes the dialog's view
        builder.setCancelable(true);
        builder.setView(layout);
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.getWindow().setGravity(Gravity.CENTER);
        alert.show();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The new Handler binds to the calling thread's looper, so this must run on a thread with
        // a looper, such as the main thread.
        new Handler().postDelayed(new DismissDialogTask(activity, alert), 1500);
    }

    /**
     * Removes any History fragment, then, only if no fragment is tagged "Downloads", hides and
     * pauses the browser fragment and adds a DownloadsFragment over main_content; a repeat call
     * while Downloads is open adds nothing.
     */
    public static void openDownloads(MainActivity activity) {
        activity.hideHistoryFragment();
        if (activity.fragmentManager.findFragmentByTag("Downloads") == null) {
            activity.bookmarkFragment.hideWindow();
            activity.bookmarkFragment.pauseWindow();
            FragmentTransaction t = activity.fragmentManager.beginTransaction();
            t.add(R.id.main_content, new DownloadsFragment(), "Downloads");
            t.commit();
        }
    }

    /**
     * Mirror of openDownloads for History: Downloads is removed first, so opening one panel drops
     * the other.
     */
    public static void openHistory(MainActivity activity) {
        activity.hideDownloadsFragment();

        if (activity.fragmentManager.findFragmentByTag("History") == null) {
            activity.bookmarkFragment.hideWindow();
            activity.bookmarkFragment.pauseWindow();
            FragmentTransaction t = activity.fragmentManager.beginTransaction();
            t.add(R.id.main_content, new HistoryFragment(), "History");
            t.commit();
        }
    }

    /**
     * The fragment is removed, not hidden, so a later open creates a fresh one.
     */
    public final void hideDownloadsFragment() {
        Fragment f;
        if ((f = fragmentManager.findFragmentByTag("Downloads")) != null) {
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.remove(f);
            t.commit();
        }
    }

    public final void hideHistoryFragment() {
        Fragment f;
        if ((f = fragmentManager.findFragmentByTag("History")) != null) {
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.remove(f);
            t.commit();
        }
    }

    /**
     * Returns to the site grid: resumes and shows the browser fragment, clears the search text,
     * removes every page fragment held in videoItems, drops the global back handler and removes
     * Downloads and History.
     */
    public final void resetSearchState() {
        bookmarkFragment.resumeWindow();
        bookmarkFragment.showWindow();
        searchBar.getText().clear();
        VideoListFragment bmf = this.bookmarkFragment;
        if (bmf.videoItems.size() > 0) {
            Iterator<VideoItem> iterator = bmf.videoItems.iterator();
            while (iterator.hasNext()) {
                VideoItem window = iterator.next();
                // Each page gets its own remove transaction, and iterator.remove keeps videoItems
                // in step so the list is empty afterwards.
                FragmentTransaction t = bmf.getFragmentManager().beginTransaction();
                t.remove(window);
                t.commit();
                iterator.remove();
            }
            if (bmf.getActivity() == null)
                throw new NullPointerException();
        } else if (bmf.getActivity() == null)
            throw new NullPointerException();


        // With no handler set, onBackPressed falls through to the exit prompt until something
        // installs a new one.
        VDApp.instance.backHandler = null;
        hideDownloadsFragment();
        hideHistoryFragment();

    }

    /**
     * Queues one interstitial load on the shared handler: 30 s (30000 ms) before the first
     * dismissal, 90 s (90000 ms) after it. onDestroy removes a pending load along with the banner
     * reloads.
     */
    public final void scheduleInterstitialLoad() {
        if(adDismissed){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, 90000);

        }
        else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, 30000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // launchUri is read once in onCreate and opened on the first onStart only, so a return to
        // the app keeps the page that is open.
        if (launchUri != null) {
            bookmarkFragment.openWindow(launchUri.toString());
            launchUri = null;
        }

        // Update ad filters asynchronously:
        VideoListFragment vlf = bookmarkFragment;
        SettingsStore s = vlf.settings;
        Context con = vlf.getContext();

        // Only day, month and year go into the stamp, so two starts on the same day compare equal
        // and the updater starts only when today's stamp differs from the stored one; a missing
        // stored value defaults to the empty string, which never matches.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
        String date = sdf.format(new Date());

        SharedPreferences sharedPreferences = con.getSharedPreferences("settings", Context.MODE_PRIVATE);

        Log.d("VDDebug", "update: " + date + " " + sharedPreferences.getString(con.getString(R.string.adFiltersLastUpdated), ""));

        if (!date.equals(sharedPreferences.getString(con.getString(R.string.adFiltersLastUpdated), ""))) {
            FilterListUpdater f = new FilterListUpdater(s, con, sharedPreferences, date);
            f.start();
        }
    }

    @Override
    public void onBackPressed() {
        // With Downloads or History present, back calls the registered handler, then returns to
        // the grid through resetSearchState, which also removes those panels.
        if (fragmentManager.findFragmentByTag("Downloads") != null || fragmentManager.findFragmentByTag("History") != null) {
            VDApp.instance.backHandler.handleBack();
            bookmarkFragment.showWindow();
            resetSearchState();
        } else {


            // With no panel open, a registered handler takes the back press; only when none is set
            // does the exit confirmation appear.
            BackHandler b = VDApp.instance.backHandler;
            if (b != null) {
                b.handleBack();
            } else {
               AlertDialog alert = new AlertDialog.Builder(this)
                       .setMessage("Click on 'YES' to exit?")
                       .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // Calls the AppCompatActivity implementation directly, bypassing
                               // this override, so the default back action runs instead of
                               // reopening the prompt.
                               MainActivity.super.onBackPressed();

                           }
                       })
                       .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                           }
                       })
                       .create();
                alert.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                if (searchBar.getText().toString().length() != 0) {
                    String s = searchBar.getText().toString();
                    if (Patterns.WEB_URL.matcher(s).matches()) {
                        // startsWith("http") also matches "https", so such URLs are left as typed.
                        if (!s.startsWith("http"))
                            s = "http://" + s;
                    } else
                        s = "https://google.com/search?q=" + Uri.encode(s);
                    bookmarkFragment.openWindow(s);
                }
                ((InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                break;
            case R.id.btn_search_cancel:
                searchBar.getText().clear();
                break;
            case R.id.btn_more:
                // Overflow menu from R.menu.moreoptions: howto and history follow the same
                // show-ad-then-defer pattern as the bottom bar, while pp opens the privacy policy
                // page through an ACTION_VIEW intent without an ad.
                PopupMenu popup = new PopupMenu(this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.moreoptions, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if(item.getItemId()== R.id.howto){
                            if (interstitialAd.isAdLoaded()) {
                                showLoadingAlert(MainActivity.this);
                                interstitialAd.show();
                                openInfoAfterAd=true;
                            } else {
                                Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                                startActivity(intent);
                            }
                                return true;
                        }
                        else if (item.getItemId() ==R.id.history){
                            if (interstitialAd.isAdLoaded()) {
                                showLoadingAlert(MainActivity.this);
                                interstitialAd.show();
                                openHistoryAfterAd = true;
                            } else {
                                openHistory(MainActivity.this);
                            }
                            return true;
                        }
                        else if (item.getItemId() ==R.id.pp){
                            // privacy policy
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://docs.example/pp.html"));
                            startActivity(browserIntent);
                        }
                        // Every item reports the click as handled, including ids not matched
                        // above.
                        return true;
                    }
                });
                popup.show();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Same address-or-search rule as the search button, applied when the keyboard's Go action
        // fires.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (searchBar.getText().toString().length() != 0) {
                String s = searchBar.getText().toString();
                if (Patterns.WEB_URL.matcher(s).matches()) {
                    if (!s.startsWith("http"))
                        s = "http://" + s;
                } else
                    s = "https://google.com/search?q=" + Uri.encode(s);
                bookmarkFragment.openWindow(s);
            }
            InputMethodManager inm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            inm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
        }
        // Returning false leaves the event to the default editor handling as well.
        return false;
    }

    @Override
    public void onDestroy() {
        // Removing every pending callback stops the banner reload loop and any queued interstitial
        // load before the ad objects are destroyed, so no queued runnable touches a destroyed ad.
        handler.removeCallbacksAndMessages(null);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requires that a PermissionHelper was constructed for this activity beforehand, since
        // that constructor is what sets permissionHelper.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The active implementation is stored in VDApp.instance.backHandler and consulted by
     * onBackPressed.
     */
    public interface BackHandler {
        public void handleBack();
    }
}
