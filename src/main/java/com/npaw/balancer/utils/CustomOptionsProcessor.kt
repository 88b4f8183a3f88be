/*
 * Copies options received from a backend map onto a caller-supplied BalancerOptions, one
 * recognised key at a time. Each raw value first goes through a strict converter. A value of the
 * wrong type is logged and skipped, so its field keeps its current value. An explicit null resets
 * the field to null or to a fixed fallback. Four list keys go through processListWithAddFeature,
 * which either replaces the current list or appends to it when the list starts with "__add__". The
 * object keeps no state of its own and only changes the BalancerOptions passed in.
 */
package com.npaw.balancer.utils

import com.npaw.balancer.BalancerOptions
import com.npaw.balancer.utils.extensions.Log.balancer
import com.npaw.shared.extensions.Log

/**
 * Stateless singleton whose converters are all private, so applyCustomOptionsToBalancerOptions is
 * its only entry point.
 */
internal object CustomOptionsProcessor {

    /**
     * Helper function that only accepts Boolean type.
     * Returns the Boolean value if valid, null otherwise.
     */
    private fun convertToBoolean(value: Any?): Boolean? {
        if (value == null) return null
        // Only a real Boolean passes, so a string such as "true" returns null and the caller
        // treats it as a type error.
        if (value is Boolean) return value
        return null
    }

    /**
     * Helper function that accepts Int and String types.
     * - Int: returned as-is
     * - String: parsed to Int, returns null if parsing fails
     * - Other types: returns null
     */
    private fun convertToInt(value: Any?): Int? {
        return when (value) {
            // A String is parsed without trimming, so " 42" gives null. "3000000000" also gives
            // null because it exceeds Int range. A Long or Double value is rejected even when it
            // is small or whole, for example 5000L or 5000.0.
            null -> null
            is Int -> value
            is String -> value.toIntOrNull()
            else -> null
        }
    }

    /**
     * Helper function that accepts Long, Int and String types.
     * - Long: returned as-is
     * - Int: converted to Long
     * - String: parsed to Long, returns null if parsing fails
     * - Other types: returns null
     */
    private fun convertToLong(value: Any?): Long? {
        // An Int is widened, so 60 becomes 60L, and "3000000000" parses. Double, Short and Byte
        // values fall to the else branch and give null.
        return when (value) {
            null -> null
            is Long -> value
            is Int -> value.toLong()
            is String -> value.toLongOrNull()
            else -> null
        }
    }

    /**
     * Helper function that only accepts String type.
     * Returns the String value if valid, null otherwise.
     */
    private fun convertToString(value: Any?): String? {
        if (value == null) return null
        // Numbers and Booleans are not turned into text; 123 returns null.
        if (value is String) return value
        return null
    }

    /**
     * Helper function that accepts Map<String, Any> types.
     * Returns the Map value if valid, null otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    private fun convertToMap(value: Any?): Map<String, Any>? {
        if (value == null) return null
        // Only the keys are checked; the values pass through whatever their types. An empty map
        // passes, because all on no keys is true.
        if (value is Map<*, *>) {
            // Check if all keys are strings
            if (value.keys.all { it is String }) {
                // The cast returns the same map instance the backend supplied, not a copy.
                return value as Map<String, Any>
            } else {
                // A map such as {1=x} is logged with its key set and reported as null, which the
                // caller then treats as a type mismatch.
                Log.balancer.warn("Map contains non-string keys, rejecting: ${value.keys}")
                return null
            }
        }
        return null
    }

    /**
     * Helper function that accepts List<String> types.
     * Performs type-safe conversion from Any? to List<String>?
     */
    private fun convertToStringList(value: Any?): List<String>? {
        if (value == null) return null
        if (value is List<*>) {
            // A null item is dropped silently and any non-String item is dropped with a warning.
            // For example, ["a", 1, null] gives ["a"]. A list holding no Strings gives an empty
            // list, not null, and the caller then applies it.
            return value.mapNotNull { item ->
                when (item) {
                    null -> null
                    is String -> item
                    else -> {
                        Log.balancer.warn("Ignoring non-string item in list: $item (${item!!.javaClass.simpleName})")
                        null
                    }
                }
            }
        }
        // A value that is not a List, such as a single String or a Set, gives null, which the
        // caller reports as a type error.
        return null
    }

