package com.example.lastdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Vibrator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapAndPushTest extends StandIns {

	Map openMap() throws Exception {
		Map map = choose(launchApp(), R.id.seeonamap);
		waitUntil(() -> map.offersAsyncInstance.getStatus() == AsyncTask.Status.FINISHED);
		return map;
	}

	static GoogleMap googleMap(Map map) {
		return ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void mapMarksEachOfferAroundTheDeviceAndHomeClosesIt() throws Exception {
		Map map = openMap();
		GoogleMap googleMap = googleMap(map);
		// The camera should be on the device location that StandIns sets, passed on from the
		// launcher.
		assertEquals(40.4168, googleMap.getCameraTarget().latitude, 1e-4);
		assertEquals(-3.7038, googleMap.getCameraTarget().longitude, 1e-4);
		List<MarkerOptions> markers = googleMap.getMarkers();
		// There are three enabled bars, nearest first, so index 1 is La Tasca.
		assertEquals(3, markers.size());
		assertEquals("La Tasca - 1.20€", markers.get(1).getTitle());
		// From the device, La Tasca lies about 0.356 km north and 0.322 km east, which gives
		// roughly 0.48 km.
		assertEquals("Distance: 0.48km", markers.get(1).getSnippet());
		assertEquals(40.42, markers.get(1).getPosition().latitude, 1e-9);
		assertEquals(-3.70, markers.get(1).getPosition().longitude, 1e-9);
		// The progress dialog must close once the offers are in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(map).clickMenuItem(android.R.id.home);
		assertTrue(map.isFinishing());
		destroy(map);
		assertFalse(EventBus.getDefault().isRegistered(map));
	}

	@Test
	public void unreachableServerShowsAToastAndClosesTheProgress() throws Exception {
		// Stopped before launch, so the map's first load fails.
		server.stop();
		Map map = openMap();
		assertEquals("Connecion error", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(googleMap(map).getMarkers().isEmpty());
	}

	@Test
	public void crashPushNotifiesPointsThereAndVibrates() throws Exception {
		push("{\"crash\":true,\"lat\":40.42,\"lon\":-3.7,\"bar_name\":\"La Tasca\",\"price\":1.2}");
		Notification notification = shadowOf(notifications()).getNotification(23122);
		assertEquals("New market Crash!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("La Tasca - drinks for: 1.2€", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(PricesList.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// The action's pending intent holds a stack of intents, and the last one is the directions
		// view built from the pushed lat and lon.
		Notification.Action pointMeThere = notification.actions[0];
		assertEquals("Point me there", pointMeThere.title.toString());
		Intent[] stack = shadowOf(pointMeThere.actionIntent).getSavedIntents();
		Intent view = stack[stack.length - 1];
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://maps.google.com/maps?daddr=40.42,-3.7", view.getDataString());

		assertEquals(1000, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void everyPushReloadsTheOpenMapAndOnlyACrashNotifies() throws Exception {
		Map map = openMap();
		// Bar Paco stays first by distance, so its new price shows up in marker 0.
		editOffer("pk=11&price=1.00&unlimited=0&available_vouchers=20&enabled=1");
		push("{\"crash\":false}");
		assertEquals("Loading new information", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> map.offersAsyncInstance.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(3, googleMap(map).getMarkers().size());
		assertEquals("Bar Paco - 1.00€", googleMap(map).getMarkers().get(0).getTitle());
		assertNull(shadowOf(notifications()).getNotification(23122));

		// A payload that is not JSON, and a missing one, must still start a new offers task
		// without notifying. push idles the looper, so the new instance is already in place when
		// the check runs.
		for (String message : new String[] { "not json", null }) {
			AsyncTask<?, ?, ?> before = map.offersAsyncInstance;
			push(message);
			assertNotSame(before, map.offersAsyncInstance);
		}
		assertNull(shadowOf(notifications()).getNotification(23122));
	}
}
