/*
 * Locale helpers that pick a supported app locale, widen a bare language code to a regional
 * locale, and build a readable language name.
 */
package com.tordanor.android.base_core.domain.localization

import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.SystemProvider
import java.util.Locale

val allDeviceLocaleList = Locale.getAvailableLocales().asList()

/**
 * Tries the app default, then the system language, then English. The check uses Locale equality,
 * so Locale("de") does not match de_DE in appLangsList.
 */
fun getAlternativeLocale(defaultAppLang: String, systemProvider: SystemProvider, appConfig: AppConfig): Locale {
    val defaultAppLocale = Locale(defaultAppLang)
    val locList = appConfig.appLangsList
    if (locList.contains(defaultAppLocale)) return defaultAppLocale

    val defaultSystemLocale = Locale(systemProvider.systemDefaultLanguage)
    if (locList.contains(defaultSystemLocale)) return defaultSystemLocale

    return Locale.ENGLISH
}

/**
 * For "fr", fr_FR wins because its country equals the upper-cased language. Otherwise any match
 * with a country is taken, else the first match, and an unknown code becomes a bare Locale.
 */
fun getBetterLocale(langCode: String): Locale {
    val localeList = allDeviceLocaleList.filter { it.language == langCode }
    if (localeList.isEmpty()) return Locale(langCode)
    return localeList.firstOrNull { it.country == it.language.uppercase() }
        ?: localeList.firstOrNull { it.country.isNotEmpty() }
        ?: localeList[0]
}

/**
 * Switches to the English name when the native name equals the default-locale name for a foreign
 * language, or equals the bare code.
 */
fun getLangDisplayName(locale: Locale): String {
    val name1 = locale.getDisplayName(locale)
    val name2 = locale.getDisplayName(Locale.getDefault())


    return if (locale.language != Locale.getDefault().language) {
        if (name1 == name2) locale.getDisplayName(Locale.ENGLISH)
        else name1
    } else {
        if (locale.language == name1) locale.getDisplayName(Locale.ENGLISH)
        else name1
    }
}
