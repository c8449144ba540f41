/*
 * Checks which screen each main-screen icon and swipe starts, and that a swipe or Back closes
 * Location. Each start is read back with nextActivity, which takes one intent per call, so every
 * action must be followed by its own check.
 */
package com.drabetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main screen's icons and swipes, and the ways back from Location. */
public class NavigationTest extends AppTest {

	private void opens(Class<?> screen) {
		assertEquals(screen.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenOpensLocationAndInfo() {
		WhetherActivity main = Robolectric.buildActivity(WhetherActivity.class).setup().get();
		main.findViewById(R.id.locationopen).performClick();
		opens(Location.class);
		main.findViewById(R.id.info).performClick();
		opens(Info.class);
		swipe(main, 600, 100);
		opens(Location.class);
		swipe(main, 100, 600);
		opens(Info.class);
		// Building Info last checks only that its screen sets up without throwing.
		Robolectric.buildActivity(Info.class).setup();
	}

	@Test
	public void swipeOrBackClosesLocation() {
		Location location = Robolectric.buildActivity(Location.class).setup().get();
		swipe(location, 100, 600);
		assertTrue(location.isFinishing());
		// A new Location is built because the first is already finishing.
		location = Robolectric.buildActivity(Location.class).setup().get();
		location.onBackPressed();
		assertTrue(location.isFinishing());
	}
}
