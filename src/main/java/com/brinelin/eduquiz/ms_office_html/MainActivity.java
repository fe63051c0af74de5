/*
 * Opening splash screen. On first run it wipes the "DbPrefs" preferences and stores DbVersion 1. A
 * background task then reads the saved user from "MyPrefs" and waits three seconds. After the wait
 * it opens MainMenu with a UserModel, creating and saving a default user with id 1 and 0 points
 * when no user id is stored. The analytics tracker is set up in onCreate and used in onResume and
 * in the start and stop reports.
 */
package com.brinelin.eduquiz.ms_office_html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;

/**
 * Class Name : MainActivity
 * Description : This is the starting activity. It shows the splash screen for 3 seconds
 * and then shows the main menu screen.
 * 
 */

public class MainActivity extends Activity {
	
	/**************************************************
	 * Declaring variables
	 ************************/
	
	
	private UserModel userM;
	/**
	 * callLogin is set by the background task and read in onPostExecute, which decides whether a
	 * default user must be created.
	 */
	private boolean firstTime, callLogin;
	private String termsFlag;
	/**
	 * Filled from long preference values cast down to int.
	 */
	private Integer userId, points;
	
	private SharedPreferences customSharedpreferences, dbSharedpreferences;
	private SharedPreferences.Editor editor;
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String DbPREFERENCES = "DbPrefs";
	private String name = "MainActivity";
	private Tracker mTracker;

	
	/**************************************************
	 * Methods
	 ************************/
	
	/**
	 * Called when the activity is first created. 
	 * Method Name	: onCreate
	 * Argument		: Bundle
	 * Description	: Called when the activity is starting. 
	 * This is where most initialization should go: calling setContentView(int) 
	 * to inflate the activity's UI, using findViewById(int) to programmatically 
	 * interact with widgets in the UI, calling managedQuery(android.net.Uri, 
	 * String[], String, String[], String) to retrieve cursors for accessing data 
	 * from your applica- tion's content provider, etc.
	 */
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.activity_main);
	        
	        customSharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

	        dbSharedpreferences = getSharedPreferences(DbPREFERENCES,
				Context.MODE_PRIVATE);

			
			//get first time
			firstTime = dbSharedpreferences.getBoolean("FirstTime", true);

		    // FirstTime defaults to true when the key is missing. clear removes every DbPrefs key,
		    // then a second edit stores DbVersion 1.
		    if(firstTime)
		    {
		    	editor = dbSharedpreferences.edit();
		    	editor.clear();
		    	editor.commit();
		    	
		    	editor = dbSharedpreferences.edit();
		    	editor.putInt("DbVersion", 1);
		    	editor.commit();
		    }
		    
		    mTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		    
		    // The splash wait runs on a background thread, so the main thread can keep drawing the
		    // splash layout.
		    new AnimateMainScreen().execute();
	    }
	    	  
	/**
	 * Method Name	: onStart
	 * Argument		: None
	 * Description	: Called when the activity is becoming visible to the user. 
	 */
	    
	    protected void onStart()
	    {
	    	GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    	super.onStart();
	    }
	    
	    protected void onStop()
	    {
	    	GoogleAnalytics.getInstance(this).reportActivityStop(this);
	    	super.onStop();
	    }
	    
	    protected void onResume()
	    {
	    	// mTracker was assigned in onCreate, which runs before onResume.
	    	mTracker.setScreenName(name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	    	super.onResume();
	    }
	    
	    /**
		 * Called when focus moves out of the current screen. 
		 * Should clear up all internal variables for the current screen when this method is called. 
		 * usually called when user presses 'back' button 
		 * 
		 */
	    
		public void onBackPressed()
		{
			super.onBackPressed();
	    	finish();
	        // System.exit(0) ends the whole process after the activity finishes.
	        System.exit(0);
	        moveTaskToBack(true);
		}

		// First screen appears
		public class AnimateMainScreen extends AsyncTask<String, Integer, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected String doInBackground(String... args) {
				
				// Reads the same keys that DashBoard's UpdateUserPoints writes. Defaults are "N",
				// 0 and 0 when nothing is stored.
				termsFlag = customSharedpreferences.getString("termsFlag", "N");
				userId = (int) customSharedpreferences.getLong("UserId", 0);
				points = (int) customSharedpreferences.getLong("Points", 0);

				// A stored UserId of 0, including a missing key, means no user exists yet.
				if (userId == 0) {
					callLogin = true;
				} else
					callLogin = false;

				try {
					// A fixed three-second splash delay, kept off the main thread.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				// For a new user, MyPrefs is cleared and set to termsFlag "N", UserId 1 and Points
				// 0, and the in-memory model gets the same values.
				if (callLogin) {
					editor = customSharedpreferences.edit();
					editor.clear();

					editor.putString("termsFlag", "N");
					editor.putLong("UserId", 1);
					editor.putLong("Points", 0);
					editor.commit();

					userM = new UserModel();
					userM.setTermsFlag("N");
					userM.setUserId(1);
					userM.setPoints(0);
					
					Intent menuIntent = new Intent(MainActivity.this, MainMenu.class);
					Bundle basket = new Bundle();
					basket.putSerializable("UserModel", userM);
					menuIntent.putExtras(basket);
					// finish runs before startActivity so that back from MainMenu does not return
					// to the splash.
					finish();
					startActivity(menuIntent);
				} else {
					userM = new UserModel();
					userM.setTermsFlag(termsFlag);
					userM.setUserId(userId);
					userM.setPoints(points);
	
					Intent menuIntent = new Intent(MainActivity.this,
							MainMenu.class);
					Bundle basket = new Bundle();
					basket.putSerializable("UserModel", userM);
					menuIntent.putExtras(basket);
					finish();
					startActivity(menuIntent);
				}
			}
		}
}
//-----------------------------------------------------------------------------------------//
// END OF CLASS
//-----------------------------------------------------------------------------------------//
