// Stand-in for the MoEngage condition evaluator's JSON decoding helper (the SDK is served by no registry): decodes
// with the evaluator's own jsonBuilderConfig.
package com.moengage.condition.evaluator.internal

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

private val conditionJson = Json(builderAction = jsonBuilderConfig)

internal fun <T> decodeJsonElement(deserializer: DeserializationStrategy<T>, element: JsonElement): T =
    conditionJson.decodeFromJsonElement(deserializer, element)
