/*
 * Drives the splash screen and main menu under Robolectric: each test opens a screen through the
 * shared base class, then checks the preferences it wrote or the intent it started. The splash is
 * run twice, once with empty preferences and once with a stored user, and the menu is checked
 * through each button and its about item.
 */
package com.brinelin.eduquiz.ms_office_html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brinelin.eduquiz.ms_office_html.model.UserModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	/**
	 * Opens MainActivity with no intent, requires it to have finished itself, and returns the next
	 * activity it started.
	 */
	private Intent runSplash() {
		MainActivity splash = open(MainActivity.class, null);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunStoresDefaultUserAndOpensMainMenu() {
		Intent menu = runSplash();
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// With empty preferences the splash must write these defaults; each fallback value (null,
		// 0, -1) differs from the expected one, so a missing key fails the test.
		assertEquals("N", prefs.getString("termsFlag", null));
		assertEquals(1, prefs.getLong("UserId", 0));
		assertEquals(0, prefs.getLong("Points", -1));
		assertEquals(1, app.getSharedPreferences("DbPrefs", Context.MODE_PRIVATE).getInt("DbVersion", 0));

		assertOpens(MainMenu.class, menu);
		UserModel user = (UserModel) menu.getSerializableExtra("UserModel");
		assertEquals(1, user.getUserId());
		assertEquals(0, user.getPoints());
	}

	@Test
	public void returningUserOpensMainMenuWithStoredUser() {
		// commit writes synchronously, so the splash sees these values when it opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
				.putString("termsFlag", "Y").putLong("UserId", 7).putLong("Points", 120).commit();
		UserModel user = (UserModel) runSplash().getSerializableExtra("UserModel");
		assertEquals(7, user.getUserId());
		assertEquals(120, user.getPoints());
		assertEquals("Y", user.getTermsFlag());
	}

	@Test
	public void mainMenuButtonsOpenCategoriesWithTheirNavigation() {
		// The loop index is passed as the navigation number, so this order fixes the mapping:
		// bTests is 0 and bTopics is 3.
		int[] buttons = { R.id.bTests, R.id.bDashboard, R.id.bBookmarks, R.id.bTopics };
		for (int navigation = 0; navigation < buttons.length; navigation++) {
			// A fresh menu is opened on each pass because each click finishes it.
			Activity menu = open(MainMenu.class, new Intent().putExtra("UserModel", user(3, 0)));
			menu.findViewById(buttons[navigation]).performClick();
			assertOpensCategories(navigation, 3, shadowOf(menu).getNextStartedActivity());
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void aboutItemOpensAboutUs() {
		Activity menu = open(MainMenu.class, new Intent().putExtra("UserModel", user(1, 0)));
		shadowOf(menu).clickMenuItem(R.id.action_about);
		Intent about = shadowOf(menu).getNextStartedActivity();
		assertOpens(AboutUs.class, about);
		// Opening AboutUs with the started intent checks that the screen can start from it.
		open(AboutUs.class, about);
	}
}
