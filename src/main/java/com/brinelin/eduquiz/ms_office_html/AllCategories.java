/*
 * Shows the quiz categories as a two-column grid of coloured tiles and opens the screen selected
 * by the incoming Navigation extra for the tapped category. onCreate reads the extras and
 * preferences, then initialize wires analytics, starts the banner and interstitial ads and runs
 * GetCategories off the main thread. Its onPostExecute sizes NUM_ROWS and calls
 * populateProductsData to build the rows. The UserModel passed in is shared state: the ad
 * listeners add points to it, UpdateUserPoints writes it to the database and then to the MyPrefs
 * preferences, and every outgoing intent carries it along.
 */
package com.brinelin.eduquiz.ms_office_html;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brinelin.eduquiz.ms_office_html.database.DataAdapter;
import com.brinelin.eduquiz.ms_office_html.model.CategoryModel;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint warning is silenced because the dialog layouts are inflated with a null parent; the
 * AlertDialog supplies their container.
 */
@SuppressLint("InflateParams")
public class AllCategories extends ActionBarActivity implements
		MoPubInterstitial.InterstitialAdListener, MoPubView.BannerAdListener {
	TableLayout table;
	/**
	 * Placeholder until GetCategories.onPostExecute sets it to the category count divided by two,
	 * rounded up, just before the grid is built.
	 */
	private int NUM_ROWS = 1;
	private static final int NUM_COLS = 2;
	List<CategoryModel> categories = new ArrayList<CategoryModel>();
	private Tracker mTracker;
	private String name = "All Categories";
	private MoPubInterstitial mInterstitial;
	/**
	 * Becomes true only in onInterstitialLoaded once the ad reports ready, and false again on
	 * dismiss; it decides whether the earn-points action can show an ad.
	 */
	private boolean isAddReady = false;
	/**
	 * Marks that the currently shown interstitial was clicked, so the click bonus is added once
	 * and the later toast reports 100 points instead of 50.
	 */
	private boolean isClicked = false;
	private MoPubView moPubView;
	private UserModel userM;
	/**
	 * 0 opens TestList, 1 DashBoard (and adds an Overall tile), 2 Bookmarks, 3 TopicList; any
	 * other value makes tile taps do nothing.
	 */
	private int navigation;
	public static final String MyPREFERENCES = "MyPrefs";
	private SharedPreferences customSharedpreferences;
	private SharedPreferences.Editor editor;
	LinearLayout llAllCategories;
	AlertDialog alertDialog;
	Button bDismiss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
		setContentView(R.layout.all_categories);
		Intent intent = getIntent();
		// A missing extra gives 0, so tiles lead to TestList by default.
		navigation = intent.getIntExtra("Navigation", 0);
		userM = (UserModel) intent.getSerializableExtra("UserModel");
		/*
		 * Call getSharedPrefernces and get editor object for saving the variables
		 */
		customSharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// The editor is kept for UpdateUserPoints.onPostExecute, which mirrors the user's points
		// into these preferences.
		editor = customSharedpreferences.edit();
		initialize();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (moPubView != null) {
			moPubView.destroy();
		}
		if (mInterstitial != null) {
			mInterstitial.destroy();
		}
		// MainMenu is started again with the same UserModel, so points earned from ads on this
		// screen travel back with it.
		Intent i = new Intent(AllCategories.this, MainMenu.class);
		Bundle b = new Bundle();
		b.putSerializable("UserModel", userM);
		i.putExtras(b);
		finish();
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mTracker is set in initialize from onCreate, which always runs before onResume, so it is
		// available here.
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
		if (moPubView != null) {
			moPubView.destroy();
		}
		if (mInterstitial != null) {
			mInterstitial.destroy();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/*
		 * The inflate(int, Menu) method of MenuInflater loads all of the items
		 * you've defined in your XML file into the Menu passed in as an
		 * argument.
		 */
		MenuInflater menuInflater = getMenuInflater();

		/*
		 * With the MenuInflater, inflate the menu XML file
		 * mainmenu_main_actions into the Menu provided to onCreateOptionsMenu.
		 */
		menuInflater.inflate(R.menu.mainmenu_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case R.id.action_about:
			aboutUs();
			break;
		case R.id.action_show_points:
			showPointsDialog();
			break;
		case R.id.action_earn_points:
			// Only a total above 400 blocks earning; at exactly 400 the user may still watch an
			// ad.
			if (userM.getPoints() > 400)
				showMaxPointsDialog();
			else {
				if (isAddReady) {
					// The click flag is reset before showing so a click on this showing can earn
					// its bonus.
					isClicked = false;
					mInterstitial.show();
				} else {
					Toast.makeText(
							AllCategories.this,
							"Ad could not be loaded due to poor or no network connection!! Try again after sometime!!",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	private void showPointsDialog() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.show_points_alert_dialog,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setView(layout);
		alertDialog = builder.create();
		TextView tvShowPoints = (TextView) layout
				.findViewById(R.id.tvShowPoints);
		tvShowPoints.setText("Current points are: " + userM.getPoints());
		bDismiss = (Button) layout.findViewById(R.id.bDismiss);
		bDismiss.setOnClickListener(button_click_listener);
		// The dialog window's attributes are copied, widened to full screen width and applied
		// before show().
		LayoutParams lp = new LayoutParams();
		Window window = alertDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.show();
	}

	/**
	 * Reuses the points dialog layout but overwrites both title and message to report the limit.
	 */
	private void showMaxPointsDialog() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.show_points_alert_dialog,
				null);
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
		bDismiss = (Button) layout.findViewById(R.id.bDismiss);
		bDismiss.setOnClickListener(button_click_listener);
		LayoutParams lp = new LayoutParams();
		Window window = alertDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.show();
	}

	private void aboutUs() {
		Intent i = new Intent(AllCategories.this, AboutUs.class);
		startActivity(i);
	}

	private void populateProductsData() {
		// Cells map to list index col + row * 2; e.g. with 5 categories and 3 rows, cell [2][1] is
		// index 5, past the end, so it stays null and the last row gets a single tile.
		final CategoryModel[][] grid = new CategoryModel[NUM_ROWS][NUM_COLS];

		for (int rowPosition = 0; rowPosition < NUM_ROWS; rowPosition++) {
			// dynamically create a TableRow
			final TableRow tableRow = new TableRow(AllCategories.this);
			final TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT);
			trParams.setMargins(10, 5, 10, 5);
			tableRow.setLayoutParams(trParams);
			tableRow.setPadding(0, 0, 0, 0);
			tableRow.setWeightSum(100);
			// The row is attached to the table first and its tiles are added to it afterwards.
			table.addView(tableRow);
			for (int colPosition = 0; colPosition < NUM_COLS; colPosition++) {
				int position = colPosition + rowPosition * NUM_COLS;
				if (position <= (categories.size() - 1)) {
					grid[rowPosition][colPosition] = categories.get(position);
				} else {
					grid[rowPosition][colPosition] = null;
				}
				final CategoryModel category = grid[rowPosition][colPosition];
				if (grid[rowPosition][colPosition] != null) {
					// dynamically create a tile with an image and a label
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					lp.gravity = Gravity.CENTER;
					LinearLayout textLinear = new LinearLayout(this);
					textLinear.setOrientation(LinearLayout.VERTICAL);
					final ImageView iv = new ImageView(this);
					// Ids 1 to 4 get fixed colours and icons; any other id, such as the Overall
					// tile added for navigation 1, gets the green overall style.
					switch (category.getCategoryId()) {
					case 1:
						textLinear.setBackgroundColor(Color
								.parseColor("#ED3B3B"));
						iv.setImageResource(R.drawable.powerpoint_icon);
						break;
					case 2:
						textLinear.setBackgroundColor(Color
								.parseColor("#0A5BA0"));
						iv.setImageResource(R.drawable.word_icon);
						break;
					case 3:
						textLinear.setBackgroundColor(Color
								.parseColor("#EB9309"));
						iv.setImageResource(R.drawable.html_icon);
						break;
					case 4:
						textLinear.setBackgroundColor(Color
								.parseColor("#14A4A9"));
						iv.setImageResource(R.drawable.access_icon);
						break;
					default:
						textLinear.setBackgroundColor(Color
								.parseColor("#75AE1A"));
						iv.setImageResource(R.drawable.overall_icon);
						break;
					}
					iv.setLayoutParams(lp);
					iv.setPadding(0, 0, 0, 0);

					final TextView tv = new TextView(this);
					tv.setText(grid[rowPosition][colPosition].getCategoryName());
					tv.setPadding(0, 0, 0, 5);
					tv.setGravity(Gravity.CENTER);
					tv.setTextColor(Color.WHITE);
					tv.setTypeface(null, Typeface.BOLD);
					tv.setMaxWidth(40);
					// Two minimum lines keep tile heights even when a category name fits on one
					// line.
					tv.setMinLines(2);

					textLinear.addView(iv);
					textLinear.addView(tv);
					textLinear.setPadding(10, 10, 10, 10);
					textLinear.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each branch finishes this screen before starting the next, so
							// pressing back there does not return here.
							if (navigation == 0) {
								Intent i = new Intent(AllCategories.this,
										TestList.class);
								Bundle b = new Bundle();
								b.putSerializable("category", category);
								b.putSerializable("UserModel", userM);
								i.putExtras(b);
								finish();
								startActivity(i);
							} else if (navigation == 1) {
								Intent i = new Intent(AllCategories.this,
										DashBoard.class);
								Bundle b = new Bundle();
								b.putSerializable("category", category);
								// Only the dashboard route carries this flag.
								b.putBoolean("isFromDashboard", true);
								b.putSerializable("UserModel", userM);
								i.putExtras(b);
								finish();
								startActivity(i);
							} else if (navigation == 2) {
								Intent i = new Intent(AllCategories.this,
										Bookmarks.class);
								Bundle b = new Bundle();
								b.putSerializable("category", category);
								b.putSerializable("UserModel", userM);
								i.putExtras(b);
								finish();
								startActivity(i);
							} else if (navigation == 3) {
								Intent i = new Intent(AllCategories.this,
										TopicList.class);
								Bundle b = new Bundle();
								b.putSerializable("category", category);
								b.putSerializable("UserModel", userM);
								i.putExtras(b);
								finish();
								startActivity(i);
							}
						}
					});
					TableRow.LayoutParams l = new TableRow.LayoutParams();
					// The right margin separates the tiles within a row.
					l.setMargins(0, 0, 10, 0);
					textLinear.setLayoutParams(l);
					tableRow.addView(textLinear);
				}
			}

		}
	}

	/**
	 * Initialize all variables and listeners
	 */
	private void initialize() {
		// Views and the tracker are resolved before the ads and the category load start, since
		// their callbacks use them.
		table = (TableLayout) findViewById(R.id.tlAllCategories);
		mTracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		llAllCategories = (LinearLayout) findViewById(R.id.llAllCategories);

		moPubView = (MoPubView) findViewById(R.id.adviewAllCategories);
		moPubView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		moPubView.loadAd();
		moPubView.setBannerAdListener(this);

		mInterstitial = new MoPubInterstitial(this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);

		mInterstitial.load();
		// The database query runs on a background thread; the grid is only built afterwards in
		// onPostExecute, on the UI thread.
		new GetCategories().execute();
	}

	public class GetCategories extends AsyncTask<String, Integer, String> {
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

			DataAdapter mDbHelper = new DataAdapter(AllCategories.this);
			// The database is created if needed before it is opened for the query.
			mDbHelper.createDatabase();
			mDbHelper.open();
			// Clearing the shared list keeps a repeated run from appending duplicate tiles.
			categories.clear();
			Cursor categoryData = mDbHelper.getCategories();
			if (categoryData.getCount() > 0) {
				if (categoryData.moveToFirst()) {
					do {
						CategoryModel tmTemp = new CategoryModel();
						tmTemp.setCategoryId(categoryData.getInt(categoryData
								.getColumnIndex("category_id")));
						tmTemp.setCategoryName(categoryData.getString(categoryData
								.getColumnIndex("category_name")));
						categories.add(tmTemp);
					} while (categoryData.moveToNext());
				}

			}
			categoryData.close();
			mDbHelper.close();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (navigation == 1) {
				CategoryModel overallCategory = new CategoryModel();
				// The Overall tile takes the next id after the list size; e.g. 4 categories give
				// id 5, which falls to the default style.
				overallCategory.setCategoryId(categories.size() + 1);
				// The trailing newline gives this label two lines, matching other tiles.
				overallCategory.setCategoryName("Overall\n");
				categories.add(overallCategory);
			}
			// Rounds half the count up: 5 categories give 5 / 2 = 2 plus 1, i.e. 3 rows; 4
			// categories give 2 rows.
			if ((categories.size() % NUM_COLS) != 0) {
				NUM_ROWS = categories.size() / NUM_COLS + 1;
			} else {
				NUM_ROWS = categories.size() / NUM_COLS;
			}
			populateProductsData();
		}

	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		// The banner container appears only once an ad has loaded and is hidden again when the
		// banner collapses.
		llAllCategories.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

	}

	@Override
	public void onBannerClicked(MoPubView banner) {

	}

	@Override
	public void onBannerExpanded(MoPubView banner) {

	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		llAllCategories.setVisibility(View.GONE);
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if (interstitial.isReady()) {
			isAddReady = true;
			// Rebuilds the options menu now that an ad is ready to show.
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {

	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		// a click earns 50 extra points once per shown ad
		if (!isClicked) {
			// The bonus only changes the in-memory model; it reaches the database when the dismiss
			// handler runs UpdateUserPoints.
			userM.setPoints(userM.getPoints() + 50);
		}
		// Stays true until UpdateUserPoints.onPostExecute picks its message and resets it.
		isClicked = true;

	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		// A shown interstitial is spent, so a new one is created and loaded; the earn action stays
		// blocked until it reports ready.
		isAddReady = false;
		mInterstitial.destroy();
		mInterstitial = new MoPubInterstitial(this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.load();
		// Watching always adds 50 points; with a click the gain is 100, e.g. 200 becomes 300.
		userM.setPoints(userM.getPoints() + 50);
		new UpdateUserPoints().execute();

	}

	public class UpdateUserPoints extends AsyncTask<String, Integer, String> {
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

			DataAdapter mDbHelper = new DataAdapter(AllCategories.this);
			mDbHelper.createDatabase();
			mDbHelper.open();

			// Only the call's effect matters here; the returned cursor is moved to its first row
			// and closed without being read.
			Cursor testData = mDbHelper.updateUserPoints(userM);
			testData.moveToFirst();
			testData.close();
			mDbHelper.close();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// After the database write, the preferences mirror the user's terms flag, id and
			// points, with points stored as a long.
			editor.putString("termsFlag", userM.getTermsFlag());
			editor.putLong("UserId", userM.getUserId());
			editor.putLong("Points", userM.getPoints());
			editor.commit();
			// The click flag chooses between the 50 and 100 point messages and is then cleared for
			// the next ad.
			if (!isClicked) {
				Toast.makeText(
						AllCategories.this,
						"Congratulations!!\nYou have earned 50 points!!\n To earn more points, click on the '$' button at the top!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						AllCategories.this,
						"Congratulations!!\nYou have earned 100 points!!\n To earn more points, click on the '$' button at the top!",
						Toast.LENGTH_SHORT).show();
				isClicked = false;
			}
		}
	}

	/**
	 * Handler for onclick listener
	 */
	private View.OnClickListener button_click_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.bDismiss:
				// alertDialog holds whichever dialog was created last, so this closes the one
				// currently shown.
				alertDialog.dismiss();
				break;
			default:
				break;
			}

		}
	};
}
