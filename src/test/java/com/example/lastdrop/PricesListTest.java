package com.example.lastdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PricesListTest extends StandIns {

	@Test
	public void startListsTheEnabledOffersNearestFirst() throws Exception {
		PricesList screen = launchApp();
		waitUntil(() -> !rows(screen).isEmpty());
		assertEquals(Arrays.asList("Bar Paco | 2.50€ | 20", "La Tasca | 1.20€ | Unlimited",
				"Taberna Norte | 2.80€ | 8"), rows(screen));
	}

	@Test
	public void failedDownloadShowsAToast() throws Exception {
		// Stopped before launch, so the first download finds nothing on port 8888.
		server.stop();
		PricesList screen = launchApp();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
		assertTrue(rows(screen).isEmpty());
	}
}
