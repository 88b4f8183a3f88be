/*
 * Global holder for the one I18nEngine; initialize must run before i18nEngine or translations() is
 * read, or the lateinit access throws.
 */
package com.tordanor.android.base_core.domain.localization

import java.util.HashMap

/**
 *  Holds the I18nEngine instance
 */

object I18nEngineProvider {


    var isInitialized = false
    lateinit var i18nEngine: I18nEngine
        private set

    fun initialize(i18nEngine: I18nEngine) {
        isInitialized = true
        this.i18nEngine = i18nEngine
    }

    /**
     * Reads the current I18n's table at each call, so it follows later changes to i18n.
     */
    fun translations(): HashMap<String, String> {
        return i18nEngine.i18n.translations
    }

}
