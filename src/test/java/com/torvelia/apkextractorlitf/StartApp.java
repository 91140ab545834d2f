/*
 * Runs the app's list activity under Robolectric with native graphics and lets queued main-thread
 * work finish. It then lays the window out at 480 by 800, prints the four text fields of each
 * adapter row, and writes a PNG of the drawn window.
 */
package com.torvelia.apkextractorlitf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's start: launches the app's launcher activity under Robolectric, prints each row of the
 * list and saves a picture of the window to target/screen.png. Run with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		ActivityApplications activity = Robolectric.buildActivity(ActivityApplications.class).setup().get();
		// Fifty rounds of a 20 ms sleep plus a main-looper drain give other threads about one
		// second to post their results before any rows are read.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListView list = activity.getListView();
		View decor = activity.getWindow().getDecorView();
		// These exact sizes match the bitmap created below, so the drawn window fills it.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		System.out.println("Rows: " + list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built straight from the adapter without a recycled view, so off-screen rows
			// are printed too.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("- " + text(row, R.id.textAppName) + " | " + text(row, R.id.textPackageName)
					+ " | " + text(row, R.id.textSize) + " | " + text(row, R.id.textMinSdk));
		}
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must already exist, or this constructor throws.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/screen.png");
	}

	/**
	 * Hidden or gone fields give an empty string; the id must name a TextView inside the row.
	 */
	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}
}
