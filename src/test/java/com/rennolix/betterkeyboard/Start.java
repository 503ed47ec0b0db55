/*
 * Runs as a plain program through main or as a JUnit test. It walks the chain of activities from
 * the launcher intent until one starts nothing, then prints the text of every TextView on the last
 * screen, depth-first.
 */
package com.rennolix.betterkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from its launcher intent, under Robolectric, follows each
 * activity it starts and prints the screen that shows. Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// Exits with 0 only when the run succeeds, so a script can test the result.
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity context = null;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.rennolix.betterkeyboard");
		// Each activity is built from the intent its predecessor started. The loop ends at the
		// first activity that starts nothing, which becomes the screen printed.
		while (intent != null) {
			Class<? extends Activity> klass = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			context = Robolectric.buildActivity(klass, intent).setup().get();
			System.out.println("started " + klass.getSimpleName());
			// getNextStartedActivity takes the intent off the queue, so each start is followed
			// once.
			intent = shadowOf(context).getNextStartedActivity();
		}
		System.out.println("showing " + context.getClass().getSimpleName() + ":");
		// android.R.id.content is the root of the activity's own layout, which leaves out the
		// window decor.
		print(context.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// TextView is tested before ViewGroup, so buttons, being TextViews, print their labels.
		// Leaf views of other kinds print nothing.
		if (view instanceof TextView) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
