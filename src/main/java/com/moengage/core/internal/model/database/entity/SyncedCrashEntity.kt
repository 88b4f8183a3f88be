/*
 * Holds one synced-crash row as plain values; equality and hashing use all three fields.
 */
package com.moengage.core.internal.model.database.entity

data class SyncedCrashEntity(
    val id: Int,
    val hashedTrace: String,
    val syncedTime: Long
)
