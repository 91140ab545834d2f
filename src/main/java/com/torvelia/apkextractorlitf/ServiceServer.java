/*
 * Foreground service that runs an HttpServer on port 5050 and announces how to reach it in its
 * notification. A start while the server is down registers a WifiStateReceiver for hotspot and
 * connectivity changes and starts the server; a start failure records a status and stops the
 * service. updateNotification builds the title and message from the SSID and IP address, keeps
 * them in the static fields and shows them. onDestroy unregisters the receiver and stops a running
 * server.
 */
package com.torvelia.apkextractorlitf;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.torvelia.apkextractorlitf.server.HttpServer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceServer extends Service {

    /**
     * Static, so the latest status text can be read without the service instance; written on a
     * failed start and by updateNotification.
     */
    public static String message = "";

    public static String title = "";

    BroadcastReceiver wifiReceiver;
    /**
     * Used both to bind the server and in the address shown to the user.
     */
    int port = 5050;
    HttpServer server = null;

    public ServiceServer() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the server is stopped; a failure while stopping is
        // only printed.
        unregisterReceiver(wifiReceiver);
        try {
            if (server != null && server.isRunning()) {
                server.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the server runs changes nothing and only returns START_STICKY.
        if (server == null || !server.isRunning()) {
            // A receiver left from an earlier start is replaced, not kept registered beside it.
            if (wifiReceiver != null)
                unregisterReceiver(wifiReceiver);
            wifiReceiver = new WifiStateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.registerReceiver(wifiReceiver, filter);
            server = new HttpServer(port, getApplicationContext());
            try {
                server.start();
            } catch (Exception io) {
                io.printStackTrace();
                // No server listens, so no address is offered; the service stops again.
                title = "Cannot share APKs";
                message = io.getMessage();
                stopSelf();
                // NOT_STICKY keeps the system from recreating the service after this failure.
                return START_NOT_STICKY;
            }
            // The first notification after a successful start uses the WiFi wording.
            updateNotification(true, false);
        }
        return START_STICKY;
    }

    /**
     * Returns the connected WiFi SSID, or when WiFi is not connected the hotspot SSID, or null
     * when neither is found.
     */
    public static String getWifiSsid(Context context) {
        String wifiSSID = null;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();

            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                wifiSSID = connectionInfo.getSSID();
            }
        } else {
            // Not on WiFi: read the hotspot SSID through the hidden getWifiApConfiguration method
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Every declared method named getWifiApConfiguration is invoked; if the call fails or
            // returns no configuration, the SSID stays null.
            Method[] wmMethods = wifiManager.getClass().getDeclaredMethods();
            for (Method method : wmMethods) {
                if (method.getName().equals("getWifiApConfiguration")) {
                    try {
                        WifiConfiguration wifiConfig = (WifiConfiguration) method.invoke(wifiManager);
                        if (wifiConfig != null)
                            wifiSSID = wifiConfig.SSID;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return wifiSSID;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(String title, String message) {
        Notification.Builder builder = new Notification.Builder(this);
        Intent notificationIntent = new Intent(getApplicationContext(), ActivityApplications.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and updates its extras.
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.drawable.ic_launcher).setTicker(title).setContentIntent(intent)
                .setContentTitle(title)
                .setContentText(message);

        startForeground(1, builder.getNotification());
    }

    void updateNotification(boolean wifiConnected, boolean hotspotEnabled) {
        if (wifiConnected) {
            this.title = "Connect to WiFi %s";
            this.message = "And visit - http://" + ApkUtils.getWifiIpAddress(this) + ":" + port;
            this.title = String.format(this.title, getWifiSsid(this));
        } else {
            // With neither WiFi nor hotspot the warning is shown and the address lines are
            // skipped.
            if (!hotspotEnabled) {
                this.title = "Cannot share APKs";
                this.message = "Enable WiFi or Hotspot";
                showNotification(this.title, this.message);
                return;
            }
            this.title = "Connect to Hotspot \"%s\"";
            this.message = "And visit - http://"+ ApkUtils.getWifiIpAddress(this)+":"+port;
            this.title = String.format(this.title, getWifiSsid(this));
        }
        showNotification( this.title, this.message);
    }
}
