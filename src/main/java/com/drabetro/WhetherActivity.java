/*
 * Shows current conditions and a short forecast for the device's area. On the first onCreate in
 * the process, LocationHelper takes the last known location from the first enabled provider that
 * has one, reverse-geocodes it and stores the area name under the "localname" preference. TempTask
 * reads that name, fetches a JSON forecast over HTTP on a worker thread and, back on the UI
 * thread, fills the views and caches Celsius and Fahrenheit values in the static temp_dictionary.
 * The unit toggle and onResume redraw from that map without fetching. Static flags shared across
 * instances (coun, backstate, refreshState, refreshActivate) decide whether a resume re-locates,
 * re-fetches or only redraws, and horizontal swipes open the location and info screens.
 */
package com.drabetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.gesture.GestureOverlayView;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhetherActivity extends Activity implements GestureOverlayView.OnGestureListener {
	/* Variable Declaration */
	public static HashMap<String, String> temp_dictionary = new HashMap<String, String>();
	/**
	 * Counts onCreate calls in the process and starts at 1, so only the first onCreate runs the
	 * location lookup; because onCreate increments it, it is past 1 by the time onResume runs.
	 */
	public static int coun = 1;
	/**
	 * Starts at 1; onResume starts one TempTask while it is 1 (and refreshState is not 1), then
	 * sets it to 0, and nothing in this class sets it back.
	 */
	public static int backstate = 1;
	public int APtouchY;
	public int ACTION_DOWN1;
	public int ACTION_UP1;
	public int ADtouchY;
	/**
	 * onResume redraws the cached values only while this is 1 and sets it back to 0 once it has
	 * done so.
	 */
	public static int refreshActivate = 0;

	/* Variable sharing among class */
	static String result;
	/**
	 * Holds the URL-encoded name while doInBackground builds the request, the raw sub-admin area
	 * after getDeviceInfo, and the raw preference value again once onPostExecute reloads it for
	 * display and for the service bundle.
	 */
	public static String placepass;
	/**
	 * 1 means the next TempTask fetches; doInBackground clears it after each attempt and the
	 * toggle clears it, while onBackPressed sets it. In onResume a value of 1 re-locates instead
	 * of fetching.
	 */
	static int refreshState = 1;
	HttpURLConnection connection = null;
	OutputStreamWriter request = null;
	String location = "Mangalore";
	URL url;
	/**
	 * Carries "placepassing" to ServiceTemp when the StartService preference is "1".
	 */
	Bundle b;
	/**
	 * Filled by the current_condition loop in onPostExecute; when the array has several entries,
	 * the last one's values remain.
	 */
	String humidity, temp_F, temp_C, windspeedMiles, windspeedKmph,
			cloudcover, visibility, pressure, cloudValue, weatherCode;
	String winddirDegree, winddir16Point, precipMM, observation_time, time;
	/**
	 * Ends up holding the upper-cased code derived from the request query and is appended to the
	 * place name.
	 */
	String namepl_city;
	ProgressBar progressBar1;
	SharedPreferences.Editor editor;
	Calendar calendar;
	/**
	 * Parses each forecast "date" with the yyyy-MM-dd pattern; getDay uses it, and getDay is only
	 * reached from onPostExecute on the UI thread.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 0 shows Celsius and 1 Fahrenheit; onPostExecute and FutureDayWhether choose units from it.
	 * Being an instance field, it starts at 0 in each new instance, whereas toggleTag is static.
	 */
	int tempModeSelected = 0;
	/**
	 * 0 means the next touch on the toggle shows Celsius and 1 means it shows Fahrenheit; the
	 * toggle flips it on each touch.
	 */
	static int toggleTag = 0;

	/* Variable Design Phase */
	TextView highText, lowText, centiFore1, centiFore2, centiFore3,
			current_placedate;
	TextView centigrade, currentplacename, nowtemp, nowhigh, nowlow, himdi_now,
			hum_distance, cloudresult, day2, day3, day2_high, day2_low;
	TextView day3_high, day3_low, day4, day4_high, day4_low, nowreuired;
	TextView nowtemphigh, nowtemplow, humid_headline, day1, day5;

	/**
	 * imagechange receives the weather icon picked from cloudValue in onPostExecute.
	 */
	ImageView locImage, windImage, imagechange;
	TextView temp_healine;
	ImageView toggltTemp;
	TextView humidityPer;
	Button locationB;

	/* Cloud image Checker */
	private ArrayList<String> cloudcond = new ArrayList<String>();

	/* Network Checker */
	CheckNetwork ckobject;
	/* Preferences */
	SharedPreferences preferences;

	/* Sleep Mode */
	PowerManager mPowerManager;
	PowerManager.WakeLock mWakeLock;
	int mWakeLockState = 0;

	/* Swipe detection */
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * A fling that drifts more than this many pixels vertically is not treated as a horizontal
	 * swipe.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	/**
	 * Minimum horizontal fling speed, in pixels per second, for a swipe to count.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gDetector;
	private View.OnTouchListener gestureListener;
	
	public static int datenow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_main);
		// Keep the SCreen ON
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ImageView locationopen = (ImageView) findViewById(R.id.locationopen);
		imagechange = (ImageView) findViewById(R.id.imagechange);
		currentplacename = (TextView) findViewById(R.id.currentplacename);
		current_placedate = (TextView) findViewById(R.id.current_placedate);
		nowtemp = (TextView) findViewById(R.id.nowtemp);
		nowhigh = (TextView) findViewById(R.id.nowhigh);
		nowlow = (TextView) findViewById(R.id.nowlow);
		himdi_now = (TextView) findViewById(R.id.himdi_now);
		hum_distance = (TextView) findViewById(R.id.hum_distance);
		day2 = (TextView) findViewById(R.id.texttoday);
		day3 = (TextView) findViewById(R.id.texttommorow);
		day4 = (TextView) findViewById(R.id.textdayafertomm);
		nowreuired = (TextView) findViewById(R.id.nowreuired);

		day2_high = (TextView) findViewById(R.id.todayhigh);
		day2_low = (TextView) findViewById(R.id.todaylow);
		day3_high = (TextView) findViewById(R.id.tommorwohigh);
		day3_low = (TextView) findViewById(R.id.tommorwolow);
		day4_high = (TextView) findViewById(R.id.dothigh);
		day4_low = (TextView) findViewById(R.id.dotlow);
		nowtemphigh = (TextView) findViewById(R.id.nowtemphigh);
		nowtemplow = (TextView) findViewById(R.id.nowtemplow);
		humid_headline = (TextView) findViewById(R.id.humid_headline);
		temp_healine = (TextView) findViewById(R.id.temp_healine);
		cloudresult = (TextView) findViewById(R.id.cloudresult);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		centigrade = (TextView) findViewById(R.id.centigrade);
		humidityPer = (TextView) findViewById(R.id.humidityy);
		ImageView info = (ImageView) findViewById(R.id.info);
		locImage = (ImageView) findViewById(R.id.imageView3);
		windImage = (ImageView) findViewById(R.id.windImage);
		highText = (TextView) findViewById(R.id.highText);
		lowText = (TextView) findViewById(R.id.lowText);
		centiFore1 = (TextView) findViewById(R.id.centiFore1);
		centiFore2 = (TextView) findViewById(R.id.centiFore2);
		centiFore3 = (TextView) findViewById(R.id.centiFore3);

		// createFromAsset throws if the font file is absent from assets, so both files must ship
		// with the app.
		Typeface MyriadPro = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro.otf");
		Typeface kalinga = Typeface.createFromAsset(getAssets(),
				"fonts/kalinga.ttf");

		currentplacename.setTypeface(MyriadPro);
		current_placedate.setTypeface(MyriadPro);
		humid_headline.setTypeface(kalinga);
		temp_healine.setTypeface(kalinga);
		nowtemp.setTypeface(kalinga);
		nowhigh.setTypeface(kalinga);
		nowlow.setTypeface(kalinga);
		himdi_now.setTypeface(kalinga);
		cloudresult.setTypeface(kalinga);

		day2.setTypeface(kalinga);
		day2_high.setTypeface(kalinga);
		day2_low.setTypeface(kalinga);
		day3.setTypeface(kalinga);
		day3_high.setTypeface(kalinga);
		day3_low.setTypeface(kalinga);
		day4.setTypeface(kalinga);
		day4_high.setTypeface(kalinga);
		day4_low.setTypeface(kalinga);

		b = new Bundle();
		// -------------Orientation -----------------
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Diagonal size in inches: for example, 720x1280 px at 320 dpi gives 2.25 and 4 inches,
		// and sqrt(5.0625 + 16) is about 4.59, so that screen is locked to portrait and gets the
		// larger text sizes below.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);

		// Only screens above 5 inches may rotate; all others stay in portrait.
		if (screenInches > 5) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (screenInches > 4) {
			nowtemp.setTextSize(50);
			himdi_now.setTextSize(50);
			day2_high.setTextSize(40);
			day3_high.setTextSize(40);
			day4_high.setTextSize(40);
			day2_low.setTextSize(20);
			day3_low.setTextSize(20);
			day4_low.setTextSize(20);
		}
		// Below 3 inches the three day-name labels shrink to size 11 so the names fit.
		if (screenInches < 3) {
			day2.setTextSize(11);
			day3.setTextSize(11);
			day4.setTextSize(11);
		}

		// Must be set before the location lookup below, because getDeviceInfo writes the
		// "localname" preference through it.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// Swipe Detector
		gDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return gDetector.onTouchEvent(event);
			}
		};

		// The lookup runs synchronously on the main thread, so when it succeeds "localname" is
		// stored before TempTask reads it a few lines later. Any later onCreate in the same
		// process skips it and uses whatever name was stored earlier.
		if (coun == 1) {
			LocationHelper obj = new LocationHelper();
			obj.getLocation(getApplicationContext());
			}
		coun++;
		
		ckobject = new CheckNetwork(getApplicationContext());

		/* Lisetner to open the Location Activity */
		locationopen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// overridePendingTransition has to follow startActivity to apply the slide-in
				// animation to that transition.
				Intent locationIntent = new Intent(WhetherActivity.this,Location.class);
				startActivity(locationIntent);

				overridePendingTransition(R.anim.anim_in, R.anim.hold);
			}
		});

		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inf_obj = new Intent(getApplicationContext(), Info.class);
				
				startActivity(inf_obj);
				overridePendingTransition(R.anim.pull_in_from_left, R.anim.hold);
			}
		});

		/* Toggle Button For temperature selection */
		toggltTemp = (ImageView) findViewById(R.id.toggleButton1);
		
		// Without a network, the activity shows a toast and finishes; finish() does not return
		// early, so the rest of onCreate, including the toggle listener, still runs.
		if (ckobject.checkNetwork() == true) {
			// No arguments are passed; doInBackground ignores its parameters and reads preferences
			// and static state instead.
			new TempTask().execute();

		} else {
			dontshow();

			Toast.makeText(getApplicationContext(), "Network Unaviable", Toast.LENGTH_LONG)
					.show();
			finish();
		}
		centiFore1.setText("°");
		centiFore2.setText("°");
		centiFore3.setText("°");
		// Each touch event delivered to the toggle flips the display between units using cached
		// values only, with no new request.
		toggltTemp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// toggleTag 0 shows Celsius and then sets 1 so the next touch shows Fahrenheit.
				// Setting refreshState to 0 also stops a later onResume from re-locating and stops
				// TempTask from fetching.
				if (toggleTag == 0) {
					
					toggltTemp.setImageResource(R.drawable.deg_c);
					// Values come from the last successful fetch; before any fetch, these show
					// "null" followed by the unit.
					nowtemp.setText(temp_dictionary.get("setNowcent")+ "℃");
					nowhigh.setText(temp_dictionary.get("setDay1_chigh")+"°");
					nowlow.setText(temp_dictionary.get("setDay1_clow")+"°");
					// Day highs get no degree sign here, matching how FutureDayWhether shows highs
					// in Celsius mode.
					day2_high.setText(temp_dictionary.get("setDay2_chigh"));
					day2_low.setText(temp_dictionary.get("setDay2_clow")+"°");
					day3_high.setText(temp_dictionary.get("setDay3_chigh"));
					day3_low.setText(temp_dictionary.get("setDay3_clow")+"°");
					day4_high.setText(temp_dictionary.get("setDay4_chigh"));
					day4_low.setText(temp_dictionary.get("setDay4_clow")+"°");

					tempModeSelected = 0;
					refreshState = 0;
					nowtemphigh.setText("℃");
					nowtemplow.setText("℃");
					toggleTag = 1;
					centigrade.setText("℃");

				} else {
					// Fahrenheit branch: the same views are filled from the f-keys and toggleTag
					// goes back to 0.
					toggltTemp.setImageResource(R.drawable.deg_f);
					nowtemp.setText(temp_dictionary.get("setNowfren")
							+ "℉");
					nowhigh.setText(temp_dictionary.get("setDay1_fhigh")+"°");
					nowlow.setText(temp_dictionary.get("setDay1_flow")+"°");
					day2_high.setText(temp_dictionary.get("setDay2_fhigh"));
					day2_low.setText(temp_dictionary.get("setDay2_flow")+"°");
					day3_high.setText(temp_dictionary.get("setDay3_fhigh"));
					day3_low.setText(temp_dictionary.get("setDay3_flow")+"°");
					day4_high.setText(temp_dictionary.get("setDay4_fhigh"));
					day4_low.setText(temp_dictionary.get("setDay4_flow")+"°");

					tempModeSelected = 1;
					refreshState = 0;
					nowtemphigh.setText("℉");
					nowtemplow.setText("℉");
					toggleTag = 0;
					centigrade.setText("℉");
				}
				return false;
			}
		});

	}

	/**
	 * Runs after onCreate and whenever the user returns from the location or info screen, and it
	 * reuses the static state left by earlier instances.
	 */
	protected void onResume() {
		super.onResume();

		// Redraws the cached Celsius values only when a fetch has filled the map and
		// refreshActivate asks for it.
		if (temp_dictionary.containsKey("setNowcent") && refreshActivate == 1) {
			Calendar currentDate = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("MMM dd ");
			String dateNow = formatter.format(currentDate.getTime());
			// dateUsing holds an upper-case day name, for example "MONDAY", which becomes "Monday"
			// followed by a comma and the month and day.
			String formatt = temp_dictionary.get("dateUsing").toLowerCase();
			currentplacename.setText(temp_dictionary.get("placeUsing"));
			current_placedate.setText(Character.toUpperCase(formatt.charAt(0))
					+ formatt.substring(1) + ", " + dateNow);
			himdi_now.setText(temp_dictionary.get("humidityUsing"));
			nowtemp.setText(temp_dictionary.get("setNowcent")+ "℃");
			
			nowhigh.setText(temp_dictionary.get("setDay1_chigh")+"°");
			nowlow.setText(temp_dictionary.get("setDay1_clow")+"°");
			day2_high.setText(temp_dictionary.get("setDay2_chigh"));
			day2_low.setText(temp_dictionary.get("setDay2_clow")+"°");
			day3_high.setText(temp_dictionary.get("setDay3_chigh"));
			day3_low.setText(temp_dictionary.get("setDay3_clow")+"°");
			day4_high.setText(temp_dictionary.get("setDay4_chigh"));
			day4_low.setText(temp_dictionary.get("setDay4_clow")+"°");
			refreshActivate=0;
		}

		// Check Network
		if (ckobject.checkNetwork() == true) {
			

			// A refreshState of 1 only re-runs the location lookup, which stores a new name
			// without fetching; the fetch branch runs once, and only while backstate is still 1.
			if ((refreshState == 1) && (coun != 1)) {
				LocationHelper obj = new LocationHelper();
				obj.getLocation(getApplicationContext());
			}

			else if (backstate == 1) {
				new TempTask().execute();
				backstate = 0;
			}
		} else {

			Toast.makeText(getApplicationContext(), "Network Unavailable", Toast.LENGTH_SHORT)
					.show();

		}
	}

	/* Location Helper class to get the area name using longitude and latitude */

	public class LocationHelper {
		/**
		 * Fetched lazily on the first getLocation call and reused after that.
		 */
		LocationManager locationManager;

		/**
		 * Tries providers in the order getAllProviders returns them and stops at the first enabled
		 * one with a non-null last known location. Exceptions such as a missing location
		 * permission are swallowed and the next provider is tried, and if none yields a location
		 * the stored name stays unchanged.
		 */
		public boolean getLocation(Context context) {
			if (locationManager == null) {
				locationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
			}
			List<String> providers = locationManager.getAllProviders();

			for (String provider : providers) {
				try {
					if (locationManager.isProviderEnabled(provider)) {
						android.location.Location location = locationManager
								.getLastKnownLocation(provider);
						if (location != null) {
							getDeviceInfo(location, context);
							break;
						}
					}
				} catch (Exception e) {
					// Ignore and try next provider
				}
			}
			// Returns true whenever the loop completes, whether or not a location was found.
			return true;
		}

		/**
		 * Requests at most one address; if geocoding throws, addresses stays null and nothing is
		 * stored.
		 */
		private void getDeviceInfo(android.location.Location location, Context context) {
			List<Address> addresses = null;
			Geocoder geocoder = new Geocoder(context);

			try {
				addresses = geocoder.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != addresses && addresses.size() > 0) {

				Address add = addresses.get(0);
				placepass = add.getSubAdminArea();

				// commit writes before returning, so a TempTask started right afterwards reads the
				// new name.
				editor = preferences.edit();
				editor.putString("localname", add.getSubAdminArea());
				editor.commit();

			}
		}
	}

	/* Background Aysnc Task For the Application */
	public class TempTask extends AsyncTask<Context, String, String> {

		/**
		 * Runs on a worker thread. A request is made only when refreshState is 1; otherwise the
		 * static result from an earlier fetch is returned and re-rendered, and on the first run
		 * that is null, which ends in onPostExecute's NullPointerException handler.
		 */
		@Override
		protected String doInBackground(Context... params) {

			// Get the Place to reach the Server
			if (refreshState == 1) {
				// The name is encoded for the URL, so "a b" becomes "a%20b". An empty preference
				// gives an empty q parameter.
				placepass = Uri.encode(preferences.getString("localname", ""));

				try {
					// The place name and requested day count travel in the query string;
					// num_of_days asks for five forecast days.
					url = new URL(
							"http://free.worldweatheronline.com/feed/weather.ashx?q="
									+ placepass
									+ "&format=json&num_of_days=5&key=YOUR_API_KEY");

					// The request is sent as a POST with an empty body: the output stream is
					// opened, flushed and closed before the response is read.
					connection = (HttpURLConnection) url.openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					connection.setRequestMethod("POST");
					request = new OutputStreamWriter(
							connection.getOutputStream());
					request.flush();
					request.close();

					StringBuilder sb = new StringBuilder();

					InputStreamReader isr = new InputStreamReader(
							connection.getInputStream());
					BufferedReader reader = new BufferedReader(isr);
					String line = null;

					// result is refreshed after each line, so it holds everything read so far, and
					// an empty body leaves the previous value in place.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");

						result = sb.toString();

					}
				} catch (Exception e) {

					// A failed request is only printed; the flag below is still cleared, so no new
					// fetch happens until onBackPressed sets refreshState again.
					e.printStackTrace();

				}

				refreshState = 0;

			}

			else {
				Log.v("a", "I am else part");
			}
			return result;

		}

		@Override
		protected void onProgressUpdate(String... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the request; each branch of onPostExecute hides it
			// again.
			super.onPreExecute();
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread with the body from doInBackground. A "data.error" member means
			// the service has no forecast for the place.
			super.onPostExecute(result);
			try {

				JSONObject rootObj = new JSONObject(result);
				JSONObject data = rootObj.getJSONObject("data");
				if (!data.has("error")) {

					// Only the first request entry is read; its query string is the source of the
					// country code.
					JSONArray requestArray = data.getJSONArray("request");

					JSONObject requestObj = requestArray.getJSONObject(0);
					// For example, "Mangalore, India" gives " India" and then " IN", and the leading
					// space is kept. A query without a comma gives an empty code.
					namepl_city = requestObj.getString("query");

					// Separate Based On Comma
					String[] pl_cnt = namepl_city.split(",");
					// Return the part after the first comma
					namepl_city = pl_cnt.length > 1 ? pl_cnt[1] : "";

					// Keep only its first three characters, upper-cased
					namepl_city = namepl_city.substring(0, Math.min(3, namepl_city.length())).toUpperCase();

					// Each entry overwrites the shared fields and appends its description to
					// cloudcond.
					JSONArray rooms_array = data
							.getJSONArray("current_condition");

					int size = rooms_array.length();
					int i;
					for (i = 0; i < size; i++) {
						humidity = rooms_array.getJSONObject(i).getString(
								"humidity");
						temp_F = rooms_array.getJSONObject(i).getString(
								"temp_F");
						temp_C = rooms_array.getJSONObject(i).getString(
								"temp_C");
						windspeedKmph = rooms_array.getJSONObject(i).getString(
								"windspeedKmph");

						String value = rooms_array.getJSONObject(i)
								.getJSONArray("weatherDesc").getJSONObject(0)
								.getString("value");
						cloudcond.add(value);
						cloudValue = value;
					}

					// Entries 0 to 3 fill today's row and the next three rows; any further entries
					// match no case and are ignored.
					JSONArray weatherarray = data.getJSONArray("weather");

					int v = weatherarray.length();
					int j;
					for (j = 0; j < v; j++) {
						switch (j) {
						case 0:
							// Today's day name goes into nowreuired, which is read back below to
							// build the date line.
							FutureDayWhether(weatherarray.getJSONObject(j),
									nowreuired, nowhigh, nowlow, 0);
							break;
						case 1:
							FutureDayWhether(weatherarray.getJSONObject(j),
									day2, day2_high, day2_low, 1);
							break;
						case 2:
							FutureDayWhether(weatherarray.getJSONObject(j),
									day3, day3_high, day3_low, 2);
							break;
						case 3:
							FutureDayWhether(weatherarray.getJSONObject(j),
									day4, day4_high, day4_low, 3);
							break;
						}

					}

					// Reloads the raw, unencoded name for display: for example, "mangalore" with
					// the code " IN" shows "Mangalore, IN".
					placepass = preferences.getString("localname", "");

					/* Set Values When it Successfully Visited */

					currentplacename.setText(Character.toUpperCase(placepass
							.charAt(0))
							+ placepass.substring(1)
							+ ","
							+ namepl_city);

					Calendar currentDate = Calendar.getInstance();
					SimpleDateFormat formatter = new SimpleDateFormat("MMM dd ");
					String dateNow = formatter.format(currentDate.getTime());

					// Turns the day name written by FutureDayWhether, for example "FRIDAY", into
					// "Friday, " followed by the month and day.
					String requestCheck = nowreuired.getText().toString();
					requestCheck = requestCheck.toLowerCase();
					current_placedate.setText(Character
							.toUpperCase(requestCheck.charAt(0))
							+ requestCheck.substring(1) + ", " + dateNow);

					// In Celsius mode both current values are cached; in Fahrenheit mode only
					// setNowfren is updated, so setNowcent keeps its earlier value.
					if (tempModeSelected==0)  {
						nowtemp.setText(temp_C);

						temp_dictionary.put("setNowcent", temp_C);
						temp_dictionary.put("setNowfren", temp_F);
						centigrade.setText("℃");
					} else {
						nowtemp.setText(temp_F);

						temp_dictionary.put("setNowfren", temp_F);
						centigrade.setText("℉");
					}

					himdi_now.setText(humidity);
					humidityPer.setText("﹪");
					hum_distance.setText(windspeedKmph + "Km/h");
					// The icon is chosen from the last description: the exact texts "Sunny",
					// "Partly Cloudy" and "Cloudy" have their own images, any text containing
					// lower-case "rain" gets the rain image, and everything else gets the windy
					// image.
					cloudresult.setText(cloudValue);

					// Set the image of the Weather

					if (cloudValue.equals("Sunny")) {
						imagechange.setImageResource(R.drawable.sunny);
					} else if (cloudValue.equals("Partly Cloudy")) {
						imagechange.setImageResource(R.drawable.partly);
					} else if (cloudValue.equals("Cloudy")) {
						imagechange.setImageResource(R.drawable.cloudy);
					} else if (cloudValue.contains("rain")) {
						imagechange.setImageResource(R.drawable.rain);
					} else {
						imagechange.setImageResource(R.drawable.windy);
					}

					// These views become visible only after a successful parse.
					locImage.setVisibility(View.VISIBLE);
					toggltTemp.setVisibility(View.VISIBLE);
					temp_healine.setVisibility(View.VISIBLE);
					humid_headline.setVisibility(View.VISIBLE);

					windImage.setVisibility(View.VISIBLE);

					highText.setVisibility(View.VISIBLE);
					lowText.setVisibility(View.VISIBLE);

					nowtemphigh.setText("℃");
					nowtemplow.setText("℃");
					progressBar1.setVisibility(View.GONE);

					// The service is started only when the StartService preference is exactly "1",
					// and it receives the raw place name in the bundle.
					String va = preferences.getString("StartService", "");
					if (va.equals("1")) {
						b.putString("placepassing", placepass);
						startService(new Intent(WhetherActivity.this, ServiceTemp.class).putExtra("Bundle", b));
					}
					

				}
				else{
					
					// The service returned an error for this place: the lookup runs again to store
					// a fresh name, and the activity closes.
					Toast.makeText(WhetherActivity.this, "Currently no data available for this location", Toast.LENGTH_LONG).show();
					dontshow();
					progressBar1.setVisibility(View.GONE);
					LocationHelper obj=new LocationHelper();
					obj.getLocation(getApplicationContext());
					finish();
					
					}

			} catch (JSONException e) {

				// Covers malformed JSON and any required key that is missing.
				Toast.makeText(getApplicationContext(),
						"Unable to reach Server", Toast.LENGTH_SHORT).show();
				progressBar1.setVisibility(View.GONE);
				e.printStackTrace();
				finish();
			} catch(NullPointerException er){
				// Covers a null result, which happens when no body was ever fetched.
				Toast.makeText(getApplicationContext(),
						"Unable to reach Server", Toast.LENGTH_SHORT).show();
				progressBar1.setVisibility(View.GONE);
				er.printStackTrace();
				finish();
			}

		}
	}

	/* Set the value of next future Day into the application */

	public void FutureDayWhether(JSONObject jsonObj, TextView textDay,
			TextView hig, TextView low, int check) {
		// Reads one forecast day, caches both units under the setDayN keys (N is check + 1) and
		// shows the active unit. If a key is missing, the exception is printed and the remaining
		// fields stay null.
		String date = null;
		String tempMaxC = null;
		String tempMaxF = null;
		String tempMinC = null;
		String tempMinF = null;

		try {

			date = jsonObj.getString("date");

			tempMaxC = jsonObj.getString("tempMaxC");
			tempMaxF = jsonObj.getString("tempMaxF");
			tempMinC = jsonObj.getString("tempMinC");
			tempMinF = jsonObj.getString("tempMinF");
			// weatherCode is shared, so it keeps the value of the last day processed.
			weatherCode = jsonObj.getString("weatherCode");

			// placepass still holds the encoded value read in doInBackground (spaces as %20), because
			// onPostExecute reloads it from preferences only after this loop.
			temp_dictionary.put("placeUsing", placepass);
			// nowreuired is read before this call sets textDay: on the call with check 0 it still
			// holds the previous text, and the call with check 1 stores today's name, so dateUsing
			// ends up as today's day when at least two days arrive.
			String giveDate = nowreuired.getText().toString();

			temp_dictionary.put("dateUsing", giveDate);
			// humidity was already set by the current_condition loop, which runs before the
			// forecast loop.
			temp_dictionary.put("humidityUsing", humidity);

			switch (check) {

			case 0:
				temp_dictionary.put("setDay1_chigh", tempMaxC);
				temp_dictionary.put("setDay1_clow", tempMinC);
				temp_dictionary.put("setDay1_fhigh", tempMaxF);
				temp_dictionary.put("setDay1_flow", tempMinF);
				break;
			case 1:
				temp_dictionary.put("setDay2_chigh", tempMaxC);
				temp_dictionary.put("setDay2_clow", tempMinC);
				temp_dictionary.put("setDay2_fhigh", tempMaxF);
				temp_dictionary.put("setDay2_flow", tempMinF);
				break;
			case 2:
				temp_dictionary.put("setDay3_chigh", tempMaxC);
				temp_dictionary.put("setDay3_clow", tempMinC);
				temp_dictionary.put("setDay3_fhigh", tempMaxF);
				temp_dictionary.put("setDay3_flow", tempMinF);
				break;
			case 3:
				temp_dictionary.put("setDay4_chigh", tempMaxC);
				temp_dictionary.put("setDay4_clow", tempMinC);
				temp_dictionary.put("setDay4_fhigh", tempMaxF);
				temp_dictionary.put("setDay4_flow", tempMinF);
				break;
			}

		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// In Celsius mode the high gets no degree sign and the low does; in Fahrenheit mode both
		// get one.
		if (tempModeSelected == 0) {
			textDay.setText(getDay(date));
			hig.setText(tempMaxC );
			low.setText(tempMinC+"°");

		} else {
			textDay.setText(getDay(date));
			hig.setText(tempMaxF + "°");
			low.setText(tempMinF + "°");

		}
		

	}

	/* Get the Day From Text Format */

	public String getDay(String dateString) {
		Date date = null;
		try {
			// android.net.ParseException is unchecked and unrelated to java.text.ParseException;
			// both are caught and only printed.
			date = format.parse(dateString);
		} catch (ParseException e) {

			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		// A new calendar in the local time zone, where the date was parsed, is made on each call.
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Worked values for the expression below: Calendar.SUNDAY is 1, giving (1 + 5) % 7 + 1 =
		// 7, SUNDAY; MONDAY is 2, giving 0 + 1 = 1; SATURDAY is 7, giving 12 % 7 + 1 = 6.
		String day = "";
		// The cases number the days from Monday (1) to Sunday (7), one off Calendar's Sunday-first numbering
		switch ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1) {
		case 1:
			day = "MONDAY";
			break;
		case 2:
			day = "TUESDAY";
			break;
		case 3:
			day = "WEDNESDAY";
			break;
		case 4:
			day = "THURSDAY";
			break;
		case 5:
			day = "FRIDAY";
			break;
		case 6:
			day = "SATURDAY";
			break;
		case 7:
			day = "SUNDAY";
		}

		return day;

	}

	public void dontshow() {
	}

	/**
	 * The flag is static, so after the user backs out, the next instance's TempTask fetches again
	 * and its onResume re-runs the location lookup.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		refreshState = 1;

	}

	/**
	 * Rejects flings that travel more than 250 px vertically. A leftward move over 120 px faster
	 * than 200 px/s opens the location screen, and a rightward one opens the info screen. For
	 * example, x going from 400 to 250 is 150 px leftward and opens the location screen. Any
	 * exception, such as a null start event, is swallowed, and the fling is never reported as
	 * consumed.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					Intent locationIntent = new Intent(WhetherActivity.this,
							Location.class);
					startActivity(locationIntent);

					overridePendingTransition(R.anim.anim_in, R.anim.hold);
				}

				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Intent inf_obj = new Intent(getApplicationContext(),
							Info.class);
					startActivity(inf_obj);
					overridePendingTransition(R.anim.pull_in_from_left,
							R.anim.hold);
				}
			} catch (Exception e) {
			}
			return false;
		}
	}

	/**
	 * Touches that no child view consumes are passed to gDetector, which is how swipes over empty
	 * areas reach MyGestureDetector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gDetector.onTouchEvent(me);
	}

	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent start, MotionEvent finish, float arg2,
			float arg3) {
		if(start.getX() < finish.getRawX()) {
			Toast.makeText(getApplicationContext(),"I am in the left",Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(),"I am in the Right",Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	/**
	 * The four GestureOverlayView callbacks have empty bodies and exist only to satisfy the
	 * implemented interface.
	 */
	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {
		
		
	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
		
		
	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
		
		
	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
		
		
	}

	public void onLongPress(MotionEvent e) {
		
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}

}
