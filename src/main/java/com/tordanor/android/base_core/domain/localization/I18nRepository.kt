/*
 * Data source for I18n tables: lookups of cached languages, plus suspending loads, single-string
 * fetches and database saves.
 */
package com.tordanor.android.base_core.domain.localization

import java.util.Locale

interface I18nRepository {

    fun getI18n(lang: String): I18n?
    fun getI18nLanguages(): List<Locale>

    suspend fun getI18StringByKey(listId: Int, id: String): String?

    suspend fun loadI18n(lang: String)
    suspend fun loadI18nLanguages(lang: String)

    suspend fun saveI18nToDb(i18nBundle: I18nBundle)
}
