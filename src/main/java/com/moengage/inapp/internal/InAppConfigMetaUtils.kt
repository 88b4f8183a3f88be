/*
 * Converts a campaign payload into the config meta that matches its concrete type, and stamps each
 * result with the SDK instance id. Native payloads are checked first and split on template type.
 * HTML nudge payloads are tested before plain HTML ones, and any other payload type throws
 * ClassCastException.
 */
package com.moengage.inapp.internal

import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.getContainerIdFromCampaignPayload
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.HtmlNudgeCampaignPayload
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.configmeta.HtmlInAppConfigMeta
import com.moengage.inapp.internal.model.configmeta.HtmlNudgeConfigMeta
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.configmeta.NudgeConfigMeta

fun toInAppConfigMeta(sdkInstance: SdkInstance, payload: CampaignPayload): InAppConfigMeta {
    if (payload is NativeCampaignPayload) {
        // Only the exact text "NON_INTRUSIVE" picks the nudge meta, which adds position. Any other
        // template type, including a different letter case, falls through to the plain meta.
        if (payload.templateType == "NON_INTRUSIVE") {
            return NudgeConfigMeta(
                sdkInstance.instanceMeta.instanceId,
                payload.campaignId,
                getContainerIdFromCampaignPayload(payload),
                payload.supportedOrientations,
                payload.position,
                payload.inAppType,
                payload.templateType,
                payload.campaignName,
                payload.campaignContext,
                payload.primaryContainer
            )
        }
        return InAppConfigMeta(
            sdkInstance.instanceMeta.instanceId,
            payload.campaignId,
            getContainerIdFromCampaignPayload(payload),
            payload.supportedOrientations,
            payload.inAppType,
            payload.templateType,
            payload.campaignName,
            payload.campaignContext,
            payload.primaryContainer
        )
    }
    // This is checked before the HtmlCampaignPayload test, so a payload that matches both builds a
    // nudge meta. Its container id comes from payload.containerId rather than from
    // getContainerIdFromCampaignPayload.
    if (payload is HtmlNudgeCampaignPayload) {
        return HtmlNudgeConfigMeta(
            sdkInstance.instanceMeta.instanceId,
            payload.position,
            payload,
            payload.containerId
        )
    }
    if (payload !is HtmlCampaignPayload) {
        throw ClassCastException("Can't convert provided CampaignPayload to InAppConfigMeta")
    }
    return HtmlInAppConfigMeta(
        sdkInstance.instanceMeta.instanceId,
        payload,
        getContainerIdFromCampaignPayload(payload)
    )
}
