/*
 * Routes user state changes to one of four modules' cleanup or sync steps, picked once by
 * observerType when the observer is built. Each call reads the ordinal of data.state and runs the
 * matching module action; ordinals with no branch do nothing. Controllers, repositories and caches
 * come from each module's instance provider keyed by sdkInstance, so any shared state lives there
 * and not in this class. The realtime-trigger, cards and push amp branches catch and log every
 * throwable at level 1, while the in-app branch catches only inside its ordinal 5 case.
 */
package com.moengage.rtt.internal.observers

import android.content.Context

import com.moengage.core.internal.lifecycle.isForeground

import com.moengage.inapp.internal.getTestInAppEventSyncJob

import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.getCurrentState
import com.moengage.inapp.internal.model.SyncType as InAppSyncType
import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData
import com.moengage.pushamp.internal.PushAmpInstanceProvider
import com.moengage.rtt.internal.RttInstanceProvider

/**
 * User state observer shared by several modules; [observerType] selects the module:
 * 0 realtime triggers, 1 cards, 2 in-app, anything else push amp.
 */
class RttUserStateObserver(
    val context: Context,
    val sdkInstance: SdkInstance,
    val observerType: Int,
) : UserStateObserver {
    /**
     * Picks the module branch by observerType, then the action by state ordinal; an observerType
     * other than 0, 1 or 2 falls through to the push amp branch.
     */
    override fun onStateChange(data: UserStateData) {
        when (observerType) {
            0 -> {
                try {
                    sdkInstance.logger.log { "RttUserStateObserver onStateChange() : $data" }
                    when (data.state.ordinal) {
                        0 -> {
                            // Ordinal 0 clears realtime-trigger data through the repository, while
                            // ordinal 2 clears it through the controller with the context.
                            val controller = RttInstanceProvider.getControllerForInstance(
                                sdkInstance
                            )
                            // The controller's own sdkInstance is used below for logging and for
                            // the repository lookup, not the observer's field.
                            val controllerInstance = controller.sdkInstance
                            try {
                                controllerInstance.logger.log { "RttController onLogout() : " }
                                RttInstanceProvider.getRepositoryForInstance(context, controllerInstance)
                                    .clearData()
                            } catch (t: Throwable) {
                                // This inner catch keeps a clearData failure from reaching the
                                // outer catch, so it is logged under the controller's message
                                // instead.
                                controllerInstance.logger.log(1, t) { "RttController onLogout() : " }
                            }
                        }

                        2 -> {
                            RttInstanceProvider.getControllerForInstance(sdkInstance)
                                .clearData(context)
                        }
                    }
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) { "RttUserStateObserver onStateChange() : " }
                }
            }

            1 -> {
                try {
                    sdkInstance.logger.log { "CardsUserStateObserver onStateChange() : $data" }
                    when (data.state.ordinal) {
                        0 -> {
                            // For cards, ordinal 0 runs the controller's logout handling and
                            // ordinals 6, 7 and 8 all trigger an immediate card sync.
                            CardInstanceProvider.getControllerForInstance(sdkInstance)
                                .onLogout(context)
                        }

                        6, 7, 8 -> {
                            val controller = CardInstanceProvider.getControllerForInstance(sdkInstance)
                            CardInstanceProvider.getCacheForInstance(sdkInstance)
                            // The state data is passed into the sync, with null in the third
                            // argument.
                            controller.syncCards(context, SyncType.IMMEDIATE, null, data)
                        }
                    }
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) { "CardsUserStateObserver onStateChange() : " }
                }
            }

            // This branch has no surrounding catch, so apart from ordinal 5 any throwable,
            // including the ClassCastException below, propagates out of onStateChange to its
            // caller.
            2 -> {
                sdkInstance.logger.log { "InAppUserStateObserver onStateChange() : $data" }
                when (data.state.ordinal) {
                    0 -> {
                        val controller = InAppInstanceProvider.getControllerForInstance(sdkInstance)
                        val controllerInstance = controller.sdkInstance
                        controllerInstance.logger.log { "InAppController onLogout() : " }
                        // Meta sync status is reset, scheduled campaigns cancelled and the test
                        // in-app periodic flush stopped before any stats are written or data is
                        // cleared below.
                        controller.metaSyncManager.resetMetaSyncStatus()
                        controller.cancelScheduledCampaigns()
                        controller.shutDownTestInAppPeriodicFlush()
                        // Delivery stats are written to storage here, ahead of the repository's
                        // uploadStats call.
                        InAppInstanceProvider.getDeliveryLoggerForInstance(controllerInstance)
                            .writeStatsToStorage(context)
                        val repository = InAppInstanceProvider.getRepositoryForInstance(
                            context,
                            controllerInstance
                        )
                        val repositoryInstance = repository.sdkInstance
                        repositoryInstance.logger.log { "InAppRepository onLogout() : " }
                        repository.uploadStats()
                        // Test in-app data is batched and synced before the repository data is
                        // cleared.
                        InAppInstanceProvider.getTestInAppHelperForInstance(repositoryInstance)
                            .batchAndSyncData(context)
                        repositoryInstance.logger.log { "InAppRepository clearData() : " }
                        repository.clearData()
                        // The cache is refreshed right after clearing, and the triggered in-app
                        // handler's data is deleted last.
                        repository.updateCache()
                        InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, controllerInstance)
                            .deleteData()
                    }

                    1 -> {
                        val controller = InAppInstanceProvider.getControllerForInstance(sdkInstance)
                        val controllerInstance = controller.sdkInstance
                        controllerInstance.logger.log { "InAppController onStateChange() : $data" }
                        // A missing isForced key means false and a Boolean is used as is; any
                        // other type throws, so a String value of "true" raises ClassCastException
                        // instead of counting as forced.
                        val isForced = when (val value = data.data.map["isForced"]) {
                            null -> false
                            is Boolean -> value
                            else -> throw ClassCastException("isForced is not of type Boolean")
                        }
                        // A forced change skips the meta sync entirely; otherwise the sync runs
                        // immediately with null in place of state data.
                        if (isForced) {
                            controllerInstance.logger.log { "InAppController onStateChange() : forced, meta sync skipped" }
                        } else {
                            controller.syncInAppMeta(context, InAppSyncType.IMMEDIATE, null)
                        }
                    }

                    5 -> {
                        try {
                            val taskHandler = sdkInstance.taskHandler
                            sdkInstance.logger.log { "InAppUserStateObserver onSessionChanged() : $data" }
                            sdkInstance.logger.log { "InAppUserStateObserver onSessionChanged() : app in foreground? $isForeground" }
                            // isForeground is read twice, once for the log and once here, so the
                            // two reads can differ if the app state changes in between.
                            if (!isForeground) {
                                val deliveryLogger = InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance)
                                val campaigns = InAppInstanceProvider.getCacheForInstance(sdkInstance)
                                    .sessionTriggeredCampaigns
                                deliveryLogger.sdkInstance.logger.log { "DeliveryLogger updateStatForCampaigns() : $campaigns" }
                                // Each session-triggered campaign in the cache gets one stat
                                // update tagged SESN_CHNG_BG; with three cached campaigns this
                                // makes three updateStatForCampaign calls.
                                for (campaign in campaigns) {
                                    deliveryLogger.updateStatForCampaign(campaign, "SESN_CHNG_BG")
                                }
                                // Both jobs go to the task handler, so they run apart from this
                                // call rather than inline.
                                taskHandler.execute(getTestInAppEventSyncJob(context, sdkInstance))
                                taskHandler.execute(Job("INAPP_UPLOAD_STATS_TASK", true) {
                                    InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                                        .uploadStats()
                                })
                            } else {
                                // In the foreground the controller is flagged with
                                // hasSessionChanged before the session-changed test event is
                                // tracked and a session-triggered in-app is offered.
                                InAppInstanceProvider.getControllerForInstance(sdkInstance).hasSessionChanged = true
                                sdkInstance.logger.log { "InAppUserStateObserver trackUserSessionChangedEvent() : " }
                                // The tracked event pairs the fixed session-changed name with the
                                // current in-app state read for this sdkInstance.
                                val trackingData = TestInAppEventTrackingData(
                                    "MOE_USER_SESSION_CHANGED",
                                    getCurrentState(sdkInstance)
                                )
                                sdkInstance.logger.log { "InAppUserStateObserver trackTestInAppEvent() : $trackingData" }
                                InAppInstanceProvider.getEventProcessorForInstance(sdkInstance)
                                    .trackTestInAppEvent(trackingData)
                                InAppInstanceProvider.getControllerForInstance(sdkInstance)
                                    .showSessionTriggeredInAppIfPossible(context)
                            }
                        } catch (t: Throwable) {
                            // Only this ordinal's failures are caught and logged in the in-app
                            // branch.
                            sdkInstance.logger.log(1, t) { "InAppUserStateObserver onSessionChanged() : " }
                        }
                    }

                    6, 7, 8 -> {
                        val controller = InAppInstanceProvider.getControllerForInstance(sdkInstance)
                        controller.sdkInstance.logger.log { "InAppController onUserIdentityChanged() : " }
                        // Ordinals 6, 7 and 8 pass the state data into the meta sync, unlike
                        // ordinal 1, which passes null.
                        controller.syncInAppMeta(context, InAppSyncType.IMMEDIATE, data)
                    }
                }
            }

            else -> {
                try {
                    sdkInstance.logger.log { "PushAmpUserStateObserver onStateChange() : $data" }
                    // Push amp reacts only to ordinal 0 and ignores every other state.
                    if (data.state.ordinal == 0) {
                        val controller = PushAmpInstanceProvider.getControllerForInstance(sdkInstance)
                        try {
                            controller.clearData(context)
                        } catch (t: Throwable) {
                            // The inner catch logs clearData failures with the controller's
                            // logger; the outer catch handles failures such as the controller
                            // lookup itself.
                            controller.sdkInstance.logger.log(1, t) { "PushAmpController clearData() : " }
                        }
                    }
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) { "PushAmpUserStateObserver onStateChange() : " }
                }
            }
        }
    }
}
