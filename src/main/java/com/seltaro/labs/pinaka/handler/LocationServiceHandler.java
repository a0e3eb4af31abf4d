package com.seltaro.labs.pinaka.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Checks for the services that the maps need: a location provider and Google Play services.
 */
public class LocationServiceHandler {

	/**
	 * When neither GPS nor the network provider is on, offers to open the location settings.
	 */
	public static void checkLocationService(final Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return;
		}

		new AlertDialog.Builder(activity)
				.setTitle("Location services")
				.setMessage("Please turn on location services so that rescue teams can find you.")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	/**
	 * Whether Google Play services, which the map needs, are available.
	 */
	public static boolean checkGooglePlayService(Activity activity) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}
}
