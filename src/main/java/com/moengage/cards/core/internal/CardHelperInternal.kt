/*
 * Queues a MOE_CARD_DISMISSED tracking event for a card, with event properties filled from the
 * card's metadata.
 */
package com.moengage.cards.core.internal

import android.content.Context
import androidx.work.impl.`Schedulers$$ExternalSyntheticLambda1`
import coil3.size.addMetaToEventProperties
import com.moengage.cards.core.model.Card
import com.moengage.core.Properties
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance

internal object CardHelperInternal {

    fun trackCardDeleted(context: Context, instance: SdkInstance, card: Card) {
        Properties(0).apply {
            addMetaToEventProperties(card, this)
        }.also {
            // If no SDK instance is registered for this instance id, the method returns and the
            // properties built above are not used.
            val sdkInstance = SdkInstanceManager.getInstanceForAppId(instance.instanceMeta.instanceId) ?: return
            // The event job is queued on that instance's task handler, so tracking happens off the
            // calling thread.
            sdkInstance.taskHandler.submit(
                Job(
                    "TRACK_EVENT",
                    false,
                    `Schedulers$$ExternalSyntheticLambda1`(
                        17,
                        sdkInstance,
                        context,
                        "MOE_CARD_DISMISSED",
                        it
                    )
                )
            )
        }
    }
}
