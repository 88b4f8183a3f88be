/*
 * Decides whether a single tracked string attribute satisfies one campaign string filter. The
 * tracked value is wrapped in a StringDataType using the filter's caseSensitive flag. Each filter
 * string goes through getCaseSensitiveValue with that same flag before it is compared.
 * Single-value operators compare against one string, while IN and the IN_THE_FOLLOWING operators
 * read the filter value as an array and succeed on the first entry that matches.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringEvaluator : Evaluator {

    /**
     * Returns at the first decisive result. The returns inside the forEach lambdas exit evaluate
     * because forEach is inline.
     */
    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement,
    ): Boolean {
        LoggerHandler.log { "ConditionEvaluator_StringEvaluator evaluate(): $trackedEventAttributes" }

        val caseSensitive = campaignAttributeFilter.caseSensitive
        val operator = campaignAttributeFilter.operator
        val value = campaignAttributeFilter.value

        // Without a case flag or filter value, only EXISTS matches; even EMPTY returns false
        // here.
        if (caseSensitive == null || value == null) {
            LoggerHandler.log { "ConditionEvaluator_StringEvaluator evaluate(): caseSensitive or value is null" }
            return operator == SupportedOperator.EXISTS
        }

        // jsonPrimitive throws if the tracked attribute is an array or object, and nothing here
        // catches it.
        val receivedValue = StringDataType(
            trackedEventAttributes.jsonPrimitive.content,
            isCaseSensitive = caseSensitive
        )

        when (operator) {
            SupportedOperator.IS -> {
                val filterValue = getCaseSensitiveValue(value.jsonPrimitive.content, caseSensitive)
                return receivedValue.value == filterValue
            }

            // IN is exact equality against any listed string, and an empty list returns false.
            // Example: list ["red","blue"] with received "blue" returns true at the second entry.
            SupportedOperator.IN -> {
                value.jsonArray.forEach {
                    val inputValue = getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive)
                    if (receivedValue.value == inputValue) {
                        return true
                    }
                }

                return false
            }

            SupportedOperator.CONTAINS -> {
                val filterValue = getCaseSensitiveValue(value.jsonPrimitive.content, caseSensitive)
                return receivedValue.contains(filterValue)
            }

            // Works like IN but tests each entry with StringDataType.contains instead of equality,
            // returning true at the first entry that passes.
            SupportedOperator.CONTAINS_IN_THE_FOLLOWING -> {
                value.jsonArray.forEach {
                    val inputValue = getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive)
                    if (receivedValue.contains(inputValue)) {
                        return true
                    }
                }

                return false
            }

            SupportedOperator.STARTS_WITH -> {
                val filterValue = getCaseSensitiveValue(value.jsonPrimitive.content, caseSensitive)
                return receivedValue.startsWith(filterValue)
            }

            // Applies the same any-entry rule using startsWith. ENDS_WITH_IN_THE_FOLLOWING below
            // repeats the pattern with endsWith.
            SupportedOperator.STARTS_WITH_IN_THE_FOLLOWING -> {
                value.jsonArray.forEach {
                    val inputValue = getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive)
                    if (receivedValue.startsWith(inputValue)) {
                        return true
                    }
                }

                return false
            }

            SupportedOperator.ENDS_WITH -> {
                val filterValue = getCaseSensitiveValue(value.jsonPrimitive.content, caseSensitive)
                return receivedValue.endsWith(filterValue)
            }

            SupportedOperator.ENDS_WITH_IN_THE_FOLLOWING -> {
                value.jsonArray.forEach {
                    val inputValue = getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive)
                    if (receivedValue.endsWith(inputValue)) {
                        return true
                    }
                }

                return false
            }

            // isBlank treats whitespace-only text as empty, so "  " passes. Only the received
            // value is checked, yet the filter value must still be non-null to reach this branch.
            SupportedOperator.EMPTY -> {
                return receivedValue.value.isBlank()
            }

            else -> {
                // Unsupported operators land here, including EXISTS once a value and case flag are
                // present, and fall through to false.
                LoggerHandler.log { "ConditionEvaluator_StringEvaluator evaluate(): operator not supported" }
            }
        }

        // Only the unsupported-operator branch reaches this return.
        return false
    }
}
