/*
 * Signs a bar manager in by sending the typed user name and password to the login endpoint. When
 * the server answers with status "0", the returned user_id is stored in the app's preferences and
 * BarManAdmin opens in place of this screen. CheckLoginCredentials reads the fields on the UI
 * thread, makes up to three attempts in the background, then reports on the UI thread. A new tap
 * cancels any pending attempt before starting its own.
 */
package com.example.lastdrop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lastdrop.CachedStringDownload.AuthException;
import com.example.lastdrop.CachedStringDownload.ConnectionException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BarManLogin extends FragmentActivity implements View.OnClickListener{
	
	Context mContext;
	ProgressDialog progress;
	TextView user;
	TextView password;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barman_login);
		mContext = this;
		findViewById(R.id.login_button).setOnClickListener(this);
		
		user = (TextView) findViewById(R.id.userName);
		password = (TextView) findViewById(R.id.password);
		
	}
	
	/**
	 * Latest login task, kept so the next tap can cancel it.
	 */
	AsyncTask<Void, Void, Boolean> asynct;

	@Override
	public void onClick(View v) {
		// A cancelled task never reaches onPostExecute, so only the latest tap can store a
		// user_id.
		if(asynct!=null) asynct.cancel(true);
		asynct = new CheckLoginCredentials().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public class CheckLoginCredentials extends AsyncTask <Void, Void, Boolean>{
		
		String muser, mPassword;
		int user_id;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progress!=null) progress.cancel();
			progress = ProgressDialog.show(mContext, "", "Login...");
			// Both values are read here on the UI thread, before doInBackground runs.
			muser = user.getText().toString();
			mPassword = password.getText().toString();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String response = null;
			String strurl = Constants.dumb_login;
			try {
				strurl = strurl.concat("?user=");
				// Encoding keeps special characters from breaking the query, so "a b&c" is sent as
				// "a+b%26c".
				strurl = strurl.concat(URLEncoder.encode(muser, "UTF-8"));
				strurl = strurl.concat("&password=");
				strurl = strurl.concat(URLEncoder.encode(mPassword, "UTF-8"));
				try {
					// Retries only on ConnectionException, three attempts in all.
					response = CachedStringDownload.getStringFromUrl(strurl, "jsonstring", 0, true);
				}catch (ConnectionException e) {
					try {
						response = CachedStringDownload.getStringFromUrl(strurl, "jsonstring", 0, true);
					} catch (ConnectionException f) {
						try {
							response = CachedStringDownload.getStringFromUrl(strurl, "jsonstring", 0, true);
						} catch (ConnectionException g) {
							return false;
						}
					}
				}
				
				JSONObject jresponse = new JSONObject(response);
				if(jresponse.getString("response_status").equals("0")){
					user_id = jresponse.getInt("user_id");
					return true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (AuthException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Every failure, including a non-zero status, reaches here and is shown as a wrong
			// username or password.
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(progress!=null) progress.cancel();
			if(result){
				//guardar los datos del login
				SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		    	SharedPreferences.Editor editor = settings.edit();
		    	// BarManAdmin reads this "user_id" key in its onCreate.
		    	editor.putInt("user_id", user_id);
		    	editor.apply();
		    	
		    	Intent i = new Intent(BarManLogin.this, BarManAdmin.class);
		    	startActivity(i);
		    	// Finishing removes the login screen, so Back from the admin screen does not
		    	// return to it.
		    	finish();
		    	
			}else{
				Toast.makeText(mContext, "Incorrect username or password", Toast.LENGTH_LONG).show();
			}
		}
		
		
	}
}
