/*
 * Runs the app from its launcher Intent under Robolectric and reports what it finds. It starts
 * MainActivity, polls until the splash starts the next screen, builds that screen from the same
 * Intent, and prints the label of every Button in its view tree.
 */
package com.brinelin.eduquiz.ms_office_html;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: README's start command. Launches the app as a launcher would, lets the splash run
 * and prints the screen that opened with its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		System.out.println("Started " + splash.getClass().getSimpleName() + ", waiting for the splash");
		Intent next = null;
		// Up to 100 rounds of 100 ms; each round idles the main looper so the splash's posted work
		// can run and start the next screen.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> opened = (Class<? extends Activity>) Class.forName(next.getComponent()
				.getClassName());
		// Built from the splash's own Intent so that the screen gets whatever extras the splash
		// passed.
		Activity screen = Robolectric.buildActivity(opened, next).setup().get();
		System.out.println("Opened " + screen.getClass().getSimpleName() + " with its buttons:");
		printButtons(screen.getWindow().getDecorView());
	}

	/**
	 * Depth-first: a Button is printed and not searched further, and any other ViewGroup has its
	 * children visited in order.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button)
			System.out.println("  [" + ((Button) view).getText() + "]");
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printButtons(((ViewGroup) view).getChildAt(i));
	}
}
