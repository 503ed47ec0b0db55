/*
 * Checks the skin list screen. It shows the default skin, then each installed package answering
 * the skins action or a FILTER action, then a search row. Choosing a skin stores its package under
 * "skin", broadcasts THEME_CHANGE and shows a toast. A package without a keyboard skin is refused.
 * The search row opens market or web searches whose text depends on the filter.
 */
package com.rennolix.betterkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void runPackageQueryInline() {
		// The screen queries packages through an AsyncTask; running its work inline means the list
		// is complete once setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void choosingASkinStoresAndAnnouncesItAndTheLastRowOffersSearches() {
		install("com.example.blueskin", "Blue Skin", "com.rennolix.betterkeyboard.skins");
		ThemeList list = Robolectric.buildActivity(ThemeList.class).setup().get();
		// The default skin row comes first and the search row last, with installed skins between
		// them.
		assertRows(list, "Better Keyboard default Skin", "Blue Skin", "Search/download skins...");

		click(list, 1);
		assertEquals("com.example.blueskin", prefs.getString("skin", null));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.rennolix.betterkeyboard.THEME_CHANGE", sent.get(sent.size() - 1).getAction());
		assertEquals("Skin set to Blue Skin", ShadowToast.getTextOfLatestToast());

		click(list, 2);
		// The last row opens a dialog; item 0 searches the market and item 1 opens a skin site.
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(search).clickOnItem(0);
		assertEquals("http://market.android.com/search?q=better keyboard skin",
				shadowOf(list).getNextStartedActivity().getDataString());
		shadowOf(search).clickOnItem(1);
		assertEquals("http://skinsite.example/Better_Keyboard_Skins/", shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void filteredListAcceptsOnlyPackagesWithAKeyDrawable() {
		install("com.example.home", "Home Theme", "org.example.THEMES");
		// The FILTER extra replaces the skins action in the package query, so the home theme is
		// listed.
		Intent intent = new Intent(app, ThemeList.class).putExtra("FILTER", "org.example.THEMES");
		ThemeList list = Robolectric.buildActivity(ThemeList.class, intent).setup().get();
		assertRows(list, "Better Keyboard default Skin", "Home Theme", "Search/download skins...");

		click(list, 1);
		// The fake package has no key drawable, so the choice is refused and nothing is stored.
		assertEquals("No keyboard skin found in Home Theme", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("skin"));

		click(list, 0);
		// Row 0 stores the app's own package name as the skin.
		assertEquals("com.rennolix.betterkeyboard", prefs.getString("skin", null));

		click(list, 2);
		// With a filter set, the search row goes straight to a market search with different query
		// text instead of opening the dialog.
		assertEquals("http://market.android.com/search?q=open home skin", shadowOf(list).getNextStartedActivity().getDataString());
	}

	/**
	 * Installs a package with one activity answering the given action. nonLocalizedLabel gives it
	 * a label without needing any resources.
	 */
	private void install(String pname, String label, String action) {
		PackageInfo info = new PackageInfo();
		info.packageName = pname;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pname;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName skin = new ComponentName(pname, pname + ".Skin");
		pm.addActivityIfNotPresent(skin);
		pm.addIntentFilterForActivity(skin, new IntentFilter(action));
	}

	private static void assertRows(ThemeList list, String... rows) {
		ListAdapter adapter = list.getListView().getAdapter();
		assertEquals(rows.length, adapter.getCount());
		for (int i = 0; i < rows.length; i++) {
			// Adapter items are the row strings themselves.
			assertEquals(rows[i], adapter.getItem(i));
		}
	}

	private static void click(ThemeList list, int row) {
		// A null view is enough for performItemClick to reach the list's item click listener with
		// that row.
		list.getListView().performItemClick(null, row, row);
	}
}
