/*
 * Keeps the cards feature's local store in step with the server and serves card lists to the UI.
 * syncCards pulls campaigns, deletions, categories and accessibility text, then merges the cards
 * through saveCards. It also records newly inserted card ids and deletion-eligible ids in the
 * per-instance cache from CardInstanceProvider. persistAndSyncCardStats and
 * persistAndSyncDeletedCards first move that cache into local storage and clear it, then upload
 * the stored ids and wipe them only after a successful response. The network paths and UI reads
 * are gated by isModuleEnabled, and the UI reads put a showable pinned card ahead of the other
 * showable cards.
 */
package com.moengage.cards.core.internal.repository

import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.campaigns.core.model.Identifiers
import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.internal.Evaluator
import com.moengage.cards.core.internal.model.CardActivityData
import com.moengage.cards.core.internal.model.CardEntity
import com.moengage.cards.core.internal.model.CardMeta
import com.moengage.cards.core.internal.model.CardPayload
import com.moengage.cards.core.internal.model.StatsPayload
import com.moengage.cards.core.internal.model.SyncData
import com.moengage.cards.core.internal.model.SyncInterval
import com.moengage.cards.core.internal.model.network.DeleteRequest
import com.moengage.cards.core.internal.model.network.StatsRequest
import com.moengage.cards.core.internal.model.network.SyncRequest
import com.moengage.cards.core.internal.repository.CardParserKt.STATIC_IMAGES_KEYS_MAP
import com.moengage.cards.core.internal.repository.local.LocalRepositoryImpl
import com.moengage.cards.core.internal.repository.remote.RemoteRepositoryImpl
import com.moengage.cards.core.model.CampaignState
import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.cards.core.model.enums.CardStaticImageType
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.LogLevel
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.model.ResultSuccess
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.currentSeconds
import com.moengage.core.internal.utils.getQueryParams
import com.moengage.core.internal.utils.getRequestId
import com.moengage.core.internal.utils.hasStorageEncryptionRequirementsMet
import com.moengage.core.internal.utils.isUserRegistered
import com.moengage.evaluator.InvalidFilterException
import kotlinx.serialization.json.JsonObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Holds no mutable state of its own; all persistence goes through localRepository, and
 * session-scoped data lives in the per-instance cache.
 */
