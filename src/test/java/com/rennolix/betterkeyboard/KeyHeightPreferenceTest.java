/*
 * Tests the key height dialog preference on an otherwise empty preference screen. The dialog has
 * two seek bars, for portrait and landscape, that start at 50. OK stores "kportrait", "klandscape"
 * and a "keyheight" string, while Cancel stores nothing. Each open builds a new host activity, so
 * a second open reads back what the first one stored.
 */
package com.rennolix.betterkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyHeightPreferenceTest {

	/** A settings screen with nothing on it but what a test adds. */
	public static class Host extends PreferenceActivity {
	}

	/**
	 * open sets both fields, so they hold the latest host's screen and preferences.
	 */
	private PreferenceScreen screen;
	private SharedPreferences prefs;

	/** Hosts the preference on a preference screen, as an app's settings screen would, and opens it. */
	private AlertDialog open() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(host);
		screen = host.getPreferenceManager().createPreferenceScreen(host);
		// An empty attribute set is enough to build the preference outside any layout.
		KeyHeightPreference pref = new KeyHeightPreference(host, Robolectric.buildAttributeSet().build());
		screen.addPreference(pref);
		host.setPreferenceScreen(screen);
		// Clicking item 0 opens the dialog the way a user's tap on the preference row would.
		screen.onItemClick(null, null, 0, 0);
		return (AlertDialog) pref.getDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the button handling posted to the main looper before any preference is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dialogShowsStoredHeightsAndOkStoresThem() {
		AlertDialog dialog = open();
		SeekBar portrait = (SeekBar) dialog.findViewById(R.id.seekbar1);
		SeekBar landscape = (SeekBar) dialog.findViewById(R.id.seekbar2);
		// With nothing stored, both heights start at 50.
		assertEquals(50, portrait.getProgress());
		assertEquals(50, landscape.getProgress());
		portrait.setProgress(30);
		landscape.setProgress(70);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(30, prefs.getInt("kportrait", -1));
		assertEquals(70, prefs.getInt("klandscape", -1));
		// The "keyheight" string is kept to compare with the one stored after reopening.
		String saved = prefs.getString("keyheight", null);

		dialog = open();
		assertEquals(30, ((SeekBar) dialog.findViewById(R.id.seekbar1)).getProgress());
		assertEquals(70, ((SeekBar) dialog.findViewById(R.id.seekbar2)).getProgress());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// A second OK with unchanged heights is expected to store a different "keyheight" string
		// than the first.
		assertNotEquals(saved, prefs.getString("keyheight", null));
	}

	@Test
	public void cancelStoresNothing() {
		AlertDialog dialog = open();
		((SeekBar) dialog.findViewById(R.id.seekbar1)).setProgress(10);
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Cancel after moving a bar leaves both the height and the combined string unwritten.
		assertFalse(prefs.contains("kportrait"));
		assertFalse(prefs.contains("keyheight"));
	}
}
