/*
 * Lists installed packages in a ListActivity and lets the user filter, sort, search, extract,
 * send, launch, share and uninstall them, either one at a time through a long-press context menu
 * or in a batch mode. Display, filter, sort and save-location choices live in the private "mypref"
 * preferences. onCreate reads them through applyShowAppsFilter and applySort, which reload
 * installedPackages from the PackageManager and rebuild PackageAdapter over it. Slow work
 * (sorting, extraction, export, progress polling) runs on new threads that post UI changes back
 * with runOnUiThread. Batch state lives in two lists: selectedPackages, which is handed to the
 * adapter, and batchSelection, which the uninstall flow drains one package per returned uninstall
 * screen.
 */
package com.torvelia.apkextractorlitf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ActivityApplications extends ListActivity implements
		OnClickListener, OnEditorActionListener, FilterListener {
	private Button extractButton;
	private Button uninstallButton;
	/**
	 * Computed once when the class loads, and used as the save location when no "storage"
	 * preference has been stored.
	 */
	final static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	PackageAdapter adapter;
	ImageView clearActionSearchButton;
	/**
	 * Raw List of PackageInfo that filterPackages and initViews replace wholesale; context menu
	 * positions index it directly.
	 */
	List installedPackages;
	TextView showAppsText;
	TextView sortAppsText;
	FloatingEditText searchEditText;
	ImageView deleteButton;
	ListView appList;
	Dialog extractDialog;
	EditText actionSearchEdit;

	/**
	 * Checked item in the show-apps dialog, equal to the stored show_apps value (0 all, 1
	 * downloaded, 2 system).
	 */
	int showAppsIndex;

	/**
	 * Checked item in the sort dialog, which has an extra "none" entry at index 0, so this is the
	 * stored sort_by value plus one; applyShowAppsFilter resets it to 0.
	 */
	int sortIndex;

	TextView progressText;
	NumberProgressBar extractProgressBar;
	boolean isExtracting = false;
	/**
	 * totalBytes is the source APK length and copiedBytes grows by each chunk written, so
	 * copiedBytes divided by totalBytes gives the fraction copied.
	 */
	long totalBytes = 0;
	long copiedBytes = 0;
	/**
	 * extractApk sets this first to the save folder, then to the APK file inside it, and returns
	 * it.
	 */
	File outputFile = null;
	/**
	 * Runs ProgressPoller on a fresh thread; each call starts another thread, and extractApk
	 * calls it once per extraction.
	 */
	public void pollProgressAsync() {
		new Thread(new ProgressPoller(this)).start();
	}

	String currentAppLabel = "";

	LinearLayout batchLayout;
	/**
	 * Shared by reference with each PackageAdapter built in updateAdapter; its size is the count
	 * shown on the batch buttons.
	 */
	ArrayList selectedPackages = new ArrayList();
	/**
	 * Queue of PackageInfo to uninstall; the head is removed as each uninstall screen is launched.
	 */
	ArrayList batchSelection = new ArrayList();

	ProgressDialog waitDialog = null;
	/**
	 * All settings share one private preferences file named "mypref".
	 */
	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
	}

	public boolean isDisplayPackageName() {
		return getBooleanPref("display_package_name", true);
	}

	public boolean isDisplaySize() {
		return getBooleanPref("display_size", true);
	}

	public boolean isDisplayVersion() {
		return getBooleanPref("display_version", true);
	}

	public boolean isDisplayMinimumVersion() {
		return getBooleanPref("display_minimum_version", false);
	}

	/**
	 * Stored as a string and parsed with Integer.parseInt by applyShowAppsFilter; the default "1"
	 * shows downloaded apps only.
	 */
	public String getShowApps() {
		return getStringPref("show_apps", "1");
	}


	private String getStringPref(String key, String defValue) {
		return getPreferences(this).getString(key, defValue);	  
	}

	private boolean getBooleanPref(String key, boolean defValue) {
		return getPreferences(this).getBoolean(key, defValue);
	}
	int progressPercent = 0;
	// 0 keeps only system apps, 1 keeps only downloaded apps, any other value keeps all
	private void filterPackages(int desiredFilter) {
		// Reloads the full list on every call, so removals made by an earlier filter never carry
		// over.
		installedPackages = getPackageManager().getInstalledPackages(0);
		if (desiredFilter == 0 || desiredFilter == 1) {
			Iterator iterator = installedPackages.iterator();
			while (iterator.hasNext()) {
				PackageInfo packageInfo = (PackageInfo) iterator.next();
				if ((desiredFilter == 0 && !ApkUtils.isSystemApp(packageInfo))
						|| (desiredFilter == 1 && ApkUtils.isSystemApp(packageInfo))) {
					iterator.remove();
				}
			}
		}
		// Rebuilds the adapter because installedPackages now refers to a new list.
		updateAdapter("-");
	}
	/**
	 * The default "0" selects sorting by name in applySort.
	 */
	public String getSortBy() {
		return getStringPref("sort_by", "0");
	}



	/**
	 * Shows an indeterminate wait dialog and ends batch selection by emptying both selection
	 * lists, re-enabling the context menu and hiding the batch bar. It then hands the comparator
	 * and label to SortTask on a new thread.
	 */
	private void startSorting(final int messageId,
			final Comparator comparator, final int labelId) {
		showProgress(getString(messageId));
		if (adapter != null && adapter.isSelectionMode()) {
			batchSelection.clear();
			selectedPackages.clear();
			registerForContextMenu(appList);
			batchLayout.setVisibility(View.GONE);
		}
		new Thread(new SortTask(this, comparator, labelId)).start();
	}

	void extractInBackground(final PackageInfo pkg) {
		// Ignores the request while isExtracting is set.
		if (isExtracting) {
			return;
		}
		new Thread(new ExtractApkRunnable(this, pkg)).start();
	}


	void setDisplayPackageName(boolean displayPackageName) {
		saveBoolean("display_package_name", displayPackageName);
	}
	private void saveString(String key, String value) {
		SharedPreferences preferences = getPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously; its success result is ignored.
		editor.commit();
	}

	private void saveBoolean(String key, boolean value) {
		SharedPreferences preferences = getPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}


	/**
	 * Copies the installed APK at sourceDir into <storage>/<folder> and reports through UI-thread
	 * runnables. It blocks for the whole copy, so calling it on the UI thread would freeze the
	 * screen until the copy ends.
	 */
	File extractApk(final PackageInfo pkg) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			String storage = getStoragePath();
			currentAppLabel = pkg.applicationInfo.loadLabel(getPackageManager()).toString();
			File file=new File(pkg.applicationInfo.sourceDir);
			outputFile=new File(storage+"/"+getFolderName());
			// mkdirs creates the folder and any missing parents, and does nothing when they
			// already exist.
			outputFile.mkdirs();

			// The name joins the label with '/' replaced by '_', the package name, version code
			// and version name, then a trailing "_". For example, label "My/App", package "com.x",
			// code 3 and name "1.2" give "My_App_com.x_3_1.2_.apk".
			outputFile = new File(outputFile.getPath()+"/"+pkg.applicationInfo.loadLabel(getPackageManager()).toString().replace('/', '_')+"_"+pkg.packageName+"_"+pkg.versionCode+"_"+pkg.versionName+"_"+".apk");
			// An earlier file of the same name is deleted so the copy starts from an empty file.
			if (outputFile.exists()) {
				outputFile.delete();
			}
			outputFile.createNewFile();			
			inputStream =new FileInputStream(file);
			outputStream=new FileOutputStream(outputFile);
			// Copies in 1 KB chunks; a 5,000-byte APK typically takes reads of 1,024 bytes four
			// times and then 904 bytes.
			byte[] buffer=new byte[1024];
			int count = 0;
			
			// totalBytes is set and copiedBytes reset before the poller starts, so progress is
			// measured against this APK from zero.
			totalBytes = new File(pkg.applicationInfo.sourceDir).length();
			runOnUiThread(new ExtractStartedRunnable(this));
			copiedBytes= 0;
			currentSizeText = ApkUtils.formatFileSize(totalBytes);
			pollProgressAsync();
			// read returns -1 at end of file, which ends the loop.
			while ((count = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, count);
				copiedBytes+=count;
			}
			// The extraction dialog closes once the copy completes.
			runOnUiThread(new ExtractDialogDismissRunnable(this));
			
			inputStream.close();
			outputStream.close();
			runOnUiThread(new ExtractFinishedRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new ExtractErrorRunnable(this));
		} finally {
			// Closes the streams that a failed copy left open.
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns the outputFile field as last assigned, after failure as well as success.
		return outputFile;
	}

	void setDisplaySize(boolean displaySize) {
		saveBoolean("display_size", displaySize);
	}

	void setDisplayVersion(boolean displayVersion) {
		saveBoolean("display_version", displayVersion);
	}

	void setDisplayMinimumVersion(boolean displayMinimumVersion) {
		saveBoolean("display_minimum_version", displayMinimumVersion);
	}

	private void applySearch(String filter) {
		// Trims and lower-cases with the default locale before handing the text to the adapter, so
		// " Foo " and "foo" filter alike.
		filter = filter.trim().toLowerCase(Locale.getDefault());
		adapter.filter(filter);
	}
	public void applyShowAppsFilter() {
		// Maps the dialog order to filterPackages codes. 0 (all) passes 2, which removes nothing;
		// 1 (downloaded) passes 1, which removes system apps; 2 (system) passes 0, which removes
		// the rest. Any other value leaves the list untouched.
		int apps = Integer.parseInt(getShowApps());
		showAppsIndex = apps;
		// The list is reloaded, so the sort dialog goes back to its "none" entry.
		sortIndex = 0;
		switch (apps) {
		case 0:
			// Each branch clears the search field so the new list is shown unfiltered.
			searchEditText.setText("");
			filterPackages(2);
			break;
		case 1:
			searchEditText.setText("");
			filterPackages(1);
			break;
		case 2:
			searchEditText.setText("");
			filterPackages(0);
			break;
		}
	}
	public void applySort() {
		int sort = Integer.parseInt(getSortBy());
		// For example, a stored "3" sorts by version code and checks item 4 in the sort dialog.
		sortIndex = sort + 1;
		switch (sort) {
		case 0:
			searchEditText.setText("");
			startSorting(R.string.sorting_by_name, nameComparator, R.string.name_text);
			break;
		case 1:
			searchEditText.setText("");
			startSorting(R.string.sorting_by_install, installDateComparator, R.string.install_date_text);
			break;
		case 2:
			searchEditText.setText("");
			startSorting(R.string.sorting_by_update, updateDateComparator, R.string.latest_update_text);
			break;
		case 3:
			searchEditText.setText("");
			startSorting(R.string.sorting_by_version, versionComparator, R.string.version_code_text);
			break;
		case 4:
			searchEditText.setText("");
			startSorting(R.string.sorting_by_size, sizeComparator, R.string.size_text);
			break;
		case 5:
			searchEditText.setText("");
			// Size ascending reuses the sorting_by_size message; only the comparator differs from
			// case 4.
			startSorting(R.string.sorting_by_size, sizeAscComparator, R.string.size_text);
			break;
		}
	}
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_applications);

		selectedPackages.clear();
		batchSelection.clear();

		// Customising the action bar needs API 11; getActionBar does not exist before it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar ab = getActionBar();
			ab.setCustomView(R.layout.actionbar_item);
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayShowCustomEnabled(true);
			ab.setDisplayUseLogoEnabled(false);
			ab.setDisplayShowHomeEnabled(false);
		}
		// initViews must run first because the filter and sort steps use the views and adapter it
		// creates; sorting starts only after the filter has rebuilt the list.
		initViews();
		applyShowAppsFilter();
		applySort();

	}

	/**
	 * Every view field is looked up before bindListeners, which dereferences them, and before the
	 * adapter is attached.
	 */
	private void initViews() {
		appList = getListView();
		showAppsText = (TextView)findViewById(R.id.tv_show_apps);
		sortAppsText = (TextView)findViewById(R.id.tv_sort_apps);
		searchEditText = (FloatingEditText)findViewById(R.id.editTextSearch);
		deleteButton = (ImageView)findViewById(R.id.delete);
		batchLayout = (LinearLayout)findViewById(R.id.ll_batch);
		extractButton = (Button)findViewById(R.id.btnExtract);
		uninstallButton = (Button)findViewById(R.id.btnUninstall);
		actionSearchEdit = (EditText)findViewById(R.id.editTextActionSearch);
		clearActionSearchButton = (ImageView)findViewById(R.id.clearActionSearch);
		bindListeners();
		installedPackages = getPackageManager().getInstalledPackages(0);
		updateAdapter("-");
		appList.setFastScrollEnabled(true);
		registerForContextMenu(appList);

		// From Honeycomb on, search runs from the action bar's custom view, so the in-layout
		// search field and its clear button are hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			deleteButton.setVisibility(View.GONE);
			searchEditText.setVisibility(View.GONE);
		} 


	}
	private void bindListeners() {
		actionSearchEdit.setOnEditorActionListener(this);
		searchEditText.setOnEditorActionListener(this);
		clearActionSearchButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		extractButton.setOnClickListener(this);
		uninstallButton.setOnClickListener(this);
		showAppsText.setOnClickListener(this);
		sortAppsText.setOnClickListener(this);
		appList.setOnItemClickListener(new ApplicationClickListener(this));
	}


	public void onBackPressed() {
		// In batch mode, Back only leaves selection mode and resets its state; otherwise the
		// activity closes as usual.
		if (adapter.isSelectionMode()) {
			adapter.toggleSelectionMode();
			batchSelection.clear();
			selectedPackages.clear();
			registerForContextMenu(appList);
			batchLayout.setVisibility(View.GONE);
			updateBatchButtons();
		} else {
			super.onBackPressed();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnExtract:
			extractInBackground(null);
			break;
		case R.id.btnUninstall:
			// Drops system apps and this app itself, launches the first remaining uninstall, and
			// lets onActivityResult handle the rest one at a time. For example, three selected
			// with one system app leaves two: one now, the other after the first uninstall screen
			// returns.
			Iterator iterator = batchSelection.iterator();
			while (iterator.hasNext()) {
				PackageInfo item = (PackageInfo) iterator.next();
				if ((ApkUtils.isSystemApp(item))
						|| "com.torvelia.apkextractorlitf".equalsIgnoreCase(item.packageName)) {
					iterator.remove();
				}
			}
			if (batchSelection.size() > 0) {
				uninstallPackage(((PackageInfo) batchSelection.get(0)).packageName);
				batchSelection.remove(0);
			}
			adapter.toggleSelectionMode();
			registerForContextMenu(appList);
			batchLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_show_apps:
			CharSequence[] showAppsTypes = new CharSequence[] {
					getString(R.string.showing_all_apps),
					getString(R.string.showing_downloaded_apps),
					getString(R.string.showing_system_apps) };
			Builder showappsDialog = new Builder(this);
			// The checked item comes from showAppsIndex, which matches the stored show_apps value.
			showappsDialog.setSingleChoiceItems(showAppsTypes, showAppsIndex, new ShowAppsChoiceListener(this));
			showappsDialog.create().show();
			break;
		case R.id.tv_sort_apps:
			// Index 0 is "none", one ahead of applySort's cases, which matches sortIndex.
			CharSequence[] sortTypes = new CharSequence[] {
					getString(R.string.none), getString(R.string.name_text),
					getString(R.string.install_date_text),
					getString(R.string.latest_update_text),
					getString(R.string.version_code_text),
					getString(R.string.size_text)	+ " " + getString(R.string.high_to_low),
					getString(R.string.size_text)	+ " " + getString(R.string.low_to_high) };
			Builder sortDialog = new Builder(this);
			sortDialog.setSingleChoiceItems(sortTypes, sortIndex, new SortChoiceListener(this));
			sortDialog.create().show();
			break;
		case R.id.clearActionSearch:
		case R.id.delete:
			// Both search fields are cleared because either may be the visible one, depending on
			// API level.
			actionSearchEdit.setText("");
			searchEditText.setText("");
			adapter.filter("");
			break;
		}
	}

	public boolean onContextItemSelected(MenuItem menuItem) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuItem.getMenuInfo();
		// The menu position indexes installedPackages directly; the item ids below match those
		// added in onCreateContextMenu.
		PackageInfo item = (PackageInfo) installedPackages.get(info.position);
		switch (menuItem.getItemId()) {
		case 100:
			extractInBackground(item);
			break;
		case 101:
			// Sending is skipped while an extraction is flagged as running.
			if (!isExtracting) {
				Thread sendThread = new Thread(new ApkExportTask(this,item));
				sendThread.start();
			}
			break;
		case 102:
			ApkUtils.openAppSettings(item, this);
			break;
		case 103:
			runApp(item);
			break;
		case 104:
			Intent playIntent = new Intent("android.intent.action.VIEW",Uri.parse(playStoreUrl + item.packageName));
			startActivity(playIntent);
			break;
		case 105:
			// Refuses to uninstall this app itself or a system app, and shows a toast instead.
			if ("com.torvelia.apkextractorlitf".equalsIgnoreCase(item.packageName)) {
				showToast(getString(R.string.cannot_uninstall_this_application));
			} else if (ApkUtils.isSystemApp(item)) {
				showToast(getString(R.string.cannot_uninstall_system));
			} else {
				uninstallPackage(item.packageName);
			}
			break;
		case 106:
			shareText(playStoreUrl + item.packageName);
			break;
		}
		return super.onContextItemSelected(menuItem);
	}

	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// Ids 100 to 106 are the cases handled in onContextItemSelected; the order argument fixes
		// the display order.
		menu.add(0, 100, 0, R.string.extract_apk);
		menu.add(0, 101, 1, R.string.send_apk);
		menu.add(0, 102, 2, R.string.apk_info);
		menu.add(0, 103, 3, R.string.run_app);
		menu.add(0, 104, 4, R.string.open_on_play);
		menu.add(0, 105, 5, R.string.uninstall);
		menu.add(0, 106, 6, R.string.share_app_link);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onEditorAction(TextView view, int actionType, KeyEvent event) {
		// Only the keyboard's search action filters, and returning true consumes it; other actions
		// fall through to default handling.
		if (actionType == EditorInfo.IME_ACTION_SEARCH) {
			applySearch(view.getText().toString());
			return true;
		}
		return false;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each return from the uninstall screen, whatever its result, launches the next queued
		// package until batchSelection is empty.
		if ( (requestCode == uninstallRequestCode)
				&& (batchSelection.size() > 0) ) {
			uninstallPackage(((PackageInfo) batchSelection.get(0)).packageName);
			batchSelection.remove(0);
		}
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.itemDisplayOptions:
			showDisplayOptionsDialog();
			break;
		case R.id.itemSavePath:
			showSavePathDialog();
			break;
		case R.id.itemBatchMode:
			// Toggling resets both selections. While selecting, the context menu is unregistered
			// so long presses don't open it, and the batch bar shows its counts.
			adapter.toggleSelectionMode();
			batchSelection.clear();
			selectedPackages.clear();
			if (adapter.isSelectionMode()) {
				unregisterForContextMenu(appList);
				batchLayout.setVisibility(View.VISIBLE);
				updateBatchButtons();
			} else {
				registerForContextMenu(appList);
				batchLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.itemStartNearbyShare:
			// The service starts and the dialog appears together; the dialog then refreshes itself
			// through uiHandler.
			Intent startServer = new Intent(this, ServiceServer.class);
			startService(startServer);
			showNearbyShareDialog();
			break;
		case R.id.itemStopNearbyShare:
			Intent stopServer = new Intent(this, ServiceServer.class);
			stopService(stopServer);
			break;
		case R.id.itemRateUs:
			Intent rateIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(playStoreUrl+"com.torvelia.apkextractorlitf"));
			startActivity(rateIntent);
			break;
		case R.id.itemShare:
			shareText(getString(R.string.download_text) + " "	+ playStoreUrl + "com.torvelia.apkextractorlitf");
			break;
		case R.id.itemWeb:
		case R.id.itemAbout:
			Intent about = new Intent(Intent.ACTION_VIEW,Uri.parse(websiteUrl));
			startActivity(about);
			break;		
		}
		return super.onMenuItemSelected(featureId, item);
	}


	public boolean onPrepareOptionsMenu(Menu menu) {
		// Exactly one of start and stop nearby share is visible, chosen by whether ServiceServer
		// is running; before Honeycomb both are hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (ApkUtils.isServiceRunning(ServiceServer.class,	this)) {
				menu.findItem(R.id.itemStopNearbyShare).setVisible(true);
				menu.findItem(R.id.itemStartNearbyShare).setVisible(false);
			} else {
				menu.findItem(R.id.itemStopNearbyShare).setVisible(false);
				menu.findItem(R.id.itemStartNearbyShare).setVisible(true);
			}
		} else {
			menu.findItem(R.id.itemStartNearbyShare).setVisible(false);
			menu.findItem(R.id.itemStopNearbyShare).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}




	private void runApp(PackageInfo pkg) {
		// getLaunchIntentForPackage returns null for a package with no launcher activity, which
		// gets a toast instead.
		Intent intent = getPackageManager().getLaunchIntentForPackage(pkg.packageName);
		if (intent != null) {
			startActivity(intent);
		} else {
			showToast(getString(R.string.cannot_launch));
		}
	}
	final void saveSortBy(String sortBy) {
		saveString("sort_by", sortBy);
	}

	final void saveShowApps(String showApps) {
		saveString("show_apps", showApps);
	}

	final String getFolderName() {
		return getStringPref("folderName", "APkExtractorLite");
	}

	final String getStoragePath() {
		return getStringPref("storage", storageRoot);
	}

	final void saveFolderName(String folderName) {
		saveString("folderName", folderName);
	}

	final void saveStoragePath(String path) {
		saveString("storage", path);
	}

	private void showSavePathDialog() {
		final View view = LayoutInflater.from(this).inflate(R.layout.layout_prompt, null);
		Builder alertDialogBuilder = new Builder(this);
		alertDialogBuilder.setView(view);
		final EditText folderNameEdit = (EditText) view.findViewById(R.id.editTextDialogUserInput);
		final EditText savePathEdit = (EditText) view.findViewById(R.id.editTextDialogStoragePath);
		folderNameEdit.setText(getFolderName());
		savePathEdit.setText(getStoragePath());
		alertDialogBuilder.setCancelable(false)
		.setPositiveButton(getString(R.string.save), new SavePathSaveListener(this,savePathEdit, folderNameEdit))
		.setNeutralButton(getString(R.string.reset), new SavePathResetListener(this, folderNameEdit, savePathEdit))
		.setNegativeButton(getString(R.string.cancel), new SavePathCancelListener(this));
		alertDialogBuilder.create().show();
	}

	/**
	 * Formats the selected count into both batch labels; call it after selectedPackages changes.
	 */
	final void updateBatchButtons() {
		int selected = selectedPackages.size();
		Resources resources = getResources();
		extractButton.setText(String.format(resources.getString(R.string.extract_batch), String.valueOf(selected)));
		uninstallButton.setText(String.format(resources.getString(R.string.uninstall_batch), String.valueOf(selected)));
	}

	final void dismissProgress() {
		// Guards against a call made before any showProgress; only the most recent wait dialog is
		// dismissed.
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	@Override
	public void refresh() {
		// Both FilterListener callbacks post their work with runOnUiThread, so they can be called
		// from any thread.
		runOnUiThread(new DismissDialogRunnable(this));
	}

	@Override
	public void showStatus(String message) {
		runOnUiThread(new ShowMessageRunnable(this, message));
		return;
	}
	Handler uiHandler = new Handler();
	AlertDialog nearbyShareDialog = null;
	Runnable refreshShareDialogRunnable = new ShareDialogRefreshRunnable(this);

	/**
	 * The message starts empty; refreshShareDialogRunnable runs one second later, and any pending
	 * run is cancelled first so only one is queued.
	 */
	private void showNearbyShareDialog() {
		Builder builder = new Builder(this);
		builder.setCancelable(false)
		.setMessage("").setPositiveButton(getString(R.string.ok),	new NearbyShareOkListener(this));
		nearbyShareDialog = builder.create();
		nearbyShareDialog.show();
		try {
			uiHandler.removeCallbacks(refreshShareDialogRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		uiHandler.postDelayed(refreshShareDialogRunnable, 1000);
		return;
	}

	final void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}


	void showProgress(String message) {
		// Each call creates and shows a new non-cancelable dialog and stores it in waitDialog for
		// dismissProgress.
		waitDialog = new ProgressDialog(this);
		waitDialog.setIndeterminate(true);
		waitDialog.setCancelable(false);
		waitDialog.setMessage(message);
		waitDialog.show();
	}
	final void showExtractDialog() {
		// Must run on the UI thread. It assigns extractProgressBar and progressText, which stay
		// null until its first call.
		extractDialog = new Dialog(this);
		extractDialog.setContentView(R.layout.progress_dialog);
		extractDialog.setCancelable(false);
		extractDialog.setTitle(currentAppLabel);
		extractProgressBar = (NumberProgressBar) extractDialog
				.findViewById(R.id.progressExtracted);
		progressText = (TextView) extractDialog
				.findViewById(R.id.textViewProgress);
		extractDialog.show();
	}

	private void showDisplayOptionsDialog() {
		View customView = LayoutInflater.from(this).inflate(R.layout.layout_prompt_display_options, null);
		Builder builder = new Builder(this);
		builder.setView(customView);

		CheckBox packageNameCheck = (CheckBox) customView.findViewById(R.id.cb_package_Name);
		CheckBox sizeCheck = (CheckBox) customView.findViewById(R.id.cb_size);
		CheckBox versionCheck = (CheckBox) customView.findViewById(R.id.cb_version);
		CheckBox minimumVersionCheck = (CheckBox) customView.findViewById(R.id.cb_minimum_version);

		// The checkboxes start from the stored values; changes are saved only through the Save
		// listener.
		packageNameCheck.setChecked(isDisplayPackageName());
		sizeCheck.setChecked(isDisplaySize());
		versionCheck.setChecked(isDisplayVersion());
		minimumVersionCheck.setChecked(isDisplayMinimumVersion());

		builder.setCancelable(true)
		.setTitle(R.string.display_options)
		.setPositiveButton(getString(R.string.save),new DisplayOptionsSaveListener(this, packageNameCheck, sizeCheck, versionCheck, minimumVersionCheck))
		.setNegativeButton(getString(R.string.cancel),new DisplayOptionsCancelListener(this));
		builder.create().show();
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so applySort can
	 * use these comparators even though they are declared later.
	 */
	private final Comparator nameComparator       = new LabelComparator(this);
	private final Comparator sizeComparator       = new SizeComparator(this);
	private final Comparator sizeAscComparator    = new SizeAscComparator(this);
	private final Comparator installDateComparator = new InstallDateComparator(this);
	private final Comparator updateDateComparator = new UpdateDateComparator(this);
	private final Comparator versionComparator    = new VersionComparator(this);

	String currentSizeText;


	private void shareText(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
	}

	String playStoreUrl = "https://play.google.com/store/apps/details?id=";
	String websiteUrl = "https://developer.example/";
	private void uninstallPackage(String str) {
		// EXTRA_UNINSTALL_ALL_USERS asks for removal for every user; launching for a result lets
		// onActivityResult continue a batch.
		Intent localIntent = new Intent("android.intent.action.DELETE");
		localIntent.setData(Uri.parse("package:" + str));
		localIntent.putExtra(Intent.EXTRA_UNINSTALL_ALL_USERS, true);
		startActivityForResult(localIntent, this.uninstallRequestCode);
	}
	int uninstallRequestCode = 1000;
	/**
	 * Replaces the adapter with a new one over the current installedPackages and the shared
	 * selectedPackages. If selection mode was on, its lists are cleared and the batch bar is
	 * hidden first.
	 */
	final void updateAdapter(String title) {
		if (adapter != null && adapter.isSelectionMode()) {
			batchSelection.clear();
			selectedPackages.clear();
			registerForContextMenu(appList);
			batchLayout.setVisibility(View.GONE);
		}
		adapter = new PackageAdapter(this, R.layout.custom_adapter,	installedPackages, selectedPackages);
		appList.setAdapter(adapter);
	}
}
