/*
 * Records a click on a card by building event properties from the card's metadata and the optional
 * widget id, then queuing a MOE_CARD_CLICKED tracking event on the instance looked up by the
 * default instance's id. It then marks the card clicked and unpinned, and queues a task that
 * passes the changed card to the cards controller. Any exception is logged rather than thrown.
 */
package com.moengage.cards.core

import android.app.Activity
import coil3.size.addMetaToEventProperties
import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.model.Card
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job

/**
 * Helper class for communicating with the Cards module.
 */
abstract class MoECardHelper {
    companion object {
        /**
         * [context] in which click occurred
         * [card] that was clicked
         * [widgetId] that was clicked, -1 if none
         */
        @JvmStatic
        fun cardClicked(context: Activity, card: Card, widgetId: Int) {
            // Without a default SDK instance, the click is ignored without any logging.
            val sdkInstance = SdkInstanceManager.defaultInstance ?: return
            try {
                val properties = Properties()
                card.addMetaToEventProperties(properties)
                // -1 means no widget, so the attribute is left out; a widgetId of 3 adds
                // moe_widget_id=3.
                if (widgetId != -1) {
                    properties.addAttribute("moe_widget_id", widgetId)
                }
                val instanceId = sdkInstance.instanceMeta.instanceId
                val trackingInstance = SdkInstanceManager.getInstanceForAppId(instanceId)
                // If no instance matches the id, no event is tracked, but the card state is still
                // updated below.
                trackingInstance?.taskHandler?.submit(
                    Job("TRACK_EVENT", false) {
                        CoreInstanceProvider.getControllerForInstance(trackingInstance)
                            .trackEvent(context, "MOE_CARD_CLICKED", properties)
                    }
                )

                // Mark the card as clicked
                card.metaData.campaignState.isClicked = true

                // Clicked cards are no longer pinned
                card.metaData.isPinned = false

                // The card fields are changed before this job is queued, so updateCampaignState
                // receives the card with isClicked true and isPinned false.
                val controller = CardInstanceProvider.getControllerForInstance(sdkInstance)
                controller.sdkInstance.taskHandler.execute(
                    Job("CARDS_UPDATE_CAMPAIGN_STATE_TASK", false) {
                        controller.updateCampaignState(context, card)
                    }
                )
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "MoECardHelper cardClicked() : " }
            }
        }
    }
}
