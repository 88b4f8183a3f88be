/*
 * Each time the app goes to the background, goes through every registered SDK instance. For each
 * instance whose local repository reports the SDK enabled, it queues two jobs: one that persists
 * and syncs deleted cards and one that syncs card statistics. The repository is built from the
 * controller's own SdkInstance, so the check, the logging and the queueing all use that instance.
 * A failure for one instance is logged, and the loop moves on to the next instance.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.listeners.AppBackgroundListenerInternal
import com.moengage.core.internal.logger.Logger

internal object CardModuleManager : AppBackgroundListenerInternal {

    @JvmField
    val lock = Any()

    override fun onAppBackground(context: Context) {
        Logger.print { "CardsCore_3.1.3_CardModuleManager onAppBackground() : " }
        // Only the values of the instance map are walked, so each instance is handled once per
        // background event.
        for (instance in SdkInstanceManager.getAllInstances().values) {
            val controller = CardInstanceProvider.getControllerForInstance(instance)
            val controllerSdkInstance = controller.sdkInstance

            try {
                val instanceRepository = CardInstanceProvider.getRepositoryForInstance(context, controllerSdkInstance)
                // A disabled instance gets no jobs queued, and continue skips straight to the next
                // instance.
                if (!instanceRepository.localRepository.isSdkEnabled()) {
                    controllerSdkInstance.logger.log {
                        "CardsCore_3.1.3_CardController onAppBackground() : Account or SDK Disabled."
                    }
                    continue
                }
                // Both jobs go to the instance's task handler instead of running here, so this
                // callback returns without waiting for the sync work.
                controllerSdkInstance.taskHandler.execute(
                    Job(
                        "CARDS_SYNC_DELETED_CARDS_TASK",
                        true
                    ) {
                        instanceRepository.persistAndSyncDeletedCards()
                    }
                )
                controllerSdkInstance.taskHandler.execute(
                    Job(
                        "CARDS_SYNC_STATS_TASK",
                        true
                    ) {
                        controller.syncCardStats(context)
                    }
                )
            } catch (e: Throwable) {
                // Catching Throwable keeps an error for one instance, including one thrown while
                // getting the repository, from stopping the loop.
                controllerSdkInstance.logger.log(1, e) { "CardsCore_3.1.3_CardController onAppBackground() : " }
            }
        }
    }
}
