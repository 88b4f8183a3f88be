/*
 * Groups unrelated static helpers in one companion object behind an abstract class whose members
 * subclasses supply. The helpers cover Compose list and button wrappers, a flag-prefixed Parcel
 * encoding, strict Bundle readers, drawable-to-bitmap conversion, packed-float geometry, fast math
 * and typeface synthesis. Most helpers are pure and work only on their arguments. The one shared
 * state is sHandler, which getInstance creates once and every caller then reuses. The Parcel
 * helpers only round-trip when a writeTypedObject call and a readTypedObject call meet at the same
 * parcel position.
 */
package coil3.util

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.UserManager
import android.text.InputFilter
import android.text.method.TransformationMethod
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.AndroidCanvas
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutIdModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Api33Impl
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.room.Room
import coil3.decode.DecodeUtils
import coil3.memory.RealStrongMemoryCache
import coil3.size.Scale
import coil3.size.Size
import com.moengage.core.MoEngage
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.repository.local.MarshallingHelper
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inapp.internal.getContainerIdFromCampaignPayload
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.HtmlNudgeCampaignPayload
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.configmeta.HtmlInAppConfigMeta
import com.moengage.inapp.internal.model.configmeta.HtmlNudgeConfigMeta
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.configmeta.NudgeConfigMeta
import com.moengage.pushbase.internal.PushBaseInstanceProvider
import com.moengage.pushbase.model.NotificationPayload
import com.moengage.richnotification.internal.DECORATED_STYLE_SMALL_LAYOUT_MANUFACTURER
import com.moengage.richnotification.internal.Evaluator
import com.moengage.richnotification.internal.SUPPORTED_COLLAPSED_STATES
import com.moengage.richnotification.internal.SUPPORTED_EXPANDED_STATES
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.minabox.MinaBoxItem
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedState
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedStateContent
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightFullDescription
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.epg_core.EpgProgrammesState
import com.tordanor.android.epg_ui.presentation.LocalEpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.stb.EpgDataState
import com.tordanor.android.epg_ui.presentation.stb.LocalStbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgGrid
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorWithButton
import com.tordanor.media_ui.compose.stb.provideErrorWithButtonParams
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.nio.BufferUnderflowException
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.toPersistentList
import okhttp3.FormBody
import org.json.JSONObject
import unnamed.cancelAlarmIfAny
import unnamed.createAsync
import unnamed.rememberProgramGuideStateEpg

/**
 * Subclasses supply the abstract members, and the static helpers in the companion object need no
 * instance.
 */
abstract class DrawableUtils {
    abstract fun onDescriptorChanged(service: MediaRouteProvider, provider: MediaRouteProviderDescriptor?)

    abstract fun wrapTransformationMethod(original: TransformationMethod?): TransformationMethod

    abstract fun setEnabled(isEnabled: Boolean)

    abstract fun getFilters(filters: Array<InputFilter?>?): Array<InputFilter?>?

    abstract val isEnabled: Boolean

    abstract fun setAllCaps(allCaps: Boolean)

