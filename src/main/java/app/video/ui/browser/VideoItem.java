/*
 * A browser window fragment. Its WebView runs JavaScript through WindowClient, which answers
 * ad-host requests with an empty body, collects addresses whose path ends in a video extension,
 * and adds each finished page to HistoryFragment. The videos button lists the collected addresses
 * by file name and sends the chosen one to the download service once storage permission is
 * granted.
 */
package app.video.ui.browser;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drasavik.VMateVideoDownloader.MainActivity;
import com.drasavik.VMateVideoDownloader.R;
import com.drasavik.VMateVideoDownloader.VDApp;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import app.ui.misc.PermissionHelper;
import app.video.ui.history.HistoryFragment;

/**
 * A browser window: loads its page, blocks the ad hosts, records the history and lists the videos
 * that the page loads.
 */
public class VideoItem extends Fragment implements MainActivity.BackHandler {
    public String url;
    public WebView webView;
    public Button videosButton;
    public SettingsStore settings;
    public ArrayList<String> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_window, container, false);
        // Shares the hosts loaded by the bookmark fragment, so the activity must be MainActivity,
        // and url must be set before the view is created.
        settings = ((MainActivity) getActivity()).bookmarkFragment.settings;
        videosButton = v.findViewById(R.id.videos_button);
        videosButton.setOnClickListener(b -> showVideos());
        webView = v.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WindowClient());
        webView.loadUrl(url);
        return v;
    }

    public class WindowClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String address) {
            Uri uri = Uri.parse(address);
            // uri.getHost() can be null, which isBlocked treats as not blocked.
            if (settings.isBlocked(uri.getHost())) {
                // The empty body answers the request in place of the network, so the ad never
                // loads.
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            String path = uri.getPath();
            // The path excludes the query, so "/v/clip.mp4?x=1" matches; the match is
            // case-sensitive, so ".MP4" does not.
            if (path != null && path.matches(".*\\.(mp4|webm|3gp|mkv)")) {
                // Posted to the view's thread because this method is called off the UI thread and
                // addVideo changes the button.
                view.post(() -> addVideo(address));
            }
            return null;
        }

        @Override
        public void onPageFinished(WebView view, String address) {
            HistoryFragment.add(view.getContext(), view.getTitle(), address);
        }
    }

    public void addVideo(String address) {
        // Duplicates are skipped, so a video loaded twice is counted once.
        if (!videos.contains(address)) {
            videos.add(address);
            videosButton.setText("Videos: " + videos.size());
        }
    }

    public void showVideos() {
        String[] names = new String[videos.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = Uri.parse(videos.get(i)).getLastPathSegment();
        }
        new AlertDialog.Builder(getActivity()).setTitle("Videos")
                .setItems(names, (dialog, which) -> download(videos.get(which), names[which])).show();
    }

    public void download(String address, String name) {
        new PermissionHelper(getActivity()) {
            @Override
            public void showRationale() {
                Toast.makeText(activity, "Storage permission is needed to save videos", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionsGranted() {
                // The app-wide download intent is reused; each call replaces its link and name
                // extras before starting the service.
                Intent intent = VDApp.instance.downloadIntent;
                intent.putExtra("link", address);
                intent.putExtra("name", name);
                activity.startService(intent);
            }

            @Override
            public void onPermissionDenied() {
                Toast.makeText(activity, "Storage permission denied: nothing downloaded", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionAlreadyGranted() {
                // Takes the same path as a fresh grant.
                onPermissionsGranted();
            }
        }.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
    }

    /** Back goes back in the page's history, then closes the window. */
    @Override
    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Closing removes the fragment and its list entry, then points the back handler at the new
        // last window, or null when none remain, and shows that window.
        VideoListFragment list = ((MainActivity) getActivity()).bookmarkFragment;
        getFragmentManager().beginTransaction().remove(this).commit();
        list.videoItems.remove(this);
        VDApp.instance.backHandler = list.current();
        list.showWindow();
    }
}
