/*
 * Helpers that write event, screen, metric and dimension values into a string-to-string parameter
 * map. Each writes into the map it is given, or into a new empty map by default, and returns that
 * same map. Callers can fill one shared map by passing it to several helpers.
 */
package com.npaw.analytics.app

import com.npaw.core.util.StringUtil

internal class AppUtils {

    companion object {
        @JvmStatic
        fun populateEventNameParams(
            eventName: String?,
            params: MutableMap<String, String> = mutableMapOf(),
        ): Map<String, String> {
            // A null name leaves the map untouched.
            eventName?.let {
                params["name"] = eventName
            }
            return params
        }

        @JvmStatic
        fun populateScreenNameParams(
            name: String?,
            params: MutableMap<String, String> = mutableMapOf(),
        ): Map<String, String> {
            // The screen name goes under both keys, so "Home" gives page=Home and route=Home.
            name?.let {
                params["page"] = name
                params["route"] = name
            }
            return params
        }

        @JvmStatic
        fun populateMetricsParams(
            metrics: Map<String, Double>,
            params: MutableMap<String, String> = mutableMapOf(),
        ): Map<String, String> {
            // Empty metrics add no key, not an empty serialized value.
            if (metrics.isNotEmpty()) {
                val metricsString = StringUtil.toString(metrics)
                params["values"] = metricsString
            }
            return params
        }

        @JvmStatic
        fun populateDimensionsParams(
            dimensions: Map<String, String>,
            params: MutableMap<String, String> = mutableMapOf(),
        ): Map<String, String> {
            // As with metrics, empty dimensions leave the map unchanged.
            if (dimensions.isNotEmpty()) {
                val dimensionsString = StringUtil.toString(dimensions)
                params["dimensions"] = dimensionsString
            }
            return params
        }
    }
}
