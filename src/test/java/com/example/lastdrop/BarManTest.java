package com.example.lastdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BarManTest extends StandIns {

	static SharedPreferences prefs() {
		return app().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
	}

	BarManAdmin openAdmin(int userId) throws Exception {
		// commit writes at once, before the menu click, because PricesList checks for "user_id"
		// when the item is picked; without it the login screen would open.
		prefs().edit().putInt("user_id", userId).commit();
		BarManAdmin admin = choose(launchApp(), R.id.action_barman_login);
		waitUntil(() -> admin.offersAsyncInstance.getStatus() == AsyncTask.Status.FINISHED);
		return admin;
	}

	static String text(BarManAdmin admin, int id) {
		return text(admin.getWindow().getDecorView(), id);
	}

	static void type(BarManLogin login, String user, String password) {
		((TextView) login.findViewById(R.id.userName)).setText(user);
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void loginSavesTheUserAndOpensTheBarsOffer() throws Exception {
		// With no stored user, the barman item opens the login screen.
		BarManLogin login = choose(launchApp(), R.id.action_barman_login);
		type(login, "paco", "cervezas");
		// A successful login finishes the login screen, so isFinishing marks the end of the
		// request.
		waitUntil(login::isFinishing);
		assertEquals(7, prefs().getInt("user_id", -1));
		// The password must not be left behind in the "jsonstring" preferences.
		assertFalse(app().getSharedPreferences("jsonstring", Context.MODE_PRIVATE).getAll().toString().contains("cervezas"));
		assertEquals(BarManAdmin.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordOrEmptyFieldStaysWithAToast() throws Exception {
		BarManLogin login = choose(launchApp(), R.id.action_barman_login);
		// Tries a wrong password and then an empty one on the same screen.
		for (String[] attempt : new String[][] { { "paco", "wrong" }, { "paco", "" } }) {
			// Without the reset, the previous attempt's toast would end the wait at once.
			ShadowToast.reset();
			type(login, attempt[0], attempt[1]);
			waitUntil(() -> ShadowToast.getLatestToast() != null);
			assertEquals("Incorrect username or password", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(login.isFinishing());
		assertFalse(prefs().contains("user_id"));
	}

	@Test
	public void adminShowsTheBarsOfferWithItsPhoto() throws Exception {
		BarManAdmin admin = openAdmin(7);
		assertEquals("Bar Paco", admin.getActionBar().getTitle());
		assertEquals("2.50€", text(admin, R.id.editPrice));
		assertTrue(((Switch) admin.findViewById(R.id.booleanEnableOffer)).isChecked());
		assertFalse(((Switch) admin.findViewById(R.id.booleanUnilmitedVouchers)).isChecked());
		assertEquals("20", text(admin, R.id.availableVouchers));
		assertEquals("Alert! Someone is crashing the market! Current price to crash: 1.19€",
				text(admin, R.id.crashtext));
		assertEquals(View.VISIBLE, admin.findViewById(R.id.crashimage).getVisibility());
		// The photo arrives after the offer, so this waits for the drawable.
		waitUntil(() -> ((ResizableImageView) admin.findViewById(R.id.barlogo)).getDrawable() != null);
	}

	@Test
	public void unknownUserShowsTheConnectionCrouton() throws Exception {
		BarManAdmin admin = openAdmin(99);
		waitUntil(() -> shows(admin, "Connecion error"));
	}

	@Test
	public void answerWithoutAnOfferShowsTheConnectionCrouton() throws Exception {
		// Covers a valid answer whose offers array is empty, and a body that is not JSON; both
		// must end in the crouton.
		for (String body : new String[] { "{\"bar_photo300x300\":\"/media/paco_300x300.png\",\"price_needed_for_crash\":1.5,"
				+ "\"crashing\":false,\"own_crashing\":false,\"offers\":[]}", "not json" }) {
			answerEverythingWith(body);
			BarManAdmin admin = openAdmin(7);
			waitUntil(() -> shows(admin, "Connecion error"));
			// Croutons are shown one after another, so this clears the queue to keep the next
			// pass's crouton from waiting behind this one.
			Crouton.cancelAllCroutons();
		}
	}

	@Test
	public void savingTheOfferStoresItAndReloads() throws Exception {
		// User 8's own offer is crashing and has unlimited vouchers, so the count field starts
		// hidden.
		BarManAdmin admin = openAdmin(8);
		assertEquals("Congratulations! You're crashing the market!", text(admin, R.id.crashtext));
		assertEquals(View.GONE, admin.findViewById(R.id.availableVouchers).getVisibility());

		((Switch) admin.findViewById(R.id.booleanUnilmitedVouchers)).setChecked(false);
		assertEquals(View.VISIBLE, admin.findViewById(R.id.availableVouchers).getVisibility());
		assertEquals(View.VISIBLE, admin.findViewById(R.id.avaialableVouchersText).getVisibility());
		((TextView) admin.findViewById(R.id.editPrice)).setText("2.00€");
		((TextView) admin.findViewById(R.id.availableVouchers)).setText("30");
		// Saving starts a new loading task, so the wait compares instances; the old task has
		// already finished and would end the wait at once.
		AsyncTask<?, ?, ?> before = admin.offersAsyncInstance;
		admin.findViewById(R.id.saveOffer).performClick();
		waitUntil(() -> admin.offersAsyncInstance != before
				&& admin.offersAsyncInstance.getStatus() == AsyncTask.Status.FINISHED);

		assertEquals("2.00€", text(admin, R.id.editPrice));
		assertEquals("30", text(admin, R.id.availableVouchers));
		// At 2.00 no enabled bar is at or under the crash price, so the needed price is the bare
		// crash price, 1.5.
		assertEquals("Info: Nobody is crashing the market, you can crash it with: 1.5€",
				text(admin, R.id.crashtext));
		assertEquals(View.GONE, admin.findViewById(R.id.crashimage).getVisibility());
	}

	@Test
	public void rejectedSaveShowsACroutonAndKeepsTheOffer() throws Exception {
		BarManAdmin admin = openAdmin(7);
		((TextView) admin.findViewById(R.id.editPrice)).setText("");
		AsyncTask<?, ?, ?> before = admin.offersAsyncInstance;
		admin.findViewById(R.id.saveOffer).performClick();
		waitUntil(() -> shows(admin, "Connection error, try again later"));
		assertEquals(before, admin.offersAsyncInstance);
		PricesList list = launchApp();
		waitUntil(() -> !rows(list).isEmpty());
		// The launcher list confirms that the stored offer kept its 2.50.
		assertEquals("Bar Paco | 2.50€ | 20", rows(list).get(0));
	}

	@Test
	public void savingWithTheServerDownShowsTheCrouton() throws Exception {
		BarManAdmin admin = openAdmin(7);
		// Stopped after the offer has loaded, so only the save request fails.
		server.stop();
		admin.findViewById(R.id.saveOffer).performClick();
		waitUntil(() -> shows(admin, "Connection error, try again later"));
	}

	@Test
	public void logoutForgetsTheUserAndTheBarmanItemAsksToLogInAgain() throws Exception {
		BarManAdmin admin = openAdmin(7);
		// Logout leads back to the launcher list and must drop the stored user.
		PricesList list = choose(admin, R.id.Logout);
		assertFalse(prefs().contains("user_id"));
		shadowOf(list).clickMenuItem(R.id.action_barman_login);
		assertEquals(BarManLogin.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushReloadsTheOpenOffer() throws Exception {
		BarManAdmin admin = openAdmin(7);
		// Another manager drops pk 11 to 1.00, under the crash price, so the reload must show a
		// crashing offer.
		editOffer("pk=11&price=1.00&unlimited=0&available_vouchers=20&enabled=1");
		AsyncTask<?, ?, ?> before = admin.offersAsyncInstance;
		push("{\"crash\":false}");
		waitUntil(() -> shows(admin, "Recibiendo información nueva"));
		// The push replaces the loading task right away; the second wait then covers the reload
		// itself.
		assertNotSame(before, admin.offersAsyncInstance);
		waitUntil(() -> admin.offersAsyncInstance.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("1.00€", text(admin, R.id.editPrice));
		assertEquals("Congratulations! You're crashing the market!", text(admin, R.id.crashtext));

		// Destroying the admin must unregister it from the EventBus, which outlives the test.
		destroy(admin);
		assertFalse(EventBus.getDefault().isRegistered(admin));
	}
}
