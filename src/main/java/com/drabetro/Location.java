/*
 * Lets the user pick a weather location, either typed into a field or tapped from a list of recent
 * places, and checks it against an online weather feed before the screen closes. Both input paths
 * set locaName, write "StartService" as "0", set WhetherActivity.backstate to 1, check the network
 * and start a new LocCheck task. LocCheck fetches the JSON feed on a worker thread. On success it
 * hands the raw response to WhetherActivity's static fields, saves the name as "localname", adds
 * it to the comma-separated "watcher" preference that onCreate reads to build the recent list, and
 * finishes. A swipe to the right also closes the screen.
 */
package com.drabetro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGestureListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Location extends Activity implements OnGestureListener

,TextWatcher,OnItemClickListener,OnItemLongClickListener
{
	EditText locationName;
	/**
	 * Shared between the click handlers and LocCheck: it is set just before each execute(), then
	 * read on the worker thread to build the query and again in onPostExecute when saving the
	 * name.
	 */
	String locaName;
	HttpURLConnection connection = null;
	OutputStreamWriter request = null;
	URL url;
	Button done;
	TextView resultone;
	/**
	 * Accumulates the response text in doInBackground. If a fetch throws, the task returns
	 * whatever this field already held, which is null if no fetch has ever completed.
	 */
	String result;
	
	int j=0;
	/**
	 * Holds at most four entries, used as the adapter's data only when more than four recent
	 * locations are stored.
	 */
	ArrayList<String> val=new ArrayList<String>();
	String[] item,item1,item2;
	ArrayAdapter<String> listAdapter ;
	ListView recentdata;
	
	ProgressBar progress;
	String watcher;
	CheckNetwork chNetwork;
	Toast t;
	public int ADtouchY,APtouchY,ACTION_DOWN1,ACTION_UP1;
	SharedPreferences preferences;
	private GestureDetector gDetector;
	   /**
	    * Swipe limits are compared against MotionEvent coordinates in pixels and fling velocities
	    * in pixels per second.
	    */
	   private static final int SWIPE_MAX_OFF_PATH = 250;
	   private static final int  SWIPE_MIN_DISTANCE = 120;
	   private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	   private OnTouchListener gestureListener ;
	   Editor editor;
	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.location);

	        done = (Button) findViewById(R.id.buttonDone);
	        resultone = (TextView) findViewById(R.id.result);
	        recentdata= (ListView) findViewById(R.id.listView1);
	      
	        recentdata.setVisibility(View.VISIBLE);
	       
	
		    // The default preferences carry "watcher" (the recent list), "localname" (the last
		    // accepted location) and "StartService", all written by this screen.
		    preferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	     
		
		chNetwork=new CheckNetwork(this);
		
		//*************screens larger than 5 inches may rotate, smaller ones stay portrait************************//
		
				 DisplayMetrics dm= new DisplayMetrics();
				    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				  // Width and height in inches are pixels divided by dpi, and the diagonal comes
				  // from Pythagoras. For example, 1080/420 ≈ 2.57 and 1920/420 ≈ 4.57 give
				  // sqrt(6.61 + 20.90) ≈ 5.24, so that screen may rotate.
				  double  x = Math.pow(dm.widthPixels/dm.xdpi,2);
				   double y = Math.pow(dm.heightPixels/dm.ydpi,2);
				    double   screenInches = Math.sqrt(x+y);
				    Log.v("debug", "SCREEN INCHES : : : : "+screenInches);
				   if (screenInches > 5.0)
				    {
					      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				    }
				    else 
				    {
				    	      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				    }
				    
				         String watchData=preferences.getString("watcher", "");

				         System.out.println("................................."+watchData);
				               // Splitting an empty "watcher" gives an array holding one empty
				               // string, so item.length is at least 1 here. For example,
				               // "Paris,Oslo" splits into two entries.
				               item=watchData.split(",");

				          locationName = (EditText) findViewById(R.id.editTextLoc);
				          locationName.addTextChangedListener(this);



				          if(item.length>0)
				      		{
				      			recentdata.setVisibility(View.VISIBLE);
				      	
				      		}



				          // more than four recent locations: show the four newest
				          if(item.length>4)

				      		{
				      			// Arrays.asList is a view backed by item, so reversing it also
				      			// reorders item. Newest entries are appended last, so after
				      			// reversal they come first: "A,B,C,D,E" shows E, D, C, B.
				      			List<String> q=Arrays.asList(item);
				      			Collections.reverse(q);
				      			item1=q.toArray(new String[0]);

				      			 val.clear();

				      			System.out.println("................................"+item1.length);
				      			// Indices 0 to 3 are in range only because this branch requires
				      			// more than four entries.
				      			for(int i=0;i<=3;i++)
				      			{
				      				String a=item1[i];
				      				System.out.println("...................................."+item1[i]);

				      				val.add(a);
				      			}
				      			listAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, val);


				      		}
				      		else
				      		{
				      			  // With four or fewer entries, the whole array is shown in stored
				      			  // order, oldest first.
				      			  listAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, item);
				      		}

				      		recentdata.setAdapter(listAdapter);


				      		recentdata.setOnItemClickListener(this);
				      		recentdata.setOnItemLongClickListener(this);

				      		progress = (ProgressBar) findViewById(R.id.progressLocation);


			      		//***************************Detecting Gesture******************************//
			      		   gDetector = new GestureDetector( new MyGestureDetector());
				          gestureListener = new OnTouchListener() 
				        	   {
				        	       public boolean onTouch(View v, MotionEvent event)
				        	       {
				        	           return gDetector.onTouchEvent( event );
				        	       }
				        	   };
				        	   
