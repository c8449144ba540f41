/*
 * Shows a splash layout for about four seconds, then routes the user by network and GPS state.
 * onCreate stores "StartService" as "1" in the default shared preferences, then starts a thread
 * that sleeps in 100 ms steps. After that it opens WhetherActivity when online with GPS on, opens
 * location settings with a toast when GPS is off, or shows a toast when offline. It finishes the
 * splash in each of these cases. SplashTask is a 3 s version of the same routing without the GPS
 * check, and onCreate does not start it.
 */
package com.drabetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.widget.Toast;

public class SplashScreen extends Activity{
	
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	final Context context=this;

	 CheckNetwork ckobject;
	@Override
			protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.splashscreen);
	    
	    ckobject=new CheckNetwork(getApplicationContext());
	   
	    preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    editor=preferences.edit();
	    // commit writes the preference synchronously, before the thread starts.
	    editor.putString("StartService", "1");
	    editor.commit();
	     
	    
	    Thread welcomeThread = new Thread() 
		{

	        int wait = 0;
	        
	        @Override
	        public void run()
	            {
	                try
	                    {
	                        super.run();
	                      
	                        // 40 sleeps of 100 ms give about 4 s. An interruption jumps straight
	                        // to finally, so the routing still happens, only earlier.
	                        while(wait<4000)
	                            {
	                                sleep(100);
	                                wait += 100;
	                                
	                            }
	                        
	                    }
	                catch (Exception e) 
	                    {
	                        System.out.println("EXc="+e);
	                    }
	                finally
	                { 
	                	// Nothing is opened once the user has left the splash with back.
	                	if(isFinishing())
	                		return;
	                	// This runs on the worker thread. startActivity is called directly, while
	                	// toasts are posted through runOnUiThread.
	                	if(ckobject.checkNetwork()){
	                		LocationManager loc = (LocationManager) getSystemService(LOCATION_SERVICE);
							boolean enableGPS = loc.isProviderEnabled(LocationManager.GPS_PROVIDER);
							// GPS is only checked when the network is available.
							if(!enableGPS){
								Intent intent2gps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);								
								startActivity(intent2gps);
								runOnUiThread(new Runnable() {
	                            public void run() 
	                                {
	                				Toast.makeText(getApplicationContext(),"Please Enbale a GPS", Toast.LENGTH_SHORT).show();
	                                }
	                            });
							}	
	                		else{
	                			startActivity(new Intent(SplashScreen.this,WhetherActivity.class));}
		                		}
		           
		           
	                       
	                	 else{
	                		 runOnUiThread(new Runnable() {
		                            public void run() 
		                                {
		                				Toast.makeText(getApplicationContext(),"Network Unavaiable", Toast.LENGTH_SHORT).show();
		                				finish();
		                                }
		                            });
	                    }
	                	// Finishing in every branch keeps the splash out of the back stack. The
	                	// offline branch also calls finish from its posted runnable.
	                	finish();
		            }
	            }
	        };
	        welcomeThread.start();
	    }
		
	public class SplashTask extends AsyncTask<Context,String ,String>{

		@Override
		protected String doInBackground(Context... params) {
			// 30 sleeps of 100 ms give about 3 s.
			for(int i=0;i<3000;i=i+100){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			}
			return null;
		}
		
		@Override
			protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
				// onPostExecute already runs on the UI thread, so runOnUiThread runs the toast at
				// once.
				if(ckobject.checkNetwork())
					startActivity(new Intent(SplashScreen.this,WhetherActivity.class));
				 else{
						runOnUiThread(new Runnable() {
	                        public void run() 
	                            {
	            				Toast.makeText(getApplicationContext(),"Network Unavaiable", Toast.LENGTH_SHORT).show();
	            				finish();
	                            }
	                        });}
			
			}
		
		
	}

}
