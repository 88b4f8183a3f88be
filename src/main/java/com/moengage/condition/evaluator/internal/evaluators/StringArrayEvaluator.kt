/*
 * Decides whether a tracked event attribute holding a JSON array of strings satisfies one campaign
 * string filter. evaluate reads the filter's value, operator and caseSensitive flag, and wraps
 * each array element in a StringDataType built with that flag. Each operator then walks the
 * elements once. Under ANY_OF it stops at the first match and returns true; under ALL_OF it stops
 * at the first mismatch and returns false. Filter strings go through getCaseSensitiveValue with
 * the same flag used for the elements, and no state is kept between calls.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringArrayEvaluator : Evaluator {

    /**
     * Returns as soon as the result is decided. The returns inside the forEach lambdas leave
     * evaluate itself, because forEach is inline, so each loop can exit on the first decisive
     * element.
     */
    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement,
    ): Boolean {
        LoggerHandler.log { "ConditionEvaluator_StringArrayEvaluator evaluate(): $trackedEventAttributes" }

        val value = campaignAttributeFilter.value
        val operator = campaignAttributeFilter.operator
        val caseSensitive = campaignAttributeFilter.caseSensitive

        // A missing value or case flag leaves nothing to compare, so the result falls back to
        // whether the operator only asks for the attribute to exist.
        if (value == null || caseSensitive == null) {
            LoggerHandler.log { "ConditionEvaluator_StringArrayEvaluator evaluate(): filter value or caseSensitive or arrayFilterType is null" }
            return operator == SupportedOperator.EXISTS
        }

        // Negated filters, and filters without a type, match against any element.
        val arrayFilterType = if (campaignAttributeFilter.negate || campaignAttributeFilter.arrayFilterType == null) {
            ArrayFilterType.ANY_OF
        } else {
            campaignAttributeFilter.arrayFilterType
        }

        // jsonArray and jsonPrimitive throw when the tracked attribute is not an array or an
        // element is not a primitive. Nothing here catches that, so such input reaches the caller
        // as an exception.
        val receivedValues = trackedEventAttributes.jsonArray.map {
            StringDataType(value = it.jsonPrimitive.content, isCaseSensitive = caseSensitive)
        }

        // An empty array fails every operator, including ALL_OF, which would otherwise come out
        // true at the loop's fall-through return with no element checked.
        if (receivedValues.isEmpty()) {
            LoggerHandler.log { "ConditionEvaluator_StringArrayEvaluator evaluate(): tracked value is empty" }
            return false
        }

        // Example with IS, filter "a" and elements ["a","b"]: ANY_OF returns true at the first
        // element, while ALL_OF returns false at "b".
        when (operator) {
            SupportedOperator.IS -> {
                val filterValue = getCaseSensitiveValue(value.jsonPrimitive.content, caseSensitive)
                receivedValues.forEach { inputValue ->
                    when (arrayFilterType) {
                        ArrayFilterType.ANY_OF -> {
                            if (inputValue.value == filterValue) {
                                return true
                            }
                        }

                        ArrayFilterType.ALL_OF -> {
                            if (inputValue.value != filterValue) {
                                return false
                            }
                        }
                    }
                }

                // Reached only when no early return fired. For ANY_OF no element matched, so the
                // result is false; for ALL_OF every element matched, so it is true.
                return arrayFilterType == ArrayFilterType.ALL_OF
            }

            SupportedOperator.IN -> {
                // IN reads the filter value as an array of strings, and an element passes when it
                // equals one of those strings after the same case handling.
                val filterValue = value.jsonArray.map {
                    getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive)
                }
                // With ALL_OF every element must appear in the filter list. For example, list
                // ["x","y"] with elements ["x","z"] returns false on "z"; with ANY_OF it returns
                // true on "x".
                receivedValues.forEach { inputValue ->
                    if (filterValue.contains(inputValue.value)) {
                        if (arrayFilterType == ArrayFilterType.ANY_OF) {
                            return true
                        }
                    } else if (arrayFilterType == ArrayFilterType.ALL_OF) {
                        return false
                    }
                }

                return arrayFilterType == ArrayFilterType.ALL_OF
            }

            // CONTAINS, STARTS_WITH and ENDS_WITH follow the same ANY_OF/ALL_OF pattern as IS,
            // with the per-element test delegated to StringDataType.
            SupportedOperator.CONTAINS -> {
                val filterValue = getCaseSensitiveValue(value.jsonPrimitive.content, caseSensitive)
                receivedValues.forEach { inputValue ->
                    when (arrayFilterType) {
                        ArrayFilterType.ANY_OF -> {
                            if (inputValue.contains(filterValue)) {
                                return true
                            }
                        }

                        ArrayFilterType.ALL_OF -> {
                            if (!inputValue.contains(filterValue)) {
                                return false
                            }
                        }
                    }
                }

                return arrayFilterType == ArrayFilterType.ALL_OF
            }

            SupportedOperator.STARTS_WITH -> {
                val filterValue = getCaseSensitiveValue(value.jsonPrimitive.content, caseSensitive)
                receivedValues.forEach { inputValue ->
                    when (arrayFilterType) {
                        ArrayFilterType.ANY_OF -> {
                            if (inputValue.startsWith(filterValue)) {
                                return true
                            }
                        }

                        ArrayFilterType.ALL_OF -> {
                            if (!inputValue.startsWith(filterValue)) {
                                return false
                            }
                        }
                    }
                }

                return arrayFilterType == ArrayFilterType.ALL_OF
            }

            SupportedOperator.ENDS_WITH -> {
                val filterValue = getCaseSensitiveValue(value.jsonPrimitive.content, caseSensitive)
                receivedValues.forEach { inputValue ->
                    when (arrayFilterType) {
                        ArrayFilterType.ANY_OF -> {
                            if (inputValue.endsWith(filterValue)) {
                                return true
                            }
                        }

                        ArrayFilterType.ALL_OF -> {
                            if (!inputValue.endsWith(filterValue)) {
                                return false
                            }
                        }
                    }
                }

                return arrayFilterType == ArrayFilterType.ALL_OF
            }

            else -> {
                // Any other operator lands here, including EXISTS once a value and case flag are
                // present, and then falls through to the final false.
                LoggerHandler.log { "ConditionEvaluator_StringArrayEvaluator evaluate(): operator not supported" }
            }
        }

        // Only the unsupported-operator branch reaches this return.
        return false
    }
}
