/*
 * Gathers unrelated static helpers in the companion of an abstract class: grid and pager scroll
 * math, a snapping fling, back-gesture conversion, image decoding with downsampling and EXIF
 * rotation, layering of HTTP body decoders, release of pooled views, translated-text substitution,
 * camera callback fan-out and a cached vector icon. Most helpers are independent pure functions of
 * their arguments. The grid helpers share one rule: vertical orientation picks the y/height value
 * and any other orientation picks the x/width value. The only shared state is the two mutable
 * companion fields, one of which caches the icon built on first read of ArrowBackIos.
 */
package androidx.media3.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.util.LongSparseArray
import android.view.View
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import android.window.BackEvent
import androidx.activity.compose.BackHandler
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.snapping.SnapFlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.WrappedDrawable
import androidx.core.util.forEach
import androidx.core.view.allViews
import androidx.customview.poolingcontainer.PoolingContainerListenerHolder
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.dash.manifest.RangedUri
import androidx.navigationevent.NavigationEvent
import coil3.decode.DecodeUtils
import coil3.size.MobileSettingsKidsProfileHeader
import coil3.size.ProfileTypeDivider
import coil3.size.ProfileTypeItem
import com.google.common.collect.ImmutableMap
import com.koushikdutta.async.AsyncSocket
import com.koushikdutta.async.ByteBufferList
import com.koushikdutta.async.DataEmitter
import com.koushikdutta.async.http.Headers
import com.koushikdutta.async.http.HttpUtil
import com.koushikdutta.async.http.Protocol
import com.koushikdutta.async.http.filter.ChunkedInputFilter
import com.koushikdutta.async.http.filter.ContentLengthFilter
import com.koushikdutta.async.http.filter.GZIPInputFilter
import com.koushikdutta.async.http.filter.InflaterInputFilter
import com.moengage.core.MoEngage
import com.moengage.core.internal.data.isAcceptedArray
import com.moengage.evaluator.InvalidFilterException
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.mobileAppTypography
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.stb.StbOnDemandFullDescription
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.settings_ui.presentation.stb.compose.BounceAnimationState
import com.tordanor.android.settings_ui.presentation.stb.compose.ConnectionItemState
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.MobilePlayerItems
import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool
import com.tordanor.media_ui.players.content_steering.media_source.dash.Representation
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.zip.CRC32
import java.util.zip.Inflater
import kotlin.math.max
import kotlin.math.roundToLong
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply compute and require; the companion members need no instance.
 */
