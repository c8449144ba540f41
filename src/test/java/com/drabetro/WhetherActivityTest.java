/*
 * Tests the main screen on the device AppTest sets up: the readings it shows from the feed, the
 * Celsius and Fahrenheit toggle, weekday names for the forecast in a zone behind GMT, and the
 * toasts shown when a load fails, after which the screen closes. Failures are made by turning
 * location off, replacing the feed's reply through answer, stopping the feed, or removing the
 * network.
 */
package com.drabetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The main screen's load, its unit toggle, and the ways a load fails. */
public class WhetherActivityTest extends AppTest {

	@Test
	public void showsTheDevicePlaceAndItsReadings() throws Exception {
		WhetherActivity main = openMain().get();
		// The location resolves to Mangalore, and every value here comes from its line in
		// places.txt by way of the feed.
		assertEquals("Mangalore, IN", text(main, R.id.currentplacename));
		assertEquals("31", text(main, R.id.nowtemp));
		assertEquals("Partly Cloudy", text(main, R.id.cloudresult));
		assertEquals(R.drawable.partly, shadowOf(((ImageView) main.findViewById(R.id.imagechange)).getDrawable())
				.getCreatedFromResId());
		assertEquals("74", text(main, R.id.himdi_now));
		assertEquals("11Km/h", text(main, R.id.hum_distance));
		assertEquals("31", text(main, R.id.todayhigh));
		assertEquals("23°", text(main, R.id.dotlow));
	}

	@Test
	public void unitToggleSwitchesTemperaturesAndBack() throws Exception {
		WhetherActivity main = openMain().get();
		View toggle = main.findViewById(R.id.toggleButton1);
		// The first tap selects Celsius, which the load has already shown.
		tap(toggle);
		tap(toggle);
		// 88 is the feed's conversion of 31℃: 31 × 9 / 5 + 32 = 87.8, rounded.
		assertEquals("88℉", text(main, R.id.nowtemp));
		assertEquals("88", text(main, R.id.todayhigh));
		assertEquals("℉", text(main, R.id.centigrade));
		tap(toggle);
		assertEquals("31℃", text(main, R.id.nowtemp));
		assertEquals("31", text(main, R.id.todayhigh));
		assertEquals("℃", text(main, R.id.centigrade));
	}

	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// Only a down event is sent; View's own click fires on the up event, so these checks rely
		// on the toggle acting on touch-down.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void forecastDaysAreNamedByTheirWeekdayWestOfGmt() throws Exception {
		String days = "";
		for (int d = 14; d <= 17; d++) {
			// Four days in a row, each with a leading comma; substring(1) later drops the first
			// one.
			days += ",{\"date\":\"2026-12-" + d + "\",\"tempMaxC\":\"5\",\"tempMaxF\":\"41\","
					+ "\"tempMinC\":\"1\",\"tempMinF\":\"34\",\"weatherCode\":\"113\"}";
		}
		answer("{\"data\":{\"request\":[{\"query\":\"New York, United States of America\"}],"
				+ "\"current_condition\":[{\"temp_C\":\"2\",\"temp_F\":\"36\",\"humidity\":\"55\","
				+ "\"windspeedKmph\":\"22\",\"weatherDesc\":[{\"value\":\"Sunny\"}]}],"
				+ "\"weather\":[" + days.substring(1) + "]}}");
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is set before opening and put back in finally to
		// keep it from leaking into later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			WhetherActivity main = openMain().get();
			// Consecutive dates must give consecutive names; a date read as midnight GMT would
			// show as the day before in this zone.
			assertEquals("MONDAY", text(main, R.id.nowreuired));
			assertEquals("TUESDAY", text(main, R.id.texttoday));
			assertEquals("WEDNESDAY", text(main, R.id.texttommorow));
			assertEquals("THURSDAY", text(main, R.id.textdayafertomm));
			assertTrue(text(main, R.id.current_placedate).startsWith("Monday, "));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void errorAnswerSaysNoDataAndCloses() throws Exception {
		// Location off: no place is found, and the feed knows no empty place.
		for (String provider : locationManager.getAllProviders()) {
			shadowOf(locationManager).setProviderEnabled(provider, false);
		}
		assertTrue(openMain().get().isFinishing());
		assertEquals("Currently no data available for this location", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadableOrMissingAnswerSaysServerUnreachable() throws Exception {
		answer("<html>Service busy</html>");
		// An HTML body is not JSON the app can read, and it gives the same message as no answer at
		// all.
		assertTrue(openMain().get().isFinishing());
		assertEquals("Unable to reach Server", ShadowToast.getTextOfLatestToast());

		// Statics and toasts are reset so the second load starts as a new one and its toast is not
		// taken for the first.
		freshProcess();
		ShadowToast.reset();
		feed.stop();
		// With the feed stopped and the proxy pointed back at its port, the request finds nothing
		// listening there.
		System.setProperty("http.proxyPort", System.getProperty("feed.port"));
		assertTrue(openMain().get().isFinishing());
		assertEquals("Unable to reach Server", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineSaysSoAndCloses() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(openMain().get().isFinishing());
		// showedToast looks through every toast shown, not only the latest.
		assertTrue(ShadowToast.showedToast("Network Unaviable"));
	}
}
