package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.R;
import com.drabetro.SplashScreen;
import com.drabetro.WhetherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the device and the Android host, run by the README's start command (not part of the
 * test run). It starts the weather feed stand-in; the device has a network, GPS on and a last fix at
 * the coordinates -Dlat and -Dlon. It launches SplashScreen under Robolectric, starts each activity
 * and service that the app starts from its intent, then prints what the main screen shows and any
 * notification posted.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		WeatherFeed feed = new WeatherFeed();
		try {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(Double.parseDouble(System.getProperty("lat")));
			fix.setLongitude(Double.parseDouble(System.getProperty("lon")));
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

			Robolectric.buildActivity(SplashScreen.class).setup();
			WhetherActivity main = null;
			// The splash waits four seconds; then the host goes on until two seconds pass with nothing new.
			for (long quiet = System.currentTimeMillis() + 6000; System.currentTimeMillis() < quiet; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				Intent intent = shadowOf(app).getNextStartedActivity();
				boolean service = intent == null;
				if (service) {
					intent = shadowOf(app).getNextStartedService();
				}
				if (intent == null) {
					continue;
				}
				quiet = System.currentTimeMillis() + 2000;
				System.out.println("started: " + intent);
				// Intents without a component, such as an implicit settings action, are printed
				// but never started; a device would resolve them to an activity that handles them.
				if (intent.getComponent() == null) {
					continue;
				}
				Class<?> started = Class.forName(intent.getComponent().getClassName());
				if (service) {
					// A service only gets create and one start command here and is never stopped
					// or destroyed, whereas a device runs the whole service lifecycle.
					Robolectric.buildService(started.asSubclass(Service.class), intent).create().startCommand(0, 1);
				} else {
					Activity activity = Robolectric.buildActivity(started.asSubclass(Activity.class), intent).setup().get();
					if (activity instanceof WhetherActivity) {
						main = (WhetherActivity) activity;
					}
				}
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (main != null) {
				printMainScreen(main);
			}
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification n : shadowOf(notifications).getAllNotifications()) {
				System.out.println("notification [" + app.getResources().getResourceEntryName(n.icon) + "] "
						+ n.tickerText + " | " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		} finally {
			feed.stop();
		}
	}

	private void printMainScreen(WhetherActivity main) {
		Drawable image = ((ImageView) main.findViewById(R.id.imagechange)).getDrawable();
		System.out.println("main screen" + (main.isFinishing() ? " (closed)" : "") + ":");
		System.out.println("  " + text(main, R.id.currentplacename) + "  " + text(main, R.id.current_placedate));
		System.out.println("  " + text(main, R.id.nowtemp) + text(main, R.id.centigrade) + "  "
				+ text(main, R.id.cloudresult) + (image == null ? "" : " ["
				+ app.getResources().getResourceEntryName(shadowOf(image).getCreatedFromResId()) + "]"));
		System.out.println("  humidity " + text(main, R.id.himdi_now) + text(main, R.id.humidityy)
				+ "  wind " + text(main, R.id.hum_distance));
		int[][] days = { { R.id.nowreuired, R.id.nowhigh, R.id.nowlow },
				{ R.id.texttoday, R.id.todayhigh, R.id.todaylow },
				{ R.id.texttommorow, R.id.tommorwohigh, R.id.tommorwolow },
				{ R.id.textdayafertomm, R.id.dothigh, R.id.dotlow } };
		for (int[] day : days) {
			System.out.println("  " + text(main, day[0]) + "  high " + text(main, day[1]) + "  low " + text(main, day[2]));
		}
	}

	private static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
