// Stand-in for the MoEngage SDK's card models (the SDK is served by no registry; no repo file holds them): a card as
// a sync brings it, with its state across the user's devices and its display rules, and a stored card as the inbox
// shows it. Cards come only from MoEngage's servers, which can't be had.
package com.moengage.cards.core.internal.model

import com.moengage.cards.core.model.CampaignState
import org.json.JSONObject

/** When a card stops showing (times in seconds, -1 for never) and whether it is pinned. */
internal class DisplayControl(
    val isPinned: Boolean,
    val expireAfterSeen: Long = -1,
    val expireAfterDelivered: Long = -1,
    val expireAt: Long = -1,
    val maxShowCount: Long = -1
) {
    companion object {
        fun fromJson(json: JSONObject?): DisplayControl = DisplayControl(
            json?.optBoolean("is_pin") ?: false,
            json?.optLong("expire_after_seen", -1) ?: -1,
            json?.optLong("expire_after_delivered", -1) ?: -1,
            json?.optLong("expire_at", -1) ?: -1,
            json?.optLong("max_times_to_show", -1) ?: -1
        )
    }
}

/** The card's state across the user's devices (times in seconds). */
internal class GlobalCampaignState(
    val showCount: Long,
    val isClicked: Boolean,
    val firstReceived: Long,
    val firstShown: Long
)

internal class CardPayload(
    val cardId: String,
    val campaignPayload: JSONObject,
    val globalCampaignState: GlobalCampaignState,
    val displayControl: DisplayControl
)

internal class CardMeta(
    val cardId: String,
    val category: String,
    val isNewCard: Boolean,
    val isPinned: Boolean,
    val campaignState: CampaignState,
    val deletionTime: Long,
    val displayControl: DisplayControl,
    /** The campaign's attributes that the card's events carry. */
    val metaData: JSONObject
)
