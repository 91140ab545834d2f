/*
 * Answers NanoHTTPD requests on two routes, using the PackageManager taken from the Context on
 * each request. The root path returns an HTML page listing every installed package. A path of the
 * form /apk/ plus a package name streams that package's APK file as a download. Any other path
 * gets a plain-text 404, and so does an /apk/ request whose package lookup or file open throws.
 */
package com.torvelia.apkextractorlitf.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torvelia.apkextractorlitf.ApkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves a page listing the installed apps, each linking to /apk/<package>, which answers the
 * app's APK file.
 */
public class HttpServer extends NanoHTTPD {
    final Context context;

    public HttpServer(int port, Context context) {
        super(port);
        this.context = context;
    }

    public boolean isRunning() {
        return isAlive();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        PackageManager pm = context.getPackageManager();
        if ("/".equals(uri)) {
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML, listPage(pm));
        }
        if (uri.startsWith("/apk/")) {
            try {
                // substring(5) drops the "/apk/" prefix, so "/apk/org.alpha" looks up "org.alpha";
                // an unknown name throws, which the catch below turns into the 404.
                PackageInfo p = pm.getPackageInfo(uri.substring(5), 0);
                File file = new File(p.applicationInfo.sourceDir);
                // Passing the file length gives the response a fixed Content-Length, and NanoHTTPD
                // reads the stream while it sends.
                Response response = newFixedLengthResponse(Response.Status.OK, "application/vnd.android.package-archive",
                        new FileInputStream(file), file.length());
                // The attachment header makes a browser save the body as the package name plus
                // ".apk" instead of showing it.
                response.addHeader("Content-Disposition", "attachment; filename=\"" + p.packageName + ".apk\"");
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
    }

    private String listPage(PackageManager pm) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>APKs</title></head><body>");
        List packages = pm.getInstalledPackages(0);
        for (Object o : packages) {
            PackageInfo p = (PackageInfo) o;
            // Each icon is drawn into its own 48×48 bitmap, so every row gets an image of the same
            // size whatever the drawable's own dimensions; the bitmap is then embedded inline as a
            // base64 PNG data URI.
            Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            Drawable drawable = p.applicationInfo.loadIcon(pm);
            drawable.setBounds(0, 0, 48, 48);
            drawable.draw(new Canvas(icon));
            // Label and version name are HTML-escaped, so "Alpha & Co" becomes "Alpha &amp; Co";
            // String.valueOf turns a null versionName into "null" instead of throwing.
            html.append("<p><a href=\"/apk/").append(p.packageName).append("\"><img src=\"data:image/png;base64,")
                    .append(ApkUtils.bitmapToBase64(icon, Bitmap.CompressFormat.PNG, 100)).append("\"> ")
                    .append(TextUtils.htmlEncode(p.applicationInfo.loadLabel(pm).toString())).append("</a> ")
                    .append(TextUtils.htmlEncode(String.valueOf(p.versionName))).append(" ")
                    .append(ApkUtils.formatFileSize(new File(p.applicationInfo.sourceDir).length())).append("</p>");
        }
        return html.append("</body></html>").toString();
    }
}
