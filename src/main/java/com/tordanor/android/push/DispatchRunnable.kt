/*
 * Runs one deferred action chosen by an integer code, casting the two stored values to the types
 * that code expects and handing them to the matching call. Each case reads only first and second,
 * so whoever builds the runnable must pair the right code with correctly typed values. A mismatch
 * throws ClassCastException when run() executes, not at construction. The cases cover a select
 * timeout, syncing trigger campaigns, evaluating an event, showing a local notification, reloading
 * HLS playlists, resuming a continuation and several session callbacks. Any code without its own
 * branch falls to the final one.
 */
package com.tordanor.android.push

import kotlinx.coroutines.selects.*

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.PendingIntent
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.sqlite.SQLite
import androidx.work.`WorkerKt$$ExternalSyntheticLambda0`

import com.google.firebase.messaging.RemoteMessage
import com.moengage.core.internal.data.events.transformEventAttributesForEvaluationPackage
import com.moengage.core.internal.global.GlobalCache
import com.moengage.core.internal.model.Event
import com.moengage.rtt.internal.RttController
import com.moengage.trigger.evaluator.internal.CampaignHandler
import com.moengage.trigger.evaluator.internal.models.EnrichedEvent
import com.net11tvplayer.android.R
import com.npaw.analytics.video.VideoAdapter
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.push.PushServiceFirebase
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.media_ui.players.content_steering.media_source.hls.DefaultHlsPlaylistTracker
import com.tordanor.media_ui.players.content_steering.media_source.hls.HlsMediaChunk
import com.tordanor.media_ui.players.content_steering.media_source.hls.HlsMediaPeriod
import com.tordanor.media_ui.players.content_steering.media_source.hls.HlsSampleStreamWrapper

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.android.HandlerContext

import tv.zenmetor.smartlib.engine.executor.MotorJSValueCallback
import tv.zenmetor.smartlib.engine.player.PlayerAdapterHandler
import tv.zenmetor.smartlib.network.MulticastStatusListener
import tv.zenmetor.smartlib.plugins.diversity.DiversityOptions
import tv.zenmetor.smartlib.session.streaming.AbstractSession
import tv.zenmetor.smartlib.session.streaming.`AbstractSession$1`
import tv.zenmetor.smartlib.session.streaming.StreamingSession
import tv.zenmetor.smartlib.session.streaming.StreamingSessionResult

/**
 * Runnable that performs one of several deferred actions on [first] and [second],
 * selected by [classId].
 */
