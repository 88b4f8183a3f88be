// Stand-in for the MoEngage SDK's DataAccessor (the SDK is served by no registry): an SDK instance's stores, here
// its preferences and its key-value store (here both in the instance's SharedPreferences).
package com.moengage.core.internal.model.database

import com.moengage.core.internal.storage.SharedPreference

class DataAccessor(val preference: SharedPreference) {
    val keyValueStore = KeyValueStore(preference)
}

class KeyValueStore(private val preference: SharedPreference) {
    fun put(key: String, value: String) {
        preference.putString("kv_$key", value)
    }

    fun get(key: String): String? = preference.getString("kv_$key", null)
}
