package com.torvelia.apkextractorlitf;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Shared steps of the tests: installs packages, starts the app and waits for its worker threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class InstalledApps {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	Thread.UncaughtExceptionHandler appHandler;
	ActivityApplications activity;

	@Before
	public void keepTestJvm() {
		// TheApplication's CrashHandler would end the test JVM on a worker thread's exception.
		appHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
	}

	/** A package whose APK is a file of the given size, or the app's own real APK for size 0. */
	PackageInfo install(String name, String label, boolean system, int size, int version, long time)
			throws Exception {
		// Size 0 uses the app's own built APK instead of a generated file.
		File apk = new File("target/resources.ap_");
		if (size > 0) {
			apk = temp.newFile(name + ".apk");
			FileOutputStream out = new FileOutputStream(apk);
			// The file holds size zero bytes, so its length equals size exactly.
			out.write(new byte[size]);
			out.close();
		}
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.versionCode = version;
		p.versionName = "v" + version;
		p.firstInstallTime = time;
		// Update times run opposite to install times, so time 1 gives lastUpdateTime 999.
		p.lastUpdateTime = 1000 - time;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = name;
		p.applicationInfo.sourceDir = apk.getAbsolutePath();
		p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		p.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
		return p;
	}

	ActivityApplications launch() {
		// setup() runs the activity through create, start and resume.
		activity = Robolectric.buildActivity(ActivityApplications.class).setup().get();
		settle();
		return activity;
	}

	/** Lets the app's worker threads run and the main looper handle what they post. */
	static void settle() {
		// 15 rounds of idling plus 30 ms sleeps give worker threads about 450 ms to post back. The
		// last idle runs whatever they posted during the final sleep.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The package names of the rows, in the order shown. */
	List<String> rows() {
		ListAdapter adapter = activity.getListView().getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((PackageInfo) adapter.getItem(i)).packageName);
		}
		return names;
	}

	/** Chooses a context menu item on a row; answers the activity that the item started, if any. */
	Intent contextItem(int id, String name) {
		// -1 when no row shows that package.
		final int position = rows().indexOf(name);
		activity.onContextItemSelected(new RoboMenuItem(id) {
			public ContextMenuInfo getMenuInfo() {
				// Only the position matters to the activity. The target view is null and the id is
				// 0.
				return new AdapterContextMenuInfo(null, position, 0);
			}
		});
		settle();
		// null when the item started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	void tapRow(String name) {
		ListView list = activity.getListView();
		int position = rows().indexOf(name);
		// The position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}
}