class DispatchRunnable(
    val classId: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        when (this.classId) {
            0 -> {
                // Created by OnTimeoutSelectClause and fired by the scheduled delay; it offers the
                // timeout clause to the select with Unit as its result, and trySelectInternal
                // decides whether that selection takes effect.
                val instance = this.first as SelectInstance<*>
                val timeout = this.second as OnTimeout
                (instance as SelectImplementation<*>).trySelectInternal(timeout, Unit)
            }
            // Logs first, then starts a sync with the stored context and false as the second
            // argument.
            1 -> {
                val controller = this.first as RttController
                val context = this.second as Context
                controller.sdkInstance.logger.log { "RttController: syncing campaigns" }
                controller.syncCampaigns(context, false)
            }
            2 -> {
                val handler = this.first as CampaignHandler
                val event = this.second as Event
                // Any other block synchronised on eventProcessingLock waits until this event has
                // been fully evaluated or queued, so results from concurrently run events don't
                // interleave.
                synchronized(handler.eventProcessingLock) {
                    // A failure at any step is logged and swallowed, so the remaining steps for
                    // this event are skipped and no exception leaves run().
                    try {
                        handler.sdkInstance.logger.log { "CampaignHandler: processing event ${event.name}" }
                        val evaluationPathAvailable =
                            handler.moduleCacheManager.isEvaluationPathAvailable(handler.module)
                        // With no evaluation path yet, the raw event, not an enriched copy, is
                        // parked in the pending events instead of being evaluated.
                        if (evaluationPathAvailable) {
                            val name = event.name
                            // Attributes are transformed first, then enriched together with app
                            // metadata and platform info from GlobalCache, so conditions can see
                            // those values as well as the event's own attributes.
                            val attributes = transformEventAttributesForEvaluationPackage(event.attributes)
                            val enrichedAttributes = SQLite.enrichAttributesForTriggeredEvaluation(
                                attributes,
                                GlobalCache.getAppMeta(handler.context),
                                GlobalCache.getPlatformInfo(handler.context)
                            )
                            // The enriched event keeps the original name but carries the enriched
                            // attributes.
                            val enrichedEvent = EnrichedEvent(name, enrichedAttributes)
                            handler.sdkInstance.logger.log { "CampaignHandler: enriched event $enrichedEvent" }
                            // Primary evaluation receives both the original and the enriched
                            // event, while secondary receives only the enriched one; each yields a
                            // success map and a failure map.
                            val (primarySuccess, primaryFailure) =
                                handler.processEventForPrimaryCondition(event, enrichedEvent)
                            val (secondarySuccess, secondaryFailure) =
                                handler.processEventForSecondaryCondition(enrichedEvent)
                            // Primary entries go in first and putAll overwrites, so a key present
                            // in both ends up with the secondary value while keeping its first
                            // insertion position. For example, primary {A→x} and secondary {A→y,
                            // B→z} give {A→y, B→z}.
                            val successCampaigns = LinkedHashMap(primarySuccess)
                            successCampaigns.putAll(secondarySuccess)
                            val failedCampaigns = LinkedHashMap(primaryFailure)
                            failedCampaigns.putAll(secondaryFailure)
                            // Notification happens only for non-empty maps, and success is always
                            // reported before failure.
                            if (successCampaigns.isNotEmpty()) {
                                handler.sdkInstance.logger.log {
                                    "CampaignHandler: campaign evaluation success $successCampaigns"
                                }
                                handler.moduleCacheManager.notifyCampaignEvaluationSuccess(
                                    handler.module,
                                    successCampaigns
                                )
                            }
                            if (failedCampaigns.isNotEmpty()) {
                                handler.sdkInstance.logger.log {
                                    "CampaignHandler: trigger evaluation failed $failedCampaigns"
                                }
                                handler.moduleCacheManager.notifyTriggerEvaluationFailed(
                                    handler.module,
                                    failedCampaigns
                                )
                            }
                        } else {
                            handler.sdkInstance.logger.log {
                                "CampaignHandler: evaluation path not available, adding event to pending events"
                            }
                            handler.moduleCacheManager.addEventToPendingEvents(handler.module, event)
                        }
                        // This completion log is written on both branches, but not when an
                        // exception was thrown earlier.
                        handler.sdkInstance.logger.log { "CampaignHandler: processed event ${event.name}" }
                    } catch (e: Throwable) {
                        handler.sdkInstance.logger.log(1, e) { "CampaignHandler: error while processing event" }
                    }
                }
            }
            3 -> {
                // Hands the adapter and a no-argument callback to a static helper on VideoAdapter;
                // what runs is defined there.
                VideoAdapter.`$r8$lambda$QVAoLSwAXS6tIXyPYN_xGqRY2Do`(
                    this.first as VideoAdapter,
                    this.second as () -> Unit
                )
            }
            // Passes the incoming push message and the service that received it to
            // LocalNotificationManager.
            4 -> LocalNotificationManager.showNotification(this.first as RemoteMessage, this.second as PushServiceFirebase)
            5 -> {
                val bundle = this.first as DefaultHlsPlaylistTracker.MediaPlaylistBundle
                val uri = this.second as Uri
                // Runs a deferred load by resetting loadPending to false before calling
                // loadPlaylistImmediately with the stored URI.
                bundle.loadPending = false
                bundle.loadPlaylistImmediately(uri)
            }
            6 -> {
                val wrapper = this.first as HlsSampleStreamWrapper
                val chunk = this.second as HlsMediaChunk

                // The wrapper's callback holds the media period in val$accum, and this cast
                // requires it to be an HlsMediaPeriod.
                val mediaPeriod = wrapper.callback.`val$accum` as HlsMediaPeriod
                // The bundle is looked up by the chunk's playlist URL. If no bundle is registered
                // for that URL, the map returns null and the non-null cast throws.
                val playlistBundle =
                    mediaPeriod.playlistTracker.playlistBundles[chunk.playlistUrl] as DefaultHlsPlaylistTracker.MediaPlaylistBundle

                playlistBundle.let {
                    it.loadPlaylist(true)
                }
            }
            7 -> {
                // The continuation is the receiver, so resumeUndispatched resumes it with Unit on
                // the thread running this Runnable instead of dispatching again through the
                // HandlerContext.
                with(this.first as CancellableContinuationImpl<Unit>) {
                    (this@DispatchRunnable.second as HandlerContext).resumeUndispatched(Unit)
                }
            }
            // Cases 8 to 14 each call a on the AbstractSession; the static type of the second
            // value selects which overload of a runs.
            8 -> {
                (this.first as AbstractSession).a(this.second as `AbstractSession$1`)
            }
            9 -> {
                (this.first as AbstractSession).a(this.second as MotionEvent)
            }
            10 -> {
                (this.first as AbstractSession).a(this.second as `WorkerKt$$ExternalSyntheticLambda0`)
            }
            11 -> {
                (this.first as AbstractSession).a(this.second as AtomicLong)
            }
            12 -> {
                (this.first as AbstractSession).a(this.second as DiversityOptions)
            }
            13 -> {
                (this.first as AbstractSession).a(this.second as MulticastStatusListener)
            }
            14 -> {
                (this.first as AbstractSession).a(this.second as PlayerAdapterHandler)
            }
            // Cases 15 and 16 follow the same pattern on a StreamingSession, and case 17 on a
            // StreamingSessionResult.
            15 -> {
                (this.first as StreamingSession).a(this.second as MotorJSValueCallback)
            }
            16 -> {
                (this.first as StreamingSession).a(this.second as AtomicBoolean)
            }
            17 -> {
                (this.first as StreamingSessionResult).a(this.second as AtomicReference<*>)
            }
            else -> {
                (this.first as StreamingSessionResult).a(this.second as AtomicBoolean)
            }
        }
    }

}
