/*
 * Persists policy state as one JSON string; getJson may return null.
 */
package com.tordanor.android.base_core.request_policy

interface RequestPolicyStorage {
    fun getJson(): String?

    fun saveJson(value: String)
}
