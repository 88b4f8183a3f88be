// Stand-in for the MoEngage SDK's card rules (the SDK is served by no registry; no repo file holds them): how often a
// card has shown, when it expires, and the inbox's image descriptions.
package com.moengage.cards.core.internal.repository

import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.cards.core.internal.model.CardPayload
import com.moengage.cards.core.internal.model.DisplayControl
import com.moengage.cards.core.internal.model.GlobalCampaignState
import com.moengage.cards.core.model.CampaignState
import com.moengage.cards.core.model.enums.CardStaticImageType
import org.json.JSONObject

/** The shows on the user's other devices and the ones on this device not yet synced. */
internal fun getTotalShowCount(localShowCount: Long, card: CardPayload, uniqueId: String): Long =
    card.globalCampaignState.showCount + localShowCount

/** When the card expires, in seconds: a time after it was first seen or delivered, or a fixed one; -1 for never. */
internal fun getDeletionTime(
    displayControl: DisplayControl,
    globalState: GlobalCampaignState,
    campaignState: CampaignState
): Long = when {
    displayControl.expireAfterSeen != -1L && campaignState.firstSeen != -1L ->
        campaignState.firstSeen + displayControl.expireAfterSeen
    displayControl.expireAfterDelivered != -1L && globalState.firstReceived > 0 ->
        globalState.firstReceived + displayControl.expireAfterDelivered
    else -> displayControl.expireAt
}

/** The stored image descriptions, as CardRepository stores them: {"<key>": {"text": description}}. */
internal fun accessibilityDataFromJson(json: JSONObject): Map<CardStaticImageType, AccessibilityData> =
    CardParserKt.STATIC_IMAGES_KEYS_MAP.mapNotNull { (type, key) ->
        json.optJSONObject(key)?.let { type to AccessibilityData(it.optString("text").ifEmpty { null }) }
    }.toMap()
