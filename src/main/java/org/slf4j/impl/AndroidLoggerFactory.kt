/*
 * Implements slf4j's logger factory over a cache of per-tag loggers, and also acts as a
 * multi-purpose adapter whose behaviour is fixed by classId and whose one state object is
 * loggerMap. Each constructor sets classId and puts the matching object into loggerMap. Each
 * method then casts loggerMap to the type it needs, so calling a method that does not match how
 * the instance was built fails with a cast exception. Roles include a camera image-reader wrapper,
 * fling decay physics over a FlingCalculator, spring specs per vector dimension, a queue of scroll
 * requests, future callbacks that forward to a completer, and a Parcel encoder. Only get,
 * onSuccess and onFailure branch on classId when called.
 */
package org.slf4j.impl

import android.content.ClipData
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Size
import android.view.ContentInfo
import android.view.Surface
import android.view.View
import android.view.autofill.AutofillManager
import androidx.camera.camera2.internal.`Camera2CameraImpl$$ExternalSyntheticOutline0`
import androidx.camera.camera2.internal.CaptureSession
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.interop.`CaptureRequestOptions$Builder$$ExternalSyntheticLambda0`
import androidx.camera.core.ImageProxy
import androidx.camera.core.SettableImageProxy
import androidx.camera.core.SingleCloseImageProxy
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.executor.SequentialExecutor
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.futures.FutureChain
import androidx.camera.core.internal.CameraCaptureResultImageInfo
import androidx.compose.animation.AndroidFlingSpline
import androidx.compose.animation.FlingCalculator
import androidx.compose.animation.FlingCalculatorKt
import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec_androidKt
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Animations
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.snapping.AnimationResult
import androidx.compose.foundation.gestures.snapping.ApproachAnimation
import androidx.compose.foundation.gestures.snapping.SnapFlingBehaviorKt
import androidx.compose.foundation.gestures.snapping.`SnapFlingBehavior$tryApproach$1`
import androidx.compose.foundation.internal.InlineClassHelperKt
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer
import androidx.core.view.ContentInfoCompat
import androidx.media3.common.util.`Util$$ExternalSyntheticApiModelOutline2`
import androidx.viewpager2.widget.FakeDrag
import coil3.memory.RealStrongMemoryCache
import coil3.util.FileSystemsKt
import coil3.util.MimeTypeMap
import com.koushikdutta.async.SelectorWrapper
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.sign
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Headers
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

