package com.brinelin.eduquiz.ms_office_html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.brinelin.eduquiz.ms_office_html.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	private Intent runSplash() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void firstRunStoresDefaultUserAndOpensMainMenu() {
		Intent menu = runSplash();
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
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
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
				.putString("termsFlag", "Y").putLong("UserId", 7).putLong("Points", 120).commit();
		UserModel user = (UserModel) runSplash().getSerializableExtra("UserModel");
		assertEquals(7, user.getUserId());
		assertEquals(120, user.getPoints());
		assertEquals("Y", user.getTermsFlag());
	}

	@Test
	public void mainMenuButtonsOpenCategoriesWithTheirNavigation() {
		int[] buttons = { R.id.bTests, R.id.bDashboard, R.id.bBookmarks, R.id.bTopics };
		for (int navigation = 0; navigation < buttons.length; navigation++) {
			UserModel user = new UserModel();
			user.setUserId(3);
			Activity menu = Robolectric.buildActivity(MainMenu.class,
					new Intent().putExtra("UserModel", user)).setup().get();
			menu.findViewById(buttons[navigation]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertOpens(AllCategories.class, next);
			assertEquals(navigation, next.getIntExtra("Navigation", -1));
			assertEquals(3, ((UserModel) next.getSerializableExtra("UserModel")).getUserId());
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void aboutItemOpensAboutUs() {
		Activity menu = Robolectric.buildActivity(MainMenu.class, new Intent().putExtra("UserModel", new UserModel()))
				.setup().get();
		shadowOf(menu).clickMenuItem(R.id.action_about);
		Intent about = shadowOf(menu).getNextStartedActivity();
		assertOpens(AboutUs.class, about);
		Robolectric.buildActivity(AboutUs.class, about).setup();
	}
}
