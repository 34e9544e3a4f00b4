package com.example.lastdrop;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles pushed offer messages. It notifies, vibrates and plays a sound only for a crash, and
 * always tells an open Map to reload.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	// the message carries the crashing offer; notify only when it is a crash
    	
        try {
			// Malformed JSON, or a missing extra or field, skips the notification, but the event
			// below is still posted.
			String crashingOffer = intent.getStringExtra("crashing_offer");
			if (crashingOffer == null) throw new JSONException("No crashing_offer extra");
			JSONObject gcmMessage = new JSONObject(crashingOffer);
			
			if (gcmMessage.getBoolean("crash")) {
				
				createNotification(gcmMessage.getDouble("lat"), gcmMessage.getDouble("lon"), gcmMessage.getString("bar_name"), gcmMessage.getDouble("price"));
				
				Vibrator v = (Vibrator) MyApp.getApp().getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(1000);
				
				// notification sound
				try 
				{
				    // Sound failures are swallowed so they cannot stop the event post.
				    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				    Ringtone r = RingtoneManager.getRingtone(MyApp.getApp().getApplicationContext(), notification);
				    r.play();
				} catch (Exception e) 
				{

				}
					

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        // Posted for every message, including ones that failed to parse.
        EventBus.getDefault().post(new EventOffersUpdated());

    }

	/**
	 * The price is shown through Double.toString, so 2.5 appears as "2.5€".
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void createNotification(double lat, double lon, String barname, Double price){
		
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(MyApp.getApp())
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle("New market Crash!")
		        .setContentText(barname.concat(" - drinks for: ".concat(Double.toString(price).concat("€"))));

		
		// Creates an Intent for the Activity
		Intent resultIntent = new Intent(MyApp.getApp(), PricesList.class);
		
		// Both branches open PricesList on tap. Only here is the "Point me there" action added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
		{

			// Create the "Point me there" Intent
			Intent mapIntent= new Intent(android.content.Intent.ACTION_VIEW, 
					Uri.parse("http://maps.google.com/maps?daddr=" + Double.toString(lat) + "," + Double.toString(lon)));

			// Builds the map intent on top of the parent stack of the list activity.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyApp.getApp());
			// Back from the map view returns through the parent activities declared for
			// PricesList.
			stackBuilder.addParentStack(PricesList.class);
			stackBuilder.addNextIntent(mapIntent);
			
			// The Intent used to open up the Activity when clicking the notification.
			PendingIntent contentPendingIntent = PendingIntent.getActivity(MyApp.getApp(),0,resultIntent, 0);
			// The pending intent for the "Point me there" action, with its parent stack.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			
			
			mBuilder.setContentIntent(contentPendingIntent);
			

			//Add a "Point me there" action.
			mBuilder.addAction(R.drawable.ic_dialog_map, "Point me there", resultPendingIntent);

		}
		else 
		{
			PendingIntent pendingIntent = PendingIntent.getActivity(MyApp.getApp(),0, resultIntent, 0);
			mBuilder.setContentIntent(pendingIntent);
		}

		// A fixed id makes each new crash replace the previous notification instead of stacking.
		NotificationManager mNotificationManager = (NotificationManager) MyApp.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
		
		// the id allows updating the notification later on.
		mNotificationManager.notify(23122, mBuilder.build());
	}
}