    /**
     * Processes list fields with __add__ feature.
     * If the first item is "__add__", add items to generated list.
     * Otherwise, replace with customData values.
     */
    private fun processListWithAddFeature(
        customDataList: List<String>?,
        generatedList: List<String>?
    ): List<String>? {
        // The caller only gets here with null when the backend value itself was null, so the field
        // is cleared rather than kept.
        if (customDataList == null) return null

        // The marker only counts as the first item; "__add__" anywhere else is kept as an ordinary
        // entry. An empty list takes the replace branch and empties the field.
        if (customDataList.isNotEmpty() && customDataList.first() == "__add__") {
            Log.balancer.debug("Processing list with __add__ feature")
            val valuesToAdd = customDataList.drop(1)
            // A mutable copy is worked on, so the current list object is not changed in place; a
            // null current list starts from empty.
            val result = generatedList?.toMutableList() ?: mutableListOf()

            // Each value is checked against the existing items and against values added earlier in
            // this loop. For example, current [a, b] with custom [__add__, b, c, c] gives [a, b,
            // c]. Duplicates already in the current list are left alone.
            valuesToAdd.forEach { value ->
                if (!result.contains(value)) {
                    result.add(value)
                    Log.balancer.debug("Added item to list: $value")
                } else {
                    Log.balancer.debug("Skipped duplicate item: $value")
                }
            }

            // Returns a read-only copy of the merged list.
            return result.toList()
        } else {
            Log.balancer.debug("Replacing list with customData values")
            // The replacement list is returned as given, duplicates included.
            return customDataList
        }
    }

