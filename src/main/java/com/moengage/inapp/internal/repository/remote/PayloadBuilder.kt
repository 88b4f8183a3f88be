/*
 * Builds kotlinx JSON request bodies for the campaign, in-app meta and test in-app events requests
 * from their request models. For the first two, the default parameters are cast to JsonBuilder and
 * their org.json object is converted through HtmlUtils. Each builder writes keys in the order of
 * its put calls.
 */
package com.moengage.inapp.internal.repository.remote

import androidx.compose.ui.input.key.key
import androidx.media3.ui.HtmlUtils
import com.moengage.core.internal.utils.JsonBuilder
import com.moengage.inapp.internal.model.network.CampaignRequest
import com.moengage.inapp.internal.model.network.InAppMetaRequest
import com.moengage.inapp.internal.model.network.TestInAppEventsRequest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONException

/**
 * Optional keys are left out rather than written as null. Empty identifiers and blank screen names
 * are omitted.
 */
fun buildCampaignPayload(campaignRequest: CampaignRequest): JsonObject {
    val triggerMeta = campaignRequest.triggerMeta
    val contextList = campaignRequest.contextList
    val screenName = campaignRequest.screenName
    val userIdentifiers = campaignRequest.userIdentifiers
    return buildJsonObject {
        // The event object is written only when trigger meta exists, and holds name, time and
        // attributes converted through HtmlUtils.toJsonElement.
        if (triggerMeta != null) {
            put("event", buildJsonObject {
                put("name", triggerMeta.eventName)
                put("time", triggerMeta.timeStamp)
                put("attributes", HtmlUtils.toJsonElement(triggerMeta.attributes))
            })
        }
        if (userIdentifiers.isNotEmpty()) {
            put("identifiers", userIdentifiers)
        }
        // query_params is written on every call. defaultParams must be a JsonBuilder, or the cast
        // throws ClassCastException.
        put("query_params", HtmlUtils.toJsonElement((campaignRequest.defaultParams as JsonBuilder).jsonObject))
        if (screenName != null && screenName.isNotBlank()) {
            put("screen_name", screenName)
        }
        // A null or empty context list omits contexts. Otherwise entries are added in list order.
        if (!contextList.isNullOrEmpty()) {
            put("contexts", buildJsonArray {
                for (context in contextList) {
                    add(context)
                }
            })
        }
        val campaignContext = campaignRequest.campaignContext
        if (campaignContext != null) {
            put("campaign_context", HtmlUtils.toJsonElement(campaignContext.payload))
        }
    }
}

/**
 * Writes query_params, then test_data only when test meta exists, then user_session_attributes,
 * then identifiers only when non-empty. The same JsonBuilder cast rule applies to defaultParams.
 */
@Throws(JSONException::class)
fun buildInAppMetaPayload(requestMeta: InAppMetaRequest): JsonObject {
    val defaultParams = requestMeta.defaultParams as JsonBuilder
    val currentUserIdentifiers = requestMeta.currentUserIdentifiers
    return buildJsonObject {
        put("query_params", HtmlUtils.toJsonObject(defaultParams.jsonObject))
        val testInAppMeta = requestMeta.testInAppMeta
        if (testInAppMeta != null) {
            put("test_data", buildJsonObject {
                // Both test fields are converted through HtmlUtils.toJsonElement rather than put
                // directly.
                put("test_cid", HtmlUtils.toJsonElement(testInAppMeta.campaignId))
                put("test_inapp_version", HtmlUtils.toJsonElement(testInAppMeta.testInAppVersion))
            })
        }
        // Always written, unlike the optional keys around it.
        put("user_session_attributes", requestMeta.inSessionAttributes)
        if (currentUserIdentifiers.isNotEmpty()) {
            put("identifiers", currentUserIdentifiers)
        }
    }
}

fun buildTestInAppEventsPayload(request: TestInAppEventsRequest): JsonObject =
    buildJsonObject {
        // The payload entries go in first, so query_params and meta replace any payload keys with
        // the same name.
        for ((key, value) in request.payload) {
            put(key, value)
        }
        put("query_params", request.queryParams)
        put("meta", request.meta)
    }
