/*
 * Lets a logged-in bar manager view and edit the bar's offer and see whether someone is crashing
 * the market. onCreate reads the stored user_id, wires the views and starts OffersAsync, which
 * downloads the bar's data and fills the title, price, voucher and enable switches, bar photo and
 * crash banner. Pressing save runs UpdateOfferOnServer, which sends the edited fields as query
 * parameters and, on success, reloads through updateOffers. An EventOffersUpdated arriving over
 * the event bus triggers the same reload. Both tasks share the progress dialog field and update
 * the views in onPostExecute.
 */
package com.example.lastdrop;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.lastdrop.CachedStringDownload.AuthException;
import com.example.lastdrop.CachedStringDownload.ConnectionException;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarManAdmin extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * This activity, kept so the tasks can show dialogs and notices from their callbacks.
	 */
	private Context context;
	/**
	 * Shared by both tasks: each shows a new dialog here in onPreExecute and cancels whatever this
	 * holds when it finishes.
	 */
	ProgressDialog progress;
	private ImageLoader mImageLoader;
	private ResizableImageView barphoto;
	private EditText editPrice, availableVouchers;
	private Switch booleanUnlimitedVouchers, booleanEnableOffer;
	/**
	 * Primary key of the loaded offer, set by OffersAsync and sent back by UpdateOfferOnServer; a
	 * save before any load succeeds sends 0.
	 */
	private int offer_pk;
	private TextView textcrash, availableVouchersText;
	private ImageView imagecrash;
	private ActionBar actionBar;
	/**
	 * Written by OffersAsync on its background thread and read in its onPostExecute.
	 */
	String bar_photo_url;
	/**
	 * Stays -1 when no login is stored, and the load then asks for "?userid=-1".
	 */
	int user_id = -1;
	/**
	 * These three hold -1 and false until a load succeeds, then mirror the server's crash data.
	 */
	double price_to_crash = -1;
	boolean own_crash = false;
	boolean crashing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prices_barman_admin);
		context = this;
		actionBar = getActionBar();
		
		SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		user_id = settings.getInt("user_id", -1);
		
		mImageLoader = ImageLoader.getInstance();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		barphoto = (ResizableImageView)findViewById(R.id.barlogo);
		
		editPrice = (EditText)findViewById(R.id.editPrice);
		booleanUnlimitedVouchers = (Switch)findViewById(R.id.booleanUnilmitedVouchers);
		booleanEnableOffer = (Switch)findViewById(R.id.booleanEnableOffer);
		availableVouchers = (EditText)findViewById(R.id.availableVouchers);
		availableVouchersText = (TextView)findViewById(R.id.avaialableVouchersText);
		
		findViewById(R.id.saveOffer).setOnClickListener(this);
		
		// Hides the voucher count and its label while vouchers are unlimited, since the count then
		// does not apply.
		booleanUnlimitedVouchers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					availableVouchers.setVisibility(View.GONE);
					availableVouchersText.setVisibility(View.GONE);
				}else{
					availableVouchersText.setVisibility(View.VISIBLE);
					availableVouchers.setVisibility(View.VISIBLE);
				}
			}
		});
		
		textcrash = (TextView)findViewById(R.id.crashtext);
		imagecrash = (ImageView)findViewById(R.id.crashimage);
		
		updateOffers();
		
		// Registration is what routes EventOffersUpdated to onEvent, as in Map.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the bus keeps this destroyed
		// activity and keeps delivering events to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Cancelling the running load first means a superseded task never reaches onPostExecute, so
	 * only the latest load fills the views.
	 */
	private void updateOffers(){
		
		if(offersAsyncInstance!=null) offersAsyncInstance.cancel(true);
		offersAsyncInstance = new OffersAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	
	/**
	 * Latest load task, kept only so updateOffers can cancel it.
	 */
	AsyncTask<Void, Void, JSONObject> offersAsyncInstance;
    
    /**
     * Holds the parsed values in its own fields on the background thread and copies them to the
     * activity in onPostExecute on the UI thread.
     */
    public class OffersAsync extends AsyncTask<Void, Void, JSONObject>{
    	
    	private boolean connectionerror = false;
    	private double mpricetocrash;
    	private boolean mcrashing = false;
    	private boolean mowncrashing = false;
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// Closes any dialog still open, so repeated reloads do not stack dialogs.
    		if(progress!=null) progress.cancel();
    		progress = ProgressDialog.show(context, "", "Loading...");
    	}

		@Override
		protected JSONObject doInBackground(Void... params) {
	
			String response = null;
			// With user_id 7 the request is get_own_offers followed by "?userid=7".
			String strurl = Constants.get_own_offers;
			strurl = strurl.concat("?userid=");
			strurl = strurl.concat(Integer.toString(user_id));
			try {
				try {
					// Up to three attempts, retrying only on ConnectionException; an AuthException
					// skips the retries and falls to the catch blocks below.
					response = CachedStringDownload.getStringFromUrl(strurl, "jsoncaches", 0, true, null);
				} catch (ConnectionException e) {
					try {
						response = CachedStringDownload.getStringFromUrl(strurl, "jsoncaches", 0, true, null);
					} catch (ConnectionException f) {
						try {
							response = CachedStringDownload.getStringFromUrl(strurl, "jsoncaches", 0, true, null);
						} catch (ConnectionException g) {
							connectionerror = true;
							return null;
						}
					}					
				}
				// Every key read below is required: a missing one throws JSONException and the
				// task ends with no offer.
				JSONObject jsonresponse = new JSONObject(response);
				
				bar_photo_url = jsonresponse.getString("bar_photo300x300");
				
				mpricetocrash = jsonresponse.getDouble("price_needed_for_crash");
				
				mcrashing = jsonresponse.getBoolean("crashing");
				mowncrashing = jsonresponse.getBoolean("own_crashing");
				
				// The loop returns on its first pass, so only the first offer is used; an empty
				// array skips the loop and falls through.
				JSONArray jOffers = jsonresponse.getJSONArray("offers");
				for (int i = 0; i < jOffers.length(); i++) {
					return jOffers.getJSONObject(i);
				}
				
			} catch (JSONException e) {
			} catch (AuthException e) {
			} catch (NullPointerException e){
			}
			// Every path here, a failure or an empty offers list, has no offer: report it, as
			// the result step needs one.
			connectionerror = true;
			return null;
			
		}
		
		@Override
    	protected void onPostExecute(JSONObject jOffer) {
			super.onPostExecute(jOffer);
			// connectionerror is true whenever the result is null, so the other branch can
			// dereference jOffer.
			if(connectionerror){
				Crouton.makeText(BarManAdmin.this,"Connecion error", Style.ALERT).show();
				progress.cancel();
			}else{
				
				//round to two decimals
				price_to_crash = (mpricetocrash);
				price_to_crash = Utils.round(price_to_crash, 2);
				
				own_crash = mowncrashing;
				crashing = mcrashing;
				// own_crash is tested first, so when both flags are true the congratulation
				// message wins.
				if(own_crash){
					imagecrash.setVisibility(View.VISIBLE);
					textcrash.setVisibility(View.VISIBLE);
					textcrash.setText("Congratulations! You're crashing the market!");
				}else if(crashing){
					imagecrash.setVisibility(View.VISIBLE);
					textcrash.setVisibility(View.VISIBLE);
					// With a price of 12.5 the banner ends in "Current price to crash: 12.5€".
					textcrash.setText("Alert! Someone is crashing the market! Current price to crash: ".concat(Double.toString(price_to_crash).concat("€")));
				}else{
					imagecrash.setVisibility(View.GONE);
					textcrash.setVisibility(View.VISIBLE);
					textcrash.setText("Info: Nobody is crashing the market, you can crash it with: ".concat(Double.toString(price_to_crash).concat("€")));
				}
				
				// The host has no trailing slash, so the photo path from the server must begin
				// with "/".
				mImageLoader.displayImage("http://offers-server.example:8888".concat(bar_photo_url), barphoto);
				
				try {
					// A missing key stops filling the remaining fields, but the dialog below is
					// still cancelled.
					actionBar.setTitle(jOffer.getString("bar_name"));

					offer_pk = jOffer.getInt("pk");
					// The euro sign added here is stripped again by UpdateOfferOnServer before
					// sending.
					editPrice.setText(jOffer.getString("price").concat("€"));
					
					if(jOffer.getBoolean("enabled")){
						booleanEnableOffer.setChecked(true);
					}else{
						booleanEnableOffer.setChecked(false);
					}
					
					// The count is read only when vouchers are limited, so "vouchers_available"
					// may be absent for unlimited offers.
					if(jOffer.getBoolean("unlimited_vouchers")){
						booleanUnlimitedVouchers.setChecked(true);
						availableVouchers.setVisibility(View.GONE);
						availableVouchersText.setVisibility(View.GONE);
					}else{
						booleanUnlimitedVouchers.setChecked(false);
						availableVouchers.setVisibility(View.VISIBLE);
						availableVouchersText.setVisibility(View.VISIBLE);
						availableVouchers.setText(Integer.toString(jOffer.getInt("vouchers_available")));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				progress.cancel();
				
			}
		}
    }
    
    
    class Offer{
		public String price;
		public int pk;
		public String image_url;
		public String name;
		public double distance;
		public int available;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.barman_admin, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		switch (item.getItemId()) {
			
			// The Up button just closes this screen and returns to the one below it.
			case android.R.id.home:
				finish();
			   break;
			
		    // Logging out deletes the stored user_id and opens PricesList; this screen is not
		    // finished and stays on the back stack.
		    case R.id.Logout:
		    	SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		    	SharedPreferences.Editor editor = settings.edit();
		    	editor.remove("user_id").apply();
		    	i = new Intent(this,PricesList.class);
		    	this.startActivity(i);
			default:
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.saveOffer:
				// Each tap starts a new save; earlier saves are not cancelled.
				new UpdateOfferOnServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
	
			default:
				break;
			
		}
	}
	
	public class UpdateOfferOnServer extends AsyncTask<Void, Void, Boolean>{
		
		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(context, "", "Saving changes...");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			try {
				
				// With pk 3, price "2.5€", unlimited on, 10 vouchers and offer off, the query is
				// "?pk=3&price=2.5&unlimited=1&available_vouchers=10&enabled=0".
				String url = Constants.edit_offer;
				url = url.concat("?pk=");
				url = url.concat(Integer.toString(offer_pk));
				
				url = url.concat("&price=");
				url = url.concat(editPrice.getText().toString().replace("€", ""));
				
				url = url.concat("&unlimited=");
				// Switches are sent as 1 or 0.
				url = url.concat(Integer.toString((booleanUnlimitedVouchers.isChecked()) ? 1 : 0));
				
				url = url.concat("&available_vouchers=");
				// Sent even while the field is hidden for unlimited vouchers.
				url = url.concat(availableVouchers.getText().toString());
				
				url = url.concat("&enabled=");
				url = url.concat(Integer.toString((booleanEnableOffer.isChecked()) ? 1 : 0));
				
				String response = null;
				try{
					// Three attempts on ConnectionException, as in the load; giving up returns
					// false.
					response = CachedStringDownload.getStringFromUrl(url, "jsonstrings", 0, true);
				}catch (ConnectionException e) {
					try {
						response = CachedStringDownload.getStringFromUrl(url, "jsonstrings", 0, true);
					} catch (ConnectionException f) {
						try {
							response = CachedStringDownload.getStringFromUrl(url, "jsonstrings", 0, true);
						} catch (ConnectionException g) {
							return false;
						}
					}
				}
				JSONObject jResponse = new JSONObject(response);
				// A response_status of "0" means the save succeeded; any other value falls through
				// to false.
				if(jResponse.getString("response_status").equals("0")){
					return true;
				}
				
			} catch (AuthException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
			
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progress.cancel();
			if(result){
				// Reloading replaces the form with what the server now holds.
				updateOffers();
			}else{
				Crouton.showText((Activity)context, "Connection error, try again later", Style.ALERT);
			}
		}
		
	}
	
	/**
	 * Reloads the offer through updateOffers, which cancels a load already running, then shows an
	 * info notice.
	 */
	public void onEvent(EventOffersUpdated event) {
        updateOffers();
		Crouton.makeText(this, "Recibiendo información nueva", Style.INFO).show();
	}
}
