/*
 * Top-level translation helpers that read I18nEngineProvider on every call, plus the composition
 * local for AppLocalizator. The JvmName makes Java callers see the helpers under AppLocalizatorKt.
 */
@file:JvmName("AppLocalizatorKt")

package com.tordanor.android.base_ui.compose.common

import android.content.res.Resources

import androidx.compose.runtime.compositionLocalOf

import com.tordanor.android.base_core.domain.localization.I18nEngineProvider

/**
 * Unlike LocalDimens, this is a dynamic local, so providing a new value recomposes only the
 * composables that read it.
 */
val LocalAppLocalizator = compositionLocalOf { AppLocalizator(Resources.getSystem()) }

public fun localizator(mainDomain: Int): String = I18nEngineProvider.i18nEngine.translateById(mainDomain)

public fun localizator(mainDomainId: Int, vararg params: String): String {
    return I18nEngineProvider.i18nEngine.translateById(mainDomainId, *params)
}

public fun localizator(id: Int, quantity: Int, vararg params: Any): String {
    return I18nEngineProvider.i18nEngine.translateById(id, quantity, *params)
}
