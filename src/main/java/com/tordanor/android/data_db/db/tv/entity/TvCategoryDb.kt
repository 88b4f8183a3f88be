/*
 * Holds a TV category's id plus an optional sort order and name, null by default.
 */
package com.tordanor.android.data_db.db.tv.entity

data class TvCategoryDb(
    val id: Int,
    val sortOrder: Int? = null,
    val name: String? = null
)
