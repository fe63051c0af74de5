/*
 * Drives the points menu items of AllCategories, TestList and DashBoard. Each screen opens with
 * user 1 and extras that suit all three; settle runs the point saving, and assertEarned then
 * checks the toast and that the database and the "Points" preference both hold the new total. The
 * tests cover an earned ad, the limit above 400, no ad loaded, and the show points dialog.
 */
package com.brinelin.eduquiz.ms_office_html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.brinelin.eduquiz.ms_office_html.model.UserModel;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The '$' and "show points" items of each screen whose menu offers them. */
public class PointsTest extends AppTestBase {
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] SCREENS = new Class[] { AllCategories.class, TestList.class,
			DashBoard.class };

	/**
	 * The same extras serve all three screens: user 1 with the given points, category 1, and the
	 * dashboard route for DashBoard.
	 */
	private static Intent extras(int points) {
		return new Intent().putExtra("UserModel", user(1, points)).putExtra("category", category(1, "PowerPoint"))
				.putExtra("isFromDashboard", true);
	}

	/**
	 * Reads user 1's points from the database file itself, not from any screen.
	 */
	private static int savedPoints() {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("eduquiz.db", 0, null);
		Cursor user = db.rawQuery("SELECT points FROM user WHERE user_id = 1", null);
		user.moveToFirst();
		int points = user.getInt(0);
		user.close();
		db.close();
		return points;
	}

	private void assertEarned(Activity screen, int earned, int total) {
		assertEquals("Congratulations!!\nYou have earned " + earned
				+ " points!!\n To earn more points, click on the '$' button at the top!",
				ShadowToast.getTextOfLatestToast());
		assertEquals(total, savedPoints());
		assertEquals(total, RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
				.getLong("Points", -1));
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void watchedAdEarnsFiftyAndClickedAdAHundred() {
		for (Class<? extends Activity> screenClass : SCREENS) {
			Activity screen = open(screenClass, extras(0));
			// Watching the ad without clicking earns 50, taking 0 to 50; clicking the next ad
			// earns 100, taking it to 150, and back passes the updated user on.
			shadowOf(screen).clickMenuItem(R.id.action_earn_points);
			settle();
			assertEarned(screen, 50, 50);

			shadowOf(screen).clickMenuItem(R.id.action_earn_points);
			((InterstitialAdListener) screen).onInterstitialClicked(null);
			settle();
			assertEarned(screen, 100, 150);
			assertEquals(150, ((UserModel) back(screen).getSerializableExtra("UserModel")).getPoints());
		}
	}

	@Test
	public void aboveFourHundredPointsTheLimitDialogShowsInstead() {
		for (Class<? extends Activity> screenClass : SCREENS) {
			// The 401 points exist only in the Intent, so the saved value stays at the database's
			// 0 while the dialog shows instead of an ad.
			Activity screen = open(screenClass, extras(401));
			shadowOf(screen).clickMenuItem(R.id.action_earn_points);
			settle();
			assertEquals("Limit Reached!", dialogText(R.id.tvPointsTitle));
			Dialog limit = ShadowDialog.getLatestDialog();
			limit.findViewById(R.id.bDismiss).performClick();
			assertFalse(limit.isShowing());
			assertEquals(0, savedPoints());
		}
	}

	@Test
	public void withNoAdReadyTheToastSaysSo() {
		for (Class<? extends Activity> screenClass : SCREENS) {
			// Built with create() alone and never settled, so no ad has loaded when the item is
			// pressed.
			Activity screen = Robolectric.buildActivity(screenClass, extras(0)).create().get();
			shadowOf(screen).clickMenuItem(R.id.action_earn_points);
			assertEquals("Ad could not be loaded due to poor or no network connection!! Try again after sometime!!",
					ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void showPointsShowsTheCurrentPoints() {
		// Only these two screens are checked for the show points item.
		for (Class<? extends Activity> screenClass : new Class[] { AllCategories.class, TestList.class }) {
			Activity screen = open((Class<? extends Activity>) screenClass, extras(120));
			shadowOf(screen).clickMenuItem(R.id.action_show_points);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("Current points are: 120", dialogText(R.id.tvShowPoints));
		}
	}
}
