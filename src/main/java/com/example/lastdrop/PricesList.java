/*
 * Shows the offers around the device. onCreate stores the first last known location among the
 * enabled providers in lat and lon, then starts OffersAsync. OffersAsync builds the offers URL
 * from those coordinates, downloads it through CachedStringDownload and turns its "offers" array
 * into Offer rows. On the main thread, onPostExecute either toasts an error or hands the rows to
 * OffersAdapter. The menu opens Map with the same coordinates, or opens BarManAdmin or BarManLogin
 * depending on whether a "user_id" is stored in the preferences.
 */
package com.example.lastdrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen: lists the offers near the device's last known location.
 */
public class PricesList extends Activity {

	private ListView offersList;
	// Stay 0,0 when no provider knows a location.
	private float lat, lon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prices_list);
		offersList = (ListView) findViewById(R.id.offersList);

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are asked, in the order the manager lists them; the first
		// non-null fix wins, and the loop stops there.
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				lat = (float) location.getLatitude();
				lon = (float) location.getLongitude();
				break;
			}
		}

		// Started only after the loop, because doInBackground reads lat and lon. The thread pool
		// executor lets it run beside other AsyncTasks instead of queuing behind them.
		new OffersAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.prices_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.seeonamap:
			Intent i = new Intent(this, Map.class);
			i.putExtra("lat", lat);
			i.putExtra("lon", lon);
			startActivity(i);
			return true;

		case R.id.action_barman_login:
			SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
			// Only the key's presence decides the screen; its stored value is not read here.
			startActivity(new Intent(this, settings.contains("user_id") ? BarManAdmin.class : BarManLogin.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class OffersAsync extends AsyncTask<Void, Void, ArrayList<Offer>> {

		/**
		 * Returns null when the download or its JSON fails.
		 */
		@Override
		protected ArrayList<Offer> doInBackground(Void... params) {
			// With the fix 40.4168, -3.7038 this appends "?lat=40.4168&lon=-3.7038"; with no fix
			// it sends 0.0 for both.
			String url = Constants.offers_url.concat("?lat=").concat(Float.toString(lat))
					.concat("&lon=").concat(Float.toString(lon));
			try {
				JSONArray jOffers = new JSONObject(CachedStringDownload.getStringFromUrl(url,
						"jsoncaches", 0, true, null)).getJSONArray("offers");
				ArrayList<Offer> offers = new ArrayList<Offer>();
				for (int i = 0; i < jOffers.length(); i++) {
					JSONObject jOffer = jOffers.getJSONObject(i);
					Offer offer = new Offer();
					offer.name = jOffer.getString("bar_name");
					offer.price = jOffer.getString("price");
					// -1 marks unlimited and replaces any count the server sends; getView shows it
					// as "Unlimited".
					offer.available = jOffer.getBoolean("unlimited_vouchers") ? -1
							: jOffer.getInt("vouchers_available");
					offers.add(offer);
				}
				return offers;
			} catch (JSONException | CachedStringDownload.ConnectionException
					| CachedStringDownload.AuthException | NullPointerException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Offer> offers) {
			// A null result leaves the list without an adapter, so it stays empty.
			if (offers == null) {
				Toast.makeText(PricesList.this, "Connection error", Toast.LENGTH_LONG).show();
			} else {
				offersList.setAdapter(new OffersAdapter(offers));
			}
		}
	}

	private class OffersAdapter extends ArrayAdapter<Offer> {

		OffersAdapter(ArrayList<Offer> offers) {
			super(PricesList.this, R.layout.offer, offers);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the ListView passes one; inflating without attaching
			// lets the ListView add the row itself.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.offer, parent, false);
			Offer offer = getItem(position);
			((TextView) row.findViewById(R.id.barname)).setText(offer.name);
			((TextView) row.findViewById(R.id.price)).setText(offer.price + "€");
			((TextView) row.findViewById(R.id.available)).setText(offer.available == -1 ? "Unlimited"
					: Integer.toString(offer.available));
			return row;
		}
	}
}
