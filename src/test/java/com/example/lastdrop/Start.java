package com.example.lastdrop;

import org.junit.Test;

/**
 * Starts the app on the stand-ins and prints each row of its main screen: mvn test -Dtest=Start
 */
public class Start extends StandIns {

	@Test
	public void start() throws Exception {
		PricesList screen = launchApp();
		waitUntil(() -> !rows(screen).isEmpty());
		for (String row : rows(screen)) {
			System.out.println(row);
		}
	}
}
