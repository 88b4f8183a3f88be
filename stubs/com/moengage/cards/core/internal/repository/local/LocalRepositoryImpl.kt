// Stand-in for the MoEngage SDK's cards local repository (the SDK is served by no registry; no repo file holds it):
// an SDK instance's cards and card settings. The settings, sync times and pending ids are kept in the instance's
// key-value store; the cards themselves, which only MoEngage's servers could send, are kept in memory.
package com.moengage.cards.core.internal.repository.local

import android.content.Context
import com.moengage.cards.core.internal.model.CardEntity
import com.moengage.cards.core.internal.model.SyncInterval
import com.moengage.cards.core.model.CampaignState
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.core.internal.storage.StorageProvider
import org.json.JSONArray
import org.json.JSONObject

internal class LocalRepositoryImpl(val context: Context, val sdkInstance: SdkInstance) {
    val dataAccessor: DataAccessor = StorageProvider.getDataAccessorForInstance(context, sdkInstance)
    private val preference get() = dataAccessor.preference
    private val cards = LinkedHashMap<String, CardEntity>()

    fun isSdkEnabled(): Boolean = preference.getBoolean("enable_sdk", true)

    fun isShowAllTabEnabled(): Boolean = preference.getBoolean("card_show_all_tab", false)

    fun storeShowAllTabEnabledState(isEnabled: Boolean) = preference.putBoolean("card_show_all_tab", isEnabled)

    fun getSyncInterval(): SyncInterval {
        val json = JSONObject(preference.getString("card_sync_interval", null) ?: "{}")
        return SyncInterval(
            json.optLong("app_open", 900),
            json.optLong("app_inbox", 900),
            json.optLong("pull_to_refresh", 900),
            json.optLong("user_activity", 900),
            json.optLong("immediate", 0)
        )
    }

    fun storeSyncInterval(syncInterval: SyncInterval) {
        val json = JSONObject().put("app_open", syncInterval.appOpen).put("app_inbox", syncInterval.appInbox)
            .put("pull_to_refresh", syncInterval.pullToRefresh).put("user_activity", syncInterval.userActivity)
            .put("immediate", syncInterval.immediate)
        preference.putString("card_sync_interval", json.toString())
    }

    fun getLastCardSyncTime(): Long = preference.getLong("card_last_sync_time", 0L)

    fun storeLastCardsSyncTime(time: Long) = preference.putLong("card_last_sync_time", time)

    fun storeLastStatSyncTime(time: Long) = preference.putLong("card_stats_last_sync_time", time)

    fun getBaseRequest(): BaseRequest =
        BaseRequest(CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance).getUserUniqueId() ?: "")

    fun getCategories(): String = preference.getString("card_categories", null)?.ifEmpty { null } ?: "[]"

    fun storeCategories(categories: JSONArray) = preference.putString("card_categories", categories.toString())

    fun getAccessibilityData(): String? = preference.getString("card_accessibility_data", null)

    fun storeAccessibilityData(data: String) = preference.putString("card_accessibility_data", data)

    fun getShownCards(): Set<String> = getIds("card_shown_ids")

    fun saveShownCards(cardIds: Set<String>) = putIds("card_shown_ids", getShownCards() + cardIds)

    fun removeShownCards() = putIds("card_shown_ids", emptySet())

    fun getDeletedCardIds(): Set<String> = getIds("card_deleted_ids")

    fun storeDeletedCardIds(cardIds: Set<String>) = putIds("card_deleted_ids", getDeletedCardIds() + cardIds)

    fun removeDeleteCardIds() = putIds("card_deleted_ids", emptySet())

    fun getCardIds(): List<String?> = synchronized(cards) { cards.keys.toList() }

    fun getAllCards(): Map<String, CardEntity> = synchronized(cards) { LinkedHashMap(cards) }

    fun getCardById(cardId: String): CardEntity? = synchronized(cards) { cards[cardId] }

    /** The cards to show, the highest priority and the latest first. */
    fun getCards(): List<CardEntity> = synchronized(cards) {
        cards.values.filter { !it.isDeleted }.sortedWith(compareByDescending<CardEntity> { it.priority }.thenByDescending { it.lastUpdatedTime })
    }

    fun getCardsForCategory(category: String): List<CardEntity> = getCards().filter { it.category == category }

    fun getPinnedCards(): List<CardEntity> = getCards().filter { it.isPinned }

    fun getPinnedCardsForCategory(category: String): List<CardEntity> = getPinnedCards().filter { it.category == category }

    fun addOrUpdateCards(newCards: List<CardEntity>, updatedCards: List<CardEntity>) = synchronized(cards) {
        (newCards + updatedCards).forEach { cards[it.cardId] = it }
    }

    /** The ids of the cards whose deletion time has passed (times in seconds). */
    fun getCampaignsEligibleForDeletion(currentTime: Long): Set<String> = synchronized(cards) {
        cards.values.filter { it.deletionTime != -1L && it.deletionTime < currentTime }.map { it.cardId }.toSet()
    }

    fun removeExpiredCards(currentTime: Long): Int = synchronized(cards) {
        getCampaignsEligibleForDeletion(currentTime).count { cards.remove(it) != null }
    }

    fun deleteCard(cardId: String): Int = synchronized(cards) { if (cards.remove(cardId) != null) 1 else 0 }

    fun updateCardState(cardId: String, campaignState: CampaignState, isPinned: Boolean, expiryTime: Long): Int =
        update(cardId) { copy(it, campaignState = campaignState, isPinned = isPinned, deletionTime = expiryTime) }

    fun updateNewCardState(cardId: String): Int = update(cardId) { copy(it, isNewCard = false) }

    fun clearData() {
        synchronized(cards) { cards.clear() }
        listOf("card_last_sync_time", "card_stats_last_sync_time").forEach { preference.putLong(it, 0L) }
        listOf("card_categories", "card_accessibility_data", "card_shown_ids", "card_deleted_ids")
            .forEach { preference.putString(it, "") }
    }

    private fun update(cardId: String, change: (CardEntity) -> CardEntity): Int = synchronized(cards) {
        val card = cards[cardId] ?: return 0
        cards[cardId] = change(card)
        1
    }

    private fun copy(
        card: CardEntity,
        campaignState: CampaignState = card.campaignState,
        isPinned: Boolean = card.isPinned,
        deletionTime: Long = card.deletionTime,
        isNewCard: Boolean = card.isNewCard
    ) = CardEntity(
        card.id, card.cardId, card.visibilityStatus, card.category, card.lastUpdatedTime, card.campaignPayload,
        isPinned, campaignState, deletionTime, isNewCard, card.isDeleted, card.priority
    )

    private fun getIds(key: String): Set<String> =
        preference.getString(key, null)?.split(',')?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()

    private fun putIds(key: String, ids: Set<String>) = preference.putString(key, ids.joinToString(","))
}
