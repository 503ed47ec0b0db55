/*
 * Checks that the launcher entry hands over to Main and finishes, and that Main shows its buttons.
 * An edition button opens the market when that edition isn't installed and launches it when it is.
 * The hide button asks first, and only OK disables the Redirect component.
 */
package com.rennolix.betterkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
	/**
	 * The Redirect component is both the expected launch target and the component whose enabled
	 * state the hide test reads.
	 */
	private final ComponentName redirect = new ComponentName(RuntimeEnvironment.getApplication(), Redirect.class);

	@Test
	public void launcherEntryBringsUpMainWithItsButtons() {
		// The package's launch intent is expected to target Redirect rather than Main.
		Intent launch = pm.getLaunchIntentForPackage("com.rennolix.betterkeyboard");
		assertEquals(redirect, launch.getComponent());
		Redirect entry = Robolectric.buildActivity(Redirect.class, launch).setup().get();
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(entry.isFinishing());

		// Main is built from the very intent Redirect started, as the system would do.
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		assertEquals("Download Better Keyboard 7.x", text(main, R.id.download7));
		assertEquals("Download Better Keyboard 8.x", text(main, R.id.download8));
		assertEquals("Hide from home screen", text(main, R.id.hide));
	}

	@Test
	public void editionButtonOpensMarketWhenMissingAndLaunchesWhenInstalled() {
		ShadowPackageManager spm = shadowOf(pm);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.rennolix.betterkeyboard8";
		// Installs edition 8 with an activity that has a MAIN/LAUNCHER filter, so a launch intent
		// can be resolved for it.
		spm.installPackage(info);
		ComponentName home = new ComponentName("com.rennolix.betterkeyboard8", "com.rennolix.betterkeyboard8.Home");
		spm.addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		spm.addIntentFilterForActivity(home, filter);

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Edition 7 isn't installed, so its button opens the market page instead.
		main.findViewById(R.id.download7).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.rennolix.betterkeyboard7", market.getDataString());

		// The installed edition's button shows a "setting" label, fixed when the screen is set up.
		assertEquals("Better Keyboard 8.x setting", text(main, R.id.download8));
		main.findViewById(R.id.download8).performClick();
		// The button starts the launcher activity registered above.
		assertEquals(home, shadowOf(main).getNextStartedActivity().getComponent());
	}

	@Test
	public void hideAsksAndOnlyOkDisablesTheLauncherEntry() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.hide).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hide from home screen", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel leaves Redirect enabled and starts nothing.
		assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(redirect));
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.hide).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only OK disables Redirect, which hides the app from the home screen.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(redirect));
	}

	private static String text(Main main, int id) {
		return ((Button) main.findViewById(id)).getText().toString();
	}
}
