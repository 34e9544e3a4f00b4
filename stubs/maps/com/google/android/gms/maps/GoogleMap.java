// Stand-in for Google Maps' GoogleMap: draws nothing and shows no location; it keeps the camera's
// target and the markers it is given so that a run can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private LatLng cameraTarget;

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) cameraTarget = update.target;
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void clear() {
		markers.clear();
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}
}
