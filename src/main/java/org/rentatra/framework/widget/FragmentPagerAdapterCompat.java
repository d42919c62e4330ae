/*
 * Keeps a map from position to Fragment for the pages that instantiateItem has returned and
 * destroyItem has not yet removed, so callers can reach a live page through getFragment. A page
 * that was never instantiated, or was destroyed, returns null.
 */
package org.rentatra.framework.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 与{@link android.support.v4.app.FragmentPagerAdapter}一模一样。支持像ListView的方式刷新指定Item
 */
public abstract class FragmentPagerAdapterCompat extends FragmentPagerAdapter {
    private SparseArray<Fragment> pagerMap;

    public FragmentPagerAdapterCompat(FragmentManager fm) {
        super(fm);
        // The subclass's getCount runs here before the subclass's own constructor body, so it must
        // not depend on fields set there. The count only sizes the map's initial capacity.
        int count = getCount();
        if (count == 0) {
            pagerMap = new SparseArray<>();
        } else {
            pagerMap = new SparseArray<>(count);
        }
    }

    @Override
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pagerMap.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        pagerMap.remove(position);
    }

    public Fragment getFragment(int position) {
        return pagerMap.get(position);
    }
}
