/*
 * Drives the app list screen under Robolectric with four fake packages plus the app itself,
 * checking how each control changes the rows and what it saves to the preferences. Every action
 * goes through the real views, dialogs and menu callbacks. settle() then lets the worker threads
 * finish and the main looper apply their results before rows() reads the adapter. The private
 * helpers at the bottom wrap the repeated dialog steps, and each one settles, so a test can assert
 * straight after calling it.
 */
package com.torvelia.apkextractorlitf;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ApplicationsTest extends InstalledApps {
	/**
	 * The app under test is also installed in the Robolectric package manager, so its own package
	 * appears among the rows wherever the filter admits it.
	 */
	static final String SELF = "com.torvelia.apkextractorlitf";

	@Before
	public void installApps() throws Exception {
		// Arguments are package, label, system flag, APK size in bytes, version code and install
		// time. install() sets the update time to 1000 minus the install time, so the install-time
		// order runs opposite to the update-time order. Sizes 3000, 1000, 2000, 500 and versions
		// 3, 7, 5, 1 all differ, so no two apps tie on any of them.
		install("com.example.zeta", "Zeta", false, 3000, 3, 1);
		install("org.alpha", "alpha", false, 1000, 7, 3);
		install("net.mid", "Middle", false, 2000, 5, 2);
		// The only system app; the default filter hides it, which is why launch shows four rows.
		install("android.sys", "Beta system", true, 500, 1, 4);
	}

	@Test
	public void startListsDownloadedAppsByName() {
		launch();
		// Labels sort ignoring case: lower-case "alpha" comes before "Middle" and "Zeta", which
		// plain character order would put after them.
		assertEquals(asList("org.alpha", SELF, "net.mid", "com.example.zeta"), rows());
		View row = row(0);
		assertEquals("alpha", text(row, R.id.textAppName));
		assertEquals("org.alpha", text(row, R.id.textPackageName));
		// Size 1000 is shown with a thousands separator and the unit B, followed by the version
		// name and code as "v7(7)".
		assertEquals("1,000 B Version: v7(7)", text(row, R.id.textSize));
		// The minimum-SDK line is off by default.
		assertEquals(View.GONE, row.findViewById(R.id.textMinSdk).getVisibility());
	}

	@Test
	public void showAppsChoiceFiltersAndIsSaved() {
		launch();
		// Dialog item 2 lists only system apps and is saved as the string "2".
		chooseShowApps(2);
		assertEquals(asList("android.sys"), rows());
		assertEquals("2", activity.getShowApps());
		TextView label = (TextView) row(0).findViewById(R.id.textAppName);
		// A system app gets a " (System) " suffix, trailing space included, and red text.
		assertEquals("Beta system (System) ", label.getText().toString());
		assertEquals(Color.RED, label.getCurrentTextColor());
		chooseShowApps(0);
		// Item 0 shows all five packages, the system one included; item 1 brings back the four
		// non-system ones.
		assertEquals(5, rows().size());
		chooseShowApps(1);
		assertFalse(rows().contains("android.sys"));
		assertEquals(4, rows().size());
	}

	@Test
	public void sortDialogOrdersRowsAsEachEntrySays() {
		launch();
		// Index 0 is null because dialog item 0 is never clicked; item i is saved as i - 1.
		List[] expected = {null,
				asList("org.alpha", SELF, "net.mid", "com.example.zeta"),
				asList("org.alpha", "net.mid", "com.example.zeta", SELF),
				asList("com.example.zeta", "net.mid", "org.alpha", SELF),
				asList("org.alpha", "net.mid", "com.example.zeta", SELF),
				asList(SELF, "com.example.zeta", "net.mid", "org.alpha"),
				asList("org.alpha", "net.mid", "com.example.zeta", SELF)};
		// Counting down from the last entry means each sort starts from the order the previous one
		// left, and ending on entry 1 restores the launch order.
		for (int i = 6; i >= 1; i--) {
			sortBy(i);
			assertEquals("sort entry " + i, expected[i], rows());
			assertEquals(String.valueOf(i - 1), activity.getSortBy());
			// The wait dialog shown during a sort must be gone once settle() has let the sort
			// finish.
			assertFalse(activity.waitDialog.isShowing());
		}
	}

	@Test
	public void sortingAgainLeavesAppsWithEqualKeysInPlace() throws Exception {
		// A second package with the same label, size, version and times as org.alpha, so the two
		// tie on every sort key.
		install("com.twin", "alpha", false, 1000, 7, 3);
		launch();
		for (int i = 2; i <= 6; i++) {
			sortBy(i);
			List first = rows();
			// Sorting a second time must not swap the tied pair, which an unstable sort could do.
			sortBy(i);
			assertEquals("sort entry " + i, first, rows());
		}
	}

	@Test
	public void searchFiltersByLabelOrPackageAndClearRestores() throws Exception {
		launch();
		// The shown list changes only when the main thread takes the worker's result.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		activity.actionSearchEdit.setText("zeta");
		activity.actionSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Any thread that was not alive before the search is the search worker; joining each one
		// for at most 2 seconds lets its work end while the main looper stays idle.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(thread)) {
				thread.join(2000);
			}
		}
		// The worker has finished, but its result still waits in the main looper's queue, so the
		// list is unchanged.
		assertEquals(4, rows().size());
		settle();
		assertEquals(asList("com.example.zeta"), rows());
		// Matching ignores case and checks labels as well as package names: "ALPH" finds "alpha"
		// and "Net." finds net.mid.
		search("ALPH");
		assertEquals(asList("org.alpha"), rows());
		assertFalse(activity.waitDialog.isShowing());
		search("Net.");
		assertEquals(asList("net.mid"), rows());
		// Clear empties the search field and brings back the full filtered list.
		activity.findViewById(R.id.clearActionSearch).performClick();
		settle();
		assertEquals(4, rows().size());
		assertEquals("", activity.actionSearchEdit.getText().toString());
	}

	@Test
	public void displayOptionsSaveChangesRowsAndCancelKeepsThem() {
		launch();
		// Turns package name and size off and minimum SDK on, then saves with the positive button.
		shadowOf(activity).clickMenuItem(R.id.itemDisplayOptions);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.cb_package_Name)).setChecked(false);
		((CheckBox) dialog.findViewById(R.id.cb_size)).setChecked(false);
		((CheckBox) dialog.findViewById(R.id.cb_minimum_version)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// In name order row 1 is the app's own package, whose version and minimum SDK the next
		// asserts read.
		View row = row(1);
		assertEquals(View.GONE, row.findViewById(R.id.textPackageName).getVisibility());
		// With size turned off, the size line keeps only the version part.
		assertEquals("Version: 1.0(1)", text(row, R.id.textSize));
		assertEquals("2.3-2.3.2 (9)", text(row, R.id.textMinSdk));

		shadowOf(activity).clickMenuItem(R.id.itemDisplayOptions);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog reopens showing the saved choices; unticking version and pressing Cancel must
		// leave the saved settings as they were.
		assertFalse(((CheckBox) dialog.findViewById(R.id.cb_size)).isChecked());
		((CheckBox) dialog.findViewById(R.id.cb_version)).setChecked(false);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(activity.isDisplayVersion());
		assertFalse(activity.isDisplayPackageName());

		// The setters change the rows at once, with no dialog and no settle().
		activity.setDisplayVersion(false);
		assertEquals(View.GONE, row(0).findViewById(R.id.textSize).getVisibility());
		activity.setDisplaySize(true);
		// With version off only the size remains, and its trailing space stays.
		assertEquals("1,000 B ", text(row(0), R.id.textSize));
	}

	@Test
	public void savePathChecksStoresResetsAndCancels() throws Exception {
		launch();
		// A blank path and " Null " with spaces are both refused with the path_not_null toast.
		savePath("  ", "Apks", DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.path_not_null), ShadowToast.getTextOfLatestToast());
		// Cleared so the next assert must see the same message shown again, not the one left from
		// the first attempt.
		ShadowToast.reset();
		savePath(" Null ", "Apks", DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.path_not_null), ShadowToast.getTextOfLatestToast());
		savePath("/no/such/folder", "Apks", DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.dir_not_exists), ShadowToast.getTextOfLatestToast());
		// A refused path leaves the stored path at the default storageRoot.
		assertEquals(ActivityApplications.storageRoot, activity.getStoragePath());
		String folder = temp.getRoot().getAbsolutePath();
		// An existing folder is accepted and saved along with the folder name.
		savePath(folder, "Apks", DialogInterface.BUTTON_POSITIVE);
		assertEquals(folder, activity.getStoragePath());
		assertEquals("Apks", activity.getFolderName());
		// Cancel keeps the saved values, while the neutral button restores the defaults whatever
		// the fields hold.
		savePath("/tmp", "Other", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(folder, activity.getStoragePath());
		assertEquals("Apks", activity.getFolderName());
		savePath("/tmp", "Other", DialogInterface.BUTTON_NEUTRAL);
		assertEquals(ActivityApplications.storageRoot, activity.getStoragePath());
		assertEquals("APkExtractorLite", activity.getFolderName());
	}

	@Test
	public void apkInfoOpensAppDetails() {
		launchAllApps();
		// Context item ids run from 100 to 106: extract, send, app info, run, store page,
		// uninstall and share link, as these tests and ExtractTest use them.
		Intent intent = contextItem(102, "net.mid");
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
		assertEquals("package:net.mid", intent.getDataString());
	}

	@Test
	public void runAppStartsLaunchIntentOrToasts() {
		launchAllApps();
		// Only org.alpha gets a launcher activity, so net.mid has no launch intent and gets the
		// cannot_launch toast instead of a started activity.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.alpha");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher,
				new android.content.pm.ResolveInfo() {{
					activityInfo = new android.content.pm.ActivityInfo();
					activityInfo.packageName = "org.alpha";
					activityInfo.name = "org.alpha.Main";
				}});
		assertEquals("org.alpha", contextItem(103, "org.alpha").getComponent().getPackageName());
		assertNull(contextItem(103, "net.mid"));
		assertEquals(activity.getString(R.string.cannot_launch), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openOnPlayViewsStorePage() {
		launchAllApps();
		Intent intent = contextItem(104, "net.mid");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().endsWith("details?id=net.mid"));
	}

	@Test
	public void uninstallAsksSystemButRefusesSystemAppsAndItself() {
		launchAllApps();
		Intent intent = contextItem(105, "net.mid");
		assertEquals("android.intent.action.DELETE", intent.getAction());
		assertEquals("package:net.mid", intent.getDataString());
		// The app's own package and the system app are each refused with their own toast, and
		// nothing is started.
		assertNull(contextItem(105, SELF));
		assertEquals(activity.getString(R.string.cannot_uninstall_this_application), ShadowToast.getTextOfLatestToast());
		assertNull(contextItem(105, "android.sys"));
		assertEquals(activity.getString(R.string.cannot_uninstall_system), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareAppLinkSendsStoreUrl() {
		launchAllApps();
		Intent chooser = contextItem(106, "org.alpha");
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=org.alpha"));
	}

	@Test
	public void batchUninstallSkipsSystemAndSelfAndChainsTheRest() {
		launchAllApps();
		shadowOf(activity).clickMenuItem(R.id.itemBatchMode);
		// The selection includes the system app and the app itself, and the button still counts
		// all four taps.
		for (String name : asList("org.alpha", "android.sys", SELF, "net.mid")) {
			tapRow(name);
		}
		assertEquals("Uninstall (4)", ((TextView) activity.findViewById(R.id.btnUninstall)).getText().toString());
		activity.findViewById(R.id.btnUninstall).performClick();
		// Only the first uninstall starts at once; the next one waits until a result comes back.
		Intent first = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("package:org.alpha", first.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// Each result, whatever its code, starts the next allowed package, skipping android.sys
		// and the app itself.
		shadowOf(activity).receiveResult(first, 0, null);
		assertEquals("package:net.mid", shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
		shadowOf(activity).receiveResult(first, 0, null);
		// After the last result nothing more starts and the batch bar is hidden.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_batch).getVisibility());
	}

	@Test
	public void optionsMenuOpensStoreShareAndWebsite() {
		launch();
		shadowOf(activity).clickMenuItem(R.id.itemRateUs);
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=" + SELF));
		shadowOf(activity).clickMenuItem(R.id.itemShare);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text is the download_text string, a space, the store URL prefix and the app's
		// own package.
		assertEquals(activity.getString(R.string.download_text) + " " + activity.playStoreUrl + SELF,
				send.getStringExtra(Intent.EXTRA_TEXT));
		// The website item and the about item both open the same website URL.
		for (int item : new int[] {R.id.itemWeb, R.id.itemAbout}) {
			shadowOf(activity).clickMenuItem(item);
			assertEquals(activity.websiteUrl, shadowOf(activity).getNextStartedActivity().getDataString());
		}
	}

	private void launchAllApps() {
		// Filter "0" shows all apps, system ones included; it is written to the preferences before
		// launch so the activity starts with it.
		RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0).edit().putString("show_apps", "0").commit();
		launch();
	}

	private void chooseShowApps(int item) {
		activity.findViewById(R.id.tv_show_apps).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		settle();
	}

	private void sortBy(int item) {
		activity.findViewById(R.id.tv_sort_apps).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		settle();
	}

	private void search(String text) {
		activity.actionSearchEdit.setText(text);
		activity.actionSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
	}

	private void savePath(String path, String folder, int button) {
		shadowOf(activity).clickMenuItem(R.id.itemSavePath);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogStoragePath)).setText(path);
		((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(folder);
		dialog.getButton(button).performClick();
		settle();
	}

	private View row(int position) {
		ListView list = activity.getListView();
		// Builds a fresh row with no recycled view, so it reflects the adapter's current state.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
