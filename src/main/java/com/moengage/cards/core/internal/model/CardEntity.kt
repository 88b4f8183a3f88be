package com.moengage.cards.core.internal.model

import com.moengage.cards.core.model.CampaignState
import com.moengage.cards.core.model.VisibilityStatus
import org.json.JSONObject

/**
 * This class defines the entity of a Card and contains details of a card stored on device.
 */

internal class CardEntity(
    val id: Long,
    val cardId: String,
    val visibilityStatus: VisibilityStatus,
    val category: String,
    val lastUpdatedTime: Long,
    val campaignPayload: JSONObject,
    val isPinned: Boolean,
    val campaignState: CampaignState,
    val deletionTime: Long, // time when the card was marked as deleted
    val isNewCard: Boolean, // Flag to determine the new card
    val isDeleted: Boolean, // Soft delete card status.
    val priority: Int
) {
    /**
     * Prints every field, including the whole campaignPayload JSON, so the text grows with the
     * payload. Quotes around cardId and category make empty values visible.
     */
    override fun toString(): String {
        return "CardEntity(id=$id, cardId='$cardId', visibilityStatus=$visibilityStatus, category='$category', " +
            "lastUpdatedTime=$lastUpdatedTime, campaignPayload=$campaignPayload, isPinned=$isPinned, " +
            "campaignState=$campaignState, deletionTime=$deletionTime, isNewCard=$isNewCard, isDeleted" +
            "=$isDeleted, priority=$priority)"
    }
}
