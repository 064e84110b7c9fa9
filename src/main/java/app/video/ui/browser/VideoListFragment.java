/*
 * Keeps the open windows with the newest last, and the settings loaded once on first attach; the
 * other methods act only on the newest, through current().
 */
package app.video.ui.browser;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.drasavik.VMateVideoDownloader.R;
import com.drasavik.VMateVideoDownloader.VDApp;

import java.util.ArrayList;

/**
 * Headless fragment (tag "BM") that keeps the open browser windows, oldest first.
 */
public class VideoListFragment extends Fragment {
    public ArrayList<VideoItem> videoItems = new ArrayList<>();
    public SettingsStore settings;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Loaded only once, so a later attach keeps the same store and hosts.
        if (settings == null) settings = new SettingsStore(context);
    }

    public VideoItem current() {
        // Null when no window is open; the hide, show, pause and resume calls then do nothing.
        return videoItems.isEmpty() ? null : videoItems.get(videoItems.size() - 1);
    }

    /** Opens url in a new window over the site grid. */
    public void openWindow(String url) {
        // Hides the old window first so that only the new one is visible. The list and back
        // handler change at once, while the commit applies later.
        hideWindow();
        VideoItem window = new VideoItem();
        window.url = url;
        getFragmentManager().beginTransaction().add(R.id.main_content, window).commit();
        videoItems.add(window);
        VDApp.instance.backHandler = window;
    }

    /** Hides the current window. */
    public void hideWindow() {
        VideoItem window = current();
        if (window != null) getFragmentManager().beginTransaction().hide(window).commit();
    }

    /** Pauses the current window's page. */
    public void pauseWindow() {
        VideoItem window = current();
        // webView is null until the window's view is created, so such a window is skipped.
        if (window != null && window.webView != null) window.webView.onPause();
    }

    /** Shows the current window again. */
    public void showWindow() {
        VideoItem window = current();
        if (window != null) getFragmentManager().beginTransaction().show(window).commit();
    }

    /** Resumes the current window's page. */
    public void resumeWindow() {
        VideoItem window = current();
        if (window != null && window.webView != null) window.webView.onResume();
    }
}
