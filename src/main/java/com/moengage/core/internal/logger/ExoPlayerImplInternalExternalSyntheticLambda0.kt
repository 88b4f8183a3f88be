/*
 * Runs one int-argument action picked by classId, with target cast to the type that branch
 * expects. Branches forward to analytics, camera capture, font, audio focus, work,
 * media-controller and feature-usage code. A classId outside 0 to 8 falls through to the
 * feature-usage branch, so a wrong id ends in a failed cast there. The constructor fields are only
 * read and never changed.
 */
package com.moengage.core.internal.logger

import androidx.media3.exoplayer.*

import android.os.Looper
import androidx.camera.camera2.internal.SynchronizedCaptureSessionImpl
import androidx.camera.core.`Preview$$ExternalSyntheticLambda1`
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.DeferrableSurface
import androidx.core.content.res.ResourcesCompat.FontCallback
import androidx.media3.common.audio.AudioFocusRequestCompat.OnAudioFocusChangeListenerHandlerCompat
import androidx.media3.common.util.SystemHandlerWrapper
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.`DefaultAnalyticsCollector$$ExternalSyntheticLambda14`
import androidx.media3.session.MediaControllerImplBase
import androidx.media3.session.`MediaControllerImplBase$$ExternalSyntheticLambda93`
import androidx.work.impl.WorkLauncherImpl
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.common.base.Preconditions
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.reports.`ReportsManager$$ExternalSyntheticLambda3`
import com.moengage.core.internal.featureusage.FeaturesUsageTracker
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.logger.`Logger$$ExternalSyntheticLambda0`
import com.moengage.core.internal.repository.local.DataLocalRepositoryImpl
import java.util.function.IntConsumer

