/*
 * Fetches the current weather for a place name passed in the starting intent and shows it as a
 * status-bar notification. onStart reads the place from the intent's nested bundle, creates the
 * network checker and launches TemperatureTask. The task's background step sends a POST to the
 * weather feed and collects the response body into the shared result field. Its UI-thread step
 * parses that JSON and posts a notification whose icon follows the weather description. Both task
 * steps call the checker, so it must be created before the task is executed.
 */
package com.drabetro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTemp extends Service {

	CheckNetwork checkNetwork;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only used by starting it.
		return null;
		}
	/**
	 * These are held as fields but used only inside doInBackground, and each run of the task
	 * assigns them afresh.
	 */
	HttpURLConnection connection = null;
	OutputStreamWriter request = null;
	/**
	 * doInBackground returns whatever this field holds. If no line is read on a run, it keeps its
	 * earlier value, or null if nothing was ever read.
	 */
	String result;
		
		/**
		 * This is the raw place name from the intent. It goes into the request query and into the
		 * notification ticker text.
		 */
		String placepass;
		Bundle bundle;
		/**
		 * This first holds the whole query string from the response, then the upper-cased first
		 * three characters of its part after the first comma.
		 */
		String namepl_city;
		String res_placenam;
		
		
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
				
		try{
			//Getting the place name from the intent extras
			// The intent must carry a nested Bundle under "Bundle" holding "placepassing". If the
			// intent, its extras or that bundle is missing, the NullPointerException is caught
			// below and no fetch starts.
			bundle=intent.getExtras().getBundle("Bundle");
			placepass=bundle.getString("placepassing");
			
			checkNetwork=new CheckNetwork(getApplicationContext());
			
			// The fetch runs off the main thread. No Context is passed, and doInBackground ignores
			// its arguments.
			new TemperatureTask().execute();
		}
		catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	private class TemperatureTask extends AsyncTask<Context,String ,String>{
		
		
		@Override
		protected String doInBackground(Context...context) {
			
			// When offline, nothing is fetched and the current value of result is returned as is.
			if(checkNetwork.checkNetwork())
			{
			try {
				// The place name is URL-encoded as UTF-8 so that spaces and commas survive in the
				// query string, which asks for JSON and five days.
				URL url=new URL("http://free.worldweatheronline.com/feed/weather.ashx?q="+URLEncoder.encode(placepass, "UTF-8")+"&format=json&num_of_days=5&key=YOUR_API_KEY");
				connection= (HttpURLConnection) url.openConnection();
				// The body is opened, flushed and closed without anything being written, so every
				// parameter travels in the URL query.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				connection.setRequestMethod("POST");
				 request = new OutputStreamWriter(connection.getOutputStream());
				 request.flush();
				 request.close();
				 String line="";
				 StringBuilder sb=new StringBuilder();
				 InputStreamReader isr=new InputStreamReader(connection.getInputStream());
				 BufferedReader reader=new BufferedReader(isr);
				 // Each line gets a newline appended, and result is refreshed after every line, so
				 // it holds the full body once the last line is read.
				 while((line=reader.readLine())!=null){
					 					 
					 sb.append(line+"\n");
					 result=sb.toString();
					 
				 }
			
				
			
			}catch (NullPointerException e) {
				e.printStackTrace();
			 }catch (MalformedURLException e) {
				e.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}			
			
		}
			return result;
	}
	
		@Override
			protected void onProgressUpdate(String... values) {
			
			super.onProgressUpdate(values);
		}
		@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
			}
		
		@Override
			protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			//Only parse and notify while the network is available
			if(checkNetwork.checkNetwork()){
				
				System.out.println("result is"+result);
				try {
					// The parse expects data.request[0].query for the place, and
					// data.current_condition[0] holding temp_C and weatherDesc[0].value.
					JSONObject rootObj=new JSONObject(result);
					JSONObject data=rootObj.getJSONObject("data");
					//Skip the notification when the response reports an error
					if(!data.has("error")){
					JSONArray requestArray=data.getJSONArray("request");
					JSONObject requestObj=requestArray.getJSONObject(0);
					 namepl_city=requestObj.getString("query");
					 // For example, "London, United Kingdom" gives res_placenam "London" and
					 // namepl_city " UN", because the leading space is kept. A query without a
					 // comma gives an empty namepl_city.
					 String[] pl_cnt=namepl_city.split(",");
					 res_placenam=pl_cnt[0];
					  System.out.println("........................................."+res_placenam);
					 namepl_city=pl_cnt.length>1?pl_cnt[1]:"";
					 namepl_city=namepl_city.substring(0, Math.min(3, namepl_city.length())).toUpperCase();
					 
					  //Getting the Temperature value and updating the Notification;
					  JSONArray rooms_array=data.getJSONArray("current_condition");
					  JSONArray array=rooms_array.getJSONObject(0).getJSONArray("weatherDesc");
					  String value=array.getJSONObject(0).getString("value");
					  String temp_C=rooms_array.getJSONObject(0).getString("temp_C");
					  
					  
					  long when=System.currentTimeMillis();
					  
					  NotificationManager notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					  PendingIntent pendingIntent=PendingIntent.getActivity(ServiceTemp.this,0, null, 0);
					  
					  // The checks run in order and the first match wins, so "Partly Cloudy" must
					  // stay ahead of "Cloudy", which it contains. The "rain" match is
					  // case-sensitive, and any unmatched description gets the windy icon.
					  Notification notifications;
					  
					  
					//Setting the Notification icon according to the weather description.
					  if(value.contains("Sunny"))
						  	notifications=new Notification(R.drawable.sunnysmall, placepass+" : "+temp_C+"\u2103",when);
					  else if(value.contains("Partly Cloudy"))
						  	notifications=new Notification(R.drawable.partlysmall, placepass+" : "+temp_C+"\u2103",when);
					  else if(value.contains("Cloudy"))
						  	notifications=new Notification(R.drawable.cloudysmall, placepass+" : "+temp_C+"\u2103",when);
					  else if(value.contains("rain"))
						  	notifications=new Notification(R.drawable.rainsmall, placepass+" : "+temp_C+"\u2103",when);
					  else
						  	notifications=new Notification(R.drawable.windysmall, placepass+" : "+temp_C+"\u2103",when);
					  
					  
					  // These set a red LED blinking 300 ms on and 300 ms off, and
					  // FLAG_SHOW_LIGHTS below switches it on. FLAG_AUTO_CANCEL removes the
					  // notification when it is tapped.
					  notifications.ledARGB=Color.RED;
					  notifications.ledOffMS=300;
					  notifications.ledOnMS=300;
					  
					  notifications.defaults |=Notification.DEFAULT_SOUND;
					  notifications.defaults |=Notification.DEFAULT_LIGHTS;
					  notifications.flags |=Notification.FLAG_AUTO_CANCEL;
					  notifications.flags |=Notification.FLAG_SHOW_LIGHTS;
					  					  
					  // The notify call below always uses id 10001, so each new result replaces
					  // the earlier notification rather than adding another one.
					  notifications.setLatestEventInfo(ServiceTemp.this.getApplicationContext(),"Grey Umbrella","Current temperature : "+temp_C+"\u2103",pendingIntent);
					 //This notification appears in the status bar.
					  notificationManager.notify(10001, notifications);
					}}catch (JSONException e) {
						// A body that is not valid JSON, or a missing key, ends here without any
						// notification.
						e.printStackTrace();
					}
				catch (NullPointerException e) {
						e.printStackTrace();
					}
				 
				
			}}
		}
	
	

}
