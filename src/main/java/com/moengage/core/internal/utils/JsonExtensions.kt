/*
 * Converts org.json trees into kotlinx.serialization JSON elements. toJsonObject and toJsonArray
 * walk their containers, recurse into nested objects and arrays, and turn JSONObject.NULL into
 * JsonNull. Every other value goes to toJsonElement, which maps scalars, dates and arrays and
 * calls back into the two container converters.
 */
package com.moengage.core.internal.utils

import com.moengage.core.internal.data.isAcceptedArray
import java.util.Date
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun JSONObject.toJsonObject(): JsonObject {
    val result = mutableMapOf<String, JsonElement>()
    keys().forEach { key ->
        when (val value = get(key)) {
            is JSONObject -> result[key] = value.toJsonObject()
            is JSONArray -> result[key] = value.toJsonArray()
            // Matched by equality with the org.json null sentinel, so explicit nulls stay
            // JsonNull. Without this branch they would fall through to the else branch and become
            // the string "null".
            JSONObject.NULL -> result[key] = JsonNull
            else -> result[key] = value.toJsonElement()
        }
    }
    return JsonObject(result)
}

@Throws(JSONException::class)
fun JSONArray.toJsonArray(): JsonArray {
    val result = mutableListOf<JsonElement>()
    for (index in 0 until length()) {
        // Indices are walked from 0 upward, so the converted array keeps the source order.
        val item = get(index)
        when (item) {
            is JSONObject -> result.add(item.toJsonObject())
            is JSONArray -> result.add(item.toJsonArray())
            JSONObject.NULL -> result.add(JsonNull)
            else -> result.add(item.toJsonElement())
        }
    }
    return JsonArray(result)
}

/**
 * Order matters: anything isAcceptedArray accepts is wrapped in a JSONArray before the type
 * checks. A Date becomes its epoch milliseconds, so Date(0) gives 0. Any unlisted type falls back
 * to its toString() text.
 */
fun Any.toJsonElement(): JsonElement {
    return when {
        isAcceptedArray(this) -> JSONArray(this).toJsonArray()
        this is Number -> JsonPrimitive(this)
        this is String -> JsonPrimitive(this)
        this is Boolean -> JsonPrimitive(this)
        this is Date -> JsonPrimitive(this.time)
        this is JSONArray -> this.toJsonArray()
        this is JSONObject -> this.toJsonObject()
        else -> JsonPrimitive(this.toString())
    }
}
