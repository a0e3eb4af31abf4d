package com.seltaro.labs.pinaka.user.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

/**
 * Pages of the user screen: the map alone, the one tab that EngineUserMain adds.
 */
public class TabsAdapterUser extends FragmentPagerAdapter {

	public TabsAdapterUser(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		return new FragmentUserMap();
	}

	@Override
	public int getCount() {
		return 1;
	}
}
