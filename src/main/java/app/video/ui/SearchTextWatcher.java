/*
 * Text watcher for the search bar that shows or hides MainActivity's cancelButton; only
 * afterTextChanged acts.
 */
package app.video.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.drasavik.VMateVideoDownloader.MainActivity;

/**
 * The cancel button shows only while the search bar holds text.
 */
public class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the final text after every edit: an edit that leaves it empty hides the button,
        // and one character shows it.
        activity.cancelButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
