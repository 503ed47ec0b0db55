/*
 * Shared constants for text and font settings. They cover key names for text and keyboard font
 * package, font name, size and colors. They also cover names for the built-in system fonts with a
 * map from those names to typefaces, plus an action string for requesting fonts.
 */
package com.rennolix.fonts.common;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TxtEdit {

	/**
	 * The package name that marks a font as built in. TxtConfig uses it to take the typeface from
	 * SYS_FONTS instead of another package's assets.
	 */
	public static final String ANDROID_PNAME = "com.android.system";
	public static final String TXT_FONT_PNAME = "fontpname";
	public static final String TXT_FONT_NAME = "fontname";
	public static final String TXT_SIZE = "txtsize";
	public static final String TXT_COLOR = "txtcolor";
	public static final String BG_COLOR = "bgcolor";
	/**
	 * The KEYBOARD_ keys mirror the plain text keys for the keyboard's own settings.
	 */
	public static final String KEYBOARD_BG_COLOR = "KEYBOARD_bgcolor";
	public static final String KEYBOARD_TXT_COLOR = "KEYBOARD_txtcolor";
	public static final String KEYBOARD_FONT_PNAME = "KEYBOARD_fontpname";
	public static final String KEYBOARD_FONT_NAME = "KEYBOARD_fontname";
	public static final String KEYBOARD_TXT_SIZE = "KEYBOARD_txtsize";
	public static final String SYS_FONT_DEFAULT = "android_default";
	public static final String SYS_FONT_SERIF = "android_serif";
	public static final String SYS_FONT_SANS_SERIF = "android_sans_serif";
	public static final String SYS_FONT_MONO = "android_mono";
	/**
	 * Filled once in the static block below with the four system font names. Any other name looks
	 * up as null.
	 */
	public static final Map<String, Typeface> SYS_FONTS = new HashMap<String, Typeface>();
	public static final String EDIT_TITLE = "title";
	public static final String ACTION_FONT_REQUEST = "com.rennolix.fonts.ACTION_REQUEST_FOR_FONTS";

	static {
		SYS_FONTS.put(SYS_FONT_DEFAULT, Typeface.DEFAULT);
		SYS_FONTS.put(SYS_FONT_MONO, Typeface.MONOSPACE);
		SYS_FONTS.put(SYS_FONT_SANS_SERIF, Typeface.SANS_SERIF);
		SYS_FONTS.put(SYS_FONT_SERIF, Typeface.SERIF);
	}
}
