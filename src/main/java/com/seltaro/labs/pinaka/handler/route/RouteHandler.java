package com.seltaro.labs.pinaka.handler.route;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.seltaro.labs.pinaka.common.MapLegends;

/**
 * Draws the trek's walking paths on a map.
 */
public class RouteHandler {

	// Side paths as flat lat,lng pairs: the road from Sonprayag, the old path by the river and
	// the way from the Kedarnath helipad
	private static final double[][] SUB_PATHS = {
			{ 30.6330, 78.9990, 30.6420, 79.0120, 30.6525, 79.0256 },
			{ 30.6850, 79.0478, 30.6960, 79.0520, 30.7090, 79.0600, 30.7280, 79.0650 },
			{ 30.7303, 79.0634, 30.7320, 79.0650, 30.7352, 79.0669 } };

	/** The walking path from Gaurikund to the temple, landmark to landmark. */
	public static void plotMainPaths(GoogleMap map) {
		PolylineOptions path = new PolylineOptions().color(Color.rgb(200, 60, 0)).width(6);
		for (int i = 1; i < MapLegends.latsLandmark.length; i++) {
			path.add(new LatLng(MapLegends.latsLandmark[i], MapLegends.lngsLandmark[i]));
		}
		map.addPolyline(path);
	}

	public static void plotSubPaths(GoogleMap map) {
		for (double[] latLngs : SUB_PATHS) {
			PolylineOptions path = new PolylineOptions().color(Color.rgb(120, 120, 120)).width(4);
			for (int i = 0; i < latLngs.length; i += 2) {
				path.add(new LatLng(latLngs[i], latLngs[i + 1]));
			}
			map.addPolyline(path);
		}
	}
}
