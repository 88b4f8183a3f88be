/*
 * Keeps a single shared instance plus a static flag, false until something records handler
 * registration.
 */
package com.moengage.core.internal.debugger.crashtracker;

public final class CrashTrackerManager {
    public static boolean isUnCaughtExceptionHandlerRegistered;
    public static final CrashTrackerManager INSTANCE = new CrashTrackerManager();
}
