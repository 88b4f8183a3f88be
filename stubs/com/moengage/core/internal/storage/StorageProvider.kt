// Stand-in for the MoEngage SDK's StorageProvider (the SDK is served by no registry): hands out an SDK instance's
// key-value store, here the device's SharedPreferences file of that instance.
package com.moengage.core.internal.storage

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor

object StorageProvider {

    fun getSharedPreference(context: Context, sdkInstance: SdkInstance): SharedPreference =
        SharedPreference(context.getSharedPreferences("moe_${sdkInstance.instanceMeta.instanceId}", Context.MODE_PRIVATE))

    fun getDataAccessorForInstance(context: Context, sdkInstance: SdkInstance): DataAccessor =
        DataAccessor(getSharedPreference(context, sdkInstance))
}

class SharedPreference(private val preferences: android.content.SharedPreferences) {

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }
}
