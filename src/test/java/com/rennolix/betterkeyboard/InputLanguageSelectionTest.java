/*
 * Checks the language list screen, which shows one check box per language in a fixed order. Boxes
 * are checked from the comma-separated "selected_languages" preference, and a language gets a
 * summary when a dictionary is available for it. Pausing writes the checked codes back, or removes
 * the key when none is checked. Tapping a language that has no dictionary offers a market download
 * and closes the screen.
 */
package com.rennolix.betterkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InputLanguageSelectionTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void checkBoxesShowTheStoredLanguagesAndLeavingStoresTheChecked() {
		// The stored list ends in a comma, and the saved form is expected to keep that shape.
		prefs.edit().putString("selected_languages", "en,fr,").commit();
		// German gets its summary from this package, while English is expected to show one without
		// any install.
		installDictionary("de");
		ActivityController<InputLanguageSelection> controller = Robolectric.buildActivity(InputLanguageSelection.class).setup();
		PreferenceScreen screen = controller.get().getPreferenceScreen();
		String[] titles = { "English", "German", "French", "Spanish", "Italian" };
		boolean[] checked = { true, false, true, false, false };
		boolean[] dictionary = { true, true, false, false, false };
		assertEquals(titles.length, screen.getPreferenceCount());
		for (int i = 0; i < titles.length; i++) {
			CheckBoxPreference box = (CheckBoxPreference) screen.getPreference(i);
			assertEquals(titles[i], box.getTitle());
			assertEquals(checked[i], box.isChecked());
			assertEquals(dictionary[i] ? "Dictionary available" : null, box.getSummary());
		}

		((CheckBoxPreference) screen.getPreference(1)).setChecked(true);
		controller.pause();
		assertEquals("en,de,fr,", prefs.getString("selected_languages", null));

		for (int i = 0; i < titles.length; i++) {
			((CheckBoxPreference) screen.getPreference(i)).setChecked(false);
		}
		// resume then pause saves again; with no box checked, the key is removed rather than
		// stored empty.
		controller.resume().pause();
		assertFalse(prefs.contains("selected_languages"));
	}

	@Test
	public void checkingALanguageWithoutDictionaryOffersItsDownload() {
		InputLanguageSelection screen = Robolectric.buildActivity(InputLanguageSelection.class).setup().get();
		// Position 3 is Spanish in the order above, and no Spanish dictionary is installed, so the
		// question dialog appears.
		screen.getPreferenceScreen().onItemClick(null, null, 3, 3);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Spanish dictionary?", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the button's click handling run before the started activity
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The market target is the dictionary root package followed by the code "es".
		assertEquals("market://details?id=com.rennolix.betterkeyboard.dictionary.es",
				shadowOf(screen).getNextStartedActivity().getDataString());
		assertTrue(screen.isFinishing());
	}

	/**
	 * A dictionary package name is PNAME_DICTIONARY_ROOT followed by the language code, such as
	 * the root plus "de".
	 */
	private void installDictionary(String code) {
		PackageInfo info = new PackageInfo();
		info.packageName = InputLanguageSelection.PNAME_DICTIONARY_ROOT + code;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
