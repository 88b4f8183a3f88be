/*
 * Decides whether tracked event attributes satisfy a campaign filter tree given as JSON. evaluate
 * walks the "filters" array. An entry that has its own "filter_operator" is a nested group and
 * goes to evaluateFilters; any other entry is decoded as an AttributeFilter and checked by
 * FilterConditionEvaluator. evaluateFilters handles groups with a "data_type" by picking the named
 * attribute as an object or an array and running evaluate on each element, and it matches if any
 * element passes. The two methods call each other, so groups can nest to any depth.
 */
package com.moengage.condition.evaluator

import com.moengage.condition.evaluator.internal.FilterConditionEvaluator
import com.moengage.condition.evaluator.internal.decodeJsonElement
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The class is responsible for evaluating a condition based on filters.
 *
 * The ConditionEvaluator class provides methods to evaluate
 * a list of filters against attributes of an event.
 */
internal class ConditionEvaluator {

    /**
     * Evaluates the given campaign filter condition against the tracked event attributes.
     **/
    fun evaluate(
        campaignFilterCondition: JsonObject,
        trackedEventAttributes: JsonObject,
    ): Boolean {

        LoggerHandler.log { "ConditionEvaluator_ConditionEvaluator evaluate(): campaignFilterCondition = $campaignFilterCondition, trackedEventAttributes = $trackedEventAttributes" }
        return try {

            // A missing "filters" key puts no restriction on the event, so the result is true.
            val filtersList =
                campaignFilterCondition["filters"]?.jsonArray ?: return true.also {
                    LoggerHandler.log { "ConditionEvaluator_ConditionEvaluator evaluate(): no campaign filter available" }
                }

            var isSuccess = false
            for (i in filtersList) {

                val jsonObject = i.jsonObject

                // Each filter's result overwrites isSuccess, so a loop that ends without returning
                // early reports only the last filter's result.
                isSuccess =
                    if (jsonObject.containsKey("filter_operator")) evaluateFilters(
                        jsonObject,
                        trackedEventAttributes
                    )
                    else FilterConditionEvaluator(
                        decodeJsonElement(AttributeFilter.serializer(), jsonObject)
                    ).evaluate(trackedEventAttributes)


                // OR returns true on the first success, and AND returns false on the first
                // failure. With any other operator, or none, all filters run and the last result
                // wins; for example, with no operator, results true then false give false.
                when (campaignFilterCondition["filter_operator"]?.jsonPrimitive?.content) {
                    SupportedFilterOperator.OR.value -> {
                        if (isSuccess) {
                            LoggerHandler.log { "ConditionEvaluator_ConditionEvaluator evaluate(): success for OR condition" }
                            return true
                        }
                    }

                    SupportedFilterOperator.AND.value -> {
                        if (!isSuccess) {
                            LoggerHandler.log { "ConditionEvaluator_ConditionEvaluator evaluate(): Failure for AND condition" }
                            return false
                        }
                    }
                }
            }

            // An empty filters array counts as a match.
            return (filtersList.isEmpty() || isSuccess).also {
                LoggerHandler.log { "ConditionEvaluator_ConditionEvaluator evaluate(): evaluation success? $it" }
            }
        } catch (e: Throwable) {
            LoggerHandler.log(LogLevel.ERROR, e) { "ConditionEvaluator_ConditionEvaluator evaluate(): " }
            false
        }
    }

    fun evaluateFilters(
        campaignFilter: JsonObject,
        trackedEventAttribute: JsonObject
    ): Boolean {
        LoggerHandler.log { "ConditionEvaluator_ConditionEvaluator evaluateFilters(): campaignFilter = $campaignFilter, trackedEventAttribute = $trackedEventAttribute" }
        // When "data_type" is present, the group tests the elements of the attribute called "name"
        // rather than the top-level attributes.
        if (campaignFilter.containsKey("data_type")) {
            val dataType = campaignFilter["data_type"]?.jsonPrimitive?.content
            val filterKey = campaignFilter["name"]?.jsonPrimitive?.content
            var attributeDataList = JsonArray(emptyList())


            // If the named attribute is missing, the list stays empty and the result is false.
            if (trackedEventAttribute.containsKey(filterKey)) {
                // An "object" attribute is wrapped as a one-element array. Any other data type
                // must already be an array; otherwise jsonArray throws, and when this is called
                // from evaluate, that ends in false.
                if (dataType == "object") {
                    trackedEventAttribute[filterKey]?.jsonObject?.let {
                        attributeDataList = JsonArray(attributeDataList + it)
                    }
                } else {
                    trackedEventAttribute[filterKey]?.jsonArray?.let {
                        attributeDataList = it
                    }
                }
            }

            for (attributeData in attributeDataList) {
                // Each element is tested against the same group's "filters". For example, items
                // [{a:1},{a:2}] passes if either element satisfies them.
                if (evaluate(
                        campaignFilter,
                        attributeData.jsonObject
                    )
                ) {
                    LoggerHandler.log { "ConditionEvaluator_ConditionEvaluator evaluateFilters(): success" }
                    return true
                }
            }
            LoggerHandler.log { "ConditionEvaluator_ConditionEvaluator evaluateFilters(): failed, no matching attribute" }
            return false
        }
        // Without "data_type", the group is evaluated over the same attributes, using its own
        // operator.
        return evaluate(campaignFilter, trackedEventAttribute)
    }

}
