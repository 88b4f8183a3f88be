/*
 * Evaluates date-time filters against an event attribute. The event value is always parsed as an
 * absolute DateValue, while filter values use the filter's own valueType. The comparisons then
 * rely on DateValue's on and isBetween and on its date field. Operators that need "now" read the
 * UTC clock and convert it to a local date-time in the device's default time zone.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.internal.model.datatype.DateValue
import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.DateValueType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import java.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toKotlinInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

internal class DateEvaluator: Evaluator {

    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement
    ): Boolean {
        LoggerHandler.log { "ConditionEvaluator_DateEvaluator evaluate(): $trackedEventAttributes" }
        val valueType = campaignAttributeFilter.valueType
        val operator = campaignAttributeFilter.operator

        // This check comes before the operator is examined, so even EXISTS returns false when
        // valueType is missing.
        if (valueType == null) {
            LoggerHandler.log { "ConditionEvaluator_DateEvaluator evaluate(): valueType can't be null for date type" }
            return false
        }

        // A non-primitive event value such as an array or object makes jsonPrimitive throw before
        // any operator is checked.
        val eventValueDate = DateValue(
            trackedEventAttributes.jsonPrimitive.content,
            DateValueType.ABSOLUTE
        )

        val filterValue = campaignAttributeFilter.value
        // EXISTS holds because the attribute is present. TODAY checks the event date against
        // the current moment in the device's default time zone.
        if (filterValue == null) {
            return when (operator) {
                SupportedOperator.EXISTS -> true
                SupportedOperator.TODAY -> eventValueDate.on(
                    Clock.systemUTC().instant().toKotlinInstant()
                        .toLocalDateTime(TimeZone.currentSystemDefault())
                )

                else -> false
            }
        }

        // Serves as the single target for BEFORE, AFTER and ON, and as the lower bound for BETWEEN
        // and IN_THE_LAST.
        val targetValueDate =
            DateValue(filterValue.jsonPrimitive.content, valueType).value

        return when (operator) {
            // BEFORE and AFTER compare only the date parts, so an event at 10:00 against a target
            // at 23:00 on the same day is neither before nor after it.
            SupportedOperator.BEFORE -> eventValueDate.value.date < targetValueDate.date
            SupportedOperator.AFTER -> eventValueDate.value.date > targetValueDate.date
            SupportedOperator.ON -> eventValueDate.on(targetValueDate)
            SupportedOperator.BETWEEN -> {
                val filterValue1 = campaignAttributeFilter.value1
                // BETWEEN needs both bounds: value is the lower bound and value1 the upper, both
                // parsed with the same valueType.
                if (filterValue1 == null) {
                    LoggerHandler.log { "ConditionEvaluator_DateEvaluator evaluate(): value1 can't be null for between operator" }
                    return false
                }

                val upper = DateValue(filterValue1.jsonPrimitive.content, valueType).value
                eventValueDate.isBetween(targetValueDate, upper)
            }

            // IN_THE_LAST passes the target first and now second. IN_THE_NEXT passes them in the
            // reverse order, so the two branches differ only in argument order.
            SupportedOperator.IN_THE_LAST -> eventValueDate.isBetween(
                targetValueDate,
                Clock.systemUTC().instant().toKotlinInstant()
                    .toLocalDateTime(TimeZone.currentSystemDefault())
            )

            SupportedOperator.IN_THE_NEXT -> eventValueDate.isBetween(
                Clock.systemUTC().instant().toKotlinInstant()
                    .toLocalDateTime(TimeZone.currentSystemDefault()),
                targetValueDate
            )

            else -> {
                // Operators that do not apply to dates, such as IS, fall through to false.
                LoggerHandler.log { "ConditionEvaluator_DateEvaluator evaluate(): operator not supported" }
                false
            }
        }
    }
}
