/*
 * Contract for the active translation engine: it holds the current I18n, lists the available
 * languages, and resolves strings by domain, key or numeric id, including count-based forms.
 */
package com.tordanor.android.base_core.domain.localization

import com.ibm.icu.text.PluralRules
import java.util.Locale

interface I18nEngine {

    /**
     * ICU rules that map a number to a plural category for the current language.
     */
    val currentPluralRules: PluralRules
    val languages: List<Locale>
    val defaultLocale: Locale?

    var i18n: I18n
    fun setupCurrentI18n()
    fun updateLocale()
    suspend fun loadLocalization(callback: (String) -> Unit)

    fun getStringForDomain(
        domain: String,
        vararg args: String
    ): String

    fun getIdForDomain(id: String): String?

    fun translateByIdNullable(id: Int): String?
    fun translateByIdNullable(id: Int, vararg args: String): String?
    fun translateById(id: Int): String
    fun translateById(id: Int, vararg args: String): String
    fun translateById(id: Int, count: Int, vararg formatArgs: Any): String
    fun translateById(id: Int, customLocale: Locale): String
}
