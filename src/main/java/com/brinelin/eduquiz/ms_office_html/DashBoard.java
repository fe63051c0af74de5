/*
 * Shows a score summary in one of two modes chosen by the "isFromDashboard" extra. In dashboard
 * mode a background task reads every test for the chosen category, or for all categories, from the
 * database, then totals the attempted ones. In scorecard mode the results of the quiz just
 * finished come in the intent and are shown at once. The activity also runs a banner ad and an
 * interstitial ad: watching the interstitial earns points, which are saved to the database and to
 * the "MyPrefs" preferences. The back button leads to a different screen depending on the mode.
 */
package com.brinelin.eduquiz.ms_office_html;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brinelin.eduquiz.ms_office_html.database.DataAdapter;
import com.brinelin.eduquiz.ms_office_html.model.CategoryModel;
import com.brinelin.eduquiz.ms_office_html.model.TestModel;
import com.brinelin.eduquiz.ms_office_html.model.TmpQuizQuestions;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Name	: DashBoard
 * Description	: All the scores are shown here
 * 
 * 
 */
@SuppressLint("InflateParams")
public class DashBoard extends ActionBarActivity implements
		MoPubView.BannerAdListener, MoPubInterstitial.InterstitialAdListener {

	/**************************************************
	 * Declaring variables
	 ************************/

	AlertDialog alertDialog;

	/**
	 * tests holds every test row loaded for the category. testsAttempted holds only those with a
	 * positive star rating and is filled by attemtedTest after loading.
	 */
	private List<TestModel> tests = new ArrayList<TestModel>();
	private List<TestModel> testsAttempted = new ArrayList<TestModel>();

	private UserModel userM;
	private CategoryModel category;
	private TmpQuizQuestions quizQuestions;

	private TextView tvQuestionNum, tvTotalNumberOfQuestionsAnswered,
			tvTotalCorrectAnswers, tvTotalWrongAnswers, tvPoints, tvAccuracy,
			tvCoverage, tvTotalStarValue;

	/**
	 * Totals shared by calculateData, putTestDataUp and the code that fills the views. accuracy
	 * and coverage are whole percentages, truncated by integer division.
	 */
	private int totalCorrect = 0, totalWrong = 0, accuracy = 0, totalCount = 0,
			totalAttempted = 0, totalStars = 0, coverage = 0;

	/**
	 * True means totals for a whole category are read from the database. False means one quiz
	 * session's scorecard is built from the intent.
	 */
	private boolean isFromDashboard = false;

	private SharedPreferences customSharedpreferences;
	private SharedPreferences.Editor editor;
	public static final String MyPREFERENCES = "MyPrefs";

	private String name = "Dashboard";
	private Tracker mTracker;
	private MoPubView moPubView;
	private MoPubInterstitial mInterstitial;
	/**
	 * Set only when the interstitial reports that it has loaded and is ready. Cleared on
	 * dismissal. It decides whether the earn-points menu and the back press may show the ad.
	 */
	private boolean isAddReady = false;
	LinearLayout llDashboard;
	/**
	 * Records whether the current showing of the interstitial has been clicked. The click bonus is
	 * then paid at most once per showing, and the points toast picks its 50 or 100 wording from
	 * it.
	 */
	private boolean isClicked = false;

	/**************************************************
	 * Methods
	 ************************/

	/**
	 * Called when the activity is first created. Method Name : onCreate
	 * Argument : Bundle Description : Called when the activity is starting.
	 * This is where most initialization should go: calling setContentView(int)
	 * to inflate the activity's UI, using findViewById(int) to
	 * programmatically interact with widgets in the UI, calling
	 * managedQuery(android.net.Uri, String[], String, String[], String) to
	 * retrieve cursors for accessing data from your applica- tion's content
	 * provider, etc.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.pull_in_right,
				R.animator.push_out_left);
		setContentView(R.layout.dash_board);

		Intent intent = getIntent();
		// The user model must be in the intent in both modes, because the points view and the
		// earn-points menu read it.
		userM = (UserModel) intent.getSerializableExtra("UserModel");

		ActionBar action = getSupportActionBar();
		// Dashboard mode only reads the category and keeps the default action bar title. Scorecard
		// mode also sets the scorecard titles and reads the quiz results.
		isFromDashboard = intent.getBooleanExtra("isFromDashboard", false);
		if (isFromDashboard)
			category = (CategoryModel) intent.getSerializableExtra("category");
		else {
			String title = "<b>Scorecard</b>";
			action.setTitle(Html.fromHtml(title));
			action.setSubtitle("Highlights of this Session");
			quizQuestions = (TmpQuizQuestions) intent
					.getSerializableExtra("tempQuizQuestions");
			category = (CategoryModel) intent.getSerializableExtra("category");
		}

		// The same "MyPrefs" file that MainActivity reads at startup. The editor is kept in a
		// field so UpdateUserPoints can save new points later.
		customSharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		editor = customSharedpreferences.edit();

		// Must run after the extras are read, since initialize branches on isFromDashboard and the
		// scorecard path reads quizQuestions.
		initialize();
	}

	/**
	 * Method Name : onResume Argument : None Description : Dispatch onResume()
	 * to fragments. Note that for better inter-operation with older versions of
	 * the platform, at the point of this call the fragments attached to the
	 * activity are not resumed. This means that in some cases the previous
	 * state may still be saved, not allowing fragment transactions that modify
	 * the state. To correctly interact with fragments in their proper state,
	 * you should instead override onResumeFragments().
	 */

	protected void onResume() {
		super.onResume();
		// mTracker is assigned in initialize, which onCreate calls before onResume.
		mTracker.setScreenName(name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Method Name : onStart Argument : None Description : Called when the
	 * activity is becoming visible to the user.
	 */

	protected void onStart() {
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		super.onStart();
	}

	/**
	 * Method Name : onStop Argument : None Description : Called when the
	 * activity is no longer visible to the user, because another activity has
	 * been resumed and is covering this one. This may happen either because a
	 * new activity is being started, an existing one is being brought in front
	 * of this one, or this one is being destroyed. Derived classes must call
	 * through to the super class's implementation of this method. If they do
	 * not, an exception will be thrown.
	 */

	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	/**
	 * Perform any final cleanup before an activity is destroyed. This can
	 * happen either because the activity is finishing (someone called finish()
	 * on it, or because the system is temporarily destroying this instance of
	 * the activity to save space.
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Releases both ad objects. onInterstitialDismissed may have replaced the interstitial, so
		// this destroys whichever instance is current.
		if (moPubView != null)
			moPubView.destroy();
		if (mInterstitial != null)
			mInterstitial.destroy();
	}

	/**
	 * Method Name : onCreateOptionsMenu Argument : Menu Description : Initialize
	 * the contents of the Activity's standard options menu. You should place
	 * your menu items in to menu.
	 */

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.welcome_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Method Name : onOptionsItemSelected Argument : MenuItem Description :
	 * This hook is called whenever an item in your options menu is selected.
	 * The default implementation simply returns false to have the normal
	 * processing happen (calling the item's Runnable or sending a message to
	 * its Handler as appropriate). You can use this method for any items for
	 * which you would like to do processing without those other facilities.
	 */

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_about:
			aboutUs();
			return true;
		case R.id.action_earn_points:
			// Above 400 points, ad earning is refused with a dialog; exactly 400 may still earn.
			if (userM.getPoints() > 400)
				showMaxPointsDialog();
			else {
				if (isAddReady) {
					// Reset so that a click on this new showing can pay its bonus.
					isClicked = false;
					mInterstitial.show();
				} else
					Toast.makeText(
							this,
							"Ad could not be loaded due to poor or no network connection!! Try again after sometime!!",
							Toast.LENGTH_SHORT).show();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds the custom limit dialog and keeps it in alertDialog so the shared click listener can
	 * dismiss it. The window is widened to full screen width before showing.
	 */
	private void showMaxPointsDialog() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.show_points_alert_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setView(layout);
		alertDialog = builder.create();

		TextView tvPointsTitle = (TextView) layout
				.findViewById(R.id.tvPointsTitle);
		TextView tvShowPoints = (TextView) layout
				.findViewById(R.id.tvShowPoints);

		tvPointsTitle.setText("Limit Reached!");
		tvShowPoints
				.setText("Your total points exceed the maximum limit of 400 points. Please unlock some test to earn more points");

		Button bDismiss = (Button) layout.findViewById(R.id.bDismiss);
		bDismiss.setOnClickListener(button_click_listener);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = alertDialog.getWindow();
		// Copies the window's current attributes so that only the width and height change.
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);

		alertDialog.show();
	}

	/**
	 * Handles only bDismiss, and relies on showMaxPointsDialog having set alertDialog first.
	 */
	private View.OnClickListener button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bDismiss:
				DashBoard.this.alertDialog.dismiss();
				break;
			}
		}
	};

	private void aboutUs() {
		Intent aboutUsIntent = new Intent(DashBoard.this, AboutUs.class);
		startActivity(aboutUsIntent);
	}

	/**
	 * Binds the views, gets the analytics tracker and starts loading both ads. It then fills the
	 * stats: in dashboard mode through a background database task, otherwise at once from the quiz
	 * result.
	 */
	private void initialize() {
		tvQuestionNum = (TextView) findViewById(R.id.tvQuestionNum);
		tvTotalNumberOfQuestionsAnswered = (TextView) findViewById(R.id.tvTotalNumberOfQuestionsAnswered);
		tvTotalCorrectAnswers = (TextView) findViewById(R.id.tvTotalCorrectAnswers);
		tvTotalWrongAnswers = (TextView) findViewById(R.id.tvTotalWrongAnswers);
		tvPoints = (TextView) findViewById(R.id.tvPointsValue);
		tvCoverage = (TextView) findViewById(R.id.tvCoverageValue);
		tvAccuracy = (TextView) findViewById(R.id.tvAccValue);

		tvTotalStarValue = (TextView) findViewById(R.id.tvTotalStarValue);

		llDashboard = (LinearLayout) findViewById(R.id.llDashboard);

		mTracker = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		// Ad Code
		moPubView = (MoPubView) findViewById(R.id.adviewDashboard);
		moPubView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
		moPubView.loadAd();
		moPubView.setBannerAdListener(this);

		mInterstitial = new MoPubInterstitial(this,
				"YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		// Loaded early so the ad can be shown once onInterstitialLoaded sets isAddReady.
		mInterstitial.load();
		// End Ad Code

		if (isFromDashboard)
			new GetCategoryData().execute();
		else {
			putTestDataUp();
		}
	}

	/**
	 * Reads the tests in doInBackground, off the main thread. onPostExecute then writes the totals
	 * into the views on the main thread.
	 */
	public class GetCategoryData extends AsyncTask<String, Integer, String> {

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

			DataAdapter mDbHelper = new DataAdapter(DashBoard.this);
			// The database is created if needed and opened before any query. Both cursor and
			// adapter are closed before returning.
			mDbHelper.createDatabase();
			mDbHelper.open();
			// Clearing first stops rows piling up if the task runs again.
			tests.clear();
			Cursor questionData;
			// A category whose name equals "Overall\n", ignoring case and including the trailing
			// newline, loads every test. Any other name loads only that category's tests.
			if (!category.getCategoryName().equalsIgnoreCase("Overall\n"))
				questionData = mDbHelper.getAllTestsForCategory(category
						.getCategoryId());
			else
				questionData = mDbHelper.getAllTests();

			// An empty cursor leaves tests empty, so the views later show 0/0 and 0%.
			if (questionData.getCount() > 0) {
				if (questionData.moveToFirst()) {
					do {
						// Read one test row from the cursor
						TestModel testTemp = new TestModel();

						testTemp.setTestId(questionData.getInt(questionData
								.getColumnIndex("test_id")));
						testTemp.setTestName(questionData.getString(questionData
								.getColumnIndex("test_name")));
						testTemp.setTotalQuestions(questionData.getInt(questionData
								.getColumnIndex("total_questions")));
						testTemp.setCorrectQuestions(questionData.getInt(questionData
								.getColumnIndex("correct_questions")));
						testTemp.setIncorrectQuestions(questionData.getInt(questionData
								.getColumnIndex("incorrect_questions")));
						testTemp.setUnattemptedQuestions(questionData.getInt(questionData
								.getColumnIndex("unattempted_questions")));
						testTemp.setStarRating(questionData.getInt(questionData
								.getColumnIndex("star_rating")));

						tests.add(testTemp);
					} while (questionData.moveToNext());
				}
			}
			questionData.close();
			mDbHelper.close();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// This task is started only in dashboard mode, so the check passes whenever it runs
			// here.
			if(isFromDashboard){
				// attemtedTest must fill testsAttempted before calculateData sums over it.
				attemtedTest();
				calculateData();
				tvQuestionNum.setText("Total Tests Attempted");
				tvTotalNumberOfQuestionsAnswered
						.setText(testsAttempted.size() + "/" + tests.size());
				// Each attempted test counts as 10 questions and 3 stars. With 3 attempted tests
				// the correct and wrong denominators are 30, and the star denominator is 9.
				tvTotalCorrectAnswers.setText(totalCorrect + "/"
						+ testsAttempted.size() * 10);
				tvTotalWrongAnswers.setText(totalWrong + "/"
						+ testsAttempted.size() * 10);
				tvPoints.setText(Integer.toString(userM.getPoints()));
				int coveragePercent = 0;
				// Guards against dividing by zero when nothing was attempted. For example, 22
				// correct plus 5 wrong over 3 tests gives 27*100/30 = 90%.
				if (totalCount != 0)
					coveragePercent = (totalAttempted * 100) / totalCount;
				tvCoverage.setText(coveragePercent + "%");
				tvAccuracy.setText(accuracy + "%");
				tvTotalStarValue.setText(totalStars + "/"
						+ testsAttempted.size() * 3);
			}
		}
	}

	// Get tests attempted
	private void attemtedTest() {
		// A test counts as attempted only when its star rating is above zero.
		for (TestModel tst : tests) {
			if (tst.getStarRating() > 0)
				testsAttempted.add(tst);
		}
	}

	/**
	 * Adds onto the current field values without resetting them first. For example, 22 correct and
	 * 5 wrong give accuracy 2200/27 = 81, totalCount 30 and totalAttempted 27.
	 */
	private void calculateData() {
		for (TestModel tst : testsAttempted) {
			totalCorrect = totalCorrect + tst.getCorrectQuestions();
			totalWrong = totalWrong + tst.getIncorrectQuestions();
			totalStars = totalStars + tst.getStarRating();
		}
		// Accuracy stays 0 when no question was answered correctly or wrongly.
		if ((totalCorrect + totalWrong) > 0)
			accuracy = (totalCorrect * 100) / (totalCorrect + totalWrong);
		totalCount = testsAttempted.size() * 10;
		totalAttempted = totalCorrect + totalWrong;
	}

	/**
	 * Builds the scorecard for a single 10-question quiz. For example, 6 correct and 1 wrong give
	 * totalAttempted 7, coverage 70%, accuracy 600/7 = 85% and 2 stars.
	 */
	private void putTestDataUp() {
		totalCorrect = quizQuestions.getCorrectAnswers();
		totalWrong = quizQuestions.getIncorrectAnswers();
		totalAttempted = totalCorrect + totalWrong;
		coverage = (totalAttempted * 100) / 10;

		if ((totalCorrect + totalWrong) > 0)
			accuracy = (totalCorrect * 100) / (totalCorrect + totalWrong);
		// Star bands: 0–3 correct gives 1 star, 4–7 gives 2, and 8 or more gives 3. Even 0 correct
		// earns 1 star.
		if (totalCorrect <= 3)
			totalStars = 1;
		else if (totalCorrect > 3 && totalCorrect <= 7)
			totalStars = 2;
		else if (totalCorrect > 7)
			totalStars = 3;

		updateQuizText();
	}

	private void updateQuizText() {
		// The denominators are fixed at 3 stars and 10 questions, matching the fixed quiz size
		// that putTestDataUp assumes.
		tvTotalStarValue.setText(totalStars + "/" + "3");
		tvAccuracy.setText(accuracy + "%");
		tvCoverage.setText(coverage + "%");

		tvTotalNumberOfQuestionsAnswered.setText(totalAttempted + "/"
				+ "10");
		tvTotalCorrectAnswers.setText(totalCorrect + "/"
				+ "10");
		tvTotalWrongAnswers.setText(totalWrong + "/"
				+ "10");

		tvQuestionNum.setText("Total Number of Questions Answered");
		tvPoints.setText(Integer.toString(userM.getPoints()));
	}

	/**
	 * Called when focus moves out of the current screen. Should clear up all
	 * internal variables for the current screen when this method is called.
	 * usually called when user presses 'back' button
	 * 
	 */
	public void onBackPressed() {
		// After the default back handling, navigation is explicit. Scorecard mode returns to
		// TestList with the category and the user. Dashboard mode returns to AllCategories with
		// Navigation set to 1.
		super.onBackPressed();
		if (!isFromDashboard) {
			Intent testListIntent = new Intent(DashBoard.this, TestList.class);
			Bundle basket = new Bundle();
			basket.putSerializable("category", category);
			basket.putSerializable("UserModel", userM);

			testListIntent.putExtras(basket);
			finish();
			startActivity(testListIntent);
		} else {
			Intent catIntent = new Intent(DashBoard.this, AllCategories.class);
			Bundle basket = new Bundle();
			basket.putInt("Navigation", 1);
			basket.putSerializable("UserModel", userM);
			catIntent.putExtras(basket);
			finish();
			startActivity(catIntent);
			// The interstitial is shown after the category screen starts, and only if one has
			// loaded.
			if (isAddReady && mInterstitial != null) {
				mInterstitial.show();
			}
		}
	}

	/************************************************************
	 * MoPub Ad Listener methods
	 ***********************************************************/

	@Override
	public void onBannerClicked(MoPubView banner) {
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		// llDashboard is hidden when the banner collapses and made visible again in
		// onBannerLoaded.
		llDashboard.setVisibility(View.GONE);
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		llDashboard.setVisibility(View.VISIBLE);

	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		// The first click on a showing adds 50 points. Dismissal adds another 50, so a clicked ad
		// pays 100 in total, matching the second toast.
		if (!isClicked) {
			userM.setPoints(userM.getPoints() + 50);
		}
		isClicked = true;
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		// Clears readiness, destroys the dismissed ad and builds and loads a new one so a later
		// request has one ready. It then adds 50 points and saves them in the background.
		isAddReady = false;
		mInterstitial.destroy();
		mInterstitial = new MoPubInterstitial(this,
				"YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.load();
		userM.setPoints(userM.getPoints() + 50);
		new UpdateUserPoints().execute();
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// Only a ready ad enables showing. invalidateOptionsMenu makes the action bar menu be
		// rebuilt.
		if (interstitial.isReady()) {
			isAddReady = true;
			this.invalidateOptionsMenu();
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
	}
	
	// Update the points
	public class UpdateUserPoints extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Writes userM's points to the database through updateUserPoints. The returned cursor is
		 * moved to its first row and then closed with the adapter.
		 */
		@Override
		protected String doInBackground(String... args) {

			DataAdapter mDbHelper = new DataAdapter(DashBoard.this);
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
			// Saves the user under the same keys MainActivity reads at startup, storing the id and
			// points as longs.
			editor.putString("termsFlag", userM.getTermsFlag());
			editor.putLong("UserId", userM.getUserId());
			editor.putLong("Points", userM.getPoints());
			editor.commit();

			// No click means only the 50 dismissal points were paid. A click means 100, and
			// isClicked is then reset for the next showing.
			if (!isClicked)
				Toast.makeText(
						DashBoard.this,
						"Congratulations!!\nYou have earned 50 points!!\n To earn more points, click on the '$' button at the top!",
						Toast.LENGTH_SHORT).show();
			else {
				Toast.makeText(
						DashBoard.this,
						"Congratulations!!\nYou have earned 100 points!!\n To earn more points, click on the '$' button at the top!",
						Toast.LENGTH_SHORT).show();
				isClicked = false;
			}
		}
	}
}
