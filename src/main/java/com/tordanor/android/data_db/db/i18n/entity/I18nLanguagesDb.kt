/*
 * Room row holding one language code, which is unique as the key.
 */
package com.tordanor.android.data_db.db.i18n.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "i18n_languages")
data class I18nLanguagesDb(
    @PrimaryKey
    val langCode: String,
)
