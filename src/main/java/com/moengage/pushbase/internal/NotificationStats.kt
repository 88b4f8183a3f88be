/*
 * Builds analytics properties from push payload bundles and records notification clicks and
 * impressions. Both logging functions return early unless the payload passes
 * isFromMoEngagePlatform and carries a non-blank gcm_campaign_id. They then trim that id and fill
 * a Properties object through addAttributesToProperties, which calls addTemplateMetaToProperties.
 * The event is tracked on the matching SDK instance through a TRACK_EVENT job submitted to its
 * task handler, so tracking happens after these functions return. A click also updates the push
 * repository with the payload.
 */
package com.moengage.pushbase.internal

import android.content.Context
import android.os.Bundle
import com.moengage.core.Properties
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.trackEvent
import com.moengage.pushbase.MoEPushHelper
import com.moengage.pushbase.internal.PushBaseInstanceProvider
import org.json.JSONObject

/**
 * Copies optional payload keys into properties and skips keys that are absent. An exception is
 * logged and stops the remaining steps, except for failures on single custom attributes, which are
 * logged per key without stopping the loop.
 */
public fun addAttributesToProperties(
    payload: Bundle,
    properties: Properties,
    sdkInstance: SdkInstance
) {
    try {
        // Only the key's presence matters here; its value is not read.
        if (payload.containsKey("shownOffline")) {
            properties.addAttribute("shownOffline", true)
        }

        if (payload.containsKey("moe_push_source")) {
            properties.addAttribute("source", payload.getString("moe_push_source"))
        }

        // The string value goes through toBoolean(), so only "true", ignoring case, gives true. A
        // null value gives a null attribute.
        if (payload.containsKey("from_appOpen")) {
            properties.addAttribute(
                "from_appOpen",
                payload.getString("from_appOpen")?.toBoolean()
            )
        }

        addTemplateMetaToProperties(payload, properties, sdkInstance)

        // Custom attributes arrive as a JSON object string. A malformed string throws, and the
        // outer handler catches it.
        payload.getString("moe_cid_attr")
            ?.let { customAttributes ->
                val customAttributesJson = JSONObject(customAttributes)

                // group_key and collapse_key are read from moeFeatures, but they are only added
                // when the custom-attribute object has at least one entry.
                if (customAttributesJson.length() != 0) {
                    payload.getString("moeFeatures")
                        ?.let { featuresString ->
                            val featuresJson = JSONObject(featuresString)

                            // gKey and nId are each read only if present, so a features object
                            // without them adds nothing.
                            val groupKey =
                                if (featuresJson.has("gKey")) {
                                    featuresJson.getString("gKey")
                                } else {
                                    null
                                }
                            groupKey?.let {
                                properties.addAttribute(
                                    "group_key",
                                    it
                                )
                            }
                            val collapseKey =
                                if (featuresJson.has("nId")) {
                                    featuresJson.getString("nId")
                                } else {
                                    null
                                }
                            collapseKey?.let {
                                properties.addAttribute(
                                    "collapse_key",
                                    it
                                )
                            }
                        }

                    // Every custom key is added with its value read as a string. getString also
                    // turns numbers and booleans into text, so {"tier":2} adds tier = "2".
                    val customConfig = customAttributesJson.keys()
                    while (customConfig.hasNext()) {
                        val key = customConfig.next()
                        try {
                            val value = customAttributesJson.getString(key)
                            properties.addAttribute(key, value)
                        } catch (exp: Throwable) {
                            sdkInstance.logger.log(1, exp) { "addAttributesToProperties() : $key" }
                        }
                    }
                }
            }
    } catch (throwable: Throwable) {
        sdkInstance.logger.log(1, throwable) { "addAttributesToProperties() : " }
    }
}

/**
 * Adds template_name, card_id and widget_id from the moe_template_meta JSON string. All three
 * fields are read before any is added, so a missing or mistyped templateName, cardId or widgetId
 * logs the exception and adds none of them. A blank name or an id of -1 counts as not set: cardId
 * -1 with widgetId 4 adds only widget_id.
 */
