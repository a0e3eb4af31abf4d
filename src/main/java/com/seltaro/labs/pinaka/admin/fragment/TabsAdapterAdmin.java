package com.seltaro.labs.pinaka.admin.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

/**
 * Pages of the admin screen, in the order of its tabs: Map, then Search.
 */
public class TabsAdapterAdmin extends FragmentPagerAdapter {

	public TabsAdapterAdmin(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		if (index == 0) {
			return new FragmentMap();
		}
		return new FragmentSearch();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
