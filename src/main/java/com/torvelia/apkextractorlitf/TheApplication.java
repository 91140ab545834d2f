/*
 * Installs a CrashHandler as the default handler for uncaught exceptions at process start.
 */
package com.torvelia.apkextractorlitf;

import android.app.Application;

public class TheApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
