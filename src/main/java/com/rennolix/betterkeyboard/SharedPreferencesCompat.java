package com.rennolix.betterkeyboard;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

/**
 * Stores an edit with apply() where the platform has it, and with commit() otherwise.
 */
public class SharedPreferencesCompat {
	/**
	 * When this is null, every call below stores the edit with commit().
	 */
	private static final Method sApplyMethod = Utils.tryGetMethode(SharedPreferences.Editor.class, "apply");

	private SharedPreferencesCompat() {
	}

	public static void apply(final SharedPreferences.Editor editor) {
		if (sApplyMethod != null) {
			try {
				sApplyMethod.invoke(editor);
				return;
			} catch (final Exception e) {
				// falls through to commit
			}
		}
		// Also reached when invoking apply() throws, so the edit is still stored.
		editor.commit();
	}
}