abstract class HtmlUtils {
    companion object {
        @JvmField
        var notificationId: Int = 0

        @JvmField
        var _arrowBackIos: ImageVector? = null


        /**
         * Builds a fling that snaps grid items to the start of the viewport, pairing a spline
         * decay for the free fling with a medium-low-stiffness spring for the final settle.
         */
        @JvmStatic
        @Composable
        fun rememberSnapFlingBehavior(
            state: LazyGridState,
        ): SnapFlingBehavior {
            // Keyed on the state, so the provider is rebuilt only when a different LazyGridState
            // is passed in.
            val snapLayoutInfoProvider = remember(state) {
                SnapLayoutInfoProvider(
                    lazyGridState = state,
                    snapPosition = SnapPosition.Start,
                )
            }
            val density = LocalDensity.current
            val decayAnimationSpec = rememberSplineBasedDecay<Float>()
            // Density serves only as a key, so a density change rebuilds the behavior along with a
            // change of provider or decay spec.
            return remember(snapLayoutInfoProvider, decayAnimationSpec, density) {
                val springAnimationSpec = spring<Float>(
                    stiffness = Spring.StiffnessMediumLow,
                )
                SnapFlingBehavior(
                    snapLayoutInfoProvider = snapLayoutInfoProvider,
                    decayAnimationSpec = decayAnimationSpec,
                    snapAnimationSpec = springAnimationSpec,
                )
            }
        }


        /**
         * Copies a platform BackEvent field by field into a NavigationEvent.
         */
        @JvmStatic
        fun NavigationEvent(backEvent: BackEvent): NavigationEvent = androidx.navigationevent.NavigationEvent(
            touchX = backEvent.touchX,
            touchY = backEvent.touchY,
            progress = backEvent.progress,
            swipeEdge = backEvent.swipeEdge,
            frameTimeMillis =
                if (Build.VERSION.SDK_INT >= 36) {
                    // The frame time is read only on SDK 36 and above; older releases get 0.
                    backEvent.frameTimeMillis
                } else {
                    0
                },
        )


        /**
         * Returns the companion's shared instance, creating it on first use.
         */
        @JvmStatic
        fun getInstance(): MoEngage.Companion {
            val instance = MoEngage.Companion.instance
            // The lock is taken only when the first read finds no instance, and the field is read
            // again inside the lock. A thread that lost the race then returns the stored instance
            // instead of creating a second one.
            if (instance == null) {
                synchronized(MoEngage.Companion::class.java) {
                    val created = MoEngage.Companion.instance ?: MoEngage.Companion(1)
                    MoEngage.Companion.instance = created
                    return created
                }
            }
            return instance
        }

        /**
         * For a vertical grid the main-axis viewport length is the height; for any other
         * orientation it is the width.
         */
        @JvmStatic
        fun getSingleAxisViewportSize(result: LazyGridMeasureResult): Int =
            if (result.orientation == Orientation.Vertical) {
                result.viewportSize.height
            } else {
                result.viewportSize.width
            }

        /**
         * The JvmName sets the name Java callers see to the escaped form given.
         */
        @JvmStatic
        @JvmName("isPunctuation\$ui_text")
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            // Only the seven Unicode punctuation categories count. Math, currency and modifier
            // symbols, spaces and letters all return false.
            return type == Character.CONNECTOR_PUNCTUATION.toInt() ||
                type == Character.DASH_PUNCTUATION.toInt() ||
                type == Character.END_PUNCTUATION.toInt() ||
                type == Character.FINAL_QUOTE_PUNCTUATION.toInt() ||
                type == Character.INITIAL_QUOTE_PUNCTUATION.toInt() ||
                type == Character.OTHER_PUNCTUATION.toInt() ||
                type == Character.START_PUNCTUATION.toInt()
        }

        /**
         * For example, value 5 with message "Bad" gives "Bad value: 5".
         */
        @JvmStatic
        fun createMessage(value: Any, message: String): String {
            return "$message value: $value"
        }


        /**
         * Applies translated text to the matching Compose semantics nodes; it needs API 31 or
         * higher.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.S)
        fun doTranslation(
            android: AndroidContentCaptureManager,
            response: LongSparseArray<ViewTranslationResponse>
        ) {
            // Each key is a virtual view id. It is narrowed to Int to look up the current
            // semantics node.
            response.forEach { virtual, response ->
                val text = response.getValue(ViewTranslationRequest.ID_TEXT)?.text
                // Responses without text are skipped. So are ids with no current node and nodes
                // that lack a text-substitution action.
                if (text != null) {
                    val node =
                        android.currentSemanticsNodes.get(virtual.toInt())?.semanticsNode
                    val action = node?.unmergedConfig?.getOrNull(SemanticsActions.SetTextSubstitution)
                    @Suppress("UNCHECKED_CAST") val function =
                        action?.action as? ((AnnotatedString) -> Boolean)
                    // The action's Boolean result is ignored, and no other response is affected by
                    // it.
                    function?.invoke(AnnotatedString(text.toString()))
                }
            }
        }

        /**
         * Merges several camera state callbacks into one so a single callback can be registered.
         */
        @JvmStatic
        fun createComboCallback(
            callbacks: ArrayList<CameraDevice.StateCallback>
        ): CameraDevice.StateCallback {
            return when (callbacks.size) {
                // With no callbacks, a no-op callback is returned so callers never get null.
                0 -> {
                    object : CameraDevice.StateCallback() {
                        override fun onOpened(camera: CameraDevice) {}

                        override fun onClosed(camera: CameraDevice) {}

                        override fun onDisconnected(camera: CameraDevice) {}

                        override fun onError(camera: CameraDevice, error: Int) {}
                    }
                }

                // A single callback is returned as is, with no wrapper.
                1 -> {
                    callbacks[0]
                }

                else -> {
                    // Forwards every state change to all the given callbacks
                    object : CameraDevice.StateCallback() {
                        override fun onOpened(camera: CameraDevice) {
                            for (callback in callbacks) callback.onOpened(camera)
                        }

                        override fun onClosed(camera: CameraDevice) {
                            for (callback in callbacks) callback.onClosed(camera)
                        }

                        override fun onDisconnected(camera: CameraDevice) {
                            for (callback in callbacks) callback.onDisconnected(camera)
                        }

                        override fun onError(camera: CameraDevice, error: Int) {
                            for (callback in callbacks) callback.onError(camera, error)
                        }
                    }
                }
            }
        }

