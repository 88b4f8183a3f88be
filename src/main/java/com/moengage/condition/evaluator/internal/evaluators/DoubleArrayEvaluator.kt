/*
 * Decides whether a tracked array of numbers meets one campaign attribute filter. evaluate reads
 * the filter's value, value1 and operator, wraps each tracked element in a DoubleDataType, then
 * chooses ANY_OF or ALL_OF matching and scans the elements with that operator. ANY_OF branches
 * return true on the first hit and false after the loop. ALL_OF branches return false on the first
 * miss and otherwise fall through to the shared final true. A null filter value skips all of this
 * and passes only for EXISTS.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class DoubleArrayEvaluator : Evaluator {

    /**
     * trackedEventAttributes must be a JSON array of numeric primitives, and value or value1 must
     * have the shape each operator reads. Otherwise the kotlinx jsonArray and double accessors
     * throw instead of returning false.
     */
    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "ConditionEvaluator_DoubleArrayEvaluator evaluate(): $trackedEventAttributes" }

        val filterValue = campaignAttributeFilter.value
        val filterValue1 = campaignAttributeFilter.value1
        val operator = campaignAttributeFilter.operator

        // With no filter value, EXISTS passes without looking at the tracked array and every other
        // operator fails. A non-null value with EXISTS instead lands in the unsupported-operator
        // branch and fails.
        if (filterValue == null) {
            LoggerHandler.log { "ConditionEvaluator_DoubleArrayEvaluator evaluate(): filter value or arrayFilterType is null" }

            if (operator != SupportedOperator.EXISTS) return false
        } else {

            val trackedValue = trackedEventAttributes.jsonArray.map { DoubleDataType(it.jsonPrimitive.double) }
            // This check runs before the operator, so an empty array fails even under ALL_OF,
            // where an empty scan would otherwise fall through to true.
            if (trackedValue.isEmpty()) {
                LoggerHandler.log { "ConditionEvaluator_DoubleArrayEvaluator evaluate(): tracked value is empty" }

                return false
            }
            // Negated filters are always matched against any element
            val arrayFilterType = if (campaignAttributeFilter.negate) ArrayFilterType.ANY_OF
            else campaignAttributeFilter.arrayFilterType ?: ArrayFilterType.ANY_OF

            when (operator) {
                SupportedOperator.IS -> {
                    val value = filterValue.jsonPrimitive.double

                    trackedValue.forEach {
                        when (arrayFilterType) {
                            ArrayFilterType.ANY_OF -> if (it.value == value) {
                                return true
                            }

                            ArrayFilterType.ALL_OF -> if (it.value != value) {
                                return false
                            }
                        }
                    }
                    // ANY_OF returns inside the loop on its first match, so reaching here means no
                    // element matched. ALL_OF falls through to the final true. For ALL_OF IS
                    // 5, [5, 5] passes and [5, 3] fails at its second element.
                    if (arrayFilterType == ArrayFilterType.ANY_OF) return false
                }

                // The comparison is strict. For LESS_THAN 10, ANY_OF on [12, 4] returns true at 4,
                // while ALL_OF on [4, 10] returns false at 10 because 10 >= 10.
                SupportedOperator.LESS_THAN -> {
                    val value = filterValue.jsonPrimitive.double

                    trackedValue.forEach {
                        when (arrayFilterType) {
                            ArrayFilterType.ANY_OF -> if (it.value < value) {
                                return true
                            }

                            ArrayFilterType.ALL_OF -> if (it.value >= value) {
                                return false
                            }
                        }
                    }
                    if (arrayFilterType == ArrayFilterType.ANY_OF) return false
                }

                // This mirrors LESS_THAN with the comparison reversed and still strict, so ALL_OF
                // fails on the first element at or below value.
                SupportedOperator.GREATER_THAN -> {
                    val value = filterValue.jsonPrimitive.double

                    trackedValue.forEach {
                        when (arrayFilterType) {
                            ArrayFilterType.ANY_OF -> if (it.value > value) {
                                return true
                            }

                            ArrayFilterType.ALL_OF -> if (it.value <= value) {
                                return false
                            }
                        }
                    }
                    if (arrayFilterType == ArrayFilterType.ANY_OF) return false
                }

                SupportedOperator.BETWEEN -> {
                    // value1 is read only by BETWEEN; the other operators ignore it.
                    if (filterValue1 == null) {
                        LoggerHandler.log { "ConditionEvaluator_DoubleArrayEvaluator evaluate(): value1 can't be null for between operator" }

                        return false
                    }

                    val value = filterValue.jsonPrimitive.double
                    val value1 = filterValue1.jsonPrimitive.double
                    trackedValue.forEach {
                        when (arrayFilterType) {
                            // The lower bound value and the upper bound value1 are passed in that
                            // order. isInBetween decides whether each end counts as inside.
                            ArrayFilterType.ANY_OF -> if (it.isInBetween(value, value1)) {
                                return true
                            }

                            ArrayFilterType.ALL_OF -> if (!it.isInBetween(value, value1)) {
                                return false
                            }
                        }
                    }
                    if (arrayFilterType == ArrayFilterType.ANY_OF) return false
                }

                SupportedOperator.IN -> {
                    // Here value must be a JSON array, and membership uses exact Double equality.
                    // For IN [1, 2], ALL_OF passes [2, 1, 2] but fails [1, 3] at 3.
                    val value = filterValue.jsonArray.map { it.jsonPrimitive.double }

                    trackedValue.forEach {
                        when (arrayFilterType) {
                            ArrayFilterType.ANY_OF -> if (value.contains(it.value)) {
                                return true
                            }

                            ArrayFilterType.ALL_OF -> if (!value.contains(it.value)) {
                                return false
                            }
                        }
                    }
                    if (arrayFilterType == ArrayFilterType.ANY_OF) return false
                }

                else -> {
                    LoggerHandler.log { "ConditionEvaluator_DoubleArrayEvaluator evaluate(): operator not supported" }

                    return false
                }
            }
        }
        // This is reached by EXISTS with a null filter value, and by ALL_OF scans that found no
        // failing element.
        return true
    }
}
