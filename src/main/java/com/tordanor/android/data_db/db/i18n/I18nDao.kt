/*
 * Room DAO over two tables: `i18n_translations`, which holds key, value and language code rows,
 * and `i18n_languages`. Both insert methods use REPLACE, so a row that collides with an existing
 * one overwrites it.
 */
package com.tordanor.android.data_db.db.i18n

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb
import com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb

@Dao
abstract class I18nDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTranslate(i18nTranslationsDb: I18nTranslationsDb)

    /**
     * Empties the translation table and then writes one row per key for each locale in the bundle.
     * Locales missing from the bundle are lost, and an empty bundle leaves the table empty. A null
     * or non-String value makes the `as String` cast throw. Only `locale.language` is stored, so
     * locales that share a language write under the same langCode.
     */
    open fun insertTranslations(i18nBundle: I18nBundle) {
        deleteFromI18n()
        i18nBundle.list.forEach { translation ->
            translation.translations.keys.forEach { key ->
                this.insertTranslate(
                    I18nTranslationsDb(
                        key = key,
                        value = translation.translations[key] as String,
                        langCode = translation.locale.language
                    )
                )
            }
        }
    }

    /**
     * Although the query selects `*`, the result is a plain `List<String>` built from each row's
     * first column.
     */
    @Query("SELECT * FROM i18n_languages")
    abstract fun getI18nLanguages(): List<String>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLanguages(i18nLanguagesDb: I18nLanguagesDb)

    @Query("DELETE FROM i18n_languages")
    abstract fun deleteFromI18nLanguages()

    @Query("SELECT * FROM i18n_translations WHERE i18n_translations.langCode =:langCode")
    abstract fun getI18nTranslations(langCode: String): List<I18nTranslationsDb>

    @Query("SELECT * FROM i18n_translations WHERE i18n_translations.langCode =:langCode AND i18n_translations.`key` =:key")
    abstract fun getI18nTranslation(key: Int, langCode: String): I18nTranslationsDb?

    @Query("DELETE FROM i18n_translations")
    abstract fun deleteFromI18n()
}
