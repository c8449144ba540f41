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
		launch();
		openMain(nextActivity());

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ServiceTemp.class.getName(), start.getComponent().getClassName());
		assertEquals("Mangalore", start.getBundleExtra("Bundle").getString("placepassing"));
		Robolectric.buildService(ServiceTemp.class, start).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals("Mangalore : 31℃", posted.get(0).tickerText.toString());
		assertEquals(R.drawable.partlysmall, posted.get(0).icon);
	}
}
