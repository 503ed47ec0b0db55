/*
 * Lists installed skin packages and applies the one the user taps. The list is found by querying
 * activities that answer a filter action, which is a built-in value or the "FILTER" extra. The
 * query runs in the background, and its result fills two parallel lists: row labels and package
 * names. The built-in default skin is the first row and a search entry is the last. Tapping a skin
 * row stores its package name under "skin" and sends a broadcast. Tapping the last row opens a
 * search instead.
 */
package com.rennolix.betterkeyboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThemeList extends ListActivity {

	/**
	 * Row labels, kept in the same order as pnames. Both lists stay empty until the background
	 * query finishes. After that, names has one extra final entry for the search row, so any other
	 * index picks the same skin in both lists.
	 */
	private List<String> names = Collections.emptyList();
	private List<String> pnames = Collections.emptyList();
	/**
	 * The intent action used to find skin packages. While it keeps this built-in value, picks skip
	 * the drawable check and the last row opens dialog 777 instead of a market search.
	 */
	private String filter = "com.rennolix.betterkeyboard.skins";

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 777 is only requested from the last row under the default filter. The first item
		// opens a market search and the second opens a web page.
		if (id == 777) {
			return new AlertDialog.Builder(this).setTitle("Search better keyboard skins?")
					.setItems(new CharSequence[] { "Skins from market", "Addition (Sport) skins online" },
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									Intent i = new Intent(Intent.ACTION_VIEW);
									if (which == 0) {
										i.setData(Uri.parse("http://market.android.com/search?q=better keyboard skin"));
										startActivity(i);
									} else {
										i.setData(Uri.parse("http://skinsite.example/Better_Keyboard_Skins/"));
										startActivity(i);
									}
								}
							}).setNegativeButton("Cancel", null).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before getListView below, because ListActivity sets its content view when
		// the list is first fetched.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		final Intent startIntent = getIntent();
		if (startIntent != null) {
			final String extra = startIntent.getStringExtra("FILTER");
			if (extra != null) {
				filter = extra;
			}
		}
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view, int idx, long id) {
				// Any index but the last is a skin row. For example, with two skins found, names
				// is default, skin, skin, search, so only index 3 takes the else branch.
				if (idx != names.size() - 1) {
					final String pname = pnames.get(idx);
					// For a non-default filter, a package counts only if its resources define a
					// drawable named btn_keyboard_key. getIdentifier returns 0 when that drawable
					// is absent, and a package that can't be found is treated the same way.
					if (!"com.rennolix.betterkeyboard.skins".equals(filter)) {
						boolean found;
						try {
							final Resources resourcesForApplication = getPackageManager().getResourcesForApplication(
									pname);
							if ((resourcesForApplication.getIdentifier("btn_keyboard_key", "drawable", pname) != 0)) {
								found = true;
							} else {
								found = false;
							}
						} catch (PackageManager.NameNotFoundException e) {
							found = false;
							e.printStackTrace();
						}
						if (!found) {
							Toast.makeText(ThemeList.this,
									"No keyboard skin found in " + names.get(idx), Toast.LENGTH_LONG).show();
							return;
						}
					}
					// commit finishes writing before the broadcast is sent, so a receiver reading
					// "skin" sees the new package name.
					final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					final SharedPreferences.Editor edit = pref.edit();
					edit.putString("skin", pnames.get(idx));
					edit.commit();
					// The action is this app's package name followed by ".THEME_CHANGE".
					Intent i = new Intent(getPackageName() + ".THEME_CHANGE");
					sendBroadcast(i);
					Toast.makeText(getApplicationContext(), "Skin set to " + names.get(idx), Toast.LENGTH_SHORT)
							.show();
				} else {
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					if ("com.rennolix.betterkeyboard.skins".equals(filter)) {
						showDialog(777);
					} else {
						intent.setData(Uri.parse("http://market.android.com/search?q=open home skin"));
						startActivity(intent);
					}
				}

			}
		});

		// Only the package query runs off the UI thread. The progress spinner and the list
		// replacement run on the UI thread, where the click listener also reads the lists.
		final AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				setProgressBarIndeterminateVisibility(true);
			}

			protected Object doInBackground(Object... params) {
				final Intent intent = new Intent(filter);
				return getPackageManager().queryIntentActivities(intent, 0);
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				setProgressBarIndeterminateVisibility(false);
				final List<ResolveInfo> skinList = (List<ResolveInfo>) result;
				final List<String> packageNames = new ArrayList<String>();
				final List<String> labels = new ArrayList<String>();
				// The default skin row maps to this app's own package name.
				packageNames.add(getPackageName());
				labels.add("Better Keyboard default Skin");
				for (ResolveInfo ri : skinList) {
					packageNames.add(ri.activityInfo.packageName);
					labels.add(String.valueOf(ri.activityInfo.applicationInfo.loadLabel(getPackageManager())));
				}
				// This label has no matching package name, which keeps names one entry longer than
				// pnames.
				labels.add("Search/download skins...");
				// Both fields are replaced with new lists rather than changed in place, and they
				// are replaced together before the adapter is set.
				pnames = packageNames;
				names = labels;
				setListAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1,
						names));
			}
		};
		task.execute();
	}
}
