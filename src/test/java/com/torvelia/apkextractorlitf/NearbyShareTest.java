package com.torvelia.apkextractorlitf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class NearbyShareTest extends InstalledApps {
	Application app;
	/**
	 * Held so the tests and the cleanup all reach the same service instance.
	 */
	ServiceController<ServiceServer> service;

	@Before
	public void phoneOnWifi() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The "&" in the label checks HTML escaping on the listing page.
		install("org.alpha", "Alpha & Co", false, 3000, 7, 1);
		setWifi(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		// The WiFi address becomes the host in the "visit" URL.
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@After
	public void stopServer() {
		if (service != null && service.get().server.isRunning()) {
			service.destroy();
		}
	}

	@Test
	public void crashHandlerIsInstalled() {
		// appHandler was read before InstalledApps replaced the default handler, so it is the one
		// the app installed at startup.
		assertTrue(appHandler instanceof CrashHandler);
	}

	@Test
	public void startMenuStartsServiceAndDialogShowsItsSteps() {
		launch();
		assertTrue(prepareMenu().findItem(R.id.itemStartNearbyShare).isVisible());
		shadowOf(activity).clickMenuItem(R.id.itemStartNearbyShare);
		// Robolectric only records the start request, so the test builds and starts the service
		// itself next.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceServer.class.getName(), started.getComponent().getClassName());
		startService();
		// A second of main-looper time lets the dialog's text refresh run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		assertTrue(text, text.contains("Step 1: Connect to WiFi \"HomeNet\""));
		assertTrue(text, text.contains("Step 2: And visit - http://127.0.0.1:5050"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Once the dialog is closed, a changed title must no longer reach its message, which shows
		// its refreshes have stopped.
		ServiceServer.title = "changed";
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("changed"));
	}

	@Test
	public void serverListsAppsAndServesTheirApks() throws Exception {
		startService();
		// A second start command must not register a second connectivity receiver.
		service.startCommand(0, 2);
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
		String page = new String(get("/"), "UTF-8");
		assertTrue(page, page.contains("href=\"/apk/org.alpha\""));
		assertTrue(page, page.contains("Alpha &amp; Co"));
		// 3000 bytes show as 2.9 KB (3000 / 1024 ≈ 2.93); the version name appears and each icon
		// is inline PNG data.
		assertTrue(page, page.contains("v7") && page.contains("2.9 KB") && page.contains("data:image/png;base64,"));
		HttpURLConnection apk = open("/apk/org.alpha");
		assertEquals("application/vnd.android.package-archive", apk.getContentType());
		assertArrayEquals(Files.readAllBytes(new File(temp.getRoot(), "org.alpha.apk").toPath()), read(apk.getInputStream()));
		// An unknown package and an unknown path both give 404.
		assertEquals(404, open("/apk/no.such.app").getResponseCode());
		assertEquals(404, open("/other").getResponseCode());
	}

	@Test
	public void wifiChangesSwitchTheNotification() {
		startService();
		WifiConfiguration hotspot = new WifiConfiguration();
		hotspot.SSID = "PhoneAP";
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiApConfiguration(hotspot);
		setWifi(false);
		// 13 and 11 are the platform's hotspot-enabled and hotspot-disabled states; with WiFi off,
		// only an enabled hotspot lets the service share.
		broadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
		assertEquals("Connect to Hotspot \"PhoneAP\"", notificationTitle());
		broadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 11));
		assertEquals("Cannot share APKs", notificationTitle());
		// A connectivity change with no WiFi keeps the "Cannot share APKs" title; once WiFi is
		// back, the next change restores the HomeNet steps.
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("Cannot share APKs", notificationTitle());
		setWifi(true);
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("Connect to WiFi \"HomeNet\"", notificationTitle());
	}

	@Test
	public void stopMenuStopsServiceWhichFreesPortAndReceiver() throws Exception {
		startService();
		launch();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ServiceServer.class);
		// Reporting the service as running makes the menu offer Stop instead of Start.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		Menu menu = prepareMenu();
		assertTrue(menu.findItem(R.id.itemStopNearbyShare).isVisible());
		assertFalse(menu.findItem(R.id.itemStartNearbyShare).isVisible());
		shadowOf(activity).clickMenuItem(R.id.itemStopNearbyShare);
		assertEquals(ServiceServer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Robolectric records the stop request without destroying the service, so the test
		// destroys it.
		service.destroy();
		assertFalse(service.get().server.isRunning());
		// Binding port 5050 would throw if the server still held it.
		new ServerSocket(5050).close();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
	}

	private void startService() {
		// Uses start id 1; the checks confirm that the server runs and that the notification shows
		// the HomeNet steps right after the start.
		service = Robolectric.buildService(ServiceServer.class).create().startCommand(0, 1);
		assertTrue(service.get().server.isRunning());
		assertEquals("Connect to WiFi \"HomeNet\"", notificationTitle());
		assertEquals("And visit - http://127.0.0.1:5050",
				shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
	}

	private String notificationTitle() {
		return shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
	}

	private Menu prepareMenu() {
		// A fresh menu is inflated from the app's menu resource and passed through
		// onPrepareOptionsMenu, so item visibility follows the current service state.
		Menu menu = new RoboMenu(activity);
		activity.getMenuInflater().inflate(R.menu.menu, menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setWifi(boolean connected) {
		// When disconnected, the WiFi network is still registered but marked DISCONNECTED, and no
		// network is active.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(connected ? wifi : null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	private static HttpURLConnection open(String path) throws Exception {
		return (HttpURLConnection) new URL("http://127.0.0.1:5050" + path).openConnection();
	}

	private static byte[] get(String path) throws Exception {
		return read(open(path).getInputStream());
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read() returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
