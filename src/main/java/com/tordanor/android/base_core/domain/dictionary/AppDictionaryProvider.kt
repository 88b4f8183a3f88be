/*
 * Holds one shared AppDictionary; reading dictionary before initialize throws
 * UninitializedPropertyAccessException.
 */
package com.tordanor.android.base_core.domain.dictionary

object AppDictionaryProvider {
    lateinit var dictionary: AppDictionary
        private set

    fun initialize(dictionary: AppDictionary) {
        this.dictionary = dictionary
    }
}
