/*
 * Pairs an id with an optional last-updated time string, null when not given.
 */
package com.tordanor.android.data_db.db.tv.entity

data class IdTimeDtoDb(val id: Int,
                       val lastUpdatedTime: String? = null)
