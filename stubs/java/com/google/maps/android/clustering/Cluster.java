/* Stand-in for android-maps-utils' cluster: this stand-in draws every item on its own, so no cluster is made. */
package com.google.maps.android.clustering;

public interface Cluster<T extends ClusterItem> {
}
