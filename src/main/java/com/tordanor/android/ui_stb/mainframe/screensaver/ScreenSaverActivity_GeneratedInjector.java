/*
 * Declares an empty injector interface for the screen-saver activity.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver;

public interface ScreenSaverActivity_GeneratedInjector {
}