        /**
         * Converts pager position into a pixel distance from the first page. For example, page
         * size 1000, spacing 20, page 3 and fraction 0.25 give 3 * 1020 + 255 = 3315.
         */
        @JvmStatic
        fun currentAbsoluteScrollOffset(pagerState: PagerState): Long {
            return pagerState.run {
                val pageSizeWithSpacing = layoutInfo.pageSize + layoutInfo.pageSpacing
                // The fraction can be negative when the pager sits before the current page's
                // start, which makes the offset less than the page start.
                val scrollOffset = (currentPageOffsetFraction * pageSizeWithSpacing).roundToLong()

                (currentPage.toLong() * pageSizeWithSpacing) + scrollOffset
            }
        }

        /**
         * Decodes the first length bytes of data into a bitmap, downsampling so the larger side
         * fits maximumOutputDimension, then rotating to match the EXIF orientation. A
         * maximumOutputDimension of -1 means no limit.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decode(length: Int, data: ByteArray, maximumOutputDimension: Int): Bitmap {
            var options: BitmapFactory.Options? = null
            var rotationDegrees: Int
            if (maximumOutputDimension != -1) {
                options = BitmapFactory.Options()
                // The first pass reads only the width and height, without allocating pixels, so
                // the sample size can be chosen.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(data, 0, length, options)
                var largestDimension = max(options.outWidth, options.outHeight)
                options.inJustDecodeBounds = false
                options.inSampleSize = 1
                // The sample size doubles until the halved side fits. For example, 4000x3000 with
                // a limit of 1024 goes 4000 to 2000 to 1000, giving inSampleSize 4 and about
                // 1000x750.
                while (largestDimension > maximumOutputDimension) {
                    options.inSampleSize *= 2
                    largestDimension /= 2
                }
            }
            // When options is null, the image decodes at full size.
            val bitmap = BitmapFactory.decodeByteArray(data, 0, length, options)
            options?.inSampleSize = 1
            // BitmapFactory returns null for data it can't decode, and that is turned into a
            // malformed-container ParserException.
            if (bitmap == null) {
                throw ParserException.createForMalformedContainer(
                    "Could not decode image data",
                    IllegalStateException(),
                )
            }
            // EXIF is parsed from the whole array with a separate stream that is closed after
            // parsing.
            val exifInterface = ByteArrayInputStream(data).use { inputStream ->
                ExifInterface(inputStream)
            }
            when (
                exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL,
                )
            ) {
                // Transposed and flipped orientations map to the rotation listed with them. Only a
                // rotation matrix is built, so no mirroring is applied.
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSVERSE -> {
                    rotationDegrees = 90
                }

                ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    rotationDegrees = 180
                }

                ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSPOSE -> {
                    rotationDegrees = 270
                }

                else -> {
                    rotationDegrees = 0
                }
            }
            // When no rotation is needed, the decoded bitmap is returned without a copy.
            if (rotationDegrees == 0) {
                return bitmap
            }
            val matrix = Matrix()
            matrix.postRotate(rotationDegrees.toFloat())
            // Rotating by 90 or 270 degrees swaps the width and height of the new bitmap.
            // Filtering is off, since a right-angle rotation needs no resampling.
            return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                false
            )
        }

        /**
         * Tells every pooling listener on the view and its descendants that the view is being
         * released.
         */
        @JvmStatic
        fun callPoolingContainerOnRelease(view: View) {
            view.allViews.forEach { child ->
                val listeners = child.getPoolingContainerListenerHolder().listeners
                // Listeners are called from last added to first.
                for (index in listeners.indices.reversed()) {
                    listeners[index].onRelease()
                }
            }
        }

