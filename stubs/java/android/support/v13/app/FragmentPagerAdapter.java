/*
 * Stand-in for support-v13's FragmentPagerAdapter (not served): pages of android.app fragments in
 * the support ViewPager. Each page is made once by getItem, added to the pager under a tag of its
 * position, and detached rather than destroyed when it leaves the pager.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "page:" + container.getId() + ":" + position;
        Fragment page = mFragmentManager.findFragmentByTag(tag);
        if (page == null) {
            page = getItem(position);
            mFragmentManager.beginTransaction().add(container.getId(), page, tag).commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction().attach(page).commitAllowingStateLoss();
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        mFragmentManager.beginTransaction().detach((Fragment) page).commitAllowingStateLoss();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mFragmentManager.executePendingTransactions();
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return ((Fragment) page).getView() == view;
    }
}
