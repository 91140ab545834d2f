/*
 * Broadcast receiver owned by a ServiceServer. It maps hotspot-state and connectivity broadcasts
 * to updateNotification calls, passing the server itself as the Context for the Wi-Fi check.
 */
package com.torvelia.apkextractorlitf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiStateReceiver extends BroadcastReceiver {
  final ServiceServer server;
  
  public WifiStateReceiver(ServiceServer paramServiceServer) {
    this.server = paramServiceServer;
  }
  
  public void onReceive(Context paramContext, Intent paramIntent) {
    if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equalsIgnoreCase(paramIntent.getAction())) {
      // A missing extra reads as 0. Only the value 13 gives (false, true).
      if (paramIntent.getIntExtra("wifi_state", 0) == 13) {
        this.server.updateNotification(false, true);
        return;
      } 
      // Any other hotspot state gives (false, false), but only when Wi-Fi is not connected.
      if (!ApkUtils.isWifiConnected(this.server))
        this.server.updateNotification(false, false); 
      return;
    } 
    // A connectivity change gives (true, false) only while Wi-Fi is connected. Otherwise nothing
    // is updated.
    if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(paramIntent.getAction()) && ApkUtils.isWifiConnected(this.server))
      this.server.updateNotification(true, false); 
  }
}
