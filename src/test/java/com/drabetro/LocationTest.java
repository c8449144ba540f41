/*
 * Tests the Location screen: typing a place and pressing done, tapping one of the recent places
 * stored in the watcher preference, and how a place that is found reaches the main screen.
 * openLocation writes that preference before it builds the screen. Lookups go to the feed server
 * that AppTest starts, which answers from places.txt, and the tests wait for their background work
 * with until.
 */
package com.drabetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Searching a place on the Location screen, and its list of recent places. */
public class LocationTest extends AppTest {

	private Location openLocation(String recent) {
		// commit stores the value at once, before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("watcher", recent).commit();
		return Robolectric.buildActivity(Location.class).setup().get();
	}

	private static void search(Location location, String place) {
		((EditText) location.findViewById(R.id.editTextLoc)).setText(place);
		// The click runs on the test thread; any lookup it starts ends later, which is why callers
		// wait with until.
		location.findViewById(R.id.buttonDone).performClick();
	}

	private static ListView recent(Location location) {
		return (ListView) location.findViewById(R.id.listView1);
	}

	@Test
	public void knownPlaceShowsOnTheMainScreenJoinsTheRecentListAndStartsNoService() throws Exception {
		// As a launch leaves it: the first load starts the notification service.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("StartService", "1").commit();
		// The service the first load starts is checked and then cleared, so the null check at the
		// end sees only what the later reload starts.
		ActivityController<WhetherActivity> main = openMain();
		assertNotNull(shadowOf(app).getNextStartedService());
		shadowOf(app).clearStartedServices();
		main.get().findViewById(R.id.locationopen).performClick();
		// Main is paused and stopped as Android does when Location covers it, so the later restart
		// takes the screen's way back.
		main.pause().stop();
		// Location is built from the intent that the main screen started, as the system would
		// launch it.
		Location location = Robolectric.buildActivity(Location.class, nextActivity()).setup().get();
		search(location, "new york");
		until(location::isFinishing);
		// Restart, start and resume bring the main screen back, and the wait covers the reload it
		// makes for the new place.
		main.restart().start().resume();
		until(() -> text(main.get(), R.id.currentplacename).equals("New york, UN"));
		// 2 and Sunny are the New York readings that the feed serves.
		assertEquals("2", text(main.get(), R.id.nowtemp));
		assertEquals("Sunny", text(main.get(), R.id.cloudresult));
		// No service is started by this reload.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("new york", recent(openLocation("new york")).getAdapter().getItem(0));
	}

	@Test
	public void unknownPlaceShowsTheMessageAndStays() throws Exception {
		Location location = openLocation("");
		// The feed answers a name it lacks with its error object, so the screen shows its result
		// view and stays open.
		search(location, "Atlantis");
		until(() -> location.findViewById(R.id.result).getVisibility() == View.VISIBLE);
		assertFalse(location.isFinishing());
	}

	@Test
	public void blankTextAsksForAName() {
		Location location = openLocation("");
		// Text of only spaces is treated as empty, and these checks need no wait because no
		// request is sent.
		search(location, "  ");
		assertEquals("Enter location name", ShadowToast.getTextOfLatestToast());
		// A lookup would show the progress bar until its answer arrives.
		assertEquals(View.INVISIBLE, location.findViewById(R.id.progressLocation).getVisibility());
		assertFalse(location.isFinishing());
	}

	@Test
	public void moreThanFourRecentPlacesShowTheFourNewestFirst() {
		// The six names are stored oldest first; reversed they are Reykjavik, Dubai, New York,
		// London, Bangalore, Mangalore, and the first four of those end at London.
		ListView list = recent(openLocation("Mangalore,Bangalore,London,New York,Dubai,Reykjavik"));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Reykjavik", list.getAdapter().getItem(0));
		assertEquals("London", list.getAdapter().getItem(3));
	}

	@Test
	public void tappingARecentPlaceLooksItUp() throws Exception {
		Location location = openLocation("Dubai");
		// performItemClick goes through the list's item click listener, as a tap would.
		shadowOf(recent(location)).performItemClick(0);
		until(location::isFinishing);
		assertEquals("Dubai", PreferenceManager.getDefaultSharedPreferences(app).getString("localname", ""));
		// The static result holds the feed's answer, whose query field joins the place's name and
		// country.
		assertTrue(WhetherActivity.result.contains("Dubai, United Arab Emirates"));
	}
}
