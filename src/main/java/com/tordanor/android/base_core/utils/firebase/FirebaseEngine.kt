/*
 * Declares the contract for recording log messages, custom keys, user properties, exceptions and
 * named events with string parameters.
 */
package com.tordanor.android.base_core.utils.firebase

interface FirebaseEngine {
    fun log(message: String)

    fun setCustomKey(key: String, value: String)

    fun setUserProperty(macId: String?, version: String?, username: String?)

    fun recordException(throwable: Throwable)

    fun logEvent(eventName: String, params: Map<String, String>)
}
