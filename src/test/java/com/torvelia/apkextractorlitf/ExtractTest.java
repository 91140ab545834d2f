/*
 * Checks how APKs are copied out to a folder: by tapping a row, from the context menu, and in
 * batch mode, along with the progress shown, failure handling and the send action. Before launch,
 * the fixture saves a temporary folder as the storage path and "Apks" as the subfolder name, so
 * each test finds its output under folder. org.alpha gets a 2,000,000-byte APK of zeros. net.mid
 * uses the app's own built resources file, which install() substitutes when the size is 0.
 */
package com.torvelia.apkextractorlitf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ExtractTest extends InstalledApps {
	File folder;

	@Before
	public void installApps() throws Exception {
		install("org.alpha", "alpha", false, 2000000, 7, 1);
		install("net.mid", "Middle", false, 0, 5, 2);
		RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0).edit()
				.putString("storage", temp.getRoot().getAbsolutePath()).putString("folderName", "Apks").commit();
		folder = new File(temp.getRoot(), "Apks");
		launch();
	}

	@Test
	public void tapAndContextMenuExtractCopyTheApk() throws Exception {
		tapRow("org.alpha");
		// The output name joins label, package, version code and version name with underscores and
		// ends in "_.apk".
		File apk = new File(folder, "alpha_org.alpha_7_v7_.apk");
		assertArrayEquals(Files.readAllBytes(new File(temp.getRoot(), "org.alpha.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertEquals("Extracted to " + apk.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		// After a finished copy the bar stays at 100, the dialog is closed, and the toast gives
		// the absolute path.
		assertEquals(100, activity.extractProgressBar.getProgress());
		// 2,000,000 bytes is 2000000 / 1048576 ≈ 1.91 MB, shown as 1.9 MB for both the copied
		// amount and the total.
		assertEquals("1.9 MB / 1.9 MB", activity.progressText.getText().toString());
		assertFalse(activity.extractDialog.isShowing());

		contextItem(100, "net.mid");
		apk = new File(folder, "Middle_net.mid_5_v5_.apk");
		// Context item 100 also extracts; the real resources file is copied byte for byte, and the
		// extracting flag is cleared afterwards.
		assertArrayEquals(Files.readAllBytes(new File("target/resources.ap_").toPath()), Files.readAllBytes(apk.toPath()));
		assertFalse(activity.isExtracting);
	}

	@Test
	public void failedCopyClosesDialogAndToasts() throws Exception {
		// Deleting the source APK makes the copy fail.
		new File(temp.getRoot(), "org.alpha.apk").delete();
		tapRow("org.alpha");
		assertEquals(activity.getString(R.string.extract_failed), ShadowToast.getTextOfLatestToast());
		// The dialog may never have been created, so either null or closed passes.
		assertTrue(activity.extractDialog == null || !activity.extractDialog.isShowing());
		assertFalse(activity.isExtracting);
	}

	@Test
	public void sendExtractsThenSharesTheFileButNotWhileExtracting() {
		// While isExtracting is set, send (item 101) starts nothing and a tap copies nothing.
		activity.isExtracting = true;
		assertNull(contextItem(101, "org.alpha"));
		tapRow("org.alpha");
		assertFalse(new File(folder, "alpha_org.alpha_7_v7_.apk").exists());

		activity.isExtracting = false;
		// Once the flag is clear, send first extracts the APK and then shares a file: URI to it
		// through a chooser.
		Intent send = contextItem(101, "org.alpha").getParcelableExtra(Intent.EXTRA_INTENT);
		File apk = new File(folder, "alpha_org.alpha_7_v7_.apk");
		assertEquals(Uri.fromFile(apk), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(2000000, apk.length());
	}

	@Test
	public void batchExtractWritesEverySelectedAppThenLeavesBatchMode() {
		shadowOf(activity).clickMenuItem(R.id.itemBatchMode);
		tapRow("org.alpha");
		tapRow("net.mid");
		// The button label counts the selected apps.
		assertEquals("Extract (2)", ((TextView) activity.findViewById(R.id.btnExtract)).getText().toString());
		activity.findViewById(R.id.btnExtract).performClick();
		// performClick does not settle by itself, so the copies are waited for here.
		settle();
		assertTrue(new File(folder, "alpha_org.alpha_7_v7_.apk").exists());
		assertTrue(new File(folder, "Middle_net.mid_5_v5_.apk").exists());
		assertFalse(activity.adapter.isSelectionMode());
		// After the batch both selection collections are empty and batch mode has been left.
		assertTrue(activity.selectedPackages.isEmpty() && activity.batchSelection.isEmpty());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_batch).getVisibility());

		shadowOf(activity).clickMenuItem(R.id.itemBatchMode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_batch).getVisibility());
		// In batch mode the first back press only leaves batch mode; the second one finishes the
		// activity.
		activity.onBackPressed();
		assertFalse(activity.adapter.isSelectionMode());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_batch).getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
