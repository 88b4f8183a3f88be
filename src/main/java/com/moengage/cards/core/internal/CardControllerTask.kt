/*
 * Runs one of two card jobs on the calling thread, chosen by classId: 0 syncs card stats once the
 * sync interval since the last stats sync has passed, and any other id reports new cards that can
 * be shown now as delivered. CardController.syncCardStats passes 0 and trackCardDelivery passes 1,
 * and both call run directly rather than queuing the task. Each branch catches every Throwable and
 * logs it, so neither job throws to its caller.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.utils.CoreUtils

internal class CardControllerTask(
    private val controller: CardController,
    private val context: Context,
    private val classId: Int
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                val sdkInstance = controller.sdkInstance
                try {
                    val repository = CardInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                    val localRepository = repository.localRepository
                    // With no stored time the value is 0, so the check compares the interval alone
                    // against the current seconds.
                    val preference = localRepository.dataAccessor.preference
                        .getLong("card_stats_last_sync_time", 0L)
                    // as sync preference has been read, now calling api if sync interval expires or not
                    if (preference + localRepository.getSyncInterval()
                            .userActivity < CoreUtils.currentSeconds()
                    ) {
                        // Stats sync only when the interval has fully passed: with a last sync at
                        // 1000 and a userActivity interval of 3600, the sync runs once the current
                        // seconds exceed 4600, and not at exactly 4600.
                        repository.persistAndSyncCardStats()
                    } else {
                        // Logs message 4, which says stats will not be synced now.
                        sdkInstance.logger.log {
                            CardControllerLogLambda(
                                controller,
                                4
                            )()
                        }
                    }
                } catch (throwable: Throwable) {
                    // Logs message 5 with the failure that stopped the stats check.
                    sdkInstance.logger.log(1, throwable) {
                        CardControllerLogLambda(
                            controller,
                            5
                        )()
                    }
                }
            }
            else -> {
                val sdkInstance = controller.sdkInstance
                try {
                    val logger = sdkInstance.logger
                    logger.log { "CardsCore_3.1.3_CardsBL logNewCards() : " }
                    val repository = CardInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                    val cards = repository.localRepository.getCards()
                    // With no stored cards, nothing is evaluated and no event is tracked.
                    if (cards.isNotEmpty()) {
                        // One Evaluator turns the stored entities into card metadata, and a second
                        // one checks whether each card can be shown.
                        val cardMetaList = Evaluator(logger).cardMetaFromEntity(cards)
                        val evaluator = Evaluator(logger)
                        // The time is read once, so every card is checked against the same moment.
                        val currentTimeMillis = System.currentTimeMillis()
                        for (meta in cardMetaList) {
                            // only new cards that can be shown now are reported as delivered
                            if (meta.isNewCard && evaluator.canShowCard(meta, currentTimeMillis)) {
                                val properties = Properties()
                                addMetaToEventProperties(meta.metaData, meta.category, properties)
                                properties.isInteractive = false
                                // The instance is looked up again by instance id; if none is
                                // registered, no delivery event is queued for this card.
                                val instance =
                                    SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
                                if (instance != null) {
                                    // The tracking call is queued on the instance's task handler
                                    // rather than run here.
                                    instance.taskHandler.submit(
                                        Job(
                                            "TRACK_EVENT",
                                            false
                                        ) { CoreUtils.trackEvent(context, "MOE_CARD_DELIVERED", properties, instance) }
                                    )
                                }
                                // The new-card state is updated even when no instance was found
                                // and the event was not queued.
                                repository.updateNewCardState(meta.cardId)
                            }
                        }
                    }
                } catch (throwable: Throwable) {
                    sdkInstance.logger.log(1, throwable) { "CardsCore_3.1.3_CardsBL logNewCards() : " }
                }
            }
        }
    }
}