public fun addTemplateMetaToProperties(
    bundle: Bundle,
    properties: Properties,
    instance: SdkInstance
) {
    try {
        if (bundle.containsKey("moe_template_meta")) {
            bundle.getString("moe_template_meta")
                ?.takeIf { it.isNotEmpty() }?.let {
                    val templateMetaJson = JSONObject(it)
                    val templateType: String = templateMetaJson.getString("templateName")
                    val cardTemplateId = templateMetaJson.getInt("cardId")
                    val widgetTemplateId = templateMetaJson.getInt("widgetId")
                    if (templateType.isNotBlank())
                        properties.addAttribute("template_name", templateType)
                    if (cardTemplateId != -1)
                        properties.addAttribute("card_id", cardTemplateId)
                    if (widgetTemplateId != -1)
                        properties.addAttribute("widget_id", widgetTemplateId)
                }
        }
    } catch (throwable: Throwable) {
        instance.logger.log(1, throwable) {
            "addTemplateMetaToProperties() : "
        }
    }
}

public fun logNotificationClick(context: Context, payload: Bundle, sdkInstance: SdkInstance) {
    try {
        sdkInstance.logger.log { "logNotificationClick() : " }
        val moEPushHelper = MoEPushHelper.getInstance()
        if (!moEPushHelper.isFromMoEngagePlatform(payload)) {
            return
        }
        // A missing key gives the empty default, which is handled the same way as a blank id.
        var campaignId = payload.getString("gcm_campaign_id", "")
        if (campaignId.isNullOrBlank()) {
            //We don't have the campaignId field. Don't save an event.
            sdkInstance.logger.log(1) { "logNotificationClick() : No CampaignId" }
            return
        }

        val properties = Properties()
        // Everything from the first DTSDK onward is dropped, so abcDTSDK123 becomes abc. The
        // trimmed id is written back into the payload so that the later steps and the repository
        // update see it too.
        if (campaignId.contains("DTSDK")) {
            campaignId = campaignId.substring(0, campaignId.indexOf("DTSDK"))
            payload.putString("gcm_campaign_id", campaignId)
        }
        properties.addAttribute("gcm_campaign_id", campaignId)
        if (payload.containsKey("moe_action_id"))
            properties.addAttribute("gcm_action_id", payload.getString("moe_action_id"))
        addAttributesToProperties(payload, properties, sdkInstance)
        // If no instance is registered for this instance id, no event is tracked, but the
        // repository update below still runs.
        SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
            ?.let { instance ->
                instance.taskHandler.submit(
                    Job(
                        "TRACK_EVENT",
                        false
                    ) {
                        // Runs later on the task handler; properties is fully built before this
                        // job is queued.
                        instance.trackEvent(context, "NOTIFICATION_CLICKED_MOE", properties)
                    }
                )
            }
        val pushBaseRepository = PushBaseInstanceProvider
            .getRepositoryForInstance(context, sdkInstance)
        // Runs after the event is queued and receives the payload with the trimmed id.
        pushBaseRepository.updateNotificationClick(payload)
    } catch (throwable: Throwable) {
        sdkInstance.logger.log(1, throwable) { "logNotificationClick() : " }
    }
}

public fun logNotificationImpression(
    context: Context,
    sdkInstance: SdkInstance,
    payload: Bundle,
    isDirectPosting: Boolean
) {
    try {
        val moEPushHelper = MoEPushHelper.getInstance()
        if (!moEPushHelper.isFromMoEngagePlatform(payload)) {
            return
        }
        // A missing key gives the empty default, which is handled the same way as a blank id.
        val campaignId = payload.getString("gcm_campaign_id", "")
        if (campaignId.isNullOrBlank()) {
            // We don't have the campaignId field. Don't save an event.
            sdkInstance.logger.log { "logNotificationImpression() : No CampaignId" }
            return
        }

        val properties = Properties()
        // Marks the impression as non-interactive, unlike the click event.
        properties.isInteractive = false
        if (campaignId.contains("DTSDK")) {
            // The trimmed id is only written back to the payload, and the next line reads it from
            // there, so the attribute holds the trimmed value.
            val uniqueCampId = campaignId.substring(0, campaignId.indexOf("DTSDK"))
            payload.putString("gcm_campaign_id", uniqueCampId)
        }
        properties.addAttribute("gcm_campaign_id", payload.getString("gcm_campaign_id"))
        // The direct-posting flag is added only when true; otherwise the attribute is left out.
        if (isDirectPosting) {
            properties.addAttribute("moe_direct_posting", true)
        }
        addAttributesToProperties(payload, properties, sdkInstance)
        // An impression only queues the event; no repository update follows.
        SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
            ?.let { instance ->
                instance.taskHandler.submit(
                    Job(
                        "TRACK_EVENT",
                        false
                    ) {
                        instance.trackEvent(context, "NOTIFICATION_RECEIVED_MOE", properties)
                    }
                )
            }
    } catch (throwable: Throwable) {
        sdkInstance.logger.log(1, throwable) { "logNotificationImpression() : " }
    }
}
