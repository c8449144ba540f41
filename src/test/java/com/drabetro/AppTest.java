/*
 * Base of the app's Robolectric tests, which rebuilds before each test what a first launch would
 * meet: a local weather feed server, a GPS location at 12.9, 74.9 and the app's static fields
 * reset. The app's HTTP reaches a local server through the http.proxyPort property, so answer
 * swaps in a server with one fixed reply and the after-step points the proxy back at the feed.
 * Tests drive the app with launch and openMain, which poll with until: each round runs the main
 * looper's queued work, then sleeps so background tasks can progress, and the test fails after ten
 * seconds. nextActivity takes started intents one at a time, oldest first.
 */
package com.drabetro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.WeatherFeed;

/**
 * Shared set-up: each test starts as a fresh app process would, on a device with a network, GPS on
 * and a last fix near Mangalore, with the weather feed stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The Robolectric application, whose shadow records the activities and services the app
	 * starts.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	/**
	 * Created anew in startDevice and stopped after each test, so each test binds the feed port
	 * again.
	 */
	WeatherFeed feed;
	/**
	 * JUnit makes a new instance for each test, so this is null unless the current test called
	 * answer.
	 */
	private HttpServer own;

	@Before
	public void startDevice() throws IOException {
		// The constructor binds the port and starts serving on a daemon thread, so requests made
		// later in the test find it listening.
		feed = new WeatherFeed();
		fixAt(12.9, 74.9);
		// Static fields outlive a single test when tests share a class loader, so they are reset
		// here rather than left as the previous test set them.
		freshProcess();
	}

	/** Gives the device a last GPS fix at these coordinates. */
	void fixAt(double latitude, double longitude) {
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// simulateLocation makes this the provider's last known location and passes it to any
		// registered listeners.
		shadowOf(locationManager).simulateLocation(fix);
	}

	@After
	public void stopServers() throws IOException {
		feed.stop();
		// Only a test that called answer has moved the proxy port, so only then is it set back to
		// the feed.port value, where the feed listens.
		if (own != null) {
			own.stop(0);
			System.setProperty("http.proxyPort", System.getProperty("feed.port"));
		}
	}

	/** Points the app's HTTP at a server of the test's own that gives this answer to every request. */
	void answer(String body) throws IOException {
		// Port 0 lets the system choose a free port, which is read back at the end; a backlog of 0
		// takes the system default.
		own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The root context matches every path, so any URL the app builds gets this same body.
		own.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Connection", "close");
			// The length given is the byte count, which differs from body.length() once the body
			// holds non-ASCII characters.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		own.start();
		// The proxy is switched only after the server has started, so no request can reach it
		// before it listens.
		System.setProperty("http.proxyPort", String.valueOf(own.getAddress().getPort()));
	}

	/** Clears what a process keeps in static fields, as a new process would have it. */
	static void freshProcess() {
		// The map is emptied in place rather than replaced.
		WhetherActivity.coun = 1;
		WhetherActivity.backstate = 1;
		WhetherActivity.refreshActivate = 0;
		WhetherActivity.refreshState = 1;
		WhetherActivity.result = null;
		WhetherActivity.toggleTag = 0;
		WhetherActivity.temp_dictionary.clear();
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// The deadline is wall-clock time: ten seconds is at most about 500 rounds of 20 ms each,
		// plus the looper's own work.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			// A condition that already holds returns without idling; otherwise this assert fails
			// the test once the deadline has passed.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs tasks queued for the main thread, such as AsyncTask results, which would
			// otherwise stay queued.
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives background threads, such as HTTP requests and the feed server, time
			// to progress between rounds.
			Thread.sleep(20);
		}
	}

	/** Launches the app from its splash screen and waits until the splash has routed and closed. */
	static void launch() throws InterruptedException {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		until(splash::isFinishing);
		// One more idle runs whatever the splash queued as it finished, before the test reads the
		// intents it started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ActivityController<WhetherActivity> openMain() throws InterruptedException {
		return openMain(null);
	}

	/** Opens the main screen from the intent that started it and waits until its load has ended. */
	static ActivityController<WhetherActivity> openMain(Intent intent) throws InterruptedException {
		ActivityController<WhetherActivity> controller = Robolectric.buildActivity(WhetherActivity.class, intent).setup();
		WhetherActivity main = controller.get();
		// A load either closes the activity or hides the progress bar, so waiting for either one
		// covers both failure and success.
		until(() -> main.isFinishing() || main.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		// onResume may have started a second TempTask, when the first had already fetched: let it end too.
		until(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	Intent nextActivity() {
		// Takes the oldest recorded started-activity intent, or gives null when none is left, so
		// successive calls see different intents.
		return shadowOf(app).getNextStartedActivity();
	}

	/** A horizontal fling across the activity, where no view takes the touches. */
	static void swipe(Activity activity, float fromX, float toX) {
		// Event times rise by 20 ms per step at a fixed height of 400, so a 500-pixel swipe takes
		// 40 ms; fromX above toX means right to left.
		long t = SystemClock.uptimeMillis();
		// Events go straight to Activity.onTouchEvent, so only the activity's own gesture handling
		// sees them.
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
	}
}
