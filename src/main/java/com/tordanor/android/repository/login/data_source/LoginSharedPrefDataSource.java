/*
 * Holds one public SharedPreferencesGet reference for the login data layer; the class never
 * assigns it itself.
 */
package com.tordanor.android.repository.login.data_source;

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;

public final class LoginSharedPrefDataSource {

    public SharedPreferencesGet sharedPreferencesGet;

}
