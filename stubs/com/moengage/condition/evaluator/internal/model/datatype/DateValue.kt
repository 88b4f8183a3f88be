// Stand-in for the MoEngage condition evaluator's DateValue (the SDK is served by no registry): a date attribute
// read as a local date-time. ABSOLUTE values are ISO-8601 instants (or local date-times); RELATIVE_PAST and
// RELATIVE_FUTURE values are a number of days before or after now.
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.DateValueType
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

internal class DateValue(text: String, type: DateValueType) {
    val value: LocalDateTime = when (type) {
        DateValueType.ABSOLUTE -> runCatching { Instant.parse(text).toLocalDateTime(zone) }
            .getOrElse { LocalDateTime.parse(text) }
        DateValueType.RELATIVE_PAST -> daysFromNow(-text.trim().toDouble().toInt())
        DateValueType.RELATIVE_FUTURE -> daysFromNow(text.trim().toDouble().toInt())
    }

    /** Same calendar day. */
    fun on(other: LocalDateTime): Boolean = value.date == other.date

    /** From [lower] to [upper], both included. */
    fun isBetween(lower: LocalDateTime, upper: LocalDateTime): Boolean = value >= lower && value <= upper

    private companion object {
        val zone: TimeZone get() = TimeZone.currentSystemDefault()

        fun daysFromNow(days: Int): LocalDateTime =
            Clock.System.now().plus(days, DateTimeUnit.DAY, zone).toLocalDateTime(zone)
    }
}
