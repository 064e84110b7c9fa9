/*
 * Pager adapter over two parallel lists: a page's fragment and its title share an index, and the
 * page count comes from fragments alone.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Tabs of fragments; titles and fragments are added in step.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if fewer titles than fragments were added, since getCount counts only fragments.
        return titles.get(position);
    }
}
