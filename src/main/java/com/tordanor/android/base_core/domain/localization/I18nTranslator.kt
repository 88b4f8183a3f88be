/*
 * Mixin that gives implementers shortcut access to the provider's engine and its current
 * translation table.
 */
package com.tordanor.android.base_core.domain.localization

import java.util.HashMap

interface I18nTranslator {

    val translations: HashMap<String, String>
        get() = I18nEngineProvider.i18nEngine.i18n.translations

    val i18nEngine: I18nEngine
        get() = I18nEngineProvider.i18nEngine

}
