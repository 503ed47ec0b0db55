/*
 * Checks that TxtConfig's shared current configuration round-trips through shared preferences.
 * Saved size and font names load back, system font names resolve to the matching Typeface, and
 * "txtdefault" drives isDefault. A font from a package that isn't installed falls back to
 * Typeface.DEFAULT while its package name is kept.
 */
package com.rennolix.fonts.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TxtConfigTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void savedSettingsLoadBackWithTheirSystemFont() {
		// getCurrentTxtConfig hands back the shared instance that saveToPref writes and
		// loadFromPref fills, so edits made after saving must be overwritten by the load.
		TxtConfig config = TxtConfig.getCurrentTxtConfig();
		config.txtSize = 22;
		config.fontPname = TxtEdit.ANDROID_PNAME;
		config.fontName = TxtEdit.SYS_FONT_MONO;
		TxtConfig.saveToPref(prefs.edit());

		config.txtSize = 18;
		config.fontName = TxtEdit.SYS_FONT_DEFAULT;
		// Clearing font forces loadFromPref to resolve the typeface again from the stored name.
		config.font = null;
		TxtConfig.loadFromPref(app, prefs);
		assertEquals(22, config.txtSize);
		assertEquals(TxtEdit.SYS_FONT_MONO, config.fontName);
		assertSame(Typeface.MONOSPACE, config.font);
		// isDefault comes out true after this save; storing "txtdefault" as false below makes it
		// false.
		assertTrue(config.isDefault);

		prefs.edit().putBoolean("txtdefault", false).commit();
		TxtConfig.loadFromPref(app, prefs);
		assertFalse(config.isDefault);
	}

	@Test
	public void fontOfAMissingPackageFallsBackToTheDefault() {
		// No package by this name is installed, so its font can't be loaded.
		prefs.edit().putString("fontPname", "com.example.fonts").putString("fontName", "Nice.ttf").commit();
		TxtConfig.getCurrentTxtConfig().font = null;
		TxtConfig.loadFromPref(app, prefs);
		// The stored package name survives even though the font falls back to the default.
		assertEquals("com.example.fonts", TxtConfig.getCurrentTxtConfig().fontPname);
		assertSame(Typeface.DEFAULT, TxtConfig.getCurrentTxtConfig().font);
	}
}