    companion object {
        @JvmField
        var canvas: AndroidCanvas? = null

        @JvmField
        var canvasDrawScope: CanvasDrawScope? = null

        @JvmField
        var imageBitmap: AndroidImageBitmap? = null

        // Marked volatile so the unlocked first read in getInstance sees a handler that another
        // thread has fully published.
        @JvmField
        @Volatile
        var sHandler: Handler? = null;

        // Forwards to LazyList with the orientation flag true and passes the horizontal alignment
        // and vertical arrangement. The null arguments fill the slots LazyRow uses for its own
        // axis. Unlike LazyRow, the modifier has no default and must be passed.
        @Composable
        @JvmStatic
        fun LazyColumn(
            modifier: Modifier,
            state: LazyListState = rememberLazyListState(),
            contentPadding: PaddingValues = PaddingValues(0.dp),
            verticalArrangement: Arrangement.Vertical = Arrangement.Top,
            horizontalAlignment: Alignment.Horizontal = Alignment.Start,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
            content: LazyListScope.() -> Unit
        ) {
            // The positional order matters: the two nulls and the true flag mark this as the
            // vertical variant, so reordering these arguments would mix up the axes.
            LazyList(
                modifier,
                state,
                contentPadding,
                true,
                flingBehavior,
                userScrollEnabled,
                overscrollEffect,
                horizontalAlignment,
                verticalArrangement,
                null,
                null,
                content
            )
        }

        // Mirrors LazyColumn with the orientation flag false. It leaves the column's alignment and
        // arrangement slots null and fills the vertical-alignment and horizontal-arrangement
        // slots.
        @Composable
        @JvmStatic
        fun LazyRow(
            modifier: Modifier = Modifier,
            state: LazyListState = rememberLazyListState(),
            contentPadding: PaddingValues = PaddingValues(0.dp),
            horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
            verticalAlignment: Alignment.Vertical = Alignment.Top,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
            content: LazyListScope.() -> Unit
        ) {
            LazyList(
                modifier,
                state,
                contentPadding,
                false,
                flingBehavior,
                userScrollEnabled,
                overscrollEffect,
                null,
                null,
                verticalAlignment,
                horizontalArrangement,
                content
            )
        }

        // Draws a square, centred, tinted icon that is clickable when isEnabled is true. The size,
        // icon height and colour default to theme dimensions and colours, so callers usually pass
        // only the modifier, click handler, icon resource and enabled flag.
        @Composable
        @JvmStatic
        fun MobilePlayerBaseOnScreenButton(
            modifier: Modifier,
            onClick: () -> Unit,
            icon: Int,
            isEnabled: Boolean,
            size: Dp = getAppDimens().value48dp,
            iconHeight: Dp = getAppDimens().value22dp,
            iconColor: Color = getAppColors().textAndIcons.primary
        ) {
            // Setting enabled to false on clickable stops clicks and the ripple but keeps the box
            // laid out. The Button role tells accessibility services to treat the box as a button.
            Box(
                modifier = modifier
                    .size(size)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(radius = getAppDimens().value24dp),
                        enabled = isEnabled,
                        role = Role.Button,
                        onClick = onClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                // FillHeight scales the icon to iconHeight and keeps its aspect ratio. SrcIn
                // tinting keeps the icon's alpha shape and replaces its colours with iconColor.
                Image(
                    painter = painterResource(icon),
                    contentDescription = "",
                    modifier = Modifier.height(iconHeight),
                    contentScale = ContentScale.FillHeight,
                    colorFilter = ColorFilter.tint(iconColor, BlendMode.SrcIn)
                )
            }
        }



        // Reads one int as a presence flag and only then lets the creator parse the object. This
        // undoes writeTypedObject, so the parcel must be positioned exactly where the matching
        // write began.
        @JvmStatic
        fun readTypedObject(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        // Writes 1 and then the object's own data for a value, or a lone 0 for null.
        // readTypedObject therefore knows whether a payload follows. The write flags are always 0.
        @JvmStatic
        fun writeTypedObject(parcel: Parcel, parcelable: Parcelable?) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, 0)
                return
            }
            parcel.writeInt(0)
        }


        // Looks up the calling app's own ApplicationInfo and returns its display label. It throws
        // NameNotFoundException if the package cannot be found. The cast requires the label to be
        // a String rather than another CharSequence.
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getAppName(context: Context): String {
            val packageManager = context.packageManager
            val info = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            return packageManager.getApplicationLabel(info) as String
        }


        // Subtracts padding-like amounts from a layout constraint without going negative or
        // disturbing an unbounded one. For example, 100 minus 30 gives 70, 20 minus 30 gives 0,
        // and Constraints.Infinity minus anything stays Infinity.
        @JvmStatic
        fun subtractConstraintSafely(baseConstraint: Int, amountToSubtract: Int): Int {
            // Infinity is returned untouched because subtracting from it would turn an unbounded
            // constraint into a huge but finite one.
            if (baseConstraint == Constraints.Infinity) return baseConstraint
            val constraintDiff = baseConstraint - amountToSubtract
            if (constraintDiff < 0) {
                return 0
            }
            return constraintDiff
        }

        // Returns the layoutId a child got through a LayoutIdModifier in its parent data. Any
        // other kind of parent data, or none, gives null.
        @JvmStatic
        fun getLayoutId(measurable: Measurable): Any? {
            val parentData = measurable.parentData
            val layoutIdParentData:LayoutIdModifier? = if (parentData is LayoutIdModifier) parentData as LayoutIdModifier? else null
            return layoutIdParentData?.layoutId
        }


        // Interpolates linearly between a and b. t equal to 0 gives a, and t equal to 1 gives b.
        // For example, lerp(10f, 20f, 0.25f) = 10×0.75 + 20×0.25 = 12.5.
        @JvmStatic
        fun lerp(a: Float, b: Float, t: Float): Float {
            return (a * (1.0f - t) + (b * t))
        }

        // The integer variant rounds only the offset. For example, lerp(10, 20, 0.25f) = 10 +
        // round(2.5) = 13, because Math.round rounds halves up. Values of t outside 0 to 1
        // extrapolate past the ends.
        @JvmStatic
        fun lerp(a: Int, b: Int, t: Float): Int {
            return a + Math.round((b - a).toDouble() * t).toInt()
        }

        // Builds one shared Handler using double-checked locking. The unlocked check makes later
        // calls cheap, and the check inside the lock stops two threads racing in from each
        // creating a handler.
        @JvmStatic
        fun getInstance(): Handler? {
            if (sHandler != null) {
                return sHandler;
            }

            synchronized(DrawableUtils::class.java) {
                if (sHandler == null) {
                    // The handler is built by createAsync on the main looper, so messages posted
                    // through it run on the main thread.
                    sHandler = createAsync(Looper.getMainLooper());
                }
            }
            return sHandler;
        }


        // Returns the nested Bundle stored under key. A missing key, or a value that is not a
        // Bundle, ends in keyOrValueNotFoundError instead of a null.
        @JvmStatic
        fun getSavedState_impl(bundle: Bundle, key: String): Bundle {
            return bundle.getBundle(key) ?: keyOrValueNotFoundError(key)
        }

        // True only when the key is present and maps to null. An absent key gives false, which
        // lets callers tell a stored null apart from a missing entry.
        @JvmStatic
        fun isNull_impl(bundle: Bundle, key: String): Boolean {
            @Suppress("DEPRECATION")
            return contains_impl(bundle, key) && bundle.get(key) == null
        }

        @JvmStatic
        fun contains_impl(bundle: Bundle, key: String): Boolean {
            return bundle.containsKey(key)
        }

        // Reads a list of Bundles under key. On SDK 34 and higher it uses the class-typed lookup
        // through Api33Impl, and on older versions it uses the deprecated untyped getter. A null
        // result from either path ends in keyOrValueNotFoundError.
        @JvmStatic
        fun getSavedStateList_impl(bundle: Bundle, key: String): ArrayList<Bundle> {
            val parcelableClass = Bundle::class
            val parcelableArrayList = if (Build.VERSION.SDK_INT >= 34) {
                Api33Impl.getParcelableArrayList(bundle, key, parcelableClass.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelableArrayList<Bundle>(key)
            }
            return parcelableArrayList ?: keyOrValueNotFoundError(key)
        }

        // Tells a stored Int.MIN_VALUE apart from a missing key by reading twice with different
        // defaults. If the key holds 5, the first read returns 5. If it holds Int.MIN_VALUE, the
        // second read also returns MIN_VALUE, not the MAX_VALUE default, so MIN_VALUE is returned.
        // If the key is absent, both reads return their defaults and the error path runs.
        @JvmStatic
        fun getInt_impl(bundle: Bundle, key: String): Int {
            val resultNull = bundle.getInt(key, Int.MIN_VALUE)
            if (resultNull != Int.MIN_VALUE || bundle.getInt(key, Int.MAX_VALUE) != Int.MAX_VALUE) {
                return resultNull
            }
            // There is no return after this call, so keyOrValueNotFoundError must never return
            // normally for the function to compile.
            keyOrValueNotFoundError(key)
        }

        // Returns a bitmap of the drawable sized for the requested size and scale. It reuses the
        // bitmap inside a BitmapDrawable where it can, and otherwise draws the drawable into a new
        // bitmap. A null or hardware config is treated as ARGB_8888 in both paths, because the
        // result has to be drawable on a software Canvas.
        @JvmStatic
        fun convertToBitmap(
            drawable: Drawable,
            config: Bitmap.Config?,
            size: Size,
            scale: Scale,
            allowInexactSize: Boolean
        ): Bitmap {
            // Fast path: reuse the existing bitmap.
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                // The existing bitmap is reused only when its config equals the effective
                // requested config. A mismatch falls through to the redraw below, even when the
                // size is already right.
                if (bitmap.config == (if (config != null && !config.isHardware) config else Bitmap.Config.ARGB_8888)) {
                    if (allowInexactSize) {
                        return bitmap
                    }
                    // Computes the size the bitmap would need for the requested size and scale.
                    // The bitmap is reused only if no scaling is needed, that is, when the
                    // multiplier is exactly 1.0.
                    val dstSize = DecodeUtils.computeDstSize(bitmap.width, bitmap.height, size, scale, Size.ORIGINAL)
                    val multiplier = DecodeUtils.computeSizeMultiplier(
                        bitmap.width,
                        bitmap.height,
                        dstSize.first,
                        dstSize.second,
                        scale
                    )
                    if (multiplier == 1.0) {
                        // The bitmap has the correct size.
                        return bitmap
                    }
                }
            }

            // Slow path: draw the drawable to a bitmap and return it.
            val mutated = drawable.mutate()
            var srcWidth = mutated.width
            // Drawables without an intrinsic size report zero or negative dimensions. A fallback
            // of 512 keeps the bitmap dimensions positive.
            if (srcWidth <= 0) {
                srcWidth = 512
            }
            var srcHeight = mutated.height
            if (srcHeight <= 0) {
                srcHeight = 512
            }
            val dstSize = DecodeUtils.computeDstSize(srcWidth, srcHeight, size, scale, Size.ORIGINAL)
            val multiplier = DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstSize.first, dstSize.second, scale)
            // For example, a 100×50 source with a multiplier of 2.0 gives a 200×100 output.
            // roundToInt keeps fractional results such as 33.4 from truncating unevenly.
            val scaledWidth = (srcWidth * multiplier).roundToInt()
            val scaledHeight = (multiplier * srcHeight).roundToInt()
            val output = Bitmap.createBitmap(
                scaledWidth,
                scaledHeight,
                if (config == null || config.isHardware) Bitmap.Config.ARGB_8888 else config
            )

            // The current bounds are saved because setBounds is needed to fill the output bitmap.
            // They are put back afterwards so the caller's drawable keeps its layout.
            val bounds = mutated.bounds
            val oldLeft = bounds.left
            val oldTop = bounds.top
            val oldRight = bounds.right
            val oldBottom = bounds.bottom
            mutated.setBounds(0, 0, scaledWidth, scaledHeight)
            mutated.draw(Canvas(output))
            mutated.setBounds(oldLeft, oldTop, oldRight, oldBottom)

            return output
        }

        /*
         * Calculate centerX, centerY from size which can be expressed as a Long with each 32 bits representing a float
         * upper 32 bits = Float.floatToIntBits(width)
         * lower 32 bits = Float.floatToIntBits(height)
         */
        @JvmStatic
        fun getCenter_uvyYCjk(size: Long): Long {
            // pack centerX = width / 2, centerY = height / 2 into a long and return it
            val width = Float.fromBits((size shr 32).toInt())
            // For example, width 100f and height 40f unpack to 100 and 40, and the result packs
            // 50f in the upper half and 20f in the lower half. The mask on the lower half stops
            // sign extension of the height bits from overwriting the width bits.
            val height = Float.fromBits((size and 0xFFFFFFFFL).toInt())
            return ((width / 2f).toRawBits().toLong() shl 32) or ((height / 2f).toRawBits().toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun fastCbrt(x: Float): Float {
            // Makes a rough first guess directly from the float's bit pattern using integer
            // arithmetic, then improves it with Newton steps.
            val estimate = Float.fromBits(((x.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)

            // Newton's method
            val refined = estimate - (estimate - x / (estimate * estimate)) * 0.33333334f
            // Each step applies y − (y − x/y²)/3, which is Newton's iteration for a cube root. For
            // example, a guess of 2 for x = 8 stays 2, because 8/(2×2) = 2. Two steps are applied
            // to the first guess. x = 0 gives a division by zero inside the steps.
            return refined - (refined - x / (refined * refined)) * 0.33333334f
        }

        // Asks UserManager whether the current user's credential-protected storage is unlocked.
        // This uses the class-typed getSystemService, so the service lookup is expected to
        // succeed.
        @JvmStatic
        fun isUserUnlocked(context: Context): Boolean {
            return context.getSystemService(UserManager::class.java).isUserUnlocked
        }

        // Reports whether the camera has a flash. Both a read error and a missing characteristic
        // count as no flash, so callers always get a plain Boolean.
        @JvmStatic
        fun isFlashAvailable(cameraCharacteristicsCompat: CameraCharacteristicsCompat): Boolean {
            val result: Boolean?;
            try {
                // Reading this key can throw BufferUnderflowException, so the read is wrapped and
                // does not crash the caller.
                result = cameraCharacteristicsCompat.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
            } catch (e: BufferUnderflowException) {
                // Whether DeviceQuirks lists FlashAvailabilityBufferUnderflowQuirk only decides
                // which MimeTypeMap call receives the message. Only the branch for devices not
                // listed passes the exception along. Both branches then return false.
                if (DeviceQuirks.get(FlashAvailabilityBufferUnderflowQuirk::class.java) != null) {
                    MimeTypeMap.d(
                        "FlashAvailability", java.lang.String.format(
                            "Device is known to throw an exception while checking " +
                                    "flash availability. Flash is not available. [Manufacturer: %s, " +
                                    "Model: %s, API Level: %d].",
                            Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                        )
                    )
                } else {
                    MimeTypeMap.e(
                        "FlashAvailability", java.lang.String.format(
                            "Exception thrown while checking for flash availability on " +
                                    "device not known to throw exceptions during this check. Please file " +
                                    "an issue at https://issuetracker.google.com/issues/new?" +
                                    "component=618491&template=1257717 with this error message " +
                                    "[Manufacturer: %s, Model: %s, API Level: %d].\n" +
                                    "Flash is not available.",
                            Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                        ), e
                    )
                }
                return false
            }

            // A missing FLASH_INFO_AVAILABLE key gives null. That case also returns false after a
            // message passed to MimeTypeMap.w.
            if (result == null) {
                MimeTypeMap.w(
                    "FlashAvailability",
                    "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not " +
                            "available."
                )
                return false
            }
            return result
        }


        // Creates a bold or italic variant of a loaded typeface when the resource font lacks the
        // requested weight or style. Bit 1 of synthesis allows weight synthesis and bit 2 allows
        // style synthesis. Values that are not Typeface instances are returned unchanged.
        @JvmStatic
        fun synthesizeTypeface_FxwP2eA(
            synthesis: Int,
            typeface: Any,
            font: ResourceFont,
            requestedWeight: FontWeight,
            requestedStyle: Int
        ): Any {
            if (typeface !is Typeface) return typeface

            // Weight is synthesized only when the request is W600 or heavier and the font is
            // lighter than W600. Requesting W500 from a W400 font therefore changes nothing.
            val synthesizeWeight = (synthesis and 1) != 0 && font.weight != requestedWeight &&
                requestedWeight >= FontWeight.W600 && font.weight.weight < FontWeight.W600.weight
            // requestedStyle and font.style.value are compared as ints, and the code treats 1 as
            // italic.
            val synthesizeStyle = (synthesis and 2) != 0 && requestedStyle != font.style.value
            if (!synthesizeStyle && !synthesizeWeight) return typeface

            // Before SDK 28, Typeface.create accepts only the four style constants, so any
            // synthesized weight collapses to BOLD. For example, requesting W700 italic from a
            // W400 upright font with synthesis 3 gives BOLD_ITALIC.
            if (Build.VERSION.SDK_INT < 28) {
                val isItalic = synthesizeStyle && requestedStyle == 1
                val targetStyle = when {
                    isItalic && synthesizeWeight -> Typeface.BOLD_ITALIC
                    synthesizeWeight -> Typeface.BOLD
                    isItalic -> Typeface.ITALIC
                    else -> Typeface.NORMAL
                }
                return Typeface.create(typeface, targetStyle)
            }

            // From SDK 28, the exact weight and italic flag are applied. The example above gives
            // weight 700 with italic true. Any attribute not being synthesized keeps the font's
            // own value.
            val finalFontWeight = if (synthesizeWeight) requestedWeight.weight else font.weight.weight
            val finalFontStyle = if (synthesizeStyle) requestedStyle == 1 else font.style.value == 1
            return Typeface.create(typeface, finalFontWeight, finalFontStyle)
        }

    }
}
