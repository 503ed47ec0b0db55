/*
 * Static helpers that catch failures and return a fallback instead of throwing: a reflective
 * method lookup, a string lookup with a default, and an installed-package check. The private
 * constructor keeps the class from being instantiated.
 */
package com.rennolix.betterkeyboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.lang.reflect.Method;

public class Utils {
	private Utils() {
	}

	/**
	 * Finds only methods declared on klass itself, not inherited ones. It returns null after
	 * printing the stack trace if the lookup fails.
	 */
	public static final Method tryGetMethode(final Class<?> klass, final String name,
			final Class<?>... parameters) {
		Method declaredMethod = null;
		try {
			declaredMethod = klass.getDeclaredMethod(name, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return declaredMethod;
	}

	/**
	 * Any exception, such as an unknown id, yields def.
	 */
	public static String getString(final Resources res, final int id, final String def) {
		String result = null;
		try {
			result = res.getString(id);
		} catch (final Exception e) {
			result = def;
		}
		return result;
	}

	/**
	 * True when the named package is installed.
	 */
	public static boolean hasApp(final Context context, final String pname) {
		try {
			context.getPackageManager().getPackageInfo(pname, 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