    /**
     * Applies customData.options from backend response to BalancerOptions.
     * Backend options override the current values.
     *
     * List fields support __add__: if first item is "__add__", rest are merged with existing.
     *
     * Supported options:
     * - forceDecisionCall
     * - balanceManifests
     * - balanceSubtitles
     * - balanceAudio
     * - jwtToken
     * - jwtAuthType
     * - signManifestUsingApi
     * - updateTime
     * - isLive
     * - isDev
     * - profileName
     * - noProbing
     * - videoId
     * - chunkExpirationProbingMs
     * - bucketName
     * - probeOnlyOnBanned
     * - allowSpecialDelimitersInUrl
     * - stripPathRegex
     * - **stripPathForDomainRegex** (List<String> with __add__ support)
     * - authData
     * - **domainWhitelistRegex** (List<String> with __add__ support)
     * - **urlBlacklistRegex** (List<String> with __add__ support)
     * - **domainWhitelist** (List<String> with __add__ support)
     */
    fun applyCustomOptionsToBalancerOptions(
        balancerOptions: BalancerOptions,
        options: Map<String, Any>?
    ) {
        // A null or empty map leaves every field of balancerOptions untouched.
        if (options.isNullOrEmpty()) {
            Log.balancer.debug("No customData.options received from backend")
            return
        }

        Log.balancer.debug("Processing ${options.size} customData.options from backend")

        // Entries are handled in the map's iteration order. Each continue skips only its own
        // entry, so one bad value does not stop later keys from applying. Key matching is exact
        // and case-sensitive.
        for ((key, value) in options) {
            when (key) {
                "profileName" -> {
                    val strValue = convertToString(value)
                    // Every case follows this rule: a non-null value that fails conversion is
                    // logged and the field keeps its old value. A null value passes this check and
                    // is then written as null or as the field's fallback.
                    if (strValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected String, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // An explicit null from the backend clears profileName.
                    balancerOptions.profileName = strValue
                    Log.balancer.debug("Applied backend option $key: $strValue")
                }
                "videoId" -> {
                    val strValue = convertToString(value)
                    if (strValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected String, got ${value.javaClass.simpleName}")
                        continue
                    }
                    balancerOptions.videoId = strValue
                    Log.balancer.debug("Applied backend option $key: $strValue")
                }
                "bucketName" -> {
                    val strValue = convertToString(value)
                    if (strValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected String, got ${value.javaClass.simpleName}")
                        continue
                    }
                    balancerOptions.bucketName = strValue
                    Log.balancer.debug("Applied backend option $key: $strValue")
                }
                "jwtToken" -> {
                    val strValue = convertToString(value)
                    if (strValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected String, got ${value.javaClass.simpleName}")
                        continue
                    }
                    balancerOptions.jwtToken = strValue
                    // The token itself is not logged
                    Log.balancer.debug("Applied backend option $key: ${if (strValue != null) "***" else null}")
                }
                "jwtAuthType" -> {
                    val strValue = convertToString(value)
                    if (strValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected String, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // Unlike the other string options, a null value resets jwtAuthType to "Bearer"
                    // instead of clearing it.
                    balancerOptions.jwtAuthType = strValue ?: "Bearer"
                    Log.balancer.debug("Applied backend option $key: $strValue")
                }
                "stripPathRegex" -> {
                    val strValue = convertToString(value)
                    if (strValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected String, got ${value.javaClass.simpleName}")
                        continue
                    }
                    balancerOptions.stripPathRegex = strValue
                    Log.balancer.debug("Applied backend option $key: $strValue")
                }

                "updateTime" -> {
                    val longValue = convertToLong(value)
                    if (longValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Long, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // Accepts Long, Int or a numeric String, so 60, 60L and "60" all store 60. A
                    // null value resets updateTime to 0.
                    balancerOptions.updateTime = longValue ?: 0
                    Log.balancer.debug("Applied backend option $key: $longValue")
                }
                "chunkExpirationProbingMs" -> {
                    val intValue = convertToInt(value)
                    if (intValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Int, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // A null value resets chunkExpirationProbingMs to 30000. The string "5000"
                    // stores 5000, but a Long such as 5000L is logged as a type mismatch and
                    // skipped.
                    balancerOptions.chunkExpirationProbingMs = intValue ?: 30000
                    Log.balancer.debug("Applied backend option $key: $intValue")
                }

                "isDev" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // The backend key isDev is stored in the field dev; a null value sets it to
                    // false.
                    balancerOptions.dev = boolValue ?: false
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }
                "isLive" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // The backend key isLive is stored in the field live; a null value sets it to
                    // false.
                    balancerOptions.live = boolValue ?: false
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }
                "forceDecisionCall" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // A null value turns forceDecisionCall off, the same false fallback as the
                    // other Boolean flags except balanceAudio and balanceSubtitles.
                    balancerOptions.forceDecisionCall = boolValue ?: false
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }
                "noProbing" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    balancerOptions.noProbing = boolValue ?: false
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }
                "probeOnlyOnBanned" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    balancerOptions.probeOnlyOnBanned = boolValue ?: false
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }
                "signManifestUsingApi" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    balancerOptions.signManifestUsingApi = boolValue ?: false
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }
                "balanceManifests" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    balancerOptions.balanceManifests = boolValue ?: false
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }
                "balanceAudio" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // balanceAudio and balanceSubtitles are the only Boolean options whose null
                    // fallback is true.
                    balancerOptions.balanceAudio = boolValue ?: true
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }
                "balanceSubtitles" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    balancerOptions.balanceSubtitles = boolValue ?: true
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }
                "allowSpecialDelimitersInUrl" -> {
                    val boolValue = convertToBoolean(value)
                    if (boolValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Boolean, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // A null value sets allowSpecialDelimitersInUrl to false.
                    balancerOptions.allowSpecialDelimitersInUrl = boolValue ?: false
                    Log.balancer.debug("Applied backend option $key: $boolValue")
                }

                // Map fields
                "authData" -> {
                    val mapValue = convertToMap(value)
                    if (mapValue == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected Map, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // The map is stored as received, so an empty map is kept as empty and a null
                    // value clears authData.
                    balancerOptions.authData = mapValue
                    // Only the keys are logged, the values may hold credentials
                    Log.balancer.debug("Applied backend option $key: ${mapValue?.keys}")
                }

                // List fields with __add__ support
                "stripPathForDomainRegex" -> {
                    val customDataList = convertToStringList(value)
                    if (customDataList == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected List<String>, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // The field's current value is passed in, so "__add__" merges with whatever it
                    // held before this call, such as values set by the app. For example, current
                    // [x] with custom [__add__, y] stores [x, y], while plain [y] stores [y].
                    balancerOptions.stripPathForDomainRegex = processListWithAddFeature(
                        customDataList,
                        balancerOptions.stripPathForDomainRegex
                    )
                    // Logs the resulting list after the merge or replacement, not the raw backend
                    // value.
                    Log.balancer.debug("Applied backend option $key: ${balancerOptions.stripPathForDomainRegex}")
                }
                "domainWhitelistRegex" -> {
                    val customDataList = convertToStringList(value)
                    if (customDataList == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected List<String>, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // Same replace-or-append rule as stripPathForDomainRegex, applied to
                    // domainWhitelistRegex.
                    balancerOptions.domainWhitelistRegex = processListWithAddFeature(
                        customDataList,
                        balancerOptions.domainWhitelistRegex
                    )
                    Log.balancer.debug("Applied backend option $key: ${balancerOptions.domainWhitelistRegex}")
                }
                "urlBlacklistRegex" -> {
                    val customDataList = convertToStringList(value)
                    if (customDataList == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected List<String>, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // Same replace-or-append rule, applied to urlBlacklistRegex.
                    balancerOptions.urlBlacklistRegex = processListWithAddFeature(
                        customDataList,
                        balancerOptions.urlBlacklistRegex
                    )
                    Log.balancer.debug("Applied backend option $key: ${balancerOptions.urlBlacklistRegex}")
                }
                "domainWhitelist" -> {
                    val customDataList = convertToStringList(value)
                    if (customDataList == null && value != null) {
                        Log.balancer.warn("Invalid type for $key: expected List<String>, got ${value.javaClass.simpleName}")
                        continue
                    }
                    // Same replace-or-append rule, applied to domainWhitelist.
                    balancerOptions.domainWhitelist = processListWithAddFeature(
                        customDataList,
                        balancerOptions.domainWhitelist
                    )
                    Log.balancer.debug("Applied backend option $key: ${balancerOptions.domainWhitelist}")
                }

                // Unknown options
                else -> Log.balancer.warn("Unknown custom option received from backend: $key = $value")
            }
        }
    }
}
