/*
 * Runs one of many unrelated deferred actions, picked by the integer taskType given at
 * construction, as a plain Runnable. The four untyped slots first to fourth carry each action's
 * arguments, and run() casts them to the types that action expects, so the code and the slot
 * layout must match or run() throws ClassCastException. The secondary constructors fix both the
 * code and the layout for three of the actions. Some actions chain: code 21 posts a fresh
 * SchedulerTask with code 20 onto the SDK task handler, so a delayed in-app campaign is shown in a
 * second, separate run. Others hand results back through futures, completers, atomics or a
 * condition variable owned by the caller.
 */
package com.moengage.inapp.internal

import androidx.work.impl.*

import android.content.Context
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.os.RemoteException
import android.view.Surface
import android.view.View
import android.widget.ImageView
import androidx.camera.camera2.internal.CameraBurstCaptureCallback
import androidx.camera.core.DynamicRange
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.view.`PreviewView$1`
import androidx.camera.view.TextureViewImplementation
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.emoji2.text.MetadataRepo
import androidx.media3.common.MediaItem
import androidx.media3.common.util.ConditionVariable
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.Log
import androidx.media3.session.ConnectedControllersManager
import androidx.media3.session.ConnectionState
import androidx.media3.session.IMediaController
import androidx.media3.session.LegacyConversions
import androidx.media3.session.MediaController
import androidx.media3.session.MediaControllerHolder
import androidx.media3.session.MediaControllerStub
import androidx.media3.session.MediaNotificationManager
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionImpl
import androidx.media3.session.MediaSessionLegacyStub
import androidx.media3.session.MediaSessionServiceLegacyStub
import androidx.media3.session.MediaSessionStub
import androidx.media3.session.MediaUtils
import androidx.media3.session.legacy.MediaSessionCompat
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.impl.model.WorkGenerationalId
import coil3.disk.`UtilsKt$$ExternalSyntheticLambda0`
import coil3.util.FileSystemsKt
import coil3.util.MimeTypeMap
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.common.base.Preconditions
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.moengage.cards.core.internal.`CardSyncManager$$ExternalSyntheticLambda1`
import com.moengage.cards.core.model.Widget
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.cards.ui.internal.adapter.IllustrationViewHolder
import com.moengage.core.MoEngage
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.DataUtilsKt
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.firebase.internal.FcmController
import com.moengage.firebase.internal.`FcmController$processPushToken$1$1`
import com.moengage.firebase.internal.FcmInstanceProvider
import com.moengage.inapp.internal.InAppController
import com.moengage.inapp.internal.`InAppController$$ExternalSyntheticLambda0`
import com.moengage.inapp.internal.`InAppController$$ExternalSyntheticLambda40`
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.UtilsKt
import com.moengage.inapp.internal.`UtilsKt$$ExternalSyntheticLambda13`
import com.moengage.inapp.internal.ViewHandler
import com.moengage.inapp.internal.engine.ViewEngineUtilsKt
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.SelfHandledCampaignPayload
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.enums.LifecycleType
import com.moengage.inapp.internal.model.enums.SessionTerminationMeta
import com.moengage.inapp.internal.model.enums.SessionTerminationType
import com.moengage.inapp.internal.model.meta.InAppCampaign
import com.moengage.inapp.internal.model.testinapp.TestInAppCampaignData
import com.moengage.inapp.internal.model.testinapp.TestInAppMeta
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.internal.repository.InAppGlobalCache
import com.moengage.pushbase.`MoEPushHelper$$ExternalSyntheticLambda0`
import com.moengage.pushbase.internal.PushBaseInstanceProvider
import com.moengage.pushbase.internal.`PushHelper$$ExternalSyntheticLambda2`
import com.moengage.richnotification.internal.builder.CarouselBuilder
import com.moengage.richnotification.internal.builder.`CarouselBuilder$$ExternalSyntheticLambda0`
import com.moengage.richnotification.internal.builder.`CarouselBuilder$$ExternalSyntheticLambda14`
import com.moengage.rtt.internal.PushProcessor
import com.npaw.core.util.thread.TaskUtil
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.json.JsonObject
import tv.zenmetor.smartlib.ad.AdFriendlyObstructionPurpose
import tv.zenmetor.smartlib.engine.player.PlayerAdapterHandler
import tv.zenmetor.smartlib.engine.player.PlayerManagerHandler
import tv.zenmetor.smartlib.session.streaming.AbstractSession

/**
 * The slots are read-only vals, so running the same instance twice repeats the same action with
 * the same arguments. Nothing is checked when the task is built; a wrong type in any slot only
 * fails when run() casts it.
 */
