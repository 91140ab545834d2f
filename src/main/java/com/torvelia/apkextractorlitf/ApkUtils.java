/*
 * Static helpers for the app. They format byte counts, Base64-encode bitmaps, read an APK's
 * minimum SDK level from its compiled manifest, open the settings and share screens, and query
 * Wi-Fi, system-app and running-service state. sdkVersionNames is filled once by the static
 * initializer and is read only by getMinSdkVersion. Apart from that map, the helpers keep no state
 * between calls.
 */
package com.torvelia.apkextractorlitf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ApkUtils {
  /**
   * Keys are Integer API levels 1 through 26, and values are release labels shown beside the
   * level. For example, level 21 is shown as "5.0 (21)".
   */
  private static HashMap sdkVersionNames = new HashMap<Object, Object>();
  
  static {
    sdkVersionNames.put(Integer.valueOf(1), "1.0");
    sdkVersionNames.put(Integer.valueOf(2), "1.1");
    sdkVersionNames.put(Integer.valueOf(3), "1.5");
    sdkVersionNames.put(Integer.valueOf(4), "1.6");
    sdkVersionNames.put(Integer.valueOf(5), "2.0");
    sdkVersionNames.put(Integer.valueOf(6), "2.0.1");
    sdkVersionNames.put(Integer.valueOf(7), "2.1");
    sdkVersionNames.put(Integer.valueOf(8), "2.2.x");
    sdkVersionNames.put(Integer.valueOf(9), "2.3-2.3.2");
    sdkVersionNames.put(Integer.valueOf(10), "2.3.3-2.3.7");
    sdkVersionNames.put(Integer.valueOf(11), "3.0");
    sdkVersionNames.put(Integer.valueOf(12), "3.1");
    sdkVersionNames.put(Integer.valueOf(13), "3.2.x");
    sdkVersionNames.put(Integer.valueOf(14), "4.0.1-4.0.2");
    sdkVersionNames.put(Integer.valueOf(15), "4.0.3-4.0.4");
    sdkVersionNames.put(Integer.valueOf(16), "4.1.x");
    sdkVersionNames.put(Integer.valueOf(17), "4.2.x");
    sdkVersionNames.put(Integer.valueOf(18), "4.3.x");
    sdkVersionNames.put(Integer.valueOf(19), "4.4-4.4.4");
    sdkVersionNames.put(Integer.valueOf(20), "4.4");
    sdkVersionNames.put(Integer.valueOf(21), "5.0");
    sdkVersionNames.put(Integer.valueOf(22), "5.1");
    sdkVersionNames.put(Integer.valueOf(23), "6.0");
    sdkVersionNames.put(Integer.valueOf(24), "7.0");
    sdkVersionNames.put(Integer.valueOf(25), "7.1-7.1.2");
    sdkVersionNames.put(Integer.valueOf(26), "8.0");
  }
  
  /**
   * The unit index is floor(log base 1024 of bytes), and the value is divided by 1024 to that
   * power and kept to at most one decimal, with grouping. 1536 gives i = 1 and "1.5 KB", and 1023
   * gives i = 0 and "1,023 B". Zero or negative input returns "0" with no unit.
   */
  public static String formatFileSize(long bytes) {
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
    if (bytes <= 0L)
      return "0"; 
    String[] units = new String[5];
    units[0] = "B";
    units[1] = "KB";
    units[2] = "MB";
    units[3] = "GB";
    units[4] = "TB";
    int i = (int)(Math.log10(bytes) / Math.log10(1024.0D));
    return decimalFormat.format(bytes / Math.pow(1024.0D, i)) + " " + units[i];
  }
  
  /**
   * Base64.DEFAULT wraps output lines. The quality argument is ignored by lossless formats such as
   * PNG.
   */
  public static String bitmapToBase64(Bitmap paramBitmap, Bitmap.CompressFormat paramCompressFormat, int quality) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    paramBitmap.compress(paramCompressFormat, quality, byteArrayOutputStream);
    return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
  }
  
  /**
   * Reads minSdkVersion from the compiled AndroidManifest.xml inside the APK at paramFile. Known
   * levels return the label and number, such as "5.0 (21)". Other levels return the bare number,
   * such as "28". "-1" is returned when no uses-sdk tag carries the attribute.
   */
  public static String getMinSdkVersion(File paramFile) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, XmlPullParserException {
    // A fresh AssetManager is created by reflection so the APK can be added to it as an asset
    // path.
    AssetManager assetManager = (AssetManager)Class.forName("android.content.res.AssetManager").newInstance();
    XmlResourceParser xmlResourceParser = null;
    // Both are closed on every path, including a return from inside the loop.
    try {
      // addAssetPath is called by reflection. The int it returns is the cookie that makes
      // openXmlResourceParser read the manifest from the added APK.
      int i = ((Integer)assetManager.getClass().getMethod("addAssetPath", new Class[] { String.class }).invoke(assetManager, new Object[] { paramFile.getAbsolutePath() })).intValue();
      xmlResourceParser = assetManager.openXmlResourceParser(i, "AndroidManifest.xml");
      while (true) {
        // Only uses-sdk start tags are inspected.
        if (xmlResourceParser.next() != XmlPullParser.END_DOCUMENT) {
          if (xmlResourceParser.getEventType() != XmlPullParser.START_TAG || !xmlResourceParser.getName().equals("uses-sdk"))
            continue; 
          for (int j = 0; j < xmlResourceParser.getAttributeCount(); j++) {
            // Attributes are matched by framework resource id, not by their name string.
            if (xmlResourceParser.getAttributeNameResource(j) == android.R.attr.minSdkVersion) {
              // j is reused to hold the value, which is safe because the method returns at once.
              // An attribute with no integer value yields -1, which is returned as "-1".
              j = xmlResourceParser.getAttributeIntValue(j, -1);
              return sdkVersionNames.containsKey(Integer.valueOf(j)) ? (sdkVersionNames.get(Integer.valueOf(j)) + " (" + j + ")") : (j + "");
            } 
          } 
          continue;
        } 
        return "-1";
      } 
    } finally {
      if (xmlResourceParser != null)
        xmlResourceParser.close(); 
      assetManager.close();
    } 
  }
  
  /**
   * Opens the system details screen for the package through a "package:<name>" URI.
   */
  public static void openAppSettings(PackageInfo paramPackageInfo, Context paramContext) {
    Intent intent = new Intent();
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.fromParts("package", paramPackageInfo.packageName, null));
    paramContext.startActivity(intent);
  }
  
  /**
   * The subject is the app label plus " APK", and the text is the label plus the extracted_using
   * string. The stream is a file URI for paramFile, and the chooser is titled with the email
   * string.
   */
  public static void shareApk(File paramFile, PackageInfo paramPackageInfo, Context paramContext) {
    String str = paramPackageInfo.applicationInfo.loadLabel(paramContext.getPackageManager()).toString();
    Intent intent = new Intent("android.intent.action.SEND");
    intent.putExtra("android.intent.extra.SUBJECT", str + " APK");
    intent.putExtra("android.intent.extra.TEXT", str + " " + paramContext.getString(R.string.extracted_using));
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(paramFile));
    paramContext.startActivity(Intent.createChooser(intent, paramContext.getString(R.string.email)));
  }
  
  /**
   * No active network gives false.
   */
  public static boolean isWifiConnected(Context paramContext) {
    NetworkInfo networkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
  }
  
  /**
   * True exactly when the FLAG_SYSTEM bit is set in the application flags.
   */
  public static boolean isSystemApp(PackageInfo paramPackageInfo) {
    if ((paramPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
      return true; 
    return false;
  }
  
  /**
   * Compares the fully qualified name of paramClass with the component class of each running
   * service, asking ActivityManager for up to Integer.MAX_VALUE entries. It returns true at the
   * first match. If nothing matches or the list is empty, it returns false.
   */
  public static boolean isServiceRunning(Class paramClass, Context paramContext) {
    Iterator iterator = ((ActivityManager)paramContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
    boolean bool = false;
    while (true) {
      boolean bool1 = bool;
      if (iterator.hasNext()) {
        if (!paramClass.getName().equals((((ActivityManager.RunningServiceInfo)iterator.next()).service.getClassName())))
          continue; 
        bool1 = true;
      } 
      return bool1;
    } 
  }
  
  /**
   * Null, empty or whitespace-only text counts as blank, and so does text that trims to "null" in
   * any letter case. For example, "  NULL " returns true.
   */
  public static boolean isBlank(String text) {
    return (text == null || text.trim().length() <= 0 || text.trim().equalsIgnoreCase("null"));
  }
  
  public static String getWifiIpAddress(Context paramContext) {
    int i = ((WifiManager)paramContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
    String str = String.format("%d.%d.%d.%d", new Object[] { Integer.valueOf(i & 0xFF), Integer.valueOf(i >> 8 & 0xFF), Integer.valueOf(i >> 16 & 0xFF), Integer.valueOf(i >> 24 & 0xFF) });
    // Without a Wi-Fi address, assume the device is serving a hotspot
    if (str.equalsIgnoreCase("0.0.0.0"))
      str = "192.168.43.1"; 
    return str;
  }
}
