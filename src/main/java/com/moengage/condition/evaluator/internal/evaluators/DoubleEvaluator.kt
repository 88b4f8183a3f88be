/*
 * Compares a single tracked number against one campaign attribute filter, returning directly from
 * the operator branch that applies. The filter value is read as a number, or as a JSON array for
 * IN. The tracked value is parsed before the operator is examined. A null filter value passes only
 * for EXISTS.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class DoubleEvaluator : Evaluator {
    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "ConditionEvaluator_DoubleEvaluator evaluate(): $trackedEventAttributes" }

        val filterValue = campaignAttributeFilter.value
        val filterValue1 = campaignAttributeFilter.value1
        val operator = campaignAttributeFilter.operator

        if (filterValue != null) {
            val trackedValue = trackedEventAttributes.jsonPrimitive.double
            when (operator) {
                SupportedOperator.IS -> return trackedValue == filterValue.jsonPrimitive.double

                SupportedOperator.LESS_THAN -> return trackedValue < filterValue.jsonPrimitive.double

                SupportedOperator.GREATER_THAN -> return trackedValue > filterValue.jsonPrimitive.double

                SupportedOperator.BETWEEN -> {
                    if (filterValue1 == null) {
                        LoggerHandler.log { "ConditionEvaluator_DoubleEvaluator evaluate(): value1 can't be null for between operator" }

                        return false
                    }

                    val value = filterValue.jsonPrimitive.double
                    val value1 = filterValue1.jsonPrimitive.double
                    // The lower bound is inclusive and the upper bound exclusive: with value 10
                    // and value1 20, 10 and 15 pass and 20 fails. If value is not below value1,
                    // only a tracked value equal to value passes.
                    return (trackedValue > value && trackedValue < value1) || trackedValue == value
                }

                // Each listed number is checked with exact Double equality, and an empty list
                // gives false.
                SupportedOperator.IN -> return filterValue.jsonArray.any {
                    it.jsonPrimitive.double == trackedValue
                }

                else -> {
                    LoggerHandler.log { "ConditionEvaluator_DoubleEvaluator evaluate(): operator not supported" }

                    return false
                }
            }
        } else {
            LoggerHandler.log { "ConditionEvaluator_DoubleEvaluator evaluate(): filter value is null" }

            // EXISTS with a null value reaches the final true. With a non-null value it takes the
            // unsupported branch instead and fails.
            if (operator != SupportedOperator.EXISTS) return false
        }
        return true
    }
}
