/*
 * Builds the status screen as two swipeable tabs. It inflates the layout, fills a TabPagerAdapter
 * with an image page and a video page, attaches the adapter to the ViewPager and binds the
 * TabLayout to that pager.
 */
package app.status.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drasavik.VMateVideoDownloader.R;

import app.adapter.TabPagerAdapter;

public class StatusTabsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_wa, container, false);

        viewPager = v.findViewById(R.id.viewPager_wa);

        tabLayout = v.findViewById(R.id.tab_layout_wa);

        ViewPager vp = viewPager;

        // With only two pages, a limit of 2 keeps both tab fragments alive while swiping.
        vp.setOffscreenPageLimit(2);

        // The child fragment manager is used because the pages are nested inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        //Add statusImageFragment
        ImageFragment imagesFragment = new ImageFragment();
        // titles and fragments are filled in step, so index 0 is Images and index 1 is Videos in
        // both.
        adapter.titles.add("Images");
        adapter.fragments.add(imagesFragment);

        //Add statusVideoFragment
        VideoFragment videosFragment = new VideoFragment();
        adapter.titles.add("Videos");
        adapter.fragments.add(videosFragment);

        //Adding adapter to pager
        vp.setAdapter(adapter);

        //Bind the tabs to the viewPager
        tabLayout.setupWithViewPager(vp);

        return v;
    }


}
