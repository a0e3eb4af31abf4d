/*
 * Shows the user's map tab and, once its activity has been created, connects the embedded map to
 * MapHandler.
 */
package com.seltaro.labs.pinaka.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.seltaro.labs.pinaka.R;
import com.seltaro.labs.pinaka.handler.LocationServiceHandler;
import com.seltaro.labs.pinaka.handler.MapHandler;

/**
 * The user's Map tab: hands its map to MapHandler, which draws the legends and paths and follows
 * the user's location.
 */
public class FragmentUserMap extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_map, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without Google Play services there is no map lookup and no MapHandler, and the tab shows
		// only the inflated layout. The cast needs the R.id.map fragment in fragment_map to be a
		// MapFragment.
		if (LocationServiceHandler.checkGooglePlayService(getActivity())) {
			GoogleMap map = ((MapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
			new MapHandler(getActivity(), map);
		}
	}
}
