/*
 * Serves translation bundles and the list of supported languages, reading first from two in-memory
 * fields, then from the local database, then from the network. getI18n and getI18nLanguages fill
 * the memory state lazily from the database. loadI18n replaces it from the network, sending the
 * last-update time kept in shared preferences. On success, loadI18n writes the bundle to the
 * database and updates the default language code and the stored timestamp. On failure, it rebuilds
 * the cache from stored data or from an empty English entry. i18nCache and i18nLangList are shared
 * by every method, so a later loadI18n or loadI18nLanguages overwrites what earlier calls cached.
 */
package com.tordanor.android.repository.localization

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.data_db.db.i18n.I18nDataSourceImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import java.util.Locale

class I18nRepositoryImpl(
    private val netSource: VodNetDataSource,
    private val dbDataSource: I18nDataSourceImpl,
    private val sharedPreferences: SharedPreferencesGet,
) : I18nRepository {

    /**
     * Starts empty; getI18n appends entries to it, while a successful loadI18n replaces it as a
     * whole.
     */
    private var i18nCache: I18nBundle = I18nBundle(ArrayList())
    private var i18nLangList: List<Locale> = ArrayList()
    override suspend fun getI18StringByKey(id: Int, key: String): String? {
        return dbDataSource.getI18StringByKey(id, key)
    }

    override fun getI18n(langCode: String): I18n {
        val scoresList = i18nCache.list
        // Only the language part of the locale is compared, so "en" matches en-US or en-GB entries
        // alike, and the first match wins.
        val scoresElement = scoresList.find { i18n -> i18n.locale.language == langCode }
        return if (scoresElement == null) {
            // On a miss the database result is appended, so the next call with the same code is
            // served from memory.
            val scoresElement1: I18n = dbDataSource.getI18nTranslations(langCode)
            i18nCache.list.add(scoresElement1)
            return scoresElement1
        } else {
            scoresElement
        }
    }

    override fun getI18nLanguages(): List<Locale> {
        // An empty list counts as not loaded, so if the database also returns an empty list, every
        // call queries it again.
        if (i18nLangList.isEmpty()) {
            i18nLangList = dbDataSource.getI18nLanguages()
        }
        return i18nLangList
    }

    override suspend fun loadI18n(idSetopBox: String) {
            i18nLangList = dbDataSource.getI18nLanguages()
            // The stored last-update time goes as a string in timestamp, and idSetopBox goes as
            // languageCode.
            val scoresResponse = netSource.api.getI18n(languageCode = idSetopBox,
                    timestamp =  sharedPreferences.getI18nLastUpdateTime().toString())

            val i18nBundle = scoresResponse.data as I18nBundle?
            if (scoresResponse.requestStatus == RequestStatus.SUCCESS && i18nBundle != null) {
                val profileInfoSize: Int = (scoresResponse.data as I18nBundle?)?.list?.size ?: 0
                val timeStamp: Long
                // Only the first entry's timestamp is used; an empty list yields Long.MIN_VALUE,
                // which is then saved as the last update time.
                timeStamp = if (profileInfoSize > 0) {
                    (scoresResponse.data as I18nBundle?)?.list?.get(0)?.timestamp ?: Long.MIN_VALUE
                } else {
                    Long.MIN_VALUE
                }
                // Entries that getI18n added before this point are dropped along with the old
                // bundle.
                i18nCache = i18nBundle
                dbDataSource.insertI18nTranslations(i18nCache)
                // The first entry flagged isDefault sets the app's default language; with none
                // flagged, the config keeps its previous value.
                val defaultLangCode = i18nCache.list.find { it.isDefault }?.locale?.language
                if (defaultLangCode != null) {
                    AppConfigProvider.config.setI18NDefaultLangCode(defaultLangCode)
                }
                sharedPreferences.setI18nLastUpdateTime(timeStamp)
                DateFormatUtilsProvider.utils.getCurrentTimeMillis()
                i18nLangList = dbDataSource.getI18nLanguages()
            } else {
                // load last data
                val selectedLanguageLocale = AppConfigProvider.config.selectedLanguageLocale
                // Checked against the language list read from the database at the start of this
                // call.
                val isSupportLang = i18nLangList.find { it.language == selectedLanguageLocale.language }
                if (isSupportLang != null) {
                    val scoresElement1: I18n = dbDataSource.getI18nBundleSelectedLang(i18nCache.list)
                    i18nCache.list.add(scoresElement1)
                } else {
                    // For an unsupported language, the cache is reset to one English entry with an
                    // empty translation map.
                    val localeEn = I18n(HashMap(), Locale.ENGLISH, 0, true, Long.MIN_VALUE)
                    i18nCache = I18nBundle(arrayListOf<I18n>().apply { add(localeEn) })
                }
            }
    }

    override suspend fun loadI18nLanguages(setOpBoxId: String) {
        val scoresResponse = netSource.api.getI18nLanguages(timestamp = setOpBoxId)
        val i18LangList = scoresResponse.data as List<Locale>?
        if (scoresResponse.requestStatus == RequestStatus.SUCCESS && i18LangList != null) {
            // Memory and database change only on success, and the database keeps just the language
            // codes.
            i18nLangList = i18LangList
            dbDataSource.insertLanguages(i18nLangList.map { it.language })
        }
    }

    /**
     * Writes to the database only; i18nCache is not updated.
     */
    override suspend fun saveI18nToDb(i18nBundle: I18nBundle) {
        dbDataSource.insertI18nTranslations(i18nBundle)
    }
}
