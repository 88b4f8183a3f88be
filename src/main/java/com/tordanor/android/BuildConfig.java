/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.tordanor.android;

public final class BuildConfig {
  // Interface languages, in the order the language list shows them: the keyboard layouts the app has
  public static final String[] LANG_LIST = new String[]{"en", "es", "fr", "th"};
  // Support phone numbers that the error screens show; the first one is shown
  public static final String[] PHONES_LIST = new String[]{"+1 555 0100"};
}