        /**
         * Gets the view's listener holder from its tag, creating and storing one on first access
         * so later calls share it.
         */
        @JvmStatic
        fun View.getPoolingContainerListenerHolder(): PoolingContainerListenerHolder {
            var holder: PoolingContainerListenerHolder? =
                getTag(R.id.pooling_container_listener_holder_tag) as? PoolingContainerListenerHolder

            // A tag that holds a different type is treated as missing and gets overwritten.
            if (holder == null) {
                holder = PoolingContainerListenerHolder()
                setTag(R.id.pooling_container_listener_holder_tag, holder)
            }
            return holder
        }

        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }

        @JvmStatic
        fun unwrap(drawable: Drawable?): Drawable? {
            // A WrappedDrawable yields its inner drawable; any other drawable, including null, is
            // returned as given.
            return if (drawable is WrappedDrawable) drawable.wrappedDrawable else drawable
        }

        /**
         * Main-axis position of the item: the y offset for a vertical grid, otherwise the x
         * offset.
         */
        @JvmStatic
        fun LazyGridItemInfo.offsetOnMainAxis(orientation: Orientation): Int {
            return if (orientation == Orientation.Vertical) offset.y else offset.x
        }

        /**
         * Main-axis extent of the item: the height for a vertical grid, otherwise the width.
         */
        @JvmStatic
        fun LazyGridItemInfo.sizeOnMainAxis(orientation: Orientation): Int =
            if (orientation == Orientation.Vertical) size.height else size.width

        /**
         * Formats a packed ARGB int as a CSS rgba() string, with alpha scaled to 0 to 1 at three
         * decimals. For example, 0x80FF0000 gives "rgba(255,0,0,0.502)". Locale.US keeps the
         * decimal point as a dot.
         */
        @JvmStatic
        fun toCssRgba(value: Int) = String.format(
            Locale.US,
            "rgba(%d,%d,%d,%.3f)",
            android.graphics.Color.red(value),
            android.graphics.Color.green(value),
            android.graphics.Color.blue(value),
            android.graphics.Color.alpha(value) / 255.0
        )

        /**
         * Picks how the HTTP body is framed and then stacks content decoding on top. The result is
         * the emitter to read the body from.
         */
        @JvmStatic
        fun getBodyDecoder(socket: AsyncSocket, protocol: Protocol, headers: Headers): DataEmitter {
            var emitter: DataEmitter = socket
            var contentLength = -1L
            // A value that can't be parsed throws, the exception is swallowed, and -1 stays as the
            // marker for "no length".
            try {
                contentLength = headers["Content-Length"].toLong()
            } catch (e: Exception) {
            }

            // Length takes priority over Transfer-Encoding. The order of checks is length, then
            // chunked, then keep-alive.
            if (-1L != contentLength) {
                // Negative values other than -1 end the body at once with an error.
                if (contentLength < 0) {
                    val endEmitter = HttpUtil.EndEmitter.create(
                        socket.server,
                        InvalidFilterException(
                            "not using chunked encoding, and no content-length found."
                        )
                    )
                    endEmitter.dataEmitter = socket
                    return endEmitter
                }

                // A zero length ends the body at once without reading from the socket.
                if (contentLength == 0L) {
                    val endEmitter = HttpUtil.EndEmitter.create(socket.server, null)
                    endEmitter.dataEmitter = socket
                    return endEmitter
                }

                // The filter passes on exactly contentLength bytes from the socket.
                val filter = ContentLengthFilter().apply {
                    transformed = ByteBufferList()
                    this.contentLength = contentLength
                }
                filter.dataEmitter = socket
                emitter = filter
            } else if ("chunked".equals(headers["Transfer-Encoding"], ignoreCase = true)) {
                // The chunk counters start at zero before the socket is attached.
                emitter = ChunkedInputFilter().run {
                    mChunkLength = 0
                    mChunkLengthRemaining = 0
                    mState = 1
                    pending = ByteBufferList()
                    dataEmitter = socket
                    this
                }
            } else if (protocol == Protocol.HTTP_1_1 && !"close".equals(
                    headers["Connection"],
                    ignoreCase = true
                )
            ) {
                // A kept-alive HTTP/1.1 response without length or chunked encoding has no body
                val endEmitter = HttpUtil.EndEmitter.create(socket.server, null)
                endEmitter.dataEmitter = socket
                return endEmitter
            }

            // Content-Encoding is compared case-sensitively, unlike Transfer-Encoding and
            // Connection.
            if ("gzip" == headers["Content-Encoding"]) {
                emitter =
                    GZIPInputFilter(Inflater(true)).run {
                        mNeedsHeader = true
                        crc = CRC32()
                        dataEmitter = emitter
                        this
                    }
            } else if ("deflate" == headers["Content-Encoding"]) {
                // The default Inflater expects the zlib-wrapped deflate format.
                val filter = InflaterInputFilter(Inflater())
                filter.dataEmitter = emitter
                emitter = filter
            }
            // When no branch returned early and no encoding matched, the result is the framing
            // filter. Without a length or chunked encoding, it is the raw socket, read until the
            // connection closes.
            return emitter
        }

        /**
         * Adds an integer offset to a float offset component by component.
         */
        @JvmStatic
        operator fun Offset.plus(offset: IntOffset): Offset {
            return Offset(x + offset.x, y + offset.y)
        }

        /**
         * Math.round rounds halves up, so 1.5 becomes 2 and -1.5 becomes -1.
         */
        @JvmStatic
        fun Offset.round(): IntOffset {
            return IntOffset(Math.round(x), Math.round(y))
        }

        /**
         * The first read builds the icon and stores it in _arrowBackIos, and later reads return
         * that cached object. autoMirror makes Compose flip it in right-to-left layouts.
         */
        @JvmStatic
        val ArrowBackIos: ImageVector
            get() {
                _arrowBackIos?.let { return it }

                val ArrowBackIos = ImageVector.Builder(
                    name = "AutoMirrored.Filled.ArrowBackIos",
                    defaultWidth = 24.0.dp,
                    defaultHeight = 24.0.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f,
                    autoMirror = true,
                ).apply {
                    // A single closed, black-filled path draws a left-pointing chevron within the
                    // 24-unit viewport.
                    path(
                        fill = SolidColor(Color.Black),
                    ) {
                        moveTo(11.67f, 3.87f)
                        lineTo(9.9f, 2.1f)
                        lineTo(0.0f, 12.0f)
                        lineToRelative(9.9f, 9.9f)
                        lineToRelative(1.77f, -1.77f)
                        lineTo(3.54f, 12.0f)
                        close()
                    }
                }.build()

                _arrowBackIos = ArrowBackIos
                return ArrowBackIos
            }
    }

    /**
     * Its result type is Any?, so a subclass may return null.
     */
    abstract fun compute(): Any?

    abstract fun require(path: String, block: Any.() -> Unit): HtmlUtils
}
