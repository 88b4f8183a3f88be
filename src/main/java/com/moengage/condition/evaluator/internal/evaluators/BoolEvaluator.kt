/*
 * Evaluates boolean filters. IS compares the event value with the filter value as JSON booleans,
 * EXISTS holds whenever it is reached with a value, and every other operator fails.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive

internal class BoolEvaluator: Evaluator {

    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement
    ): Boolean {
        LoggerHandler.log { "ConditionEvaluator_BoolEvaluator evaluate(): $trackedEventAttributes" }
        val filterValue = campaignAttributeFilter.value
        val operator = campaignAttributeFilter.operator
        // Without a filter value there is nothing to compare, so only EXISTS can pass.
        if (filterValue == null) {
            LoggerHandler.log { "ConditionEvaluator_BoolEvaluator evaluate(): filter value is null" }
            return operator == SupportedOperator.EXISTS
        }

        return when (operator) {
            // Content that is not a JSON boolean primitive makes jsonPrimitive or boolean throw
            // instead of returning false. Nothing in this method catches that exception.
            SupportedOperator.IS -> trackedEventAttributes.jsonPrimitive.boolean == filterValue.jsonPrimitive.boolean
            SupportedOperator.EXISTS -> true
            else -> {
                LoggerHandler.log { "ConditionEvaluator_BoolEvaluator evaluate(): operator not supported" }
                false
            }
        }
    }
}
