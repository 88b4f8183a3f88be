// Stand-in for the MoEngage SDK's card evaluator (the SDK is served by no registry; no repo file holds it): turns a
// synced card into a stored one, a stored one into what the inbox shows, and says whether a card may show now.
package com.moengage.cards.core.internal

import com.moengage.cards.core.internal.model.CardEntity
import com.moengage.cards.core.internal.model.CardMeta
import com.moengage.cards.core.internal.model.CardPayload
import com.moengage.cards.core.internal.model.DisplayControl
import com.moengage.cards.core.internal.repository.getDeletionTime
import com.moengage.cards.core.model.CampaignState
import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.core.Properties
import com.moengage.core.internal.logger.Logger
import org.json.JSONObject
import java.util.Locale

internal class Evaluator(private val logger: Logger) {

    fun cardMetaFromEntity(cards: List<CardEntity>): List<CardMeta> = cards.map {
        CardMeta(
            it.cardId,
            it.category,
            it.isNewCard,
            it.isPinned,
            it.campaignState,
            it.deletionTime,
            DisplayControl.fromJson(it.campaignPayload.optJSONObject("display_controls")),
            it.campaignPayload.optJSONObject("meta") ?: JSONObject()
        )
    }

    /** A card shows until it expires (deletion time in seconds, -1 for never) or has shown its most times. */
    fun canShowCard(card: CardMeta, currentTimeMillis: Long): Boolean {
        val maxShowCount = card.displayControl.maxShowCount
        if (maxShowCount != -1L && card.campaignState.totalShowCount >= maxShowCount) {
            logger.log { "CardsCore_Evaluator canShowCard() : Cannot show card, already shown max times. Card-id: ${card.cardId}" }
            return false
        }
        if (card.deletionTime != -1L && card.deletionTime * 1000 <= currentTimeMillis) {
            logger.log { "CardsCore_Evaluator canShowCard() : Card has expired. Card-id: ${card.cardId}" }
            return false
        }
        return true
    }

    /** The card to store for a newly synced one; null when its payload lacks a status or time. */
    fun cardPayloadToEntity(card: CardPayload, uniqueId: String): CardEntity? = try {
        val payload = card.campaignPayload
        val global = card.globalCampaignState
        val campaignState = CampaignState(0, global.isClicked, global.firstReceived, global.firstShown, global.showCount)
        CardEntity(
            -1,
            card.cardId,
            VisibilityStatus.valueOf(payload.getString("status").uppercase(Locale.ROOT)),
            payload.optString("category", ""),
            payload.getLong("updated_at"),
            payload,
            card.displayControl.isPinned,
            campaignState,
            getDeletionTime(card.displayControl, global, campaignState),
            true,
            false,
            payload.optInt("priority", 0)
        )
    } catch (t: Throwable) {
        logger.log(1, t) { "CardsCore_Evaluator cardPayloadToEntity() : card ${card.cardId} of $uniqueId" }
        null
    }
}

/** The campaign's attributes and the card's category, on a card event. */
internal fun addMetaToEventProperties(metaData: JSONObject, category: String, properties: Properties) {
    metaData.keys().forEach { properties.addAttribute(it, metaData.opt(it)) }
    properties.addAttribute("category", category)
}
