/*
 * Uncaught-exception handler that ends the process with exit status 0, whatever the thread or
 * throwable.
 */
package com.torvelia.apkextractorlitf;

class CrashHandler implements Thread.UncaughtExceptionHandler {
  final TheApplication application;
  
  CrashHandler(TheApplication paramTheApplication) {
    this.application = paramTheApplication;
  }
  
  public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
    System.exit(0);
  }
}
