/*
 * Dagger provider that wraps an Android SharedPreferences into a TordanorSharedPreferences: get
 * resolves the preferences from its provider and passes them to newInstance.
 */
package com.tordanor.android.data_db.shared_preferences;

import android.content.SharedPreferences;

import dagger.internal.Provider;

public final class TordanorSharedPreferences_Factory implements Provider<TordanorSharedPreferences> {
   private final Provider<SharedPreferences> sharedPreferencesProvider;

   private TordanorSharedPreferences_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
      this.sharedPreferencesProvider = sharedPreferencesProvider;
   }

   @Override
   public TordanorSharedPreferences get() {
      // Every call produces a new wrapper object around whatever the provider returns.
      return newInstance(this.sharedPreferencesProvider.get());
   }

   /**
    * The only way to build this factory, because the constructor is private.
    */
   public static TordanorSharedPreferences_Factory create(Provider<SharedPreferences> sharedPreferencesProvider) {
      return new TordanorSharedPreferences_Factory(sharedPreferencesProvider);
   }

   public static TordanorSharedPreferences newInstance(SharedPreferences sharedPreferences) {
      return new TordanorSharedPreferences(sharedPreferences);
   }
}
