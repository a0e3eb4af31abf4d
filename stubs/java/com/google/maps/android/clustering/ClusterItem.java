/* Stand-in for android-maps-utils' cluster item: anything with a position on the map. */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
