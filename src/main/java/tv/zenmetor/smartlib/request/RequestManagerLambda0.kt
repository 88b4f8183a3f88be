/*
 * One class with four untyped captured slots implements several unrelated callback interfaces, and
 * each override casts the slots to the types its creator packed before doing its own job. apply
 * starts opening a camera capture session and builds a second instance whose slot order matches
 * what attachCompleter reads; attachCompleter holds the output surfaces and creates the session.
 * create builds video track infos and marks which tracks fit the viewport, onCancel ends a
 * cancelled fragment animation, one run forwards to resolveUrlAsync, and the other runs a
 * media-session custom command.
 */
package tv.zenmetor.smartlib.request

import android.graphics.Point
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.SynchronizedCaptureSessionImpl
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.camera2.internal.compat.CameraDeviceCompatApi24Impl
import androidx.camera.camera2.internal.compat.params.SessionConfigurationCompat
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.impl.utils.futures.ImmediateFuture
import androidx.camera.view.`PreviewView$1`
import androidx.compose.ui.unit.DensityKt
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionLegacyStub
import androidx.media3.session.SessionCommand
import androidx.work.impl.`Processor$$ExternalSyntheticLambda2`
import coil3.util.FileSystemsKt
import coil3.util.MimeTypeMap
import com.bumptech.glide.util.`Executors$1`
import com.caverock.androidsvg.SVGAndroidRenderer
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.hippo.quickjs.android.JSObject
import tv.zenmetor.smartlib.engine.executor.CoreJSCallback
import tv.zenmetor.smartlib.engine.executor.MotorJSStringCallback
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import javax.jmdns.impl.`JmDNSImpl$1`

/**
 * Shared callback class; each implemented callback reads the captured values in its own way.
 */
