/*
 * Runs one of two background syncs for an SDK instance, chosen by classId, and then counts down a
 * shared CountDownLatch so that a thread waiting on it can continue. classId 0 syncs RTT
 * campaigns, but only while the app is not in the foreground. Any other value fetches and shows
 * push-amp campaigns.
 */
package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.lifecycle.isForeground
import com.moengage.core.internal.model.SdkInstance
import com.moengage.pushamp.internal.PushAmpInstanceProvider
import java.util.concurrent.CountDownLatch

internal class BackgroundSyncManagerRunnable(
    private val instance: SdkInstance,
    private val context: Context,
    private val latch: CountDownLatch,
    private val classId: Int,
) : Runnable {
    override fun run() {
        // Only 0 selects the RTT branch. Any other value, such as 1 or -1, goes to the push-amp
        // branch.
        when (classId) {
            0 -> {
                // If already in foreground mode no need to call an additional sync.
                if (!isForeground) {
                    val rttController = RttInstanceProvider.getControllerForInstance(instance)
                    rttController.syncCampaigns(context, true)
                }
                // This is reached even when the foreground check skips the sync, so a waiter on
                // the latch is still released in that case.
                latch.countDown()
            }

            else -> {
                val pushAmpController = PushAmpInstanceProvider.getControllerForInstance(instance)
                pushAmpController.campaignHandler.fetchAndShowCampaigns(
                    context,
                    false,
                )
                latch.countDown()
            }
        }
    }
}
