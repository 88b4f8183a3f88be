/*
 * Decides whether one tracked event's attributes satisfy a single campaign attribute filter. The
 * filter's attribute is looked up by name, and a missing attribute ends the check at once.
 * Otherwise a type-specific Evaluator is picked from the filter's data type and run on the found
 * value. The filter's negate flag is applied to that result last. The evaluator is created fresh
 * on each call and the filter is never modified, so repeated calls with different events do not
 * affect each other.
 */
package com.moengage.condition.evaluator.internal

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.evaluators.BoolEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DateEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleEvaluator
import com.moengage.condition.evaluator.internal.evaluators.Evaluator
import com.moengage.condition.evaluator.internal.evaluators.StringArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.StringEvaluator
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedDataType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import kotlinx.serialization.json.JsonObject

internal class FilterConditionEvaluator(
    val campaignAttributeFilter: AttributeFilter
) {
    fun evaluate(trackedEventAttributes: JsonObject): Boolean {
        LoggerHandler.log { "ConditionEvaluator_FilterConditionEvaluator evaluate(): $trackedEventAttributes" }
        val name = campaignAttributeFilter.name
        val negate = campaignAttributeFilter.negate

        // A JSON null in the event is a JsonNull element rather than Kotlin null, so such an
        // attribute counts as present and goes on to the evaluator.
        val value = trackedEventAttributes[name]

        if (value == null) {
            // If value is not present, the condition will be satisfied only for EXISTS operator with NOT.
            LoggerHandler.log { "ConditionEvaluator_FilterConditionEvaluator evaluate(): no value exist for ${campaignAttributeFilter.name}" }
            // For example, EXISTS with negate true returns true ("does not exist" holds), while
            // EXISTS without negate returns false. Every other operator returns false here
            // whatever negate is.
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS && negate
        }

        var isFilterSatisfied = false
        // With no data type no evaluator runs and isFilterSatisfied stays false, so the result is
        // false, or true when negated.
        if (campaignAttributeFilter.dataType != null) {
            // The when must cover every SupportedDataType entry because its result is assigned. A
            // new entry therefore needs its own branch here.
            val evaluator: Evaluator =
                when (campaignAttributeFilter.dataType) {
                    SupportedDataType.STRING -> StringEvaluator()
                    SupportedDataType.DOUBLE -> DoubleEvaluator()
                    SupportedDataType.DATETIME -> DateEvaluator()
                    SupportedDataType.BOOL -> BoolEvaluator()
                    SupportedDataType.ARRAY_STRING -> StringArrayEvaluator()
                    SupportedDataType.ARRAY_DOUBLE -> DoubleArrayEvaluator()
                }

            isFilterSatisfied = evaluator.evaluate(campaignAttributeFilter, value)
        }

        LoggerHandler.log { "ConditionEvaluator_FilterConditionEvaluator evaluate(): isFilterSatisfied = $isFilterSatisfied, negate = ${campaignAttributeFilter.negate}" }
        // Negate inverts the evaluator result: negate false with satisfied true gives true, and
        // negate true with satisfied true gives false.
        return when {
            negate.not() -> isFilterSatisfied
            isFilterSatisfied -> false
            else -> true
        }
    }
}