/** Runs one of several actions taking an int argument, chosen by [classId]. */
class `ExoPlayerImplInternal$$ExternalSyntheticLambda0`(
    val target: Any,
    val argument: Int,
    val classId: Int
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                val internal = target as ExoPlayerImplInternal
                val value = argument
                val analyticsCollector = internal.analyticsCollector
                // The event time refers to the media period that is currently playing, and
                // argument is passed to the event lambda.
                val time = analyticsCollector.generateCurrentPlayerMediaPeriodEventTime()
                analyticsCollector.sendEvent(
                    time,
                    1034,
                    `DefaultAnalyticsCollector$$ExternalSyntheticLambda14`(time, value, 2)
                )
            }
            1 -> (target as CameraCaptureCallback).onCaptureCancelled(argument)
            2 -> {
                val sessions = target as LinkedHashSet<*>
                val error = argument
                for (element in sessions) {
                    val session = element as SynchronizedCaptureSessionImpl
                    // Only error code 5 closes surfaces; for any other code the loop visits each
                    // session and does nothing.
                    if (error == 5) {
                        // The open check and the closing run under the session's lock, so the
                        // surface list cannot change while it is being closed.
                        synchronized(session.mObjectLock) {
                            if (session.isCameraCaptureSessionOpen() && session.mDeferrableSurfaces != null) {
                                session.debugLog("Close DeferrableSurfaces for CameraDevice error.")
                                val surfaces = session.mDeferrableSurfaces
                                val size = surfaces.size
                                var index = 0
                                // The size is read once before the loop and items are read by
                                // index, so every surface in the list at that point is closed
                                // once.
                                while (index < size) {
                                    val surface = surfaces.get(index)
                                    index++
                                    (surface as DeferrableSurface).close()
                                }
                            }
                        }
                    }
                }
            }
            3 -> (target as IntConsumer).accept(argument)
            4 -> (target as FontCallback).onFontRetrievalFailed(argument)
            5 -> {
                val handlerCompat = target as OnAudioFocusChangeListenerHandlerCompat
                val focusChange = argument
                handlerCompat.listener.onAudioFocusChange(focusChange)
            }
            6 -> {
                val launcher = target as WorkLauncherImpl
                val value = argument
                // The listener is taken from the launcher's task executor, and its outer player
                // holds the audio session id state that is updated below.
                val componentListener = launcher.workTaskExecutor as ExoPlayerImpl.ComponentListener
                val deviceDebugInfo = Util.DEVICE_DEBUG_INFO
                val audioSessionIdState = componentListener.`this$0`.audioSessionIdState
                val listenerAction = `ExoPlayerImpl$ComponentListener$$ExternalSyntheticLambda6`(value)
                // Must be called on the thread of the state's handler.
                Preconditions.checkState(
                    Looper.myLooper() === (audioSessionIdState.values as SystemHandlerWrapper).handler.looper
                )
                // The pending count goes up before the background action is queued, and the
                // foreground state is then updated at once with the new value.
                audioSessionIdState.size++
                audioSessionIdState.runInBackground(
                    `Preview$$ExternalSyntheticLambda1`(28, audioSessionIdState, listenerAction)
                )
                val layoutNodes = audioSessionIdState.layoutNodes as Int?
                audioSessionIdState.updateStateInForeground(value)
            }
            7 -> {
                val base = target as MediaControllerImplBase
                val sequenceNumber = argument
                val pendingMaskingSequencedFutureNumbers = base.pendingMaskingSequencedFutureNumbers
                // The sequence number is dropped from both the masking-future set and the progress
                // listeners, so a number that is not present changes nothing.
                pendingMaskingSequencedFutureNumbers.remove(sequenceNumber)
                base.pendingCustomActionProgressListeners.delete(sequenceNumber)
                val connectedToken = base.connectedToken
                // A fallback update is scheduled only for a connected session whose interface
                // version is below 5, and only after the last pending masking future is gone.
                if (connectedToken != null && connectedToken.impl.interfaceVersion < 5 &&
                    pendingMaskingSequencedFutureNumbers.isEmpty()
                ) {
                    // The fallback runs 500 ms later on the fallback handler.
                    base.fallbackPlaybackInfoUpdateHandler.postDelayed(
                        `MediaControllerImplBase$$ExternalSyntheticLambda93`(base, 1),
                        500L
                    )
                }
            }
            8 -> SideSheetBehavior.`$r8$lambda$o7Vv2e9fpJtQ0OuFkAQda6gk1mg`(target as SideSheetBehavior, argument)
            else -> {
                // Here argument is treated as the usage-metadata sync version.
                val tracker = target as FeaturesUsageTracker
                val syncVersion = argument
                val sdkInstance = tracker.sdkInstance
                Logger.`log$default`(
                    sdkInstance.logger, 0, null, null,
                    `ReportsManager$$ExternalSyntheticLambda3`(tracker, 28), 7
                )
                // Exceptions from the repository lookup, the version check and the save or merge
                // are caught and logged at level 1, so they do not escape run.
                try {
                    val controllerMap = CoreInstanceProvider.controllerMap
                    val repository = CoreInstanceProvider.`getRepositoryForInstance$core_defaultRelease`(
                        tracker.context,
                        sdkInstance
                    )
                    val localRepository = repository.localRepository.playerListener as DataLocalRepositoryImpl
                    // A stored sync version that differs from argument wipes the saved usage info
                    // to an empty map. A matching version merges the stored info into
                    // tracker.usageInfos instead, so later puts overwrite keys that already exist.
                    if (localRepository.getUsageMetaDataSyncVersion() != syncVersion) {
                        Logger.`log$default`(
                            sdkInstance.logger, 0, null, null,
                            `ReportsManager$$ExternalSyntheticLambda3`(tracker, 29), 7
                        )
                        repository.saveFeatureUsageInfo(emptyMap())
                    } else {
                        tracker.usageInfos.putAll(localRepository.getFeatureUsageInfo())
                    }
                } catch (e: Throwable) {
                    Logger.`log$default`(
                        sdkInstance.logger, 1, e, null,
                        `Logger$$ExternalSyntheticLambda0`(tracker), 4
                    )
                }
            }
        }
    }
}