class RequestManagerLambda0 :
    CallbackToFutureAdapter.Resolver<Void>,
    AsyncFunction<Any?, Void>,
    CancellationSignal.OnCancelListener,
    DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.VideoTrackInfo>,
    MediaSessionLegacyStub.SessionTask,
    CoreJSCallback {
    /**
     * The slots have no fixed types. Each method must read them in the order its creator filled
     * them, otherwise the casts throw ClassCastException.
     */
    @JvmField
    val first: Any?

    @JvmField
    val third: Any?

    @JvmField
    val second: Any?

    @JvmField
    val fourth: Any?

    constructor(parameters: DefaultTrackSelector.Parameters, label: String?, rendererSupports: IntArray, viewportSize: Point?) {
        // label goes to third and rendererSupports to second, which is exactly the slot order
        // create reads back.
        this.first = parameters
        this.third = label
        this.second = rendererSupports
        this.fourth = viewportSize
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): ListenableFuture<Void> {
        val synchronizedCaptureSessionImpl = this.first as SynchronizedCaptureSessionImpl
        val cameraDevice = this.second as CameraDevice
        val sessionConfigurationCompat = this.third as SessionConfigurationCompat
        val deferrableSurfaces = this.fourth as List<DeferrableSurface>
        // When the reset policy's blockFlag is set, every session the repository lists is closed
        // before this one opens. Each listed session must be a SynchronizedCaptureSessionImpl or
        // the cast throws.
        if (synchronizedCaptureSessionImpl.mSessionResetPolicy.blockFlag) {
            val captureSessions = synchronizedCaptureSessionImpl.mCaptureSessionRepository.getCaptureSessions()
            val size = captureSessions.size
            var i = 0
            while (i < size) {
                val session = captureSessions[i]
                i++
                (session as SynchronizedCaptureSessionImpl).close()
            }
        }
        synchronizedCaptureSessionImpl.debugLog("start openCaptureSession")
        // Under mLock, an enabled opener registers the session, creates the open future and
        // returns it from apply directly. A disabled opener instead yields an immediately failed
        // future carrying a CancellationException.
        val failedFuture = synchronized(synchronizedCaptureSessionImpl.mLock) {
            if (!synchronizedCaptureSessionImpl.mOpenerDisabled) {
                val captureSessionRepository: SVGAndroidRenderer = synchronizedCaptureSessionImpl.mCaptureSessionRepository
                // The repository's document field is the lock guarding its parentStack set.
                // Because the set is a LinkedHashSet, adding the same session twice keeps a single
                // entry.
                synchronized(captureSessionRepository.document) {
                    (captureSessionRepository.parentStack as LinkedHashSet<Any?>).add(synchronizedCaptureSessionImpl)
                }
                val handler: Handler = synchronizedCaptureSessionImpl.mCompatHandler
                val deviceHandler = `PreviewView$1`(cameraDevice, handler)
                // The new instance is packed as session, surfaces, device handler and
                // configuration, the same order attachCompleter unpacks into its four locals.
                val openFuture = MimeTypeMap.getFuture(RequestManagerLambda0(synchronizedCaptureSessionImpl, deferrableSurfaces, deviceHandler, sessionConfigurationCompat))
                // Stored on the session before any listener is added, so the field is already set
                // whenever a listener runs.
                synchronizedCaptureSessionImpl.mOpenCaptureSessionFuture = openFuture
                val onOpened = `PreviewView$1`(synchronizedCaptureSessionImpl, 7)
                val executor: `Executors$1` = DensityKt.directExecutor()
                openFuture.addListener(`JmDNSImpl$1`(1, openFuture, onOpened), executor)
                // The nonCancellationPropagating wrapper means cancelling the returned future does
                // not cancel the stored open future.
                return Futures.nonCancellationPropagating(synchronizedCaptureSessionImpl.mOpenCaptureSessionFuture)
            }
            val e = CancellationException("Opener is disabled")
            ImmediateFuture.ImmediateFailedFuture<Void>(e, 0)
        }
        return failedFuture
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(CameraAccessExceptionCompat::class, DeferrableSurface.SurfaceClosedException::class)
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Void>): Any? {
        val synchronizedCaptureSessionImpl = this.first as SynchronizedCaptureSessionImpl
        val list = this.second as List<DeferrableSurface>
        val deviceHandler = this.third as `PreviewView$1`
        val sessionConfigurationCompat = this.fourth as SessionConfigurationCompat
        synchronized(synchronizedCaptureSessionImpl.mLock) {
            // Java monitors are reentrant, so locking the same mLock again on the same thread
            // cannot deadlock; the whole surface swap runs under one lock.
            synchronized(synchronizedCaptureSessionImpl.mLock) {
                // Release the surfaces held so far before holding the new ones
                synchronized(synchronizedCaptureSessionImpl.mLock) {
                    val heldSurfaces = synchronizedCaptureSessionImpl.mHeldDeferrableSurfaces
                    if (heldSurfaces != null) {
                        for (surface in heldSurfaces as List<DeferrableSurface>) {
                            surface.decrementUseCount()
                        }
                        // Nulled right after release, so if taking the new surfaces fails below,
                        // no surfaces remain recorded as held.
                        synchronizedCaptureSessionImpl.mHeldDeferrableSurfaces = null
                    }
                }
                // Use counts are taken one surface at a time and rolled back on failure. Example:
                // with three surfaces and the third already closed, the throw happens while i is
                // 2, so indices 1 and 0 are decremented before the exception is rethrown.
                if (!list.isEmpty()) {
                    var i = 0
                    try {
                        do {
                            list[i].incrementUseCount()
                            i++
                        } while (i < list.size)
                    } catch (e: DeferrableSurface.SurfaceClosedException) {
                        for (i2 in i - 1 downTo 0) {
                            list[i2].decrementUseCount()
                        }
                        throw e
                    }
                }
                // Reached only when every increment succeeded; an empty list is stored as well,
                // leaving an empty rather than null field.
                synchronizedCaptureSessionImpl.mHeldDeferrableSurfaces = list
            }
            FileSystemsKt.checkState(synchronizedCaptureSessionImpl.mOpenCaptureSessionCompleter == null, "The openCaptureSessionCompleter can only set once!")
            synchronizedCaptureSessionImpl.mOpenCaptureSessionCompleter = completer
            (deviceHandler.`this$0` as CameraDeviceCompatApi24Impl).createCaptureSession(sessionConfigurationCompat)
            // CallbackToFutureAdapter uses this returned string as the debug tag in the future's
            // description.
            return "openCaptureSession[session=" + synchronizedCaptureSessionImpl + "]"
        }
    }

    override fun create(rendererIndex: Int, group: TrackGroup, formatSupports: IntArray): ImmutableList<DefaultTrackSelector.VideoTrackInfo> {
        val parameters = this.first as DefaultTrackSelector.Parameters
        val label = this.third as String?
        val rendererSupports = this.second as IntArray
        val viewportSize = this.fourth as Point?
        val rendererSupport = rendererSupports[rendererIndex]
        // An explicit viewportSize takes precedence over the viewport dimensions in the
        // parameters.
        val viewportWidth = if (viewportSize != null) viewportSize.x else parameters.viewportWidth
        val viewportHeight = if (viewportSize != null) viewportSize.y else parameters.viewportHeight
        val viewportOrientationMayChange = parameters.viewportOrientationMayChange
        // Smallest pixel count among the formats that still cover the viewport
        var maxPixelsToRetain: Int
        // Int.MAX_VALUE in either dimension means no viewport limit: maxPixelsToRetain stays at
        // Int.MAX_VALUE and every track is later marked within the viewport.
        if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
            maxPixelsToRetain = Int.MAX_VALUE
            for (trackIndex in 0 until group.length) {
                val format = group.formats[trackIndex]
                val width = format.width
                val height = format.height
                // Formats with no positive width and height cannot be fitted and are skipped here.
                if (width > 0 && height > 0) {
                    val fitHeight: Int
                    val fitWidth: Int
                    // When the orientation may change and the format's landscape or portrait shape
                    // differs from the viewport's, the viewport sides are swapped before fitting.
                    if (viewportOrientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                        fitHeight = viewportWidth
                        fitWidth = viewportHeight
                    } else {
                        fitWidth = viewportWidth
                        fitHeight = viewportHeight
                    }
                    // Comparing width*fitHeight with height*fitWidth compares aspect ratios
                    // without division. A relatively wider format is capped at fitWidth, with its
                    // height found by ceiling division; otherwise height is capped at fitHeight.
                    val scaledWidth = width * fitHeight
                    val scaledHeight = height * fitWidth
                    val maxVideoSize: Point
                    if (scaledWidth >= scaledHeight) {
                        maxVideoSize = Point(fitWidth, Util.ceilDivide(scaledHeight, width))
                    } else {
                        maxVideoSize = Point(Util.ceilDivide(scaledWidth, height), fitHeight)
                    }
                    val formatWidth = format.width
                    val pixelCount = formatWidth * height
                    // A 2% tolerance lets a format slightly smaller than the fit box still count
                    // as covering it, and the smallest covering pixel count is kept. Example: a
                    // 1920x1080 viewport with a 3840x2160 format gives maxVideoSize (1920, 1080)
                    // and thresholds 1881 and 1058. The format passes, so 8294400 is retained,
                    // while a 1280x720 format fails because 1280 < 1881.
                    if (formatWidth >= (maxVideoSize.x * 0.98f).toInt() && height >= (maxVideoSize.y * 0.98f).toInt() && pixelCount < maxPixelsToRetain) {
                        maxPixelsToRetain = pixelCount
                    }
                }
            }
        } else {
            maxPixelsToRetain = Int.MAX_VALUE
        }
        val builder = ImmutableList.builder<DefaultTrackSelector.VideoTrackInfo>()
        for (trackIndex in 0 until group.length) {
            val format = group.formats[trackIndex]
            val width = format.width
            val pixelCount: Int
            // -1 marks an unknown dimension. Such tracks count as within the viewport only when
            // there is no pixel limit at all.
            if (width != -1 && format.height != -1) {
                pixelCount = width * format.height
            } else {
                pixelCount = -1
            }
            val isWithinViewport = maxPixelsToRetain == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixelsToRetain
            // formatSupports is indexed per track, so it needs one entry for each format in the
            // group.
            builder.add(DefaultTrackSelector.VideoTrackInfo(rendererIndex, group, trackIndex, parameters, formatSupports[trackIndex], label, rendererSupport, isWithinViewport))
        }
        return builder.build()
    }

    override fun onCancel() {
        val view = this.first as View
        val controller: SpecialEffectsController = this.second as DefaultSpecialEffectsController
        val animationInfo: DefaultSpecialEffectsController.SpecialEffectsInfo = this.third as DefaultSpecialEffectsController.AnimationInfo
        val operation = this.fourth as SpecialEffectsController.FragmentStateManagerOperation
        // Clears the view's animation, ends the container's transition for that view, and then
        // marks the animation effect complete.
        view.clearAnimation()
        controller.container.endViewTransition(view)
        animationInfo.completeSpecialEffect()
        // Level 2 is Log.VERBOSE, matching the Log.v call.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animation from operation " + operation + " has been cancelled.")
        }
    }

    /**
     * Unpacks the slots in the order resolveUrlAsync takes them: manager, options map, URL and
     * string callback, followed by the JS object.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run(jsRequestManager: JSObject?) {
        (this.first as RequestManager).resolveUrlAsync(this.second as HashMap<String, Any?>, this.third as String?, this.fourth as MotorJSStringCallback, jsRequestManager)
    }

    override fun run(info: MediaSession.ControllerInfo) {
        val mediaSessionLegacyStub = this.first as MediaSessionLegacyStub
        val sessionCommand = this.second as SessionCommand
        val bundle = this.third as Bundle?
        val resultReceiver = this.fourth as ResultReceiver?
        val future = mediaSessionLegacyStub.sessionImpl.onCustomCommandOnHandler(info, sessionCommand, if (bundle == null) Bundle.EMPTY else bundle)
        // Without a receiver, the command's future is started but its result is not observed here.
        // With one, the listener runs on a direct executor, so it runs on whichever thread
        // completes the future.
        if (resultReceiver != null) {
            future.addListener(`Processor$$ExternalSyntheticLambda2`(4, future, resultReceiver), MoreExecutors.directExecutor())
        }
    }
}
