/*
 * Room row for one translated string; key and langCode together form its primary key.
 */
package com.tordanor.android.data_db.db.i18n.entity

import androidx.room.Entity

@Entity(tableName = "i18n_translations", primaryKeys = ["key", "langCode"])
data class I18nTranslationsDb(
    val key: String,
    val value: String,
    val langCode: String,
)
