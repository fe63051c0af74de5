/*
 * Base for the screen tests: pauseBackgroundTasks routes tasks to executor before each test and
 * settle drains them. open builds, resumes and settles a screen, back presses back and returns the
 * Intent it started, and user, category and the assert helpers build the extras and check the
 * Intents that the screens send.
 */
package com.brinelin.eduquiz.ms_office_html;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brinelin.eduquiz.ms_office_html.model.CategoryModel;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the screens' AsyncTasks on a paused executor, so that a test decides when they run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void pauseBackgroundTasks() {
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	/** Runs what is posted to the main looper and every background task, until nothing is left. */
	protected void settle() {
		// Alternates the two because a finished task posts onPostExecute to the main looper, and
		// main-looper work can queue new tasks; the loop stops once runAll finds no task to run.
		do
			shadowOf(Looper.getMainLooper()).idle();
		while (executor.runAll() > 0);
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Presses back and returns the screen that it started. */
	protected static Intent back(Activity screen) {
		screen.onBackPressed();
		// Null if the screen started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	protected static UserModel user(int id, int points) {
		UserModel user = new UserModel();
		user.setTermsFlag("N");
		user.setUserId(id);
		user.setPoints(points);
		return user;
	}

	protected static CategoryModel category(int id, String name) {
		CategoryModel category = new CategoryModel();
		category.setCategoryId(id);
		category.setCategoryName(name);
		return category;
	}

	protected static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	protected static void assertOpensCategories(int navigation, int userId, Intent intent) {
		assertOpens(AllCategories.class, intent);
		// -1 as the default makes a missing Navigation extra fail the check.
		assertEquals(navigation, intent.getIntExtra("Navigation", -1));
		assertEquals(userId, ((UserModel) intent.getSerializableExtra("UserModel")).getUserId());
	}
}
