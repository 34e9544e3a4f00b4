// Stand-in for Google Maps' CameraUpdate: a new target, or none for a zoom, which draws nothing here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;

	CameraUpdate(LatLng target) {
		this.target = target;
	}
}
