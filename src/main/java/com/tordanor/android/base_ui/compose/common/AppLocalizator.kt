/*
 * Wraps the shared I18nEngine so composables can translate string ids. It has overloads for plain,
 * parameterised and quantity-based texts, and each one delegates to the engine.
 */
package com.tordanor.android.base_ui.compose.common

import android.content.res.Resources

import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider

class AppLocalizator(resources: Resources) {

    val engine: I18nEngine = I18nEngineProvider.i18nEngine

    fun translateStringRes(mainDomainId: Int): String = engine.translateById(mainDomainId)

    fun translateStringRes(mainDomainId: Int, vararg params: String): String = engine.translateById(mainDomainId, *params)

    /**
     * Takes params before id and quantity but passes them to the engine after quantity.
     */
    fun translateStringRes(params: Array<String>, id: Int, quantity: Int): String {
        return engine.translateById(id, quantity, *params)
    }
}