class AndroidLoggerFactory
	: ILoggerFactory,
	  FutureCallback<Any?>,
	  ImageReaderProxy,
	  Observable.Observer<Any?>,
	  CallbackToFutureAdapter.Resolver<Any?>,
	  FloatDecayAnimationSpec,
	  Animations,
	  ApproachAnimation, ContentInfoCompat.BuilderCompat {

	// Selects which of the merged roles this instance plays
	val classId: Int
	// Holds the state object for the current role, so its real type depends on which constructor
	// ran: a logger map, FlingCalculator, MutableVector, Completer, SelectorWrapper, Parcel and so
	// on.
	@JvmField
	var loggerMap: Any? = null

	// Sets only the role, which leaves loggerMap null; z is not read.
	constructor(i: Int, z: Boolean) {
		classId = i
	}

	constructor(value: Any?, i: Int) {
		this.classId = i
		this.loggerMap = value
	}

	// Starts the counter at zero. The executor argument is not stored.
	constructor(executor: SequentialExecutor) {  // 4
		this.classId = 4
		loggerMap = AtomicInteger(0)
	}

	// Builds the decay physics for one screen density. The platform friction is copied in, and the
	// physical coefficient grows linearly with density: 2.0 gives 2 × 386.0878 × 160 × 0.84 ≈
	// 103780.
	constructor(density: Density) { // 16
		classId = 16
		val platformFlingScrollFriction: Float = SplineBasedFloatDecayAnimationSpec_androidKt.platformFlingScrollFriction
		val calculator = FlingCalculator()
		calculator.friction = platformFlingScrollFriction
		var densityValue = density.density
		val sPhysicalCoeff = densityValue * 386.0878f * 160.0f * 0.84f
		calculator.magicPhysicalCoefficient = sPhysicalCoeff
		loggerMap = calculator
	}

	constructor(i: Int) {
		this.classId = i
		when (i) {
			// Stores the device's ExtraCroppingQuirk, or null when the device has none.
			9          -> {
				val quirk =
					DeviceQuirks.sQuirks.get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
				loggerMap = quirk
			}
			// Starts with room for 16 requests. cancelAndRemoveAll and resumeAndRemoveAll drain
			// this vector.
			19         -> loggerMap = MutableVector(arrayOfNulls<ContentInViewNode.Request>(16))
			26         -> loggerMap = Updater.mutableStateOf(false as Boolean?)
			else       -> loggerMap = ConcurrentHashMap<String, Logger>()
		}
	}

	constructor(builder: Headers.Builder, i: Int) {
		this.classId = i
		when (i) {
			// Stores the quirk itself, or null if the lookup finds none.
			8    ->
				loggerMap = builder.get(
						CaptureSessionOnClosedNotCalledQuirk::class.java
				) as CaptureSessionOnClosedNotCalledQuirk?
			else -> {
				// Only the quirk's FPS range is kept, and it is null when the quirk is absent.
				val quirk = builder.get(
						AeFpsRangeLegacyQuirk::class.java
				) as AeFpsRangeLegacyQuirk?
				loggerMap = quirk?.mAeFpsRange
			}
		}
	}

	constructor(data: ClipData, i: Int) {
		// The role is always 29, whatever i is; i is passed on with the clip data instead.
		this.classId = 29
		loggerMap = `Util$$ExternalSyntheticApiModelOutline2`.m(data, i)
	}

	constructor(f: Float, f1: Float, vector: AnimationVector) {
		this.classId = 17
		val size: Int = vector.`getSize$animation_core`()
		// Creates one FloatSpringSpec per vector dimension. All share the damping ratio f and
		// stiffness f1, and each takes that dimension's vector component as its visibility
		// threshold.
		loggerMap = Array(size) { i1 -> FloatSpringSpec(f, f1, vector.`get$animation_core`(i1)) }
	}

	fun cancelAndRemoveAll(e: CancellationException) {
		val loggerMap = this.loggerMap as MutableVector<*>
		val size = loggerMap.size
		// Copies the continuations out first, because cancelling a request can remove it from the
		// vector while the loop still needs stable indices.
		val continuations = arrayOfNulls<CancellableContinuation<*>>(size)
		for (i1 in 0 until size) {
			continuations[i1] = (loggerMap.content[i1] as ContentInViewNode.Request).continuation
		}
		for (i in 0 until size) {
			continuations[i]!!.cancel(e)
		}
		// Once every continuation is cancelled the vector is expected to be empty, and any request
		// left over is an error.
		if (loggerMap.size != 0) {
			InlineClassHelperKt.throwIllegalStateException("uncancelled requests present")
		}
	}

	override fun acquireLatestImage(): ImageProxy? {
		// A null image passes through as null. Otherwise the image is rewrapped with empty tag
		// metadata but keeps its own timestamp.
		return createImageProxyWithEmptyMetadata((loggerMap as SelectorWrapper).acquireLatestImage())
	}

	override fun acquireNextImage(): ImageProxy? {
		return createImageProxyWithEmptyMetadata((loggerMap as SelectorWrapper).acquireNextImage())
	}

	override fun approachAnimation(
		scope: ScrollScope,
		f: Float,
		f1: Float,
		function: Function1<Float, Unit>,
		o: `SnapFlingBehavior$tryApproach$1`
	): Any? {
		val floatValue = f.toFloat()
		val floatValue1 = f1.toFloat()
		// The animation starts at offset 0 with the initial velocity f1.
		val state = AnimationState(0.0f, floatValue1)
		val result = SnapFlingBehaviorKt.`_access$animateWithTarget`(
				scope,
				abs(floatValue)
					.times(sign(floatValue1)),
				floatValue,
				state,
				loggerMap as SpringSpec<Float>,
				function,
				o
		)
		// Passes the suspension marker back unchanged so the caller's coroutine can suspend. Any
		// other value is the finished result.
		if (result === COROUTINE_SUSPENDED) {
			return result
		}
		return result as AnimationResult<*, *>
	}

	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
		val loggerMap = this.loggerMap as FutureChain<Any?>
		// A chain accepts exactly one completer, so a second attach fails this check.
		FileSystemsKt.checkState(loggerMap.mCompleter == null, "The result can only set once!")
		loggerMap.mCompleter = completer
		// The returned string only labels the future for debugging.
		return "FutureChain[" + loggerMap + "]"
	}

	override fun build(): ContentInfoCompat {
		return ContentInfoCompat(FakeDrag((loggerMap as ContentInfo.Builder).build()))
	}

	override fun clearOnImageAvailableListener() {
		(loggerMap as SelectorWrapper).clearOnImageAvailableListener()
	}

	override fun close() {
		(loggerMap as SelectorWrapper).close()
	}

	fun current() {
		(loggerMap as CompositionContext).javaClass
		null != null
	}

	fun encode(b: Byte) {
		(loggerMap as Parcel).writeByte(b)
	}

	fun encode(f: Float) {
		(loggerMap as Parcel).writeFloat(f)
	}

	// Writes a tag byte and then, unless the unit type is 0, the float value. Type 0 writes only
	// byte 0. 4294967296 writes 1 plus the value, and 8589934592 writes 2 plus the value. Any
	// other non-zero type writes 0 but still writes the value.
	fun encode__R2X_6o(l: Long) {
		val type = TextUnit.getType_UIouoOA(l)
		val isZero = TextUnitType.equals_impl0(type, 0L)
		var i = 0
		if (!isZero) {
			if (TextUnitType.equals_impl0(type, 4294967296L)) {
				i = 1
			} else if (TextUnitType.equals_impl0(type, 8589934592L)) {
				i = 2
			}
		}
		encode(i.toByte())
		if (!TextUnitType.equals_impl0(TextUnit.getType_UIouoOA(l), 0L)) {
			encode(TextUnit.getValue_impl(l))
		}
	}

	override operator fun get(i: Int): FloatAnimationSpec {
		return when (classId) {
			// Role 17 returns the spring for dimension i. Every other role returns the same single
			// spec for any index.
			17 ->
				(loggerMap as Array<FloatSpringSpec>)[i]
			else ->
				(loggerMap as FloatAnimationSpec)
		}
	}

	override fun getAbsVelocityThreshold(): Float {
		// A threshold of zero means no velocity is low enough to count as at rest before the decay
		// ends.
		return 0.0f
	}

	fun getBuffer(): ByteBuffer? {
		return (loggerMap as Image.Plane).buffer
	}

	override fun getDurationNanos(f: Float): Long {
		// The spline deceleration is divided by (DecelerationRate − 1), and its exponential gives
		// seconds.
		val d: Double = (loggerMap as FlingCalculator).getSplineDeceleration(f) / (FlingCalculatorKt.DecelerationRate - 1.0)
		// The duration is truncated to whole milliseconds before it is scaled to nanoseconds. For
		// example, d = 0 gives 1000 ms, which is 1,000,000,000 ns.
		return (exp(d) * 1000.0).toLong() * 1000000
	}

	override fun getHeight(): Int {
		return (loggerMap as SelectorWrapper).height
	}

	override fun getImageFormat(): Int {
		return (loggerMap as SelectorWrapper).imageFormat
	}

	override fun getLogger(name: String?): Logger {
		val loggerMap = this.loggerMap as ConcurrentHashMap<String, Logger>
		// A null name is cached under the key "null".
		var s: String = name ?: "null"
		run l1@{
			val length = s.length
			// Tags longer than 23 characters are shortened. Each package segment is cut to its
			// first letter, and a '*' is added when letters were dropped. For example,
			// "com.example.app.MainActivity" becomes "c*.e*.a*.MainActivity" (21 chars).
			if (length > 23) {
				val builder = StringBuilder(26)
				var indexOf: Int
				var i = 0
				var i1 = 0
				do {
					indexOf = s.indexOf('.', i)
					if (indexOf == -1) {
						// If there is no dot at all (i1 == 0), or the last segment would push the
						// tag past 23 characters, only the simple name is used.
						if (i1 == 0 || i1 + (length - i) > 23) {
							s = getSimpleName(s)
							return@l1
						} else {
							s = builder.append(s, i, length).toString()
							return@l1
						}
					}
					builder.append(s[i])
					if (indexOf - i > 1) {
						builder.append('*')
					}
					builder.append('.')
					i = indexOf + 1
					i1 = builder.length
				} while (i1 <= 23)
				s = getSimpleName(s)
			}
		}
		val logger = loggerMap[s]
		if (logger == null) {
			val adapter = AndroidLoggerAdapter(s)
			// If another thread inserted first, putIfAbsent returns that logger and the new
			// adapter is dropped, so every caller of one tag gets the same instance.
			val logger1 = loggerMap.putIfAbsent(s, adapter)
			return logger1 ?: adapter
		}
		return logger
	}

	override fun getMaxImages(): Int {
		return (loggerMap as SelectorWrapper).maxImages
	}

	fun getPixelStride(): Int {
		return (loggerMap as Image.Plane).pixelStride
	}

	fun getRowStride(): Int {
		return (loggerMap as Image.Plane).rowStride
	}

	override fun getSurface(): Surface? {
		return (loggerMap as SelectorWrapper).surface
	}

	override fun getTargetValue(f: Float, f1: Float): Float {
		val calcDef = (loggerMap as FlingCalculator)
		val splineDeceleration = calcDef.getSplineDeceleration(f1)
		val d = FlingCalculatorKt.DecelerationRate
		// The physical scale is friction times the density-based coefficient set in the
		// constructor.
		val d1 = calcDef.friction * calcDef.magicPhysicalCoefficient
		val f2 = (exp(d / (d - 1.0) * splineDeceleration) * d1).toFloat()
		// The distance is signed by the velocity and added to the start value f. A zero velocity
		// returns f unchanged.
		return sign(f1) * f2 + f
	}

	override fun getValueFromNanos(f: Float, f1: Float, l: Long): Float {
		// Nanoseconds are cut to milliseconds to match the fling duration.
		val l1 = l / 1000000L
		val flingInfo = (loggerMap as FlingCalculator).flingInfo(f1)
		val l2 = flingInfo.duration
		// The fraction of the fling that has passed is computed. For example, 250 ms of a 500 ms
		// fling gives 0.5. A zero duration counts as finished (1.0).
		val f2 = if (l2 > 0) l1.toFloat() / l2 else 1.0f
		val f3 = sign(flingInfo.initialVelocity)
		val distance = flingInfo.distance
		return distance * f3 * AndroidFlingSpline.flingPosition(f2)
			.distanceCoefficient + f
	}

	override fun getVelocityFromNanos(l: Long, f: Float): Float {
		val l1 = l / 1000000L
		val flingInfo = (loggerMap as FlingCalculator).flingInfo(f)
		val l2 = flingInfo.duration
		val velocityCoefficient = AndroidFlingSpline.flingPosition(
				if (l2 > 0) l1.toFloat() / l2 else 1.0f
		)
				.velocityCoefficient
		// The spline's velocity coefficient is scaled by distance over duration in milliseconds,
		// and the factor 1000 turns that into units per second.
		return sign(flingInfo.initialVelocity) * velocityCoefficient * flingInfo.distance / l2 * 1000.0f
	}

	override fun getWidth(): Int {
		return (loggerMap as SelectorWrapper).width
	}

	fun notifyViewVisibilityChanged(view: View?, i: Int, z: Boolean) {
		// Below API 27 this does nothing. At 27 or above, a null view throws.
		if (Build.VERSION.SDK_INT >= 27) {
			(loggerMap as AutofillManager).notifyViewVisibilityChanged(view!!, i, z)
		}
	}

	override fun onError(e: Throwable) {
		MimeTypeMap.e("ObserverToConsumerAdapter", "Unexpected error in Observable", e)
	}

	override fun onFailure(e: Throwable) {
		when (this.classId) {
			3       -> {
				val session = loggerMap as CaptureSession
				// Holding the session lock keeps the state check and the close atomic with other
				// session transitions.
				synchronized(session.mSessionLock) {
					session.mSessionOpener.stop()
					val ordinal = `Camera2CameraImpl$$ExternalSyntheticOutline0`.ordinal(session.mState)
					// Only these three states, with a failure that is not a cancellation, log and
					// close the session. Other states only stop the opener.
					if ((ordinal == 3 || ordinal == 5 || ordinal == 6) && e !is CancellationException) {
						MimeTypeMap.w("CaptureSession", "Opening session with fail " +
								`Camera2CameraImpl$$ExternalSyntheticOutline0`.`stringValueOf$1`(
										session.mState
								),
								e
						)
						session.finishClose()
					}
				}
			}
			// When the future fails, the image proxy is released.
			11 -> (loggerMap as SingleCloseImageProxy).close()
			else -> {
				val completer = loggerMap as CallbackToFutureAdapter.Completer<Any?>
				completer.setException(e)
			}
		}
	}

	override fun onNewData(o: Any?) {
		(loggerMap as Consumer<Any?>).accept(o)
	}

	override fun onSuccess(o: Any?) {
		when (classId) {
			// These roles need no action on success.
			3 -> {
				val v = o as Void?
			}
			11 -> {
				val v = o as Void?
			}
			else -> {
				val completer = loggerMap as CallbackToFutureAdapter.Completer<Any?>
				try {
					completer.set(o)
				} catch (e: Throwable) {
					// If completing with the value throws, that throwable is routed to the
					// completer as its failure.
					completer.setException(e)
				}
			}
		}
	}

	fun resumeAndRemoveAll() {
		val loggerMap = this.loggerMap as MutableVector<*>
		val progression = 0 until loggerMap.size
		var first = progression.first
		val last = progression.last
		// An empty vector skips the loop, but clear still runs.
		if (first <= last) {
			while (true) {
				(loggerMap.content[first] as ContentInViewNode.Request).continuation.resumeWith(
						Result.success(Unit)
				)
				if (first == last) {
					break
				}
				first++
			}
		}
		// Clearing happens only after every request has been resumed with Unit, in index order.
		loggerMap.clear()
	}

	override fun setExtras(bundle: Bundle) {
		`Util$$ExternalSyntheticApiModelOutline2`.m(loggerMap as ContentInfo.Builder, bundle)
	}

	override fun setFlags(i: Int) {
		`Util$$ExternalSyntheticApiModelOutline2`.m(loggerMap as ContentInfo.Builder, i)
	}

	override fun setLinkUri(uri: Uri) {
		`Util$$ExternalSyntheticApiModelOutline2`.m(loggerMap as ContentInfo.Builder, uri)
	}

	// The listener is not registered directly. A wrapper built from this instance and the listener
	// is registered instead, on the same executor.
	override fun setOnImageAvailableListener(
		listener: ImageReaderProxy.OnImageAvailableListener,
		executor: Executor?
	) {
		(loggerMap as SelectorWrapper).setOnImageAvailableListener(
				`CaptureRequestOptions$Builder$$ExternalSyntheticLambda0`(6, this, listener), executor
		)
	}

	companion object {
		@JvmStatic
		fun createImageProxyWithEmptyMetadata(proxy: ImageProxy?): SettableImageProxy? {
			if (proxy == null) {
				return null
			}
			val bundle = TagBundle.EMPTY_TAGBUNDLE
			// Image size is copied from the proxy. The capture info carries the empty tag bundle
			// and the proxy's timestamp.
			return SettableImageProxy(
					proxy,
					Size(proxy.width, proxy.height),
					CameraCaptureResultImageInfo(
							RealStrongMemoryCache(
									null,
									bundle,
									proxy.imageInfo.timestamp
							)
					)
			)
		}

		@JvmStatic
		fun getSimpleName(s: String): String {
			var length = s.length
			val lastIndexOf = s.lastIndexOf('.')
			if (lastIndexOf != -1) {
				val i = lastIndexOf + 1
				if (length - i <= 23) {
					return s.substring(i)
				}
			}
			return "*" + s.substring(length - 22)
		}
	}
}
