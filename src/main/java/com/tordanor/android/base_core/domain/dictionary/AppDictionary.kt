package com.tordanor.android.base_core.domain.dictionary

/**
 * Looks up the app's text for a fixed English key, formatted with the given arguments.
 */
interface AppDictionary {
    fun getStringFromRes(param: String, vararg p: String): String
}