/////-------------------------on touch of the location field hide the error textview-----
				        	   
				        	   
				        	   locationName.setOnTouchListener(new OnTouchListener() {
				        		     @Override
				        		     public boolean onTouch(View v, MotionEvent event) 
				        		     {
				        		       // Returning false lets the EditText still handle the touch
				        		       // for focus and cursor placement, while the error text is
				        		       // hidden.
				        		       resultone.setVisibility(View.GONE);
				        		       return false;
				        		     }
				        		   });
				        	   
	 
	 //-----button on click fetch the location weather----//
	 
	 done.setOnClickListener(new OnClickListener()                  //location done button
		{
	
      public void onClick(View arg0) 
      {
   
    	  // Input that is empty or only whitespace gets a toast instead of a lookup. Otherwise the
    	  // untrimmed text becomes locaName.
    	  if(!locationName.getText().toString().trim().equals(""))
    	  {
    	   
    	  	//**************this code is for hiding the keyboard when button processed ************************//
 		     InputMethodManager   mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
 		     mgr.hideSoftInputFromWindow(done.getWindowToken(), 0);
 		     
          locaName=locationName.getText().toString();
          
          editor=preferences.edit();
          editor.putString("StartService","0");
  		 editor.commit();
          
          // Lookups set backstate to 1, while leaving with the back button sets it to 0.
          WhetherActivity.backstate=1;
          
          if(chNetwork.checkNetwork())
          {
                  // A fresh task is created on every click, because an AsyncTask instance can be
                  // executed only once.
                  new LocCheck().execute();
          }
          else
          {
        	  progress.setVisibility(View.INVISIBLE);
  			 Toast t1=Toast.makeText(getApplicationContext(), "Network connection not available", Toast.LENGTH_LONG);
  			 t1.setGravity(Gravity.CENTER, 0, 0);
  			 t1.show();
          }
    	  }
    	  else
    	  {
    		    progress.setVisibility(View.INVISIBLE);
  			     Toast t1=Toast.makeText(getApplicationContext(), "Enter location name", Toast.LENGTH_LONG);
  				t1.setGravity(Gravity.CENTER, 0, 0);
  				t1.show();
    	  }
    	  
      } 
});
	 
	
	
}
	
	 public void onBackPressed() 
	 {
		 super.onBackPressed();
		 
			   InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			     mgr.hideSoftInputFromWindow(done.getWindowToken(), 0);   
			     // Marks that the screen was left without choosing a location, as opposed to the 1
			     // set when a lookup starts.
			     WhetherActivity.backstate=0;
				 finish();
	 }	

		public void onLongPress(MotionEvent e) 
		{
			
		}
		
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY)
		{
			return false;
		}
		
		public void onShowPress(MotionEvent e)
		{
			
		}
		
		public boolean onSingleTapUp(MotionEvent e)
		{
			return false;
		}
		
		@Override
        public boolean onTouchEvent( MotionEvent me )
        {
            // Touches that reach the activity itself are routed to gDetector, which hands flings
            // to MyGestureDetector.
            return gDetector.onTouchEvent( me );
        }

        public boolean onDown(MotionEvent e)
        {
            return false;
        }


        public boolean onFling(MotionEvent start, MotionEvent finish, float xVelocity, float yVelocity)
        {
            if ( start.getX() < finish.getRawX() )
            {
                Toast.makeText(getApplicationContext(), "I am in the left",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "I am in the Right",Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        // a swipe to the right closes the screen
        class MyGestureDetector extends SimpleOnGestureListener 
        {
        	     @Override
        	     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
        	    {
        	    	  try 
        	    	  {
        	    		   // A fling that drifts more than 250 px vertically is not treated as a
        	    		   // horizontal swipe.
        	    		   if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
        	    		   {
        	                     return false;
        	    		   }
        	    		   // A leftward swipe passes both checks but does nothing.
        	    		   if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
        	    		   {
        	                    
        	                   }  
        	    		   else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
        	    		   {
        	                	
       	                	// A rightward swipe closes the screen, for example a fling from x=100
       	                	// to x=300 (200 > 120) at 800 px/s (> 200). The keyboard is hidden
       	                	// before finish().
       	                	InputMethodManager   mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
         		     mgr.hideSoftInputFromWindow(done.getWindowToken(), 0);
        	    			   finish();
        	    	           
        	                }
        	  	      
        	    	  } catch (Exception e)
        	    	  {
        	    		
        	    	  }
        	    		// Returns false for every fling, whether or not it closed the screen.
        	    		return false;
        	     }
        	    
        	 }

		@Override
		public void onGesture(GestureOverlayView overlay, MotionEvent event) 
		{
			
		}

		

		@Override
		public void onGestureCancelled(GestureOverlayView overlay,MotionEvent event) 
		{
			
		}

		@Override
		public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) 
		{
			
		}

		@Override
		public void onGestureStarted(GestureOverlayView overlay,MotionEvent event) 
		{
			
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) 
		{
			
		}

		
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id)
			{   

				// The tapped row's text is used exactly as stored in "watcher", with no trimming
				// or empty check.
				locaName=parent.getAdapter().getItem(pos).toString();

				
				WhetherActivity.backstate=1;
				
		  		editor=preferences.edit();
		  		editor.putString("StartService","0");
		  		editor.commit();
		         	if(chNetwork.checkNetwork())
		         	{
              new LocCheck().execute();
          }
          else
          {
        	  progress.setVisibility(View.INVISIBLE);
  			 Toast t1=Toast.makeText(getApplicationContext(), "Network connection not available", Toast.LENGTH_LONG);
  			 t1.setGravity(Gravity.CENTER, 0, 0);
  			 t1.show();
          }
    
			}
			
				/**
				 * Runs the lookup for locaName. onPreExecute shows the spinner, doInBackground
				 * returns the response body, and onPostExecute parses it on the UI thread to
				 * decide between accepting the location and showing the error text.
				 */
				class LocCheck extends AsyncTask<Context, String, String>                                  // used for loction check that is valid or not
				{
					@Override
					protected String doInBackground(Context... params) 
					{
						try
						{
							// The location is URL-encoded as UTF-8, so spaces and commas survive
							// in the query: "New York" becomes "New+York".
							URL url = new URL("http://free.worldweatheronline.com/feed/weather.ashx?q="+URLEncoder.encode(locaName, "UTF-8")+"&format=json&num_of_days=5&key=YOUR_API_KEY");
							connection = (HttpURLConnection) url.openConnection();
							// The request is a POST with an empty body. All parameters travel in
							// the query string.
							connection.setDoOutput(true);
							connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
							connection.setRequestMethod("POST");
							// Opening and then closing the writer without writing anything sends
							// the empty body before the response is read.
							request = new OutputStreamWriter(connection.getOutputStream());
							request.flush();
							request.close();
							String line = "";			
							StringBuilder sb = new StringBuilder();
							InputStreamReader isr = new InputStreamReader(connection.getInputStream());
							BufferedReader reader = new BufferedReader(isr);
			
							   // Each line is re-terminated with "\n", and result is refreshed on
							   // every pass, so after the last line it holds the full body.
							   while ((line = reader.readLine()) != null)
							   {
						          sb.append(line + "\n");
						          result=sb.toString();
							   }
						}
						catch(Exception e)
						{
							
						}
						return result;
					}
					
					@Override
					protected void onPreExecute() 
					{
						super.onPreExecute();
						
								// Runs on the UI thread before the fetch starts, so the spinner
								// appears while the request is in flight.
								progress.setVisibility(View.VISIBLE);
					}
					
					@Override
					protected void onPostExecute(String result)
					{
						super.onPostExecute(result);

						try
						{
							// The response must have a top-level "data" object. An "error" key
							// inside it marks a location the feed rejected. A body that is not
							// valid JSON throws, and the catch only hides the spinner.
							JSONObject json = new JSONObject(result);
							json = json.getJSONObject("data");
							if(!json.has("error"))
							{
								
								// The raw JSON text, not parsed fields, is handed to
								// WhetherActivity, together with refreshState = 0 and, further
								// down, refreshActivate = 1.
								WhetherActivity.result=result;
								WhetherActivity.refreshState=0;
								
								editor=preferences.edit();
								editor.putString("localname",locaName);
								editor.commit();
							
								progress.setVisibility(View.GONE);
								 editor=preferences.edit();
								  
								 // append the location to the recent list if it is new
								 watcher=preferences.getString("watcher", "");
								 // contains() searches the whole joined string, so with "Paris"
								 // saved, "Par" is not appended. An empty list becomes "Oslo", and
								 // the next new name yields "Oslo,Rome".
								 if(watcher.length()!=0 && !watcher.contains(locaName))
								 {
									 watcher=watcher+",";
									 watcher=watcher+locaName;
								 }
								 else if(watcher.length()==0)
								 {
									 watcher=watcher+locaName;
								 }
								 
								 
								 System.out.println(",,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,"+watcher);
								 editor.putString("watcher", watcher);
								  editor.commit();
								  WhetherActivity.refreshActivate=1;
          
				                  editor=preferences.edit();
				                  editor.putString("StartService","0");
				          		  editor.commit(); 
      	                     	//**************this code is for hiding the keyboard *******//
			                   	 InputMethodManager   mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			                   	 mgr.hideSoftInputFromWindow(done.getWindowToken(), 0);
		                       // Closes the screen only after the preferences are committed, so
		                       // the previous screen sees the new "localname" and "watcher".
		                       finish();
		                       
		                     	       
							}
							else
							{
								// A rejected location keeps the screen open and shows the error
								// text, which the next touch on the field hides again.
								progress.setVisibility(View.GONE);    	               	
							     resultone.setVisibility(View.VISIBLE);
							}
							    	
						}
						catch(Exception e)
						{
							progress.setVisibility(View.GONE);
						}
					}
					
			}

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) 
				{
					// Returning false leaves long presses unconsumed, so nothing special happens
					// on them.
					return false;
				}
				@Override
				protected void onPause()
				{
					 InputMethodManager   mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 	       mgr.hideSoftInputFromWindow(done.getWindowToken(), 0);
					 	       // The exit animation is set here, before super.onPause(), so it
					 	       // applies whichever way the screen is left.
					 	       overridePendingTransition(R.anim.hold,R.anim.push_out_to_left);
					 	       
					 	       super.onPause();
					}
}
