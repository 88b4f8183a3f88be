/*
 * Runs one of two updates for a single card, chosen by classId: 0 only persists the card's state
 * through PushProcessor, and any other id records an inbox impression. The impression path counts
 * a card once per inbox session, using the instance's CardCache to remember which cards were
 * already counted. On a first-ever view it also sets the first-seen time and, when configured, the
 * deletion time. It then persists the updated card and queues a MOE_CARD_IMPRESSION event.
 */
package com.moengage.cards.core.internal

import android.content.Context
import androidx.work.impl.`Schedulers$$ExternalSyntheticLambda1`
import coil3.size.addMetaToEventProperties
import com.moengage.cards.core.model.Card
import com.moengage.core.Properties
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.rtt.internal.PushProcessor

internal class CardControllerUpdateTask(
    private val controller: CardController,
    private val context: Context,
    private val card: Card,
    private val classId: Int
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                PushProcessor(controller.sdkInstance, 1).updateCardState(context, card)
            }
            else -> {
                val sdkInstance = controller.sdkInstance
                val processor = PushProcessor(sdkInstance, 1)
                sdkInstance.logger.log {
                    "CardsCore_3.1.3_CardsBL cardShown() : cardId: ${card.cardId}"
                }
                val cache = CardInstanceProvider.getCacheForInstance(sdkInstance)
                val inboxSessionCards = cache.inboxSessionCards
                val cardId = card.cardId
                val metaData = card.metaData
                val campaignState = metaData.campaignState
                // an impression is counted once per inbox session
                if (!inboxSessionCards.contains(cardId)) {
                    campaignState.localShowCount += 1L
                    campaignState.totalShowCount += 1L
                    // A firstSeen of -1 marks a card never seen, so first-seen and deletion times
                    // are set only once.
                    if (campaignState.firstSeen == -1L) {
                        campaignState.firstSeen = CoreUtils.currentSeconds()
                        val expireAfterSeen = metaData.displayControl.expireAfterSeen
                        if (expireAfterSeen != -1L) {
                            // Example: firstSeen 1000 and expireAfterSeen 86400 give a
                            // deletionTime of 87400; an expireAfterSeen of -1 leaves deletionTime
                            // as it was.
                            metaData.deletionTime = campaignState.firstSeen + expireAfterSeen
                        }
                    }
                    // The id goes into both session sets, and onLogout and clearData empty both of
                    // them.
                    inboxSessionCards.add(cardId)
                    cache.appSessionCards.add(cardId)
                    // The state is stored after the counts and times are changed in memory, so the
                    // stored card carries them.
                    processor.updateCardState(context, card)
                    val properties = Properties(0)
                    addMetaToEventProperties(card, properties)
                    properties.isInteractive = false
                    // If no instance is registered for the id, the counts and state are still
                    // updated but no impression event is queued.
                    val instance = SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
                    if (instance != null) {
                        instance.taskHandler.submit(
                            Job(
                                "TRACK_EVENT",
                                false,
                                `Schedulers$$ExternalSyntheticLambda1`(
                                    17,
                                    instance,
                                    context,
                                    "MOE_CARD_IMPRESSION",
                                    properties
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
