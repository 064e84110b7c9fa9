/*
 * Robolectric tests that drive MainActivity through the TestSupport helpers and check the browser.
 * They cover the search bar and site grid, opening windows by address or by search, Back and Home,
 * the history list, shared links, ads after screens close, and the ad-host filter download. loaded
 * reads the last URL each window's WebView was asked to load, which is how most checks see where a
 * window went. The tests call idle between an action and the assertions on fragments and windows.
 */
package com.drasavik.VMateVideoDownloader;

import static com.drasavik.VMateVideoDownloader.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.video.ui.browser.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Reads Robolectric's record of the WebView's last loadUrl. It is null if the WebView never
     * loaded anything.
     */
    static String loaded(VideoItem window) {
        return shadowOf(window.webView).getLastLoadedUrl();
    }

    @Test
    public void startsWithSearchBarSiteGridAndBottomNavigation() {
        MainActivity activity = startMain(true);
        assertEquals(View.VISIBLE, activity.searchBar.getVisibility());
        // The home grid shows 8 sites.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.rvVideoSitesList)).getAdapter().getItemCount());
        assertNotNull(activity.bottomNav.getMenu().findItem(R.id.navigation_downloads));
    }

    @Test
    public void searchOpensAddressesAsTheyAreWordsAsSearchAndEmptyTextNothing() {
        MainActivity activity = startMain(true);
        activity.searchBar.setText("example.com/page");
        assertEquals(View.VISIBLE, activity.cancelButton.getVisibility());
        activity.searchButton.performClick();
        idle();
        assertEquals("http://example.com/page", loaded(activity.bookmarkFragment.videoItems.get(0)));

        activity.searchBar.setText("cute cats");
        activity.onEditorAction(activity.searchBar, EditorInfo.IME_ACTION_GO, null);
        idle();
        assertEquals("https://google.com/search?q=cute%20cats", loaded(activity.bookmarkFragment.videoItems.get(1)));
        assertTrue(activity.bookmarkFragment.videoItems.get(0).isHidden());

        activity.cancelButton.performClick();
        assertEquals("", activity.searchBar.getText().toString());
        assertEquals(View.GONE, activity.cancelButton.getVisibility());
        activity.searchButton.performClick();
        idle();
        assertEquals(2, activity.bookmarkFragment.videoItems.size());
    }

    @Test
    public void siteTapOpensTheSiteAndBackGoesBackThenClosesTheWindow() {
        MainActivity activity = startMain(true);
        RecyclerView grid = activity.findViewById(R.id.rvVideoSitesList);
        grid.getChildAt(0).performClick();
        idle();
        VideoItem window = activity.bookmarkFragment.videoItems.get(0);
        assertEquals("https://m.youtube.com", loaded(window));

        // The shadow fakes whether the WebView has history, since no real page loads.
        shadowOf(window.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(window.webView).getGoBackInvocations());
        shadowOf(window.webView).setCanGoBack(false);
        activity.onBackPressed();
        idle();
        assertTrue(activity.bookmarkFragment.videoItems.isEmpty());
        assertFalse(window.isAdded());
        assertNull(VDApp.instance.backHandler);
    }

    @Test
    public void homeClosesEveryWindowAndClearsTheSearch() {
        MainActivity activity = startMain(true);
        activity.bookmarkFragment.openWindow("https://one.example");
        activity.bookmarkFragment.openWindow("https://two.example");
        activity.searchBar.setText("words");
        idle();
        activity.bottomNav.setSelectedItemId(R.id.navigation_home);
        idle();
        assertTrue(activity.bookmarkFragment.videoItems.isEmpty());
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.main_content)).getChildCount());
        assertEquals("", activity.searchBar.getText().toString());
        assertNull(VDApp.instance.backHandler);
    }

    @Test
    public void historyListsVisitedPagesNewestFirstAndOpensOne() {
        MainActivity activity = startMain(true);
        for (String page : new String[]{"https://first.example/", "https://second.example/"}) {
            activity.bookmarkFragment.openWindow(page);
            idle();
            VideoItem window = activity.bookmarkFragment.current();
            shadowOf(window.webView).getWebViewClient().onPageFinished(window.webView, page);
        }

        activity.findViewById(R.id.btn_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.history));
        idle();
        RecyclerView list = (RecyclerView) activity.fragmentManager.findFragmentByTag("History").getView();
        // Measuring and laying out make the RecyclerView create its row views. Without this,
        // getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(activity.bookmarkFragment.videoItems.get(1).isHidden());
        list.getChildAt(1).performClick();
        idle();
        assertNull(activity.fragmentManager.findFragmentByTag("History"));
        assertEquals("https://first.example/", loaded(activity.bookmarkFragment.videoItems.get(2)));

        activity.onBackPressed();
        idle();
        assertEquals(2, activity.bookmarkFragment.videoItems.size());
    }

    @Test
    public void aLinkOpensInAWindowAndBackWithNothingOpenAsksToExit() {
        ActivityController<MainActivity> main = controlMain(true, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shared.example/v")));
        MainActivity activity = main.get();
        assertEquals("https://shared.example/v", loaded(activity.bookmarkFragment.current()));
        // the link opens once: a return to the app keeps the window that is open
        activity.bookmarkFragment.openWindow("https://elsewhere.example/");
        main.pause().stop().restart().start().resume();
        idle();
        assertEquals("https://elsewhere.example/", loaded(activity.bookmarkFragment.current()));
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        assertEquals("Click on 'YES' to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closedScreensLoadNoMoreAds() {
        ActivityController<MainActivity> main = controlMain(true, null);
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class).setup();
        main.pause().stop().destroy();
        info.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertFalse(main.get().bannerAd.loaded);
        assertFalse(main.get().interstitialAd.isAdLoaded());
        assertFalse(info.get().bannerAd.loaded);
    }

    @Test
    public void aLoadedInterstitialDefersHomeUntilItIsDismissed() {
        MainActivity activity = startMain(true);
        activity.bookmarkFragment.openWindow("https://one.example");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(activity.interstitialAd.isAdLoaded());
        activity.navListener.onNavigationItemSelected(activity.bottomNav.getMenu().findItem(R.id.navigation_home));
        assertTrue(activity.clearAfterAd);
        assertEquals(1, activity.bookmarkFragment.videoItems.size());
        idle();
        assertFalse(activity.clearAfterAd);
        assertTrue(activity.bookmarkFragment.videoItems.isEmpty());
    }

    @Test
    public void filterUpdateStoresTheHostsAndTheDayOnlyWhenTheDownloadWorks() throws Exception {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
        HttpServer failing = serve(404, new byte[0]);
        settings.edit().putString("filterListUrl", address(failing, "/hosts")).commit();
        MainActivity activity = startMain(false);
        // A fixed wait, because the filter download does not finish within startMain.
        Thread.sleep(500);
        assertEquals("", settings.getString("adFiltersLastUpdated", ""));
        assertTrue(activity.bookmarkFragment.settings.adHosts.isEmpty());
        failing.stop(0);

        HttpServer server = serve(200, ("# ad hosts\n127.0.0.1 localhost\n0.0.0.0 ads.example.com  # banner\n\n"
                + "127.0.0.1 track.example.net\n").getBytes(StandardCharsets.UTF_8));
        settings.edit().putString("filterListUrl", address(server, "/hosts")).commit();
        activity = startMain(false);
        // Polls at most 50 times, 100 ms apart, so it waits about 5 seconds at most for the date
        // to appear.
        for (int i = 0; i < 50 && settings.getString("adFiltersLastUpdated", "").isEmpty(); i++) Thread.sleep(100);
        server.stop(0);
        assertEquals(today(), settings.getString("adFiltersLastUpdated", ""));
        assertTrue(activity.bookmarkFragment.settings.adHosts.contains("track.example.net"));

        // the hosts outlast a restart, and the window's client blocks them and their sub-domains
        activity = startMain(true);
        activity.bookmarkFragment.openWindow("https://news.example.org");
        idle();
        WebViewClient client = shadowOf(activity.bookmarkFragment.videoItems.get(0).webView).getWebViewClient();
        // A response with zero bytes available is the blocked answer for cdn.ads.example.com, a
        // sub-domain of the listed ads.example.com.
        assertEquals(0, client.shouldInterceptRequest(null, "https://cdn.ads.example.com/ad.js").getData().available());
        assertNull(client.shouldInterceptRequest(null, "https://news.example.org/story.js"));
    }
}
