/*
 * Reads and writes localization data through I18nDao: single strings, whole languages built as
 * I18n objects from translation rows, the list of available locales, and replacement of stored
 * translations. getI18nBundleSelectedLang works as a lookup on a list the caller owns, loading the
 * selected language's I18n and appending it when no entry matches. Writes come three ways: a
 * bundle passed straight to the DAO, languages replaced as a set, and an I18n object stored either
 * as a map or by reflection.
 */
package com.tordanor.android.data_db.db.i18n

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb
import com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import java.util.HashMap
import java.util.Locale

class I18nDataSourceImpl(
    private val dao: I18nDao,
    private val sharedPreferencesGet: SharedPreferencesGet,
) {
    /**
     * Returns null when the DAO finds no row for the key and language pair; otherwise returns the
     * stored value.
     */
    fun getI18StringByKey(i18nKeyInt: Int, langCode: String): String? {
        val entity = dao.getI18nTranslation(i18nKeyInt, langCode) ?: return null
        return entity.value
    }

    /**
     * Matches on language only, so an entry for en_US satisfies a selected en_GB locale. On a miss
     * the loaded bundle is appended to i18nList, so a later call with the same list finds it
     * without querying the DAO.
     */
    fun getI18nBundleSelectedLang(i18nList: MutableList<I18n>): I18n {
        val selectedLanguageLocale = AppConfigProvider.getConfig().selectedLanguageLocale
        return i18nList.firstOrNull { selectedLanguageLocale.language == it.locale.language }
            ?: run {
                return getI18nTranslations(selectedLanguageLocale.language).also { i18nList.add(it) }
            }
    }

    /**
     * The single-argument Locale constructor treats each stored string as the language part.
     */
    fun getI18nLanguages(): List<Locale> {
        return dao.getI18nLanguages().map {
            Locale(it)
        }
    }

    /**
     * A later row with the same key overwrites an earlier one in the map. isDefault compares
     * languages case-insensitively, so "EN" against a selected "en" gives true. order is fixed at
     * 1, and timestamp is the last update time read from shared preferences.
     */
    fun getI18nTranslations(langCode: String): I18n {
        val translationsEntity = dao.getI18nTranslations(langCode)
        val translations = HashMap<String, String>()
        translationsEntity.forEach {
            translations[it.key] = it.value
        }
        return I18n(
            translations = translations,
            locale = Locale(langCode),
            order = 1,
            isDefault = AppConfigProvider.getConfig().selectedLanguageLocale.language.lowercase()
                    == langCode.lowercase(),
            timestamp = sharedPreferencesGet.getI18nLastUpdateTime()
        )
    }

    fun insertI18nTranslations(i18nBundle: I18nBundle) {
        dao.insertTranslations(i18nBundle)

    }

    /**
     * An empty list leaves the stored languages untouched. A non-empty list replaces them:
     * existing rows are deleted, then one row is inserted per code.
     */
    fun insertLanguages(list: List<String>) {
        if (list.isNotEmpty()) {
            dao.deleteFromI18nLanguages()
        }
        list.forEach {
            dao.insertLanguages(I18nLanguagesDb(it))
        }
    }

    @Throws(IllegalAccessException::class)
    fun insertI18nTranslations(i18n: I18n) {
        // deleteFromI18n is called first, whichever branch runs, and even when no entry or field
        // qualifies for insertion.
        dao.deleteFromI18n()
        // A map of translations is stored entry by entry, keeping only String keys and values.
        val translations = i18n.translations
        if (translations is Map<*, *>) {
            translations.forEach { (key, value) ->
                if (key is String && value is String) {
                    dao.insertTranslate(
                        I18nTranslationsDb(key = key, value = value, langCode = i18n.locale.language)
                    )
                }
            }
            // Returning here keeps a map from also going through the reflection branch below.
            return
        }
        // Otherwise reflection stores only the String-valued declared fields of the translations
        // object's class. Each field name becomes the key, and the locale's language is stored with it.
        val i18nDb = i18n.translations.javaClass
        for (f in i18nDb.declaredFields) {
            // Without this, reading private fields would throw. Fields whose value is null or not
            // a String are skipped by the check below.
            f.isAccessible = true
            if (f.get(i18n.translations) is String) {
                val dto = I18nTranslationsDb(
                    key = f.name,
                    value = f.get(i18n.translations) as String,
                    langCode = i18n.locale.language
                )
                dao.insertTranslate(dto)
            }
        }
    }
}
