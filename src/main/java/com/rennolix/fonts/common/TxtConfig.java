/*
 * Holds a single shared text setting: size, font package, font name, the loaded typeface and a
 * default flag. Static methods copy the setting to and from SharedPreferences. The typeface is
 * only rebuilt when loadFromPref runs, so until then font stays Typeface.DEFAULT.
 */
package com.rennolix.fonts.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.HashSet;
import java.util.Set;

public class TxtConfig {
	/**
	 * The preference keys these settings use. saveToPref writes only the first three keys.
	 */
	public static final Set<String> SETTING_NAMES = new HashSet<String>();
	static {
		SETTING_NAMES.add("txtSize");
		SETTING_NAMES.add("fontPname");
		SETTING_NAMES.add("fontName");
		SETTING_NAMES.add("txtdefault");
	}

	/**
	 * The constructor is private, so this is the only instance, and every static method reads or
	 * changes it.
	 */
	private static TxtConfig currentTxtConfig = new TxtConfig();

	public boolean isDefault = false;
	public int txtSize = 18;
	public Typeface font = Typeface.DEFAULT;
	public String fontPname = TxtEdit.ANDROID_PNAME;
	public String fontName = TxtEdit.SYS_FONT_DEFAULT;
	public boolean useSkinDefault = false;

	public static TxtConfig getCurrentTxtConfig() {
		return currentTxtConfig;
	}

	public static void saveToPref(final SharedPreferences.Editor edit) {
		edit.putInt("txtSize", currentTxtConfig.txtSize);
		edit.putString("fontPname", currentTxtConfig.fontPname);
		edit.putString("fontName", currentTxtConfig.fontName);
		edit.commit();
	}

	public static void loadFromPref(final Context ctx, final SharedPreferences pref) {
		// Each missing key falls back to the field's current value. With no saved size, txtSize
		// stays 18 or whatever an earlier load set.
		currentTxtConfig.txtSize = pref.getInt("txtSize", currentTxtConfig.txtSize);
		currentTxtConfig.fontPname = pref.getString("fontPname", currentTxtConfig.fontPname);
		currentTxtConfig.fontName = pref.getString("fontName", currentTxtConfig.fontName);
		// The typeface is rebuilt only after both the package and the font name have been read.
		currentTxtConfig.font = loadFont(ctx, currentTxtConfig.fontPname, currentTxtConfig.fontName);
		// A missing "txtdefault" key yields true, even though the field starts out false.
		currentTxtConfig.isDefault = pref.getBoolean("txtdefault", true);
	}

	private static Typeface loadFont(final Context ctx, String fontpname, String fontname) {
		Typeface font = Typeface.DEFAULT;
		// For the system package name, the font comes from the built-in map. For example,
		// "android_mono" gives Typeface.MONOSPACE, while a name not in the map gives null.
		if (TxtEdit.ANDROID_PNAME.equals(fontpname)) {
			font = TxtEdit.SYS_FONTS.get(fontname);
		} else {
			try {
				final PackageManager pm = ctx.getPackageManager();
				final Resources res = pm.getResourcesForApplication(fontpname);
				final AssetManager am = res.getAssets();
				// For any other package, the font is read from "fonts/" plus the name in that
				// package's assets. Any failure, such as a missing package or asset, leaves
				// Typeface.DEFAULT.
				font = Typeface.createFromAsset(am, "fonts/" + fontname);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return font;
	}

	private TxtConfig() {

	}

}
