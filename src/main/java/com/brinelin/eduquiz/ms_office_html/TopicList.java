/*
 * Lists the topics of the category passed in the intent, reloading them from the database each
 * time the screen resumes. GetTopicList reads topic ids and names into its own list on a
 * background thread. Its onPostExecute then puts that list in topics and binds a new adapter built
 * with the user model. Banner and interstitial ads are loaded in initialize, and the interstitial
 * is shown only on back navigation, after AllCategories has been started, and only if it has
 * reported ready.
 */
package com.brinelin.eduquiz.ms_office_html;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brinelin.eduquiz.ms_office_html.MyApplication.TrackerName;
import com.brinelin.eduquiz.ms_office_html.database.DataAdapter;
import com.brinelin.eduquiz.ms_office_html.infrastructure.TopicListViewArrayAdater;
import com.brinelin.eduquiz.ms_office_html.model.CategoryModel;
import com.brinelin.eduquiz.ms_office_html.model.TopicModel;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity will list down all the topics available within the selected
 * category.
 */

public class TopicList extends ActionBarActivity implements OnClickListener,
		InterstitialAdListener, BannerAdListener {

	ListView lvTopicList;
	TopicListViewArrayAdater adapter;
	private Tracker mTracker;
	private String name = "TopicList";
	private UserModel userM;
	/**
	 * Category from the intent, of which only the id is used, to choose which topics are queried.
	 */
	private CategoryModel category;

	private MoPubView moPubView;
	LinearLayout llTopicList;
	private MoPubInterstitial mInterstitial;

	/**
	 * Set once the interstitial reports ready, and onBackPressed shows the ad only while this is
	 * true.
	 */
	private boolean isAddReady = false;

	public static final String MyPREFERENCES = "MyPrefs";
	/**
	 * The topics behind the shown list. Each GetTopicList fills its own list on a background
	 * thread and puts it here on the main thread.
	 */
	List<TopicModel> topics = new ArrayList<TopicModel>();

	/*
	 * The activity will inflate the topic list page. It will register the
	 * user for receiving in-app ads.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.pull_in_right,
                R.animator.push_out_left);
		setContentView(R.layout.topic_list);

		Intent intent = getIntent();
		userM = (UserModel) intent.getSerializableExtra("UserModel");
		category = (CategoryModel) intent.getSerializableExtra("category");

		mTracker = ((MyApplication) getApplication())
				.getTracker(TrackerName.APP_TRACKER);

		// initialize looks up views and starts loading both ads, so it must run after
		// setContentView because it finds views in that layout.
		initialize();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName(name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Runs on every resume, not only the first, so the list is rebuilt when the user comes
		// back from another screen.
		new GetTopicList().execute();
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

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen. AllCategories is then started with Navigation
		// 3 and the user, and after that any ready interstitial is shown.
		super.onBackPressed();
		Intent i = new Intent(this, AllCategories.class);
		Bundle b = new Bundle();
		b.putInt("Navigation", 3);
		b.putSerializable("UserModel", userM);
		i.putExtras(b);
		finish();
		startActivity(i);

		if (isAddReady)
			mInterstitial.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.general_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case R.id.action_about:
			aboutUs();
			break;
		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	private void aboutUs() {
		Intent i = new Intent(this, AboutUs.class);
		startActivity(i);
	}

	/*
	 * Initialize the variables and the advertisement fragments of the page
	 */
	private void initialize() {

		lvTopicList = (ListView) findViewById(R.id.lvTopicList);

		mTracker = ((MyApplication) getApplication())
				.getTracker(TrackerName.APP_TRACKER);

		llTopicList = (LinearLayout) findViewById(R.id.llTopicList);
		moPubView = (MoPubView) findViewById(R.id.adviewTopicList);
		moPubView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		moPubView.loadAd();
		moPubView.setBannerAdListener(this);

		mInterstitial = new MoPubInterstitial(this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.load();
	}

	@Override
	public void onBannerClicked(MoPubView banner) {

	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		// The banner container's visibility follows the banner: it is hidden on collapse and shown
		// on load.
		llTopicList.setVisibility(View.GONE);
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {

	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		llTopicList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {

	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if (interstitial.isReady()) {
			isAddReady = true;
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {

	}

	/*
	 * Fetch the lists of topics for the selected category from the sqlite
	 * database
	 */
	public class GetTopicList extends AsyncTask<String, Integer, String> {

		/**
		 * Each task fills only its own list in doInBackground, so it never adds to the topics list
		 * while that list is being shown.
		 */
		private final List<TopicModel> loaded = new ArrayList<TopicModel>();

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

			DataAdapter mDbHelper = new DataAdapter(TopicList.this);
			mDbHelper.createDatabase();
			mDbHelper.open();

			// Columns are found by the names "topic_id" and "topic_name". An empty cursor leaves
			// the list empty, and the cursor and helper are closed either way.
			Cursor topicData = mDbHelper.getTopics(category.getCategoryId());
			if (topicData.getCount() > 0) {
				if (topicData.moveToFirst()) {
					do {
						TopicModel tmTemp = new TopicModel();

						tmTemp.setTopicId(topicData.getInt(topicData
								.getColumnIndex("topic_id")));
						tmTemp.setTopicName(topicData.getString(topicData
								.getColumnIndex("topic_name")));

						loaded.add(tmTemp);
					} while (topicData.moveToNext());
				}
			}
			topicData.close();
			mDbHelper.close();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The loaded list replaces topics even when it is empty, but an empty result builds no
			// adapter, so whatever adapter the list view had stays in place.
			topics = loaded;
			if (topics.size() > 0) {

				// A new adapter is built on each non-empty load from the loaded topics list and
				// the user model.
				adapter = new TopicListViewArrayAdater(TopicList.this, 0,
						topics, userM);
				lvTopicList.setAdapter(adapter);
			}
		}

	}
}
