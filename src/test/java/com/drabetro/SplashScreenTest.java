/*
 * Tests the splash screen's three routes: with a network and GPS it opens the main screen; with
 * GPS off it shows a toast and opens the location settings; offline it shows a toast, starts
 * nothing and closes. Each test changes one part of the device that AppTest sets up, then
 * launches.
 */
package com.drabetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SplashScreenTest extends AppTest {

	@Test
	public void onlineWithGpsOpensTheMainScreen() throws Exception {
		launch();
		assertEquals(WhetherActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void gpsOffOpensLocationSettings() throws Exception {
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launch();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextActivity().getAction());
		assertEquals("Please Enbale a GPS", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineSaysSoAndCloses() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		launch();
		assertNull(nextActivity());
		assertEquals("Network Unavaiable", ShadowToast.getTextOfLatestToast());
	}
}
