/*
 * Builds one checkbox per language from the paired "lang" and "langvalues" array resources. Each
 * box starts checked when its code appears in the comma-separated "selected_languages" preference,
 * and it is marked when a dictionary is already available. Checking a box for any language but
 * English looks for an installed package named by the dictionary prefix plus the two-letter code;
 * when none is found, a dialog offers to open the store listing. onPause rebuilds the preference
 * from the checked boxes, taking the box at position i to stand for entry i of
 * mAvailableLanguages.
 */
package com.rennolix.betterkeyboard;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lets the user choose the keyboard input languages.
 * 
 */
public class InputLanguageSelection extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	/**
	 * Dictionary packages are looked up as this prefix followed by a two-letter language code.
	 */
	public static final String PNAME_DICTIONARY_ROOT = "com.rennolix.betterkeyboard.dictionary.";

	// User options

	private String mSelectedLanguages;

	/**
	 * Replaced in onCreate. Its order matches the order in which the checkboxes are added there,
	 * which onPause relies on to map each box back to its locale.
	 */
	private ArrayList<Loc> mAvailableLanguages = new ArrayList<Loc>();
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.language_prefs);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mSelectedLanguages = prefs.getString("selected_languages","");
		// An empty stored string splits into a single empty entry, so it matches no language that
		// has a non-empty code.
		String[] languageList = mSelectedLanguages.split(",");
		mAvailableLanguages = getUniqueLocales();
		PreferenceGroup parent = getPreferenceScreen();
		for (int i = 0; i < mAvailableLanguages.size(); i++) {
			CheckBoxPreference pref = new CheckBoxPreference(this);
			pref.setOnPreferenceClickListener(this);
			Locale locale = mAvailableLanguages.get(i).locale;
			pref.setTitle(mAvailableLanguages.get(i).label);
			boolean checked = isLocaleIn(locale, languageList);
			pref.setChecked(checked);
			// The key is the locale's toString(); hasDictionary and onPreferenceClick use only its
			// first two characters.
			pref.setKey(locale.toString());
			if (hasDictionary(locale)) {
				pref.setSummary(R.string.has_dictionary);
			}
			parent.addPreference(pref);
		}
	}

	/**
	 * Compares case-insensitively with each stored entry, so a code of "en" matches a stored "EN".
	 */
	private boolean isLocaleIn(Locale locale, String[] list) {
		String lang = get5Code(locale);
		for (int i = 0; i < list.length; i++) {
			if (lang.equalsIgnoreCase(list[i]))  {
				return true;
			}
		}
		return false;
	}
	private boolean hasDictionary(Locale locale) {
		String newlocale = locale.toString();
		if (newlocale.length()>2) newlocale = newlocale.substring(0,2);
		return hasDictionary(newlocale);
	}

	/**
	 * Joins language and country with an underscore, or gives the language alone when the country
	 * is empty; locales built from a single string, as getUniqueLocales builds them, have no
	 * country.
	 */
	private String get5Code(Locale locale) {
		String country = locale.getCountry();
		return locale.getLanguage()
				+ (TextUtils.isEmpty(country) ? "" : ("_" + country));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Appends each checked code followed by a comma, for example "en,de,". With nothing checked,
	 * null is stored, which removes the key, so onCreate later reads its "" default.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		String checkedLanguages = "";
		PreferenceGroup parent = getPreferenceScreen();
		int count = parent.getPreferenceCount();
		for (int i = 0; i < count; i++) {
			CheckBoxPreference pref = (CheckBoxPreference) parent.getPreference(i);
			if (pref.isChecked()) {
				Locale locale = mAvailableLanguages.get(i).locale;
				checkedLanguages = checkedLanguages + get5Code(locale) + ",";
			}	
		}
		if (checkedLanguages.length()<1) checkedLanguages=null;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("selected_languages", checkedLanguages);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * Pairs a display label with its locale; compareTo orders by label with the default Collator
	 * and throws ClassCastException for an argument that is not a Loc.
	 */
	private static class Loc implements Comparable<Object> {
		String label;
		Locale locale;

		static Collator sCollator = Collator.getInstance();

		public Loc(String label, Locale locale) {
			this.label = label;
			this.locale = locale;
		}

		@Override
		public String toString() {
			return this.label;
		}

		public int compareTo(Object o) {
			return sCollator.compare(this.label, ((Loc) o).label);
		}
	}

	/**
	 * Pairs each label with the value at the same index, so "langvalues" needs at least as many
	 * entries as "lang"; each value becomes the locale's language, and resource order is kept.
	 */
	private ArrayList<Loc> getUniqueLocales() {
		ArrayList<Loc> uniqueLocales = new ArrayList<Loc>();
		CharSequence[] langs = getResources().getTextArray(R.array.lang);
		CharSequence[] langvalues = getResources().getTextArray(R.array.langvalues);
		int i=0;
		for (CharSequence lang: langs) {
			uniqueLocales.add(new Loc(String.valueOf(lang), new Locale(String.valueOf(langvalues[i]))));
			i++;
		}
		return uniqueLocales;
	}
	/**
	 * Opens the store listing with request code 0; the activity finishes whether or not a store
	 * app was found.
	 */
	private void downloadDictionary(String pname) {
		Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+pname));
		try {
			startActivityForResult(i, 0);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No app store found", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
	/**
	 * English counts as present without any lookup; any other code counts as present only when its
	 * package is installed.
	 */
	private boolean hasDictionary(String newlocale) {
		boolean found;
		if ("en".equals(newlocale)) {
			found = true;
		} else {
			String pname = PNAME_DICTIONARY_ROOT + newlocale;
			try {
				getPackageManager().getPackageInfo(pname, 0);
				found = true;
			} catch (PackageManager.NameNotFoundException e) {
				found = false;
			}
		}
		return found;		
	}
	/**
	 * Same test as hasDictionary, but a missing package also shows a dialog whose Yes button calls
	 * downloadDictionary; the method returns false at once, without waiting for the answer.
	 */
	private boolean checkDictionary(final String newlocale, final CharSequence label) {
		boolean found;
		if ("en".equals(newlocale)) {
			found = true;
		} else {
			final String pname = PNAME_DICTIONARY_ROOT + newlocale;
			try {
				getPackageManager().getPackageInfo(pname, 0);
				found = true;
			} catch (PackageManager.NameNotFoundException e) {
				new AlertDialog.Builder(this)
					.setTitle("Download "+label+" dictionary?")
					.setMessage("You selected a dictionary language that requires additional dictionary. Download it now?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(	DialogInterface dialog, int which) {
							downloadDictionary(pname);
						}})
				        .setNegativeButton("Cancel", null)
				        .create().show();
				found = false;
			}
		}
		return found;
	}
	
	
    /**
     * A box that is checked after the click returns checkDictionary's answer, and a box that was
     * unchecked returns false; the key is cut to two characters, so a key of "de" and a longer key
     * starting with "de" test the same package.
     */
    public boolean onPreferenceClick(Preference preference) {
    	
    	CheckBoxPreference cbp = (CheckBoxPreference) preference;
    	if (cbp.isChecked()) {
    		String newlocale = cbp.getKey();
    		if (newlocale.length()>2) newlocale = newlocale.substring(0,2);
			return checkDictionary(newlocale, cbp.getTitle());
    	} 
    	return false;
    }

}
