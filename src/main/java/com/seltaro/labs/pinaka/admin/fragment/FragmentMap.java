/*
 * Shows the admin map tab. onCreateView inflates the map layout and reuses the same view on later
 * calls. Then onActivityCreated runs the Play services check; if it passes, it takes the GoogleMap
 * from the nested MapFragment, builds the admin and cluster handlers on it and plots markers built
 * from the DBHandler records. Both handlers are kept in static fields so other code can reach the
 * map once this fragment has set it up.
 */
package com.seltaro.labs.pinaka.admin.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.seltaro.labs.pinaka.R;
import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.handler.LocationServiceHandler;
import com.seltaro.labs.pinaka.handler.cluster.AdminMapHandler;
import com.seltaro.labs.pinaka.handler.cluster.AdminMarker;
import com.seltaro.labs.pinaka.handler.cluster.ClusterHandler;

import java.util.List;

/**
 * This is the fragment for the Map tab
 * in the app
 */

@SuppressLint("NewApi")
public class FragmentMap extends Fragment {
	
	/**
	 * Kept for this fragment's later onCreateView calls; re-inflating a layout whose map fragment
	 * id already exists can throw, so the old view is reused.
	 */
	private View view = null;
	
	/**
	 * Stays null until onActivityCreated gets a non-null map, and each later successful setup
	 * overwrites both fields with whatever getInstance returns.
	 */
	public static ClusterHandler mClusterHandler = null;
	public static AdminMapHandler mAdminMapHandler = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A view kept from an earlier call may still be attached to the old container. It is
		// detached first because a view that already has a parent cannot be added to another one.
		if (view != null) {
		    ViewGroup parent = (ViewGroup) view.getParent();
		    if (parent != null)
		        parent.removeView(view);
		    }
			
		// If inflating again fails, view keeps the earlier instance, or stays null when no inflate
		// has ever succeeded.
		try {
			view = inflater.inflate(R.layout.fragment_map, container, false);
		}
		catch (InflateException e) {
		    /* map is already there, just return view as it is */
		}
		
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// Above API 9 a missing map is reported with a long error toast, while the branch below
		// skips plotting without any message.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			super.onActivityCreated(savedInstanceState);
			if (LocationServiceHandler.checkGooglePlayService(getActivity())) {
				
				 GoogleMap map = getMapFragment().getMap();
				 
				 if (map == null) {
					 Print.showUserToastE(getActivity().getApplicationContext(), "Shri Kedar Rescue App: Map feature is not supported on this device");
				 } else {
					 mAdminMapHandler = AdminMapHandler.getInstance(getActivity(), map);
					 mClusterHandler = ClusterHandler.getInstance(getActivity(), map);
					 List<AdminMarker.AdminMarkerItem> list_items = AdminMarker.getFromUD(getActivity().getApplicationContext(), DBHandler.getInstance(getActivity().getApplicationContext()).getAllUD());	
					 mAdminMapHandler.plotUserMarkers(list_items);			
				 }
			}
		} else { /* API level 9 or lower */
			if (LocationServiceHandler.checkGooglePlayService(null)) {
				GoogleMap map = getMapFragment().getMap();
				if (map != null) {
					 mAdminMapHandler = AdminMapHandler.getInstance(getActivity(), map);
					 mClusterHandler = ClusterHandler.getInstance(getActivity(), map);
					 List<AdminMarker.AdminMarkerItem> list_items = AdminMarker.getFromUD(getActivity().getApplicationContext(), DBHandler.getInstance(getActivity().getApplicationContext()).getAllUD());	
					 mAdminMapHandler.plotUserMarkers(list_items);						
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private MapFragment getMapFragment() {
	    FragmentManager fm = null;

	    // Below Lollipop the map fragment is looked up in this fragment's own manager; from
	    // Lollipop on it is looked up in the child manager, which holds fragments nested in this
	    // one.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	        fm = getFragmentManager();
	    } else {
	        fm = getChildFragmentManager();
	    }
	     
	    return (MapFragment) fm.findFragmentById(R.id.map);
	}  
	
}