class SchedulerTask(
    val taskType: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : Runnable {

    /**
     * Builds code 4. The empty map fills the third slot, which case 4 never reads, so the
     * completer ends up in the fourth slot where case 4 looks for it.
     */
    constructor(
        processor: DefaultSurfaceProcessor,
        range: DynamicRange,
        completer: CallbackToFutureAdapter.Completer<*>
    ) : this(4, processor, range, Collections.EMPTY_MAP, completer)

    /**
     * Builds code 5 with the same slot layout as the code 4 constructor: processor, range, unused
     * empty map, completer.
     */
    constructor(
        processor: DualSurfaceProcessor,
        range: DynamicRange,
        completer: CallbackToFutureAdapter.Completer<*>
    ) : this(5, processor, range, Collections.EMPTY_MAP, completer)

    /**
     * Builds code 13. The argument order differs from the slot order: the list goes to first, impl
     * to second, task to third and info to fourth, which is the layout case 13 reads.
     */
    constructor(
        impl: MediaSessionImpl,
        task: MediaSessionStub.MediaItemPlayerTask,
        info: MediaSession.ControllerInfo,
        list: List<*>
    ) : this(13, list, impl, task, info)

    /**
     * The generic casts below (lists, completers, futures, consumers) cannot be checked at run
     * time, so element and type-argument mismatches would only show up later, where the values are
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Codes 0 to 27 each have a branch. Any other value, including negatives, falls through to
        // the else branch, which expects an AbstractSession in first and three nullable strings in
        // the other slots.
        when (taskType) {
            // Re-registers one work item. Each scheduler is told to cancel it before
            // Schedulers.schedule runs, so the schedule call happens only after every scheduler in
            // the list has been asked to drop its earlier registration. With an empty list the
            // loop does nothing and schedule still runs with no schedulers.
            0 -> {
                val schedulers = first as List<Scheduler>
                val workGenerationalId = second as WorkGenerationalId
                val configuration = third as Configuration
                val workDatabase = fourth as WorkDatabase
                for (scheduler in schedulers) {
                    // Only the spec id part of the generational id is passed, so the cancel is
                    // made by spec id and not by generation.
                    scheduler.cancel(workGenerationalId.workSpecId)
                }
                Schedulers.schedule(configuration, workDatabase, schedulers)
            }

            // Cases 1 to 3 forward one camera capture event to the object held in the burst
            // callback's mCallbackMap field, cast to a CaptureCallback. They differ only in the
            // event method called and the type expected in the fourth slot.
            1 -> {
                val burstCallback = first as CameraBurstCaptureCallback
                val cameraCaptureSession = second as CameraCaptureSession
                val captureRequest = third as CaptureRequest
                // For a completed capture the fourth slot must hold the full TotalCaptureResult.
                val captureResult = fourth as TotalCaptureResult
                (burstCallback.mCallbackMap as CameraCaptureSession.CaptureCallback).onCaptureCompleted(
                    cameraCaptureSession, captureRequest, captureResult
                )
            }

            2 -> {
                val burstCallback = first as CameraBurstCaptureCallback
                val cameraCaptureSession = second as CameraCaptureSession
                val captureRequest = third as CaptureRequest
                // For a progress event the fourth slot holds only a partial CaptureResult.
                val partialResult = fourth as CaptureResult
                (burstCallback.mCallbackMap as CameraCaptureSession.CaptureCallback).onCaptureProgressed(
                    cameraCaptureSession, captureRequest, partialResult
                )
            }

            3 -> {
                val burstCallback = first as CameraBurstCaptureCallback
                val cameraCaptureSession = second as CameraCaptureSession
                val captureRequest = third as CaptureRequest
                // For a failed capture the fourth slot holds the CaptureFailure, and
                // onCaptureFailed is called instead of a result callback.
                val captureFailure = fourth as CaptureFailure
                (burstCallback.mCallbackMap as CameraCaptureSession.CaptureCallback).onCaptureFailed(
                    cameraCaptureSession, captureRequest, captureFailure
                )
            }

            // Initialises the renderer for the given dynamic range and reports the outcome through
            // the completer. A RuntimeException from init goes to setException, so whoever waits
            // on the matching future sees the failure rather than a success. Errors and other
            // non-runtime throwables are not caught, so they leave run() with the completer never
            // completed.
            4 -> {
                val processor = first as DefaultSurfaceProcessor
                val range = second as DynamicRange
                val completer = fourth as CallbackToFutureAdapter.Completer<Any?>
                try {
                    // init runs before set(null), so a success signal is only given once
                    // initialisation has returned normally.
                    processor.mGlRenderer.init(range)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }

            // Same flow as case 4 for the dual processor: init with the range, complete with null
            // on success, or hand the RuntimeException to the completer.
            5 -> {
                val processor = first as DualSurfaceProcessor
                val range = second as DynamicRange
                val completer = fourth as CallbackToFutureAdapter.Completer<Any?>
                try {
                    processor.mGlRenderer.init(range)
                    completer.set(null)
                } catch (e1: RuntimeException) {
                    completer.setException(e1)
                }
            }

            // Finishes releasing a surface once its release future has fired. The not-in-use
            // listener is called at most once, because the field is cleared right after the call,
            // so a second run would not notify again.
            6 -> {
                val implementation = first as TextureViewImplementation
                val surface = second as Surface
                val releaseFuture = third as CallbackToFutureAdapter.SafeFuture<*>
                val surfaceRequest = fourth as SurfaceRequest
                MimeTypeMap.d("TextureViewImpl", "Safe to release surface.")
                val onSurfaceNotInUseListener = implementation.mOnSurfaceNotInUseListener
                if (onSurfaceNotInUseListener != null) {
                    onSurfaceNotInUseListener.onSurfaceNotInUse()
                    implementation.mOnSurfaceNotInUseListener = null
                }
                // The surface is released after the listener is told, whatever the state of the
                // two fields below.
                surface.release()
                // Identity checks make sure only the objects this task was built with are cleared.
                // If a newer future or surface request has been stored in the meantime, for
                // example by a second surface request, it is left in place.
                if (implementation.mSurfaceReleaseFuture === releaseFuture) {
                    implementation.mSurfaceReleaseFuture = null
                }
                if (implementation.mSurfaceRequest === surfaceRequest) {
                    implementation.mSurfaceRequest = null
                }
            }

            // Under the lock on the repo's mMetadataList, either flushes the record's queued
            // commands now or, while another flush is marked in progress, only sets flushPending.
            // In the second case this task never flushes the record itself.
            7 -> {
                val metadataRepo = first as MetadataRepo
                val flushInProgress = second as AtomicBoolean
                val record = third as ConnectedControllersManager.ConnectedControllerRecord<*>
                val flushPending = fourth as AtomicBoolean
                synchronized(metadataRepo.mMetadataList) {
                    if (!flushInProgress.get()) {
                        metadataRepo.flushCommandQueue(record)
                    } else {
                        flushPending.set(true)
                    }
                }
            }

            // Hooks a notification listener onto a media controller whose future is expected to be
            // done already. On success the notification is updated first, but only when
            // shouldShowNotification allows it, and the listener is added after that. Any of the
            // four failures removes the session from the service instead.
            8 -> {
                val notificationManager = first as MediaNotificationManager
                val controllerFuture = second as MediaControllerHolder<*>
                val listener = third as MediaNotificationManager.MediaControllerListener
                val session = fourth as MediaSession
                try {
                    // A zero timeout makes this a non-blocking read. If the controller is not
                    // ready yet, get throws TimeoutException and the session is removed rather
                    // than waited for.
                    val mediaController = controllerFuture.get(0L, TimeUnit.MILLISECONDS) as MediaController
                    if (notificationManager.shouldShowNotification(session)) {
                        listener.mediaSessionService.onUpdateNotificationInternal(listener.session, false)
                    }
                    mediaController.addListener(listener)
                } catch (e3: CancellationException) {
                    notificationManager.mediaSessionService.removeSession(session)
                } catch (e4: ExecutionException) {
                    notificationManager.mediaSessionService.removeSession(session)
                } catch (e2: InterruptedException) {
                    notificationManager.mediaSessionService.removeSession(session)
                } catch (e1: TimeoutException) {
                    notificationManager.mediaSessionService.removeSession(session)
                }
            }

            // Runs once per finished bitmap future. Only the run whose increment reaches the item
            // count builds the queue. With 3 items the counter goes 1, 2, 3, and only the third
            // run goes on. Items whose bitmap future is null, cancelled or failed still enter the
            // queue, just without a bitmap. bitmapFutures is read index by index alongside
            // mediaItems, so both lists must line up.
            9 -> {
                val broadcast = first as MediaSessionLegacyStub.ControllerLegacyCbForBroadcast
                val completedCount = second as AtomicInteger
                val mediaItems = third as ArrayList<*>
                val bitmapFutures = fourth as ArrayList<*>
                if (completedCount.incrementAndGet() == mediaItems.size) {
                    val queue = ArrayList<MediaSessionCompat.QueueItem>()
                    for (i in 0 until bitmapFutures.size) {
                        val bitmapFuture = bitmapFutures[i] as ListenableFuture<*>?
                        var bitmap: Bitmap? = null
                        if (bitmapFuture != null) {
                            try {
                                // A cancelled or failed bitmap is only logged, and the item keeps
                                // a null bitmap.
                                bitmap = Futures.getDone(bitmapFuture) as Bitmap?
                            } catch (e: CancellationException) {
                                Log.d("MediaSessionLegacyStub", "Failed to get bitmap", e)
                            } catch (e2: ExecutionException) {
                                Log.d("MediaSessionLegacyStub", "Failed to get bitmap", e2)
                            }
                        }
                        val description = LegacyConversions.convertToMediaDescriptionCompat(
                            mediaItems[i] as MediaItem,
                            bitmap
                        )
                        // The queue id is the item's position in the list, so the first item gets
                        // id 0 and the third gets id 2.
                        val queueId = if (i == -1) -1L else i.toLong()
                        queue.add(
                            MediaSessionCompat.QueueItem(
                                null,
                                description,
                                queueId
                            )
                        )
                    }
                    // The full queue is handed to the compat session in one call, after every item
                    // has been converted.
                    MediaSessionLegacyStub.`_access$1100`(broadcast.`this$0`.sessionCompat, queue)
                }
            }

            // Runs the connect callback on the session's handler and hands the result back to a
            // waiting thread. The result is stored before open(), so a thread released by the
            // condition variable finds it already set.
            10 -> {
                val legacyStub = first as MediaSessionServiceLegacyStub
                val resultReference = second as AtomicReference<Any?>
                val controllerInfo = third as MediaSession.ControllerInfo
                val conditionVariable = fourth as ConditionVariable
                resultReference.set(legacyStub.sessionImpl.onConnectOnHandler(controllerInfo))
                conditionVariable.open()
            }

            // Completes a controller's connection handshake. Every early return and every
            // exception before onConnected succeeds ends in the finally block, which disconnects
            // the controller.
            11 -> {
                val sessionStub = first as MediaSessionStub
                val controllerInfo = second as MediaSession.ControllerInfo
                val sessionImpl = third as MediaSessionImpl
                val caller = fourth as IMediaController
                val connectedControllersManager = sessionStub.connectedControllersManager
                // Any failure before the controller has been told of the connection disconnects it.
                var connected = false
                try {
                    // The controller leaves the pending set first, whatever the outcome of the
                    // rest of the handshake.
                    sessionStub.pendingControllers.remove(controllerInfo)
                    // A released session accepts no connection, and the controller is disconnected
                    // by the finally block.
                    if (sessionImpl.isReleased()) {
                        return
                    }
                    // A missing controller callback makes checkNotNull throw. The exception leaves
                    // run() after the finally block has disconnected the caller.
                    val binder = Preconditions.checkNotNull(
                        controllerInfo.controllerCb as MediaSessionStub.Controller2Cb?
                    ).iController.asBinder()
                    val connectionResult: MediaSession.ConnectionResult = sessionImpl.onConnectOnHandler(controllerInfo)
                    // Only a rejected, untrusted controller stops here. A rejected but trusted
                    // controller goes on and is connected with the command sets from the result.
                    if (!connectionResult.isAccepted && !controllerInfo.isTrusted) {
                        return
                    }
                    // A repeated request is only logged with a warning. The controller is still
                    // added again below with the newly returned command sets.
                    if (connectedControllersManager.isConnected(controllerInfo)) {
                        Log.w(
                            "MediaSessionStub",
                            "Controller $controllerInfo has sent connection request multiple times"
                        )
                    }
                    connectedControllersManager.addController(
                        binder, controllerInfo,
                        connectionResult.availableSessionCommands, connectionResult.availablePlayerCommands
                    )
                    // With no sequence manager for this controller the request is dropped, and the
                    // finally block disconnects it.
                    val sequencedFutureManager = connectedControllersManager.getSequencedFutureManager(controllerInfo)
                    if (sequencedFutureManager == null) {
                        Log.w("MediaSessionStub", "Ignoring connection request from unknown controller info")
                        return
                    }
                    val playerWrapper = sessionImpl.playerWrapper
                    val playerInfo = sessionImpl.playerInfo
                    val availablePlayerCommands = connectionResult.availablePlayerCommands
                    // The player info sent to the controller gets track group ids generated and
                    // cached by the stub, in place of the raw session player info.
                    val uniquePlayerInfo = sessionStub.generateAndCacheUniqueTrackGroupIds(playerInfo)
                    val platformToken = (sessionImpl.sessionLegacyStub.sessionCompat.`val$callback`
                        as MediaSessionCompat.MediaSessionImplApi23).token.inner
                    // Custom layout and media button preferences from the connection result win.
                    // The session's own values are used only when the result leaves them null.
                    val state = ConnectionState(
                        1009002300, 8, sessionStub,
                        sessionImpl.sessionActivity,
                        connectionResult.customLayout ?: sessionImpl.customLayout,
                        connectionResult.mediaButtonPreferences ?: sessionImpl.mediaButtonPreferences,
                        sessionImpl.commandButtonsForMediaItems, connectionResult.availableSessionCommands,
                        availablePlayerCommands, playerWrapper.getAvailableCommands(),
                        sessionImpl.sessionToken.impl.getExtras(), sessionImpl.sessionExtras, uniquePlayerInfo,
                        platformToken
                    )
                    // Checked again after the state is built, so a release during that work still
                    // ends in a disconnect rather than a connect.
                    if (sessionImpl.isReleased()) {
                        return
                    }
                    try {
                        // Each connect reply uses a fresh sequence number from this controller's
                        // own manager.
                        val sequenceNumber = sequencedFutureManager.obtainNextSequenceNumber()
                        val bundle: Bundle
                        // An in-process controller gets the state object wrapped in a binder, so
                        // nothing is serialised. A remote controller gets a bundle built for its
                        // interfaceVersion.
                        if (caller is MediaControllerStub) {
                            bundle = Bundle()
                            bundle.putBinder(
                                ConnectionState.FIELD_IN_PROCESS_BINDER,
                                ConnectionState.InProcessBinder(state)
                            )
                        } else {
                            bundle = state.toBundleForRemoteProcess(controllerInfo.interfaceVersion)
                        }
                        // connected becomes true only after this call returns without a
                        // RemoteException.
                        caller.onConnected(sequenceNumber, bundle)
                        connected = true
                    } catch (e: RemoteException) {
                        // The controller is gone; it gets disconnected below.
                    }
                    // The post-connect callback runs for every connected controller except one
                    // case: a system UI controller while the media notification controller is
                    // already connected. Either condition alone does not skip it.
                    if (connected && (!sessionImpl.isMediaNotificationControllerConnected
                            || !MediaSessionImpl.isSystemUiController(controllerInfo))
                    ) {
                        checkNotNull(sessionImpl.callback)
                        sessionImpl.onPostConnectOnHandler(controllerInfo)
                    }
                } finally {
                    if (!connected) {
                        MediaUtils.disconnectIMediaController(caller)
                    }
                }
            }

            // Passes the player future to the consumer and completes resultFuture with null on
            // success. Any Throwable from the consumer, errors included, goes to setException
            // instead of leaving run().
            12 -> {
                val sessionImpl = first as MediaSessionImpl
                val resultFuture = second as SettableFuture<Any?>
                val consumer = third as Consumer<Any?>
                val playerFuture = fourth as ListenableFuture<*>
                sessionImpl.isReleased()
                try {
                    consumer.accept(playerFuture)
                    resultFuture.set(null)
                } catch (t: Throwable) {
                    resultFuture.setException(t)
                }
            }

            // The player task runs with the session's player wrapper only while the session is not
            // released. Otherwise the task does nothing and produces no result.
            13 -> {
                val sessionImpl = second as MediaSessionImpl
                val playerTask = third as MediaSessionStub.MediaItemPlayerTask
                val caller = fourth as MediaSession.ControllerInfo
                val mediaItems = first as List<MediaItem>
                if (!sessionImpl.isReleased()) {
                    playerTask.run(sessionImpl.playerWrapper, caller, mediaItems)
                }
            }

            // Passes the four slots, in order, to the DefaultScheduler lambda as scheduler,
            // transport context, schedule callback and event.
            14 -> DefaultScheduler.`$r8$lambda$e6JsNcl7eJ_uvseaJMOS9AGgb2A`(
                first as DefaultScheduler,
                second as TransportContext,
                third as TransportScheduleCallback,
                fourth as EventInternal
            )

            // Loads the stored user identity and unique id into the properties object, then syncs
            // cards with an identity JSON built from those two fields. Both fields must be filled
            // before syncCards, because the JSON is read back from them. A log entry is written
            // before and after each step.
            15 -> {
                val properties = first as Properties
                val context = second as Context
                val syncType = third as SyncType
                val listenerReference = fourth as WeakReference<*>
                // The SDK instance for this sync is carried in the properties object's
                // objectAttributes field, not in its own slot.
                val sdkInstance = properties.objectAttributes as SdkInstance
                Logger.`log$default`(
                    sdkInstance.logger, 4, null, null,
                    `CardSyncManager$$ExternalSyntheticLambda1`(properties, 8), 6
                )
                // The user identity map is stored in dateAttributes. It is read back later as a
                // String map when the identity JSON is built.
                properties.dateAttributes = CoreInstanceProvider.`getRepositoryForInstance$core_defaultRelease`(
                    context, sdkInstance
                ).localRepository.getUserIdentity()
                Logger.`log$default`(
                    sdkInstance.logger, 4, null, null,
                    `CardSyncManager$$ExternalSyntheticLambda1`(properties, 9), 6
                )
                // The user unique id is stored in attributeLevel. It is read back later as a
                // String for the identity JSON.
                properties.attributeLevel = CoreInstanceProvider.`getRepositoryForInstance$core_defaultRelease`(
                    context, sdkInstance
                ).localRepository.getUserUniqueId()
                Logger.`log$default`(
                    sdkInstance.logger, 4, null, null,
                    `CardSyncManager$$ExternalSyntheticLambda1`(properties, 1), 6
                )
                properties.syncCards(
                    context, syncType, listenerReference,
                    DataUtilsKt.getIdentityJson(
                        properties.attributeLevel as String,
                        properties.dateAttributes as Map<String, String>, null
                    )
                )
            }

            // Passes image view, bitmap, view dimension and widget, in that order, to the
            // IllustrationViewHolder lambda.
            16 -> IllustrationViewHolder.`$r8$lambda$G1WUN6WZGRh_uJ9O6Pmg5vmLzCQ`(
                first as ImageView,
                second as Bitmap,
                third as ViewDimension,
                fourth as Widget
            )

            // Tracks the event through the core controller of the given SDK instance, using the
            // context and properties from the slots.
            17 -> {
                val sdkInstance = first as SdkInstance
                val context = second as Context
                val eventName = third as String
                val properties = fourth as Properties
                CoreInstanceProvider.`getControllerForInstance$core_defaultRelease`(sdkInstance)
                    .`trackEvent$core_defaultRelease`(context, properties, eventName)
            }

            // Processes a push token only if all of these hold: the SDK is enabled, the user
            // registration config has registration turned off, storage encryption requirements are
            // met, the user is registered, the token is not blank, and the SDK is still enabled at
            // the last check. For example, a token of only spaces is dropped without a log entry.
            // Any Throwable along the way is logged, not thrown.
            18 -> {
                val context = first as Context
                val fcmController = second as FcmController
                val sdkInstance = fcmController.sdkInstance
                val token = third as String
                val registeredBy = fourth as String
                try {
                    val localRepository = FcmInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository
                    if (localRepository.getSdkStatus().isEnabled
                        && !sdkInstance.initConfig.userRegistrationConfig.isRegistrationEnabled
                    ) {
                        // The repository's lockFilename and lockChannel fields carry the context
                        // and SDK instance that the encryption and registration checks below use.
                        val repositoryContext = localRepository.lockFilename as Context
                        val repositoryInstance = localRepository.lockChannel as SdkInstance
                        var canProcessToken = true
                        if (!CoreUtils.hasStorageEncryptionRequirementsMet(repositoryInstance)
                            || !CoreUtils.isUserRegistered(repositoryContext, repositoryInstance)
                        ) {
                            // Failing either check is logged and blocks processing, but run() does
                            // not return, so the final condition is still evaluated.
                            Logger.`log$default`(
                                repositoryInstance.logger, 0, null, null,
                                `UtilsKt$$ExternalSyntheticLambda0`(23), 7
                            )
                            canProcessToken = false
                        }
                        // The SDK status is read again here, so a status that changed during the
                        // checks above still stops processing.
                        if (canProcessToken && !token.isBlank() && localRepository.getSdkStatus().isEnabled) {
                            fcmController.processToken(context, token, registeredBy)
                        }
                    }
                } catch (e: Throwable) {
                    Logger.`log$default`(
                        sdkInstance.logger, 1, e, null,
                        `FcmController$processPushToken$1$1`(fcmController), 4
                    )
                }
            }

            // Starts a test in-app session from the campaign data, stamped with the current time.
            // If no test meta is stored yet, the new session starts at once. Otherwise the new
            // meta is only cached on the controller, and a termination job for the stored session
            // is queued with reason NEW_SESSION_STARTED. In that branch the new session is not
            // started here.
            19 -> {
                val instance = first as SdkInstance
                val context = second as Context
                val campaignData = third as TestInAppCampaignData
                val campaignAttributes = fourth as JsonObject
                val inAppController = InAppInstanceProvider.`getControllerForInstance$inapp_defaultRelease`(instance)
                val testInAppMeta = TestInAppMeta(
                    campaignData.campaignId, campaignAttributes, System.currentTimeMillis(),
                    campaignData.testInAppVersion
                )
                val sdkInstance = inAppController.sdkInstance
                Logger.`log$default`(
                    sdkInstance.logger, 0, null, null,
                    `InAppController$$ExternalSyntheticLambda40`(inAppController, testInAppMeta, 0), 7
                )
                val currentTestInAppMeta = InAppInstanceProvider.`getRepositoryForInstance$inapp_defaultRelease`(
                    context, sdkInstance
                ).getTestInAppMetaData()
                if (currentTestInAppMeta == null) {
                    Logger.`log$default`(
                        sdkInstance.logger, 0, null, null,
                        `InAppController$$ExternalSyntheticLambda0`(inAppController, 23), 7
                    )
                    inAppController.startNewSession(context, testInAppMeta)
                } else {
                    inAppController.newTestInAppMetaCache = testInAppMeta
                    Logger.`log$default`(
                        sdkInstance.logger, 0, null, null,
                        `InAppController$$ExternalSyntheticLambda0`(inAppController, 24), 7
                    )
                    sdkInstance.taskHandler.execute(
                        FileSystemsKt.getTestInAppSessionTerminationJob(
                            context,
                            sdkInstance,
                            SessionTerminationMeta(SessionTerminationType.NEW_SESSION_STARTED, currentTestInAppMeta)
                        )
                    )
                }
            }

            // Shows a campaign whose delay has run out. The module must be enabled and the
            // campaign still eligible. Self-handled templates go to the self-handled callback, all
            // others to the view handler. Whatever happens, including exceptions, which are
            // logged, the finally block removes the campaign id from the scheduled set.
            20 -> {
                val context = first as Context
                val sdkInstance = second as SdkInstance
                val campaign = third as InAppCampaign
                val payload = fourth as CampaignPayload
                // The id is read before the try block, so the finally block can use it even when
                // something inside the try throws.
                val campaignId = payload.campaignId
                InAppInstanceProvider.`getControllerForInstance$inapp_defaultRelease`(sdkInstance)
                InAppInstanceProvider.`getRepositoryForInstance$inapp_defaultRelease`(context, sdkInstance)
                try {
                    Logger.`log$default`(
                        sdkInstance.logger, 0, null, null,
                        `UtilsKt$$ExternalSyntheticLambda13`(payload, 4), 7
                    )
                    if (InAppInstanceProvider.`getRepositoryForInstance$inapp_defaultRelease`(context, sdkInstance)
                            .isModuleEnabled()
                    ) {
                        if (UtilsKt.isCampaignEligibleForDisplay(context, sdkInstance, campaign, payload)) {
                            // The template type is matched as an exact, case-sensitive string. Any
                            // other value, including a different case, takes the view handler
                            // branch.
                            if (payload.templateType == "SELF_HANDLED") {
                                UtilsKt.onSelfHandledAvailable(
                                    sdkInstance,
                                    payload as SelfHandledCampaignPayload, campaign
                                )
                            } else {
                                InAppInstanceProvider.`getControllerForInstance$inapp_defaultRelease`(sdkInstance)
                                    .viewHandler.buildAndShowInApp(context, campaign, payload)
                            }
                        }
                    } else {
                        Logger.`log$default`(
                            sdkInstance.logger, 0, null, null,
                            `UtilsKt$$ExternalSyntheticLambda13`(payload, 5), 7
                        )
                    }
                } catch (e: Throwable) {
                    Logger.`log$default`(
                        sdkInstance.logger, 1, e, null,
                        `UtilsKt$$ExternalSyntheticLambda13`(payload, 7), 4
                    )
                } finally {
                    Logger.`log$default`(
                        sdkInstance.logger, 0, null, null,
                        `UtilsKt$$ExternalSyntheticLambda13`(payload, 6), 7
                    )
                    // This removal runs on every path, so once this run ends the id is gone from
                    // the scheduled set.
                    InAppInstanceProvider.`getCacheForInstance$inapp_defaultRelease`(sdkInstance).scheduledCampaigns
                        .remove(campaignId)
                }
            }

            // Moves a delayed campaign onto the SDK task handler by wrapping a code 20 task in a
            // Job named SHOW_DELAYED_IN_APP_TASK. The slots are rebuilt in code 20's order
            // (context, SDK instance, campaign, payload), with the SDK instance taken from the
            // controller, because code 20 expects that layout.
            21 -> {
                val inAppController = first as InAppController
                val context = second as Context
                val campaign = third as InAppCampaign
                val payload = fourth as CampaignPayload
                val sdkInstance = inAppController.sdkInstance
                val taskHandler = sdkInstance.taskHandler
                taskHandler.execute(
                    Job(
                        "SHOW_DELAYED_IN_APP_TASK", false,
                        SchedulerTask(20, context, sdkInstance, campaign, payload)
                    )
                )
            }

            // Cleans up after an in-app is dismissed. NON_INTRUSIVE nudges are removed from the
            // processing and visible cache and from the config cache. Any other template sets
            // in-app visibility to false and clears the general in-app entry. Both paths then drop
            // the campaign's view from the global map and report a DISMISS lifecycle change.
            22 -> {
                val viewHandler = first as ViewHandler
                val context = second as Context
                val configMeta = third as InAppConfigMeta
                val activityName = fourth as String
                ViewEngineUtilsKt.dismissMoEngageActivityIfNeeded(context, viewHandler.sdkInstance)
                // The template type is matched as an exact, case-sensitive string. Every other
                // value takes the general in-app branch.
                if (configMeta.templateType == "NON_INTRUSIVE") {
                    UtilsKt.removeProcessingAndVisibleNudgeFromCache(viewHandler.sdkInstance, configMeta, activityName)
                    // The shared instance is read without the lock first. Only when it is null
                    // does the code lock the class, read it again and create it, so concurrent
                    // callers end up sharing one instance.
                    var configCache = `PreviewView$1`.instance
                    if (configCache == null) {
                        synchronized(`PreviewView$1`::class.java) {
                            configCache = `PreviewView$1`.instance
                            if (configCache == null) {
                                configCache = `PreviewView$1`(1)
                            }
                            `PreviewView$1`.instance = configCache
                        }
                    }
                    configCache!!.`removeNudgeInAppFromConfigCache$inapp_defaultRelease`(configMeta)
                } else {
                    InAppModuleManager.updateInAppVisibility(false)
                    // Same lazily created shared instance as in the nudge branch, fetched the same
                    // way before the general entry is cleared.
                    var configCache = `PreviewView$1`.instance
                    if (configCache == null) {
                        synchronized(`PreviewView$1`::class.java) {
                            configCache = `PreviewView$1`.instance
                            if (configCache == null) {
                                configCache = `PreviewView$1`(1)
                            }
                            `PreviewView$1`.instance = configCache
                        }
                    }
                    configCache!!.`clearGeneralInAppFromConfigCache$inapp_defaultRelease`()
                }
                // Runs for both template kinds, after the caches are updated and before listeners
                // hear of the dismissal.
                InAppGlobalCache.visibleCampaignsView.remove(configMeta.campaignId)
                InAppInstanceProvider.`getControllerForInstance$inapp_defaultRelease`(viewHandler.sdkInstance)
                    .notifyLifecycleChange(configMeta, LifecycleType.DISMISS)
            }

            // Handles a notification click. Adding the notification to the inbox has its own try,
            // so its failure is logged and the click is still recorded. The outer catch logs
            // failures from the click update.
            23 -> {
                val context = first as Context
                val sdkInstance = second as SdkInstance
                val pushPayload = third as Bundle
                val companion = fourth as MoEngage.Companion
                try {
                    try {
                        Room.addNotificationToInboxIfRequired(
                            context,
                            PushProcessor(sdkInstance, 10).parsePayload(pushPayload), sdkInstance
                        )
                    } catch (e: Throwable) {
                        Logger.`log$default`(
                            sdkInstance.logger, 1, e, null,
                            `MoEPushHelper$$ExternalSyntheticLambda0`(27), 4
                        )
                    }
                    PushBaseInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                        .updateNotificationClick(pushPayload)
                } catch (e: Throwable) {
                    Logger.`log$default`(
                        sdkInstance.logger, 1, e, null,
                        `PushHelper$$ExternalSyntheticLambda2`(companion, 8), 4
                    )
                }
            }

            // Downloads one carousel image and saves it under the campaign id. The shared counter
            // in savedCount[0] goes up only when a bitmap came back and the save returned true.
            // For example, with three images where one download returns null, three runs starting
            // from 0 leave it at 2. Exceptions are logged and leave the count unchanged.
            24 -> {
                val carouselBuilder = first as CarouselBuilder
                val sdkInstance = carouselBuilder.sdkInstance
                val imageUrl = second as String
                val fileManager = third as InAppFileManager
                val savedCount = fourth as IntArray
                try {
                    Logger.`log$default`(
                        sdkInstance.logger, 0, null, null,
                        `CarouselBuilder$$ExternalSyntheticLambda14`(carouselBuilder, imageUrl, 0), 7
                    )
                    val bitmap = CoreUtils.downloadImageBitmap(imageUrl)
                    if (bitmap != null && fileManager.saveImage(
                            bitmap, carouselBuilder.metaData.payload.campaignId, imageUrl
                        )
                    ) {
                        Logger.`log$default`(
                            sdkInstance.logger, 0, null, null,
                            `CarouselBuilder$$ExternalSyntheticLambda14`(carouselBuilder, imageUrl, 1), 7
                        )
                        savedCount[0]++
                    }
                } catch (e: Throwable) {
                    Logger.`log$default`(
                        sdkInstance.logger, 1, e, null,
                        `CarouselBuilder$$ExternalSyntheticLambda0`(carouselBuilder, 3), 4
                    )
                }
            }

            // Passes result array, callable, error array and flag, in that order, to the TaskUtil
            // lambda.
            25 -> TaskUtil.`$r8$lambda$R_CHTFN5TR7AjPP8e_NED6m4IMI`(
                first as Array<Any?>,
                second as Callable<*>,
                third as Array<Throwable?>,
                fourth as AtomicBoolean
            )

            // Passes the two handlers and the untyped third and fourth slots, unchanged, to
            // PlayerManagerHandler.a.
            26 -> PlayerManagerHandler.a(first as PlayerManagerHandler, second as PlayerAdapterHandler, third, fourth)

            // Passes view, purpose and an optional string to the AbstractSession in the first
            // slot.
            27 -> (first as AbstractSession).a(
                second as View,
                third as AdFriendlyObstructionPurpose,
                fourth as String?
            )

            else -> (first as AbstractSession).a(second as String?, third as String?, fourth as String?)
        }
    }
}
