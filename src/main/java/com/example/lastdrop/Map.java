/*
 * Shows a Google map centred on the lat and lon intent extras, fetches nearby offers in the
 * background and draws each one as a marker. onCreate starts the first fetch and registers with
 * EventBus, and each EventOffersUpdated starts another fetch after cancelling the pending one. The
 * inner OffersAsync shares firstboot, progress, lat, lon and context with the activity. It
 * downloads JSON with up to four attempts and parses it into Offer objects. onPostExecute then
 * shows an error toast or redraws the markers through updateMap.
 */
package com.example.lastdrop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Map extends Activity {

	/**
	 * The latest fetch, kept so updateOffers can cancel it before starting a new one; it is null
	 * until the first call.
	 */
	AsyncTask<Void, Void, ArrayList<Offer>> offersAsyncInstance;
	private ProgressDialog progress;
	/**
	 * Stays true until the first onPreExecute, so only the first load shows a blocking dialog.
	 */
	private boolean firstboot = true;
	/**
	 * The activity itself, so the inner task can build the dialog.
	 */
	private Context context;
	private float lat, lon;

	// Google Map
	private GoogleMap mMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prices_map);

		context = this;

		// Both extras default to 0 when missing; they serve as the camera centre and as the query
		// parameters.
		lon = this.getIntent().getFloatExtra("lon", 0);
		lat = this.getIntent().getFloatExtra("lat", 0);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
				.getMap();
		mMap.setMyLocationEnabled(true);

		// setting a initial point
		LatLng myPosition = new LatLng(this.lat, this.lon);
		// The camera jumps to the point without animation, then animates the zoom to level 16.
		mMap.moveCamera(CameraUpdateFactory.newLatLng(myPosition));
		mMap.animateCamera(CameraUpdateFactory.zoomTo(16));

		updateOffers();

		// Paired with unregister in onDestroy, since EventBus would otherwise keep delivering
		// events to a finished activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Up closes the activity; the call still falls through to super.
		case android.R.id.home:
			finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * EventBus calls this for each posted EventOffersUpdated.
	 */
	public void onEvent(EventOffersUpdated event) {
		updateOffers();
		Toast.makeText(this, "Loading new information", Toast.LENGTH_LONG)
				.show();
	}

	private void updateOffers() {

		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a stale result
		// cannot overwrite newer markers.
		if (offersAsyncInstance != null)
			offersAsyncInstance.cancel(true);

		// The thread pool lets the new task start while a cancelled one is still blocked
		// downloading, instead of queuing behind it on the serial executor.
		offersAsyncInstance = new OffersAsync().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Each refresh replaces the markers shown before.
	 */
	private void updateMap(ArrayList<Offer> list) {
		mMap.clear();
		// Each marker shows the price string as received, e.g. "Bar - 3€", and a snippet such as
		// "Distance: 1.23km".
		for (int i = 0; i < list.size(); i++) {
			Offer mOffer = list.get(i);
			// Setting marker options
			mMap.addMarker(new MarkerOptions()
					.position(new LatLng(mOffer.lat, mOffer.lon))
					.title(mOffer.name + " - " + mOffer.price + "€")
					.snippet("Distance: " + mOffer.distance + "km"));
		}
	}

	public class OffersAsync extends AsyncTask<Void, Void, ArrayList<Offer>> {

		/**
		 * Set when all four downloads fail or parsing throws; onPostExecute checks this flag, not
		 * the result.
		 */
		private boolean connectionerror = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (progress != null)
				progress.cancel();

			if (firstboot) {
				progress = ProgressDialog.show(context, "", "Loading offers...");
			}
			if (firstboot) {
				firstboot = false;
			}
		}

		@Override
		protected ArrayList<Offer> doInBackground(Void... params) {

			ArrayList<Offer> mOffers = new ArrayList<Offer>();

			try {

				// For example, lat 45.5 and lon 9.2 give "...offers?lat=45.5&lon=9.2".
				String url = "http://offers.example:8888/offers".concat("?lat=")
						.concat(Float.toString(lat)).concat("&lon=")
						.concat(Float.toString(lon));

				// asking to server to get an updated offers list
				String jsonString;
				// Only a ConnectionException triggers a retry, and after the fourth one the method
				// returns null. An AuthException skips the retries and goes to the outer catch.
				try {

					// first try
					jsonString = CachedStringDownload.getStringFromUrl(url,
							"jsoncaches", 0, true, null);

				} catch (CachedStringDownload.ConnectionException e1) {
					try {
						
						// second try
						jsonString = CachedStringDownload.getStringFromUrl(
								url, "jsoncaches", 0, true, null);

					} catch (CachedStringDownload.ConnectionException e2) {
						try {

							// third try
							jsonString = CachedStringDownload
									.getStringFromUrl(url, "jsoncaches", 0,
											true, null);

						} catch (CachedStringDownload.ConnectionException e3) {
							try {

								// fourth try
								jsonString = CachedStringDownload
										.getStringFromUrl(url, "jsoncaches", 0,
												true, null);

							} catch (CachedStringDownload.ConnectionException e4) {
								connectionerror = true;
								return null;
							}
						}
					}
				}

				JSONObject jsonresponse = new JSONObject(jsonString);

				JSONArray jOffers = jsonresponse.getJSONArray("offers");

				for (int i = 0; i < jOffers.length(); i++) {

					JSONObject currjObject = jOffers.getJSONObject(i);

					Offer currOffer = new Offer();

					// The server sends photo paths, so the host is prefixed to each one.
					currOffer.image_url = "http://offers.example:8888"
							+ currjObject.getString("bar_photo100x100");
					currOffer.image_url_hi = "http://offers.example:8888"
							+ currjObject.getString("bar_photo600x300");
					currOffer.name = currjObject.getString("bar_name");
					currOffer.price = currjObject.getString("price");
					currOffer.unlimited = currjObject
							.getBoolean("unlimited_vouchers");
					currOffer.distance = Utils.round(
							currjObject.getDouble("distance"), 2);

					currOffer.lat = currjObject.getDouble("lat");
					currOffer.lon = currjObject.getDouble("lon");

					// An available value of -1 marks unlimited vouchers; otherwise
					// vouchers_available is read.
					if (currjObject.getBoolean("unlimited_vouchers"))
						currOffer.available = -1;
					else
						currOffer.available = currjObject
								.getInt("vouchers_available");

					currOffer.pk = currjObject.getInt("pk");

					mOffers.add(currOffer);
				}

				return mOffers;

			} catch (JSONException | CachedStringDownload.AuthException
					| NullPointerException e) {
				connectionerror = true;
			}
			// A JSON, auth or null failure reaches here and flags a connection error, so the
			// error toast shows instead of the offers parsed so far.
			return mOffers;
		}

		@Override
		protected void onPostExecute(ArrayList<Offer> result) {
			super.onPostExecute(result);
			// On error the existing markers stay as they were.
			if (connectionerror) {
				Toast.makeText(Map.this, "Connecion error", Toast.LENGTH_LONG)
						.show();
				progress.cancel();
			} else {
				updateMap(result);
				progress.cancel();
			}
		}
	}
}
