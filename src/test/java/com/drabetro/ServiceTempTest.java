/*
 * Tests that a launch makes the main screen start ServiceTemp with the place's name, and that
 * running the service posts a notification with the place and its temperature. launchAndRunService
 * plays the system's part: it launches the app, opens the main screen from the splash's intent,
 * then builds and starts the service from the intent the main screen started.
 */
package com.drabetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The temperature notification that a launch's first load starts. */
public class ServiceTempTest extends AppTest {

	@Test
	public void launchStartsTheServiceWhichPostsThePlaceTemperature() throws Exception {
		// The default location resolves to Mangalore, and 31 is its Celsius reading from the feed.
		Notification posted = launchAndRunService("Mangalore");
		assertEquals("Mangalore : 31℃", posted.tickerText.toString());
		assertEquals(R.drawable.partlysmall, posted.icon);
	}

	@Test
	public void placeNameWithASpaceReachesTheFeed() throws Exception {
		// A location in New York gives a place name with a space, which must survive the query
		// string; the feed decodes q with URLDecoder.
		fixAt(40.7, -74.0);
		assertEquals("New York : 2℃", launchAndRunService("New York").tickerText.toString());
	}

	@Test
	public void queryWithoutCountryStillShowsAndNotifies() throws Exception {
		// The server from answer sends this to every request, both the main screen's and the
		// service's, and its query is a bare name with no comma or country.
		answer("{\"data\":{\"request\":[{\"query\":\"Mangalore\"}],"
				+ "\"current_condition\":[{\"temp_C\":\"30\",\"temp_F\":\"86\",\"humidity\":\"70\","
				+ "\"windspeedKmph\":\"10\",\"weatherDesc\":[{\"value\":\"Sunny\"}]}],"
				+ "\"weather\":[{\"date\":\"2026-12-14\",\"tempMaxC\":\"32\",\"tempMaxF\":\"90\","
				+ "\"tempMinC\":\"24\",\"tempMinF\":\"75\",\"weatherCode\":\"113\"}]}}");
		assertEquals("Mangalore : 30℃", launchAndRunService("Mangalore").tickerText.toString());
	}

	/** Launches the app, checks the service that the main screen starts, runs it, and returns its notification. */
	private Notification launchAndRunService(String place) throws Exception {
		launch();
		WhetherActivity main = openMain(nextActivity()).get();
		// Only the part before the first comma is compared, so "Mangalore, IN" matches
		// "Mangalore".
		assertEquals(place, text(main, R.id.currentplacename).split(",")[0]);

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ServiceTemp.class.getName(), start.getComponent().getClassName());
		assertEquals(place, start.getBundleExtra("Bundle").getString("placepassing"));
		// startCommand(0, 1) passes no flags and start id 1, as for a first start.
		Robolectric.buildService(ServiceTemp.class, start).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs the main looper until at least one notification has been posted.
		until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		return posted.get(0);
	}
}