internal class CardRepository(
    val remoteRepository: RemoteRepositoryImpl,
    val localRepository: LocalRepositoryImpl,
    val sdkInstance: SdkInstance
) {

    private val tag = "CardsCore_3.1.3_CardRepository"

    @Throws(NetworkRequestDisabledException::class, InvalidFilterException::class, JSONException::class)
    fun syncCards(
        syncType: SyncType,
        eventData: JsonObject?
    ): Boolean {
        // Locks on the class object rather than this instance, so syncs of every CardRepository in
        // the process run one at a time.
        synchronized(CardRepository::class.java) {
            if (!isModuleEnabled()) {
                throw NetworkRequestDisabledException("Account/SDK disabled.")
            }
            sdkInstance.logger.log { "$tag syncCards() : Sync type: $syncType, event data: $eventData" }
            val currentTime = currentSeconds()
            // Non-immediate syncs are throttled per sync type using the stored intervals.
            if (syncType != SyncType.IMMEDIATE) { // For immediate sync, irrespective of interval, we sync
                val isSyncedInThisSession = CardInstanceProvider.getCacheForInstance(sdkInstance).hasSyncedCardInSession
                val syncInterval = localRepository.getSyncInterval()
                // The when has to be exhaustive, so it carries an IMMEDIATE branch even though the
                // enclosing check already excludes that type.
                val minSyncTime = when (syncType) {
                    SyncType.APP_OPEN -> syncInterval.appOpen
                    SyncType.INBOX_OPEN -> syncInterval.appInbox
                    SyncType.PULL_TO_REFRESH -> syncInterval.pullToRefresh
                    SyncType.IMMEDIATE -> syncInterval.immediate
                }
                val lastSyncTime = localRepository.getLastCardSyncTime()
                // A sync is skipped only if one already happened in this session and the interval
                // has not passed. For example, with last sync 1000, interval 600 and now 1500,
                // 1600 >= 1500 skips the sync; at now 1700 it proceeds. The first call in a
                // session always syncs.
                if (isSyncedInThisSession && lastSyncTime + minSyncTime >= currentTime) {
                    sdkInstance.logger.log { "$tag syncCards() : Sync not required." }
                    return false
                }
            }
            sdkInstance.logger.log { "$tag syncCards() : Syncing Cards." }
            // The request carries the stored last sync time and all known card ids, so the server
            // can answer with a delta.
            val syncRequest = SyncRequest(
                baseRequest = localRepository.getBaseRequest(),
                requestId = getRequestId(),
                lastSyncTime = localRepository.getLastCardSyncTime(),
                cardIdList = localRepository.getCardIds(),
                identifiers = eventData
            )

            val syncResult = remoteRepository.syncCards(syncRequest)
            if (syncResult is ResultSuccess) {
                // Assumes a successful sync result always wraps SyncData; any other payload type
                // would throw ClassCastException.
                val syncData = syncResult.data as SyncData
                // Stores the time captured before the request, not the time of the response.
                localRepository.storeLastCardsSyncTime(currentTime)
                syncData.syncInterval?.let {
                    storeSyncInterval(it)
                }
                localRepository.storeShowAllTabEnabledState(syncData.shouldShowAllTab)

                // The view needs a refresh when any campaign was deleted or any card payload
                // arrived.
                var shouldRefreshView = false
                if (syncData.deletedCampaigns.isNotEmpty()) {
                    shouldRefreshView = true
                    syncData.deletedCampaigns.forEach {
                        deleteCard(it)
                    }
                }

                storeCategories(syncData.categoriesList)
                storeAccessibilityData(syncData.accessibilityData)

                // Cards eligible for deletion are queued for the deleted cards sync.
                val deletionEligibleCards = localRepository.getCampaignsEligibleForDeletion(currentTime)
                // These ids only sit in memory here; persistAndSyncDeletedCards later writes them
                // to storage and uploads them.
                if (deletionEligibleCards.isNotEmpty()) {
                    CardInstanceProvider.getCacheForInstance(sdkInstance).deletedCards.addAll(deletionEligibleCards)
                }
                // Deletion-eligible ids are collected before expired cards are removed.
                removeExpiredCards(currentTime)

                // Takes a mutable copy, because saveCards removes matched entries from the map it
                // receives.
                val currentCards = LinkedHashMap(localRepository.getAllCards())
                if (syncData.cardList.isNotEmpty()) {
                    shouldRefreshView = true
                    saveCards(currentCards, syncData.cardList, syncRequest)
                }
                return shouldRefreshView
            }
            // On failure the last sync time is not updated, so the next call is not throttled by
            // this attempt.
            return false
        }
    }

    /**
     * Persists the cards shown in the current app session and syncs the card stats.
     */
    fun persistAndSyncCardStats() {
        // Persist cards shown in the current app session
        val appSyncCache = CardInstanceProvider.getCacheForInstance(sdkInstance).appSessionCards
        // The session cache is flushed to storage before the module check, so shown ids survive
        // even while the module is disabled.
        if (appSyncCache.isNotEmpty()) {
            localRepository.saveShownCards(appSyncCache)
        }
        CardInstanceProvider.getCacheForInstance(sdkInstance).appSessionCards.clear()

        sdkInstance.logger.log { "$tag syncCardStats() : Will sync stats now" }
        if (!isModuleEnabled()) {
            return
        }
        // Reads every stored shown id, including ids persisted by earlier sessions whose upload
        // failed.
        val shownCardIds = localRepository.getShownCards()
        sdkInstance.logger.log { "$tag syncCardStats() : Will sync stats for ids: $shownCardIds" }
        if (shownCardIds.isNotEmpty()) {
            val payloads = arrayListOf<CardActivityData>()
            shownCardIds.forEach { cardId ->
                val card = localRepository.getCardById(cardId) ?: return@forEach

                // A zero counter, a zero timestamp or a false click flag becomes null in the
                // payload.
                val payload = CardActivityData(
                    cardId = card.cardId,
                    showCount = card.campaignState.localShowCount.takeIf { it > 0 },
                    firstDelivered = card.campaignState.firstReceived.takeIf { it > 0 },
                    firstSeen = card.campaignState.firstSeen.takeIf { it > 0 },
                    isClicked = card.campaignState.isClicked.takeIf { it }
                )
                payloads.add(payload)
            }
            // The list is empty when every shown id no longer has a stored card.
            if (payloads.isEmpty()) {
                sdkInstance.logger.log { "$tag syncCardStats() : No stats to sync" }
                return
            }
            val baseRequest = localRepository.getBaseRequest()
            val requestId = getRequestId()
            // The unique id comes from a second getBaseRequest call, separate from the baseRequest
            // sent with the request.
            val uniqueId = localRepository.getBaseRequest().uniqueId
            val context = localRepository.context
            val instance = localRepository.sdkInstance
            val coreRepository = CoreInstanceProvider.getRepositoryForInstance(context, instance)
            val userUniqueId = coreRepository.getUserUniqueId()
            val userIdentity = coreRepository.getUserIdentity()
            // Identifiers are sent only when the user has a unique id or an identity.
            val identifiers = if (userUniqueId == null && userIdentity.isNullOrEmpty()) {
                null
            } else {
                Identifiers(userUniqueId, userIdentity)
            }
            val statsPayload = StatsPayload(
                requestId,
                uniqueId,
                identifiers,
                payloads,
                getQueryParams(context, instance).build()
            )
            val syncRequest = StatsRequest(baseRequest, statsPayload)
            val result = remoteRepository.syncStats(syncRequest)
            // Shown ids are cleared only on success; after a failure they stay stored and are
            // resent on the next call.
            if (result is ResultSuccess) {
                localRepository.removeShownCards()
                localRepository.storeLastStatSyncTime(currentSeconds())
            }
        }
    }

    fun persistAndSyncDeletedCards() {
        val appDeleteCache = CardInstanceProvider.getCacheForInstance(sdkInstance).deletedCards
        // Mirrors the stats flow: persist the session's deleted ids and clear the cache before the
        // module check.
        if (appDeleteCache.isNotEmpty()) {
            localRepository.storeDeletedCardIds(appDeleteCache)
        }
        CardInstanceProvider.getCacheForInstance(sdkInstance).deletedCards.clear()

        @Suppress("TooGenericExceptionCaught")
        try {
            sdkInstance.logger.log { "$tag syncDeletedCards() : Will sync deleted cards." }
            if (!isModuleEnabled()) {
                return
            }
            val deletedIds = localRepository.getDeletedCardIds()
            if (deletedIds.isEmpty()) {
                sdkInstance.logger.log { "$tag syncDeletedCards() : No cards to delete." }
                return
            }
            sdkInstance.logger.log { "$tag syncDeletedCards() : Deleting cards: $deletedIds" }
            val deleteRequest = DeleteRequest(
                baseRequest = localRepository.getBaseRequest(),
                cardIds = deletedIds,
                requestId = getRequestId()
            )
            val result = remoteRepository.syncDeletedCards(deleteRequest)
            // Stored deleted ids are removed only after the server accepts them, so failed uploads
            // are retried later.
            if (result is ResultSuccess) {
                localRepository.removeDeleteCardIds()
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(
                LogLevel.ERROR,
                e
            ) { "$tag syncDeletedCards() : " }
        }
    }

    fun fetchAccessibilityData(): Map<CardStaticImageType, AccessibilityData> {
        sdkInstance.logger.log { "$tag fetchAccessibilityData() : Fetching Cards Accessibility Data" }
        if (!isModuleEnabled()) {
            sdkInstance.logger.log { "$tag fetchAccessibilityData() : Account/SDK disabled, returning empty data" }
            return emptyMap()
        }
        // No stored accessibility data yields an empty map, the same as a disabled module or a
        // parse failure.
        val accessibilityDataString = localRepository.getAccessibilityData() ?: return emptyMap()

        @Suppress("TooGenericExceptionCaught")
        return try {
            // Parse errors are caught and turned into an empty map instead of being thrown.
            accessibilityDataFromJson(JSONObject(accessibilityDataString))
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag fetchAccessibilityData() : " }
            emptyMap()
        }
    }

    @Throws(JSONException::class)
    internal fun storeAccessibilityData(accessibilityData: Map<CardStaticImageType, AccessibilityData>) {
        sdkInstance.logger.log { "$tag storeAccessibilityData() : $accessibilityData" }
        val accessibilityJson = JSONObject()
        for ((imageType, data) in accessibilityData) {
            // Image types without a JSON key in STATIC_IMAGES_KEYS_MAP are skipped. Each stored
            // entry has the shape key -> {"text": contentDescription}.
            val jsonKey = STATIC_IMAGES_KEYS_MAP[imageType] ?: continue
            accessibilityJson.put(jsonKey, JSONObject().put("text", data.contentDescription))
        }
        // Replaces the whole stored value, so image types missing from this map are dropped from
        // storage.
        localRepository.storeAccessibilityData(accessibilityJson.toString())
    }

    /**
     * Add or updates the list of cards.
     */
    fun addOrUpdateCards(newCardList: ArrayList<CardEntity>, updateCardList: List<CardEntity>) {
        localRepository.addOrUpdateCards(newCardList, updateCardList)
    }

    /**
     * Below are methods for Cards to be shown in UI
     */

    @Throws(JSONException::class)
    fun getCategories(): List<String> {
        if (!isModuleEnabled()) {
            sdkInstance.logger.log { "$tag getCategories() : Account/SDK disabled, returning empty data" }
            return emptyList()
        }
        val list = arrayListOf<String>()
        // Stored categories are parsed as a JSON array and each element is read as a string.
        // Malformed data throws JSONException to the caller.
        val data = JSONArray(localRepository.getCategories())
        for (counter in 0 until data.length()) {
            list.add(data.getString(counter))
        }
        return list
    }

    fun storeCategories(categories: JSONArray) {
        localRepository.storeCategories(categories)
    }

    /**
     * Returns all the cards that can be seen by user.
     * The pinned card comes first, followed by the cards that can be shown at the current time.
     */
    fun cardsByCategory(category: String): List<CardMeta> {
        @Suppress("TooGenericExceptionCaught")
        try {
            sdkInstance.logger.log { "$tag cardsByCategory() : $category" }
            if (!isModuleEnabled()) {
                sdkInstance.logger.log { "$tag cardsByCategory() : Account/SDK disabled, returning empty cards" }
                return emptyList()
            }
            val finalList = arrayListOf<CardMeta>()
            // The pinned card is computed first so that it is placed at index 0.
            val pinnedCard = getPinnedCardForCategory(category)
            if (pinnedCard != null) {
                finalList.add(pinnedCard)
            }
            // The literal "All" selects cards from every category; any other value filters by that
            // category name.
            val cardsFromDb = if (category == "All") {
                localRepository.getCards()
            } else {
                localRepository.getCardsForCategory(category)
            }

            sdkInstance.logger.log { "$tag cardsByCategory() : $cardsFromDb" }
            // The pinned card is removed from the regular list so it does not appear twice.
            val filteredRichPushList = cardsFromDb.filter {
                it.cardId != pinnedCard?.cardId
            }
            sdkInstance.logger.log { "$tag cardsByCategory() : Cards after removing pinned card: $filteredRichPushList" }
            val cardsLayoutPayload = Evaluator(sdkInstance.logger).cardMetaFromEntity(filteredRichPushList)

            val evaluator = Evaluator(sdkInstance.logger)
            // Showability is checked against wall-clock milliseconds, while sync and expiry paths
            // use currentSeconds.
            val currentTime = System.currentTimeMillis()
            finalList.addAll(cardsLayoutPayload.filter { evaluator.canShowCard(it, currentTime) })
            return finalList
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag cardsByCategory() : " }
            return emptyList()
        }
    }

    @Throws(JSONException::class)
    fun saveCards(
        cardsMap: LinkedHashMap<String, CardEntity>,
        cardsList: ArrayList<CardPayload>,
        syncRequest: SyncRequest
    ) {
        val uniqueId = syncRequest.uniqueId
        val logger = sdkInstance.logger
        val evaluator = Evaluator(logger)

        // With no stored cards, every payload is an insert and no merging is needed.
        if (cardsMap.isEmpty()) {
            // insert case
            val allCardList = arrayListOf<CardEntity>()
            cardsList.forEach { cardPayload ->
                val cardEntity =
                    evaluator.cardPayloadToEntity(cardPayload, uniqueId) ?: return@forEach
                allCardList.add(cardEntity)
            }
            // Only newly inserted cards are recorded as shown in this session; updated cards are
            // not added to the cache.
            allCardList.forEach {
                CardInstanceProvider.getCacheForInstance(sdkInstance).appSessionCards.add(it.cardId)
            }
            addOrUpdateCards(allCardList, emptyList())
            return
        }

        val allCardList = arrayListOf<CardEntity>()
        val allUpdateList = arrayListOf<CardEntity>()
        cardsList.forEach { newCard ->
            val cardId = newCard.cardId
            val cardPayload = newCard.campaignPayload
            // Existing cards are matched by the server card id, not by the local row id.
            val existingCard = cardsMap[cardId]
            if (existingCard != null) {
                // update case
                val totalShowCount = getTotalShowCount(
                    existingCard.campaignState.localShowCount,
                    newCard,
                    uniqueId
                )
                // Merges local and server state. The local show count is kept, the click flag is
                // OR-ed, and the earlier non-null timestamp wins. For example, a server
                // firstReceived of 900 against a local 1000 gives 900, while a server value of
                // 1100 keeps 1000.
                val campaignState = CampaignState(
                    existingCard.campaignState.localShowCount,
                    newCard.globalCampaignState.isClicked || existingCard.campaignState.isClicked,
                    newCard.globalCampaignState.firstReceived.takeIf {
                        it < existingCard.campaignState.firstReceived
                    } ?: existingCard.campaignState.firstReceived,
                    newCard.globalCampaignState.firstShown.takeIf {
                        it < existingCard.campaignState.firstSeen
                    } ?: existingCard.campaignState.firstSeen,
                    totalShowCount
                )
                val cardEntity = CardEntity(
                    id = existingCard.id,
                    cardId = newCard.cardId,
                    visibilityStatus = VisibilityStatus.valueOf(
                        cardPayload.getString("status").uppercase(Locale.ROOT)
                    ),
                    category = cardPayload.optString("category", ""),
                    lastUpdatedTime = cardPayload.getLong("updated_at"),
                    campaignPayload = cardPayload,
                    isPinned = if (campaignState.isClicked) false else newCard.displayControl.isPinned,
                    campaignState = campaignState,
                    deletionTime = getDeletionTime(
                        newCard.displayControl,
                        newCard.globalCampaignState,
                        campaignState
                    ),
                    isNewCard = existingCard.isNewCard,
                    isDeleted = existingCard.isDeleted,
                    priority = cardPayload.optInt("priority", 0)
                )
                // Matched entries are removed, so after the loop the map holds only stored cards
                // absent from this payload.
                cardsMap.remove(newCard.cardId)
                allUpdateList.add(cardEntity)
            } else {
                // insert case
                val cardEntity = evaluator.cardPayloadToEntity(newCard, uniqueId) ?: return@forEach
                allCardList.add(cardEntity)
            }
        }
        allCardList.forEach {
            CardInstanceProvider.getCacheForInstance(sdkInstance).appSessionCards.add(it.cardId)
        }
        // Inserts and updates are written together in a single call to the local repository.
        addOrUpdateCards(allCardList, allUpdateList)
    }

    fun clearData() = localRepository.clearData()

    fun deleteCard(cardId: String): Int {
        return localRepository.deleteCard(cardId)
    }

    fun removeExpiredCards(currentTime: Long): Int {
        return localRepository.removeExpiredCards(currentTime)
    }

    @Throws(JSONException::class)
    fun storeSyncInterval(syncInterval: SyncInterval) {
        localRepository.storeSyncInterval(syncInterval)
    }

    fun updateCardState(
        cardId: String,
        campaignState: CampaignState,
        isPinned: Boolean,
        expiryTime: Long
    ): Int {
        // Returns the local repository's result for the state update unchanged.
        return localRepository.updateCardState(cardId, campaignState, isPinned, expiryTime)
    }

    fun updateNewCardState(cardId: String): Int {
        return localRepository.updateNewCardState(cardId)
    }

    /**
     * Returns the first pinned card, in stored order, that passes canShowCard, or null when none
     * qualifies or an error occurs.
     */
    fun getPinnedCardForCategory(category: String): CardMeta? {
        @Suppress("TooGenericExceptionCaught")
        try {
            val pinnedCards = if (category == "All") {
                localRepository.getPinnedCards()
            } else {
                localRepository.getPinnedCardsForCategory(category)
            }
            if (pinnedCards.isNotEmpty()) {
                val cardsLayoutPayload = Evaluator(sdkInstance.logger).cardMetaFromEntity(pinnedCards)
                val currentTime = System.currentTimeMillis()
                val evaluator = Evaluator(sdkInstance.logger)
                // Later pinned cards are never returned while an earlier one is showable, so at
                // most one pinned card reaches the UI.
                cardsLayoutPayload.firstOrNull { evaluator.canShowCard(it, currentTime) }?.let {
                    return it
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag getPinnedCardForCategory() : " }
        }
        return null
    }

    fun isModuleEnabled(): Boolean {
        // Enabled only when all of the following hold: the SDK is enabled locally, the app and
        // cards module are enabled in remote config, storage encryption requirements are met, and
        // the user is registered.
        val isEnabled = if (localRepository.isSdkEnabled() &&
            sdkInstance.remoteConfig.isAppEnabled &&
            sdkInstance.remoteConfig.moduleStatus.isCardsEnabled
        ) {
            val context = localRepository.context
            val instance = localRepository.sdkInstance
            if (hasStorageEncryptionRequirementsMet(instance) && isUserRegistered(context, instance)) {
                true
            } else {
                instance.logger.log { "Storage encryption requirements not met or user not registered." }
                false
            }
        } else {
            false
        }
        sdkInstance.logger.log { "$tag isModuleEnabled() : $isEnabled" }
        return isEnabled
    }

    fun isShowAllTabEnabled(): Boolean {
        // A disabled module reports the All tab as hidden, whatever state is stored.
        if (!isModuleEnabled()) {
            sdkInstance.logger.log { "$tag isShowAllTabEnabled() : Account/SDK disabled, returning false" }
            return false
        }
        val isShowAll = localRepository.isShowAllTabEnabled()
        sdkInstance.logger.log { "$tag isShowAllTabEnabled() : Show all: $isShowAll" }
        return isShowAll
    }
}
