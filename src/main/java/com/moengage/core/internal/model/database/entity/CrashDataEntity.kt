package com.moengage.core.internal.model.database.entity

/**
 * [CrashDataEntity] is a data class representing an entity in the database, which contains information about a crash.
 *
 * It has the following properties:
 * - [time]: A [Long] representing the time of the crash.
 * - [trace]: A [String] representing the stack trace of the crash.
 * - [crashId]: A [String] representing the unique ID of the crash.
 * - [id]: An [Int] representing the unique ID of the entity in the database.
 */
data class CrashDataEntity private constructor(
    val id: Int,
    val trace: String,
    val time: Long,
    val crashId: String
) {
    // Public construction order differs from the property order used by equals/hashCode/toString.
    constructor(time: Long, trace: String, crashId: String, id: Int) : this(id, trace, time, crashId)
}
