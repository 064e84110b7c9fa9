/*
 * Shows the images and videos of the saver folder under two tabs. Both list fragments sit side by
 * side in this fragment's layout, and a tab only switches which container is visible, so neither
 * list is rebuilt when the tab changes.
 */
package app.status.saver.fragments.saved;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drasavik.VMateVideoDownloader.R;
import com.google.android.material.tabs.TabLayout;

import app.saved.core.ui.fragments.SavedImageFragment;
import app.saved.core.ui.fragments.SavedVideoFragment;

/**
 * Two tabs over the saver folder. The two lists are placed in the activity's fragment manager,
 * where SavedSelectionCallback finds them by id.
 */
public class SavedStatusFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_saved, container, false);
        View images = v.findViewById(R.id.fragment_wa_image);
        View videos = v.findViewById(R.id.fragment_wa_video);
        TabLayout tabs = v.findViewById(R.id.tab_layout_saved);
        tabs.addTab(tabs.newTab().setText("Images"));
        tabs.addTab(tabs.newTab().setText("Videos"));
        // The listener is added after both tabs, so the first tab's automatic selection does not
        // reach it; the starting visibility comes from the layout.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                images.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                videos.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, when both containers exist; replace drops any list already in a
        // container, so recreating the view leaves one list per container.
        getFragmentManager().beginTransaction().replace(R.id.fragment_wa_image, new SavedImageFragment())
                .replace(R.id.fragment_wa_video, new SavedVideoFragment()).commit();
    }
}
