/*
 * Shows a category's quizzes as four swipeable pages linked to action-bar tabs, and lets the user
 * earn points by watching interstitial ads. onCreate reads the CategoryModel and UserModel from
 * the launching intent, builds the tabs and the pager, and puts both on page categoryId - 1. After
 * that, swipes and tab taps keep the pager, the tab colours and the category id in step. The
 * earn-points menu item shows a loaded interstitial, and the ad callbacks add points to the
 * UserModel in place. UpdateUserPoints then saves the points to the database and to the "MyPrefs"
 * preferences, and back navigation hands the updated UserModel to AllCategories.
 */
package com.brinelin.eduquiz.ms_office_html;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brinelin.eduquiz.ms_office_html.MyApplication.TrackerName;
import com.brinelin.eduquiz.ms_office_html.database.DataAdapter;
import com.brinelin.eduquiz.ms_office_html.infrastructure.TabsPagerAdapter;
import com.brinelin.eduquiz.ms_office_html.model.CategoryModel;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

/**
 * This activity will display the list of quizzes available for the selected category
 */

@SuppressLint("InflateParams")
public class TestList extends ActionBarActivity implements
		ActionBar.TabListener, BannerAdListener,
		InterstitialAdListener {

	/**
	 * Must equal the length of tabs, because the pager adapter is given this count while one tab
	 * is created per title.
	 */
	private static final int NO_OF_TABS = 4;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	private ViewPager viewPager;
	/**
	 * Tab titles in page order, where index i stands for category id i + 1, so reordering them
	 * changes which category each page and colour belongs to. Colours are chosen by matching these
	 * titles, ignoring case, against the text shown in each tab.
	 */
	private String[] tabs = { "PowerPoint", "Word", "HTML", "Access" };
	/**
	 * Category from the intent, whose id picks the starting page and is rewritten on every page
	 * change. The same object reference is handed to the pager adapter.
	 */
	CategoryModel category;
	private Tracker mTracker;
	private String name = "Test List";
	/**
	 * User passed between screens, whose points are changed in place by the ad callbacks and sent
	 * back to AllCategories on back press.
	 */
	private UserModel userM;

	private MoPubView moPubView;
	LinearLayout llTestList;
	private SharedPreferences customSharedpreferences;
	private Editor editor;
	public static final String MyPREFERENCES = "MyPrefs";
	private MoPubInterstitial mInterstitial;

	/**
	 * Set only when the current interstitial reports that it is ready, and cleared when it is
	 * dismissed, so the earn-points item falls back to a toast until a fresh ad has loaded.
	 */
	private boolean isAddReady = false;
	/**
	 * Records whether the current interstitial showing was clicked, so a click pays its extra 50
	 * points once per showing and UpdateUserPoints can report 50 or 100.
	 */
	private boolean isClicked = false;

	/**
	 * Holds whichever points dialog was built last, and button_click_listener dismisses this one.
	 */
	AlertDialog alertDialog;
	Button bDismiss;

	private OnClickListener button_click_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bDismiss:
				alertDialog.dismiss();
				break;
			}
		}
	};

	/*
	 * The activity will inflate the test list page and add listener to the
	 * viewpager. The user will be able to swipe the screen and change the
	 * selected tab. The swipe action will also alter the selected category. It
	 * will register the user for receiving in-app ads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.pull_in_right,
                R.animator.push_out_left);
		setTheme(R.style.CustomActionbartab);
		setContentView(R.layout.test_list);

		Intent intent = getIntent();
		category = (CategoryModel) intent.getSerializableExtra("category");
		userM = (UserModel) intent.getSerializableExtra("UserModel");

		llTestList = (LinearLayout) findViewById(R.id.llTestList);

		mTracker = ((MyApplication) getApplication())
				.getTracker(TrackerName.APP_TRACKER);

		// Both ads start loading here, and their callbacks later switch llTestList on or off and
		// set isAddReady.
		moPubView = (MoPubView) findViewById(R.id.adviewTestList);
		moPubView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		moPubView.loadAd();
		moPubView.setBannerAdListener(this);

		mInterstitial = new MoPubInterstitial(this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.load();

		customSharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// The editor is kept so that UpdateUserPoints can write the saved points after its
		// database update.
		editor = customSharedpreferences.edit();

		viewPager = (ViewPager) findViewById(R.id.pager1);
		actionBar = getSupportActionBar();
		// The adapter gets the tab count, the category and the user, so it must exist before the
		// tabs are selected below.
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager(),
				NO_OF_TABS, category, userM);

		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Each tab gets a custom view whose background is its colour with alpha 0x80, which is
		// about half transparent. onTabSelected swaps in the opaque colour and onTabUnselected
		// restores this one.
		for (String tab_name : tabs) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.custom_tab_layout, null);
			TextView tvTabName = (TextView) view.findViewById(R.id.tvTabName);
			RelativeLayout rlTabName = (RelativeLayout) view
					.findViewById(R.id.rlTabName);
			tvTabName.setText(tab_name);

			if (tab_name.equalsIgnoreCase(tabs[0])) {
				rlTabName.setBackgroundColor(Color.parseColor("#80ED3B3B"));
			} else if (tab_name.equalsIgnoreCase(tabs[1])) {
				rlTabName.setBackgroundColor(Color.parseColor("#800A5BA0"));
			} else if (tab_name.equalsIgnoreCase(tabs[2])) {
				rlTabName.setBackgroundColor(Color.parseColor("#80EB9309"));
			} else if (tab_name.equalsIgnoreCase(tabs[3])) {
				rlTabName.setBackgroundColor(Color.parseColor("#8014A4A9"));
			}

			actionBar
					.addTab(actionBar.newTab().setTabListener(this)
							.setCustomView(view));
		}

		// Category ids start at 1 and pages at 0, so categoryId 3 opens page 2, "HTML". The page
		// listener is attached only after this, so this first positioning does not rewrite the
		// category.
		viewPager.setCurrentItem(category.getCategoryId() - 1, false);
		actionBar.setSelectedNavigationItem(category.getCategoryId() - 1);

		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Moves the tab strip to the swiped page and stores the page as a 1-based
						// category id, so page 0 becomes id 1.
						actionBar.setSelectedNavigationItem(position);
						category.setCategoryId(position + 1);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// A tab tap moves the pager to that page. When the selection came from a swipe, the pager
		// is already on that page.
		viewPager.setCurrentItem(tab.getPosition());

		View view = tab.getCustomView();
		// The underline is made visible only on the selected tab, and the background switches to
		// the opaque colour for this title.
		TextView vLine1 = (TextView) view.findViewById(R.id.tvTab1);
		vLine1.setVisibility(View.VISIBLE);

		TextView tvTabName = (TextView) view.findViewById(R.id.tvTabName);
		String tab_name = tvTabName.getText().toString();
		RelativeLayout rlTabName = (RelativeLayout) view
				.findViewById(R.id.rlTabName);
		if (tab_name.equalsIgnoreCase(tabs[0])) {
			rlTabName.setBackgroundColor(Color.parseColor("#ED3B3B"));
		} else if (tab_name.equalsIgnoreCase(tabs[1])) {
			rlTabName.setBackgroundColor(Color.parseColor("#0A5BA0"));
		} else if (tab_name.equalsIgnoreCase(tabs[2])) {
			rlTabName.setBackgroundColor(Color.parseColor("#EB9309"));
		} else if (tab_name.equalsIgnoreCase(tabs[3])) {
			rlTabName.setBackgroundColor(Color.parseColor("#14A4A9"));
		}
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
		// Reverses onTabSelected by hiding the underline and returning to the half-transparent
		// colour for this title.
		View view = tab.getCustomView();
		TextView vLine1 = (TextView) view.findViewById(R.id.tvTab1);
		vLine1.setVisibility(View.GONE);

		TextView tvTabName = (TextView) view.findViewById(R.id.tvTabName);
		String tab_name = tvTabName.getText().toString();
		RelativeLayout rlTabName = (RelativeLayout) view
				.findViewById(R.id.rlTabName);
		if (tab_name.equalsIgnoreCase(tabs[0])) {
			rlTabName.setBackgroundColor(Color.parseColor("#80ED3B3B"));
		} else if (tab_name.equalsIgnoreCase(tabs[1])) {
			rlTabName.setBackgroundColor(Color.parseColor("#800A5BA0"));
		} else if (tab_name.equalsIgnoreCase(tabs[2])) {
			rlTabName.setBackgroundColor(Color.parseColor("#80EB9309"));
		} else if (tab_name.equalsIgnoreCase(tabs[3])) {
			rlTabName.setBackgroundColor(Color.parseColor("#8014A4A9"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName(name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onStart() {
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (moPubView != null)
			moPubView.destroy();

		if (mInterstitial != null)
			mInterstitial.destroy();
	}

	/*
	 * Overriding the back button behavior. The ads will be destroyed and the
	 * user will navigate back to the all categories page
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen. Both ads are then released, and AllCategories
		// is started with Navigation 0 and the user, carrying any points earned here.
		super.onBackPressed();
		if (moPubView != null)
			moPubView.destroy();

		if (mInterstitial != null)
			mInterstitial.destroy();

		Intent i = new Intent(this, AllCategories.class);
		Bundle b = new Bundle();
		b.putInt("Navigation", 0);
		b.putSerializable("UserModel", userM);
		i.putExtras(b);
		finish();
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case R.id.action_about:
			aboutUs();
			break;
		case R.id.action_show_points:
			showPointsDialog();
			break;
		case R.id.action_earn_points:
			// Only a total strictly above 400 blocks more ads, so at exactly 400 an ad can still
			// be shown. For example, 380 points allows one ad, and after it is dismissed (430) the
			// next press opens the limit dialog.
			if (userM.getPoints() > 400)
				showMaxPointsDialog();
			else {
				if (isAddReady) {
					// Reset before showing, so that a click on this ad is counted once.
					isClicked = false;
					mInterstitial.show();
				} else
					Toast
							.makeText(
									this,
							"Ad could not be loaded due to poor or no"
													+ " network connection!! Try again after sometime!!",
									Toast.LENGTH_SHORT)
							.show();
			}
			break;
		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/*
	 * Initializing the show points alert dialog and displaying the current
	 * points of the user
	 */
	private void showPointsDialog() {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.show_points_alert_dialog, null);
		Builder builder = new Builder(this);
		builder.setCancelable(true);
		builder.setView(view);
		// The dialog is stored in the field so that button_click_listener can dismiss it.
		alertDialog = builder.create();

		TextView tvShowPoints = (TextView) view
				.findViewById(R.id.tvShowPoints);
		tvShowPoints.setText("Current points are: " + userM.getPoints());
		bDismiss = (Button) view.findViewById(R.id.bDismiss);

		bDismiss.setOnClickListener(button_click_listener);

		// The window attributes are copied, widened and applied before show, so the dialog opens
		// at full width.
		LayoutParams lp = new LayoutParams();
		Window window = alertDialog.getWindow();
		lp.copyFrom(window.getAttributes());

		// This makes the dialog take up the full width
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.show();
	}

	/*
	 * Notify the user if he already has more than 400 points
	 */
	private void showMaxPointsDialog() {
		// Reuses the points dialog layout and replaces its title and message text.
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.show_points_alert_dialog, null);
		Builder builder = new Builder(this);
		builder.setCancelable(true);
		builder.setView(view);
		alertDialog = builder.create();

		TextView tvPointsTitle = (TextView) view
				.findViewById(R.id.tvPointsTitle);
		TextView tvShowPoints = (TextView) view
				.findViewById(R.id.tvShowPoints);
		tvPointsTitle.setText("Limit Reached!");
		tvShowPoints
				.setText("Your total points exceed the maximum limit of 400 points."
						+ " Please unlock some test to earn more points");
		bDismiss = (Button) view.findViewById(R.id.bDismiss);

		bDismiss.setOnClickListener(button_click_listener);

		LayoutParams lp = new LayoutParams();
		Window window = alertDialog.getWindow();
		lp.copyFrom(window.getAttributes());

		// This makes the dialog take up the full width
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.show();
	}

	private void aboutUs() {
		Intent i = new Intent(this, AboutUs.class);
		startActivity(i);
	}

	@Override
	public void onBannerClicked(MoPubView banner) {

	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		// The visibility of llTestList follows the banner: it is hidden when the banner collapses
		// and shown when one loads.
		llTestList.setVisibility(View.GONE);
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {

	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		llTestList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		// Only the first click on a showing earns 50, and later clicks on the same ad add nothing.
		if (!isClicked) {
			userM.setPoints(userM.getPoints() + 50);
		}
		isClicked = true;
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		// The used ad is destroyed and a new one is loaded. Until its onInterstitialLoaded fires,
		// isAddReady stays false and the earn-points item shows the toast instead.
		isAddReady = false;

		mInterstitial.destroy();
		mInterstitial = new MoPubInterstitial(this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.load();

		// Every dismissal earns 50 on top of any click bonus, so 200 becomes 300 after a clicked
		// ad. The total is then saved in the background.
		userM.setPoints(userM.getPoints() + 50);

		new UpdateUserPoints().execute();
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {

	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// Only an ad that reports ready enables the earn-points action, and the menu is then asked
		// to rebuild.
		if (interstitial.isReady()) {
			isAddReady = true;
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {

	}

	/*
	 * Update the points of the user in the sqlite database and shared
	 * preferences.
	 */
	public class UpdateUserPoints extends
			AsyncTask<String, Integer, String> {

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
			// The database is created and opened before the update, and both the cursor and the
			// helper are closed before returning.
			DataAdapter mDbHelper = new DataAdapter(TestList.this);
			mDbHelper.createDatabase();
			mDbHelper.open();

			Cursor testData = mDbHelper.updateUserPoints(userM);
			testData.moveToFirst();
			testData.close();
			mDbHelper.close();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// commit writes these three values synchronously on the main thread, after the
			// database update has finished.
			editor.putString("termsFlag", userM.getTermsFlag());
			editor.putLong("UserId", userM.getUserId());
			editor.putLong("Points", userM.getPoints());
			editor.commit();

			// A false isClicked means only the dismissal reward of 50. A true one means the click
			// and the dismissal together, 100, after which the flag is cleared for the next ad.
			if (!isClicked) {
				Toast
						.makeText(
								TestList.this,
								"Congratulations!!\nYou have earned 50 points!!\n"
										+ " To earn more points, click on the '$' button at the top!",
								Toast.LENGTH_SHORT).show();
			} else {
				Toast
						.makeText(
								TestList.this,
								"Congratulations!!\nYou have earned 100 points!!\n"
										+ " To earn more points, click on the '$' button at the top!",
								Toast.LENGTH_SHORT).show();

				isClicked = false;
			}

		}

	}
}
