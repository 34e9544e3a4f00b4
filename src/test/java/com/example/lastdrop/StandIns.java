package com.example.lastdrop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.offersserver.OffersServer;
import com.sun.net.httpserver.HttpServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app on the offers stand-in at 127.0.0.1:8888, started fresh for each test, with the
 * device at Bar Paco's door.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandIns {

	protected OffersServer server;
	private HttpServer answering;
	private final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		server = new OffersServer();
		LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.4168);
		here.setLongitude(-3.7038);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/**
	 * The EventBus and the croutons outlive a test: close the activities it opened, as the host
	 * does, and drop its croutons.
	 */
	@After
	public void stopServer() {
		server.stop();
		if (answering != null) answering.stop(0);
		for (ActivityController<?> controller : launched) {
			destroy(controller.get());
		}
		Crouton.cancelAllCroutons();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while the AsyncTasks work on their threads. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the intent names, as the host does. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		launched.add(controller);
		return controller.get();
	}

	/** Closes a launched activity as the host does once it is finished. */
	void destroy(Activity activity) {
		for (ActivityController<?> controller : launched) {
			if (controller.get() == activity && !activity.isDestroyed()) controller.pause().stop().destroy();
		}
	}

	/** Edits an offer on the stand-in as another manager would. */
	static void editOffer(String query) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:8888/edit_offer?" + query).openStream()) {
			in.readAllBytes();
		}
	}

	/** Stops the stand-in and answers every request with the body, as a faulty server might. */
	void answerEverythingWith(String body) throws Exception {
		server.stop();
		if (answering != null) answering.stop(0);
		answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 8888), 0);
		answering.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		answering.start();
	}

	/** The launcher activity, as the host starts it. */
	PricesList launchApp() throws ClassNotFoundException {
		return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** Picks the menu item and starts the activity that it asks for. */
	<T extends Activity> T choose(Activity activity, int menuItem) throws ClassNotFoundException {
		shadowOf(activity).clickMenuItem(menuItem);
		return launch(shadowOf(activity).getNextStartedActivity());
	}

	/** Delivers a push message as GCM does, to the receiver that the manifest declares. */
	static void push(String crashingOffer) {
		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(app().getPackageName()).putExtra("crashing_offer", crashingOffer));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the window shows the text, as a crouton shows it. */
	static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
		}
		return false;
	}

	/** Each row of the main screen's list as "bar | price | vouchers". */
	static List<String> rows(PricesList screen) {
		ListView list = (ListView) screen.findViewById(R.id.offersList);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(text(row, R.id.barname) + " | " + text(row, R.id.price) + " | " + text(row, R.id.available));
		}
		return rows;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
