/*
 * Collects unrelated top-level helpers: an image-source factory, Compose pieces for a text context
 * menu and a device-information screen, and directional focus geometry on Android Rects. It also
 * holds RecyclerView scrollbar metrics, ellipsis padding for text layouts, reflective icon
 * accessors, a camera capability check, version parsing, subtitle cue sizing and quiet close
 * helpers. Most functions are pure and share no state; the only mutable file-level state is the
 * cached arrow vector. Among the focus helpers, beamBeats is built on beamsOverlap and
 * majorAxisDistance, and the same four direction constants are accepted throughout, with any other
 * value throwing IllegalArgumentException.
 */
package coil3.decode

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.CameraUnavailableExceptionHelper
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.CameraManagerCompat
import androidx.camera.core.InitializationException
import androidx.collection.mutableScatterMapOf
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuToolbar
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.text.Cue
import androidx.media3.datasource.DataSource
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.window.core.Version
import androidx.work.impl.utils.Api28Impl
import coil3.disk.RealDiskCache
import com.google.common.base.Preconditions
import com.moengage.core.Properties
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.internal.trackEvent
import com.moengage.pushbase.MoEPushHelper
import com.moengage.pushbase.internal.PushBaseInstanceProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.media.TordanorMediaAction
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.base_ui.utils.getAvatarByName
import com.tordanor.android.base_ui.utils.getProfileAvatars
import com.tordanor.android.settings_core.entity.SettingsItemVideoParams
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsAccountDetailsItem
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.cast.AccountInformationForChromeCast
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.cast.ChromeCastDevice
import com.tordanor.media_ui.cast.CustomDialogPosition
import com.tordanor.media_ui.compose.ExtendedStateContent
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.PlayerLayoutParamsHelper
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.rememberedMobilePlayerHandler
import com.tordanor.media_ui.compose.mobile.object_style.mobile.MobileTVShowPlayerContent
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import java.io.Closeable
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.security.SecureRandom
import java.util.regex.Matcher
import java.util.regex.Pattern
import okio.FileSystem
import okio.Path
import org.json.JSONObject
import kotlin.math.abs

/**
 * Builds a file-backed image source; the disk cache key and the snapshot to close afterwards are
 * both optional and default to null.
 */
public fun ImageSource(
    path: Path,
    fileSystem: FileSystem,
    diskCacheKey: String? = null,
    closeable: RealDiskCache.RealSnapshot? = null,
): FileImageSource = FileImageSource(
    path,
    fileSystem,
    diskCacheKey,
    closeable,
)


/**
 * Exposes a context-menu provider through the given composition local, so that content below this
 * point reads it from key, and wraps the content in a Box carrying the caller's modifier.
 */
@Composable
public fun ProvideBasicTextContextMenu(
    modifier: Modifier,
    key: ProvidableCompositionLocal<BasicTextContextMenuProvider>,
    content: @Composable () -> Unit,
) {
    val providerAdvanced = remember {
        mutableStateOf<BasicTextContextMenuProvider?>(
            null,
            neverEqualPolicy()
        )
    }

    // The returned provider is remembered per toolbar lambda and disposed when it leaves
    // composition, so recomposing this function reuses the same instance.
    val provider = basicTextContextMenuProvider(DefaultTextContextMenuToolbar)

    CompositionLocalProvider(key provides provider) {
        Box(
            modifier = modifier
        ) {
            content()
        }
    }
}


/**
 * Lays out a centred column with a title and eight label/value rows; a null dto, or any null field
 * in it, shows an empty string for that value instead of failing.
 */
@Composable
public fun StbSettingsDeviceInfoScreen(dto: SettingsDataDTO?) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Order of spacing: one large gap above the title, a medium gap under it, then the same
        // 16dp gap between every pair of rows.
        Spacer(
            modifier = Modifier.size(getAppDimens().value251dp),
        )

        StbTextTitle0_1Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.device_information),
            color = getAppColors().textAndIcons.primary,
        )

        Spacer(
            modifier = Modifier.size(getAppDimens().value92dp),
        )

        StbSettingsAccountDetailsItem(
            header = R.string.device_model,
            value = dto?.deviceModel ?: "",
        )

        Spacer(
            modifier = Modifier.size(getAppDimens().value16dp),
        )

        StbSettingsAccountDetailsItem(
            header = R.string.your_serial,
            value = dto?.serial ?: "",
        )

        Spacer(
            modifier = Modifier.size(getAppDimens().value16dp),
        )

        StbSettingsAccountDetailsItem(
            header = R.string.your_mac,
            value = dto?.mac ?: "",
        )

        Spacer(
            modifier = Modifier.size(getAppDimens().value16dp),
        )

        StbSettingsAccountDetailsItem(
            header = R.string.device_id,
            value = dto?.deviceId ?: "",
        )

        Spacer(
            modifier = Modifier.size(getAppDimens().value16dp),
        )

        StbSettingsAccountDetailsItem(
            header = R.string.device_software_version,
            value = dto?.deviceFirmware ?: "",
        )

        Spacer(
            modifier = Modifier.size(getAppDimens().value16dp),
        )

        StbSettingsAccountDetailsItem(
            header = R.string.external_ip,
            value = dto?.externalIp ?: "",
        )

        Spacer(
            modifier = Modifier.size(getAppDimens().value16dp),
        )

        StbSettingsAccountDetailsItem(
            header = R.string.isp,
            value = dto?.isp ?: "",
        )

        Spacer(
            modifier = Modifier.size(getAppDimens().value16dp),
        )

        StbSettingsAccountDetailsItem(
            header = R.string.timezone,
            value = dto?.timezone ?: "",
        )
    }
}


/**
 * Returns a provider that lives as long as the contextMenu argument stays the same; passing a
 * different lambda creates a new provider.
 */
@Composable
public fun basicTextContextMenuProvider(
    contextMenu: ComposableLambda
): BasicTextContextMenuProvider {
    // Keying remember on contextMenu makes a new lambda produce a fresh provider rather than keep
    // the one built for the old lambda.
    val provider = remember(contextMenu) {
        BasicTextContextMenuProvider(contextMenu)
    }

    // Keyed on provider, so when a new provider replaces the old one, or the caller leaves
    // composition, the previous instance is disposed exactly once.
    DisposableEffect(provider) {
        onDispose {
            provider.dispose()
        }
    }

    return provider
}

/**
 * Decides whether rect1 is a better focus target than rect2 when moving from source in direction;
 * true means rect1 wins outright, false means this test alone does not prefer rect1.
 */
public fun beamBeats(direction: Int, source: Rect, rect1: Rect, rect2: Rect): Boolean {
    val rect1InSrcBeam = beamsOverlap(direction, source, rect1)
    val rect2InSrcBeam = beamsOverlap(direction, source, rect2)
    // rect1 can only win here when it sits in the source's beam and rect2 does not; if both or
    // neither overlap the beam, another rule must decide.
    if (rect2InSrcBeam || !rect1InSrcBeam) {
        return false
    }
    // rect1 wins when rect2 does not lie fully in the given direction of the source
    val rect2InDirection = when (direction) {
        View.FOCUS_LEFT -> source.left >= rect2.right
        View.FOCUS_UP -> source.top >= rect2.bottom
        View.FOCUS_RIGHT -> source.right <= rect2.left
        View.FOCUS_DOWN -> source.bottom <= rect2.top
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
    // If rect2 is not wholly past the source's edge in the move direction, the in-beam rect1 is
    // preferred.
    if (!rect2InDirection) {
        return true
    }
    // For horizontal moves, being in the beam is enough; only vertical moves fall through to the
    // distance comparison below.
    if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
        return true
    }
    // Distance from the source edge to rect2's far edge; e.g. FOCUS_DOWN with source.bottom 100
    // and rect2.bottom 300 gives 200.
    val distanceToFarEdge = when (direction) {
        View.FOCUS_LEFT -> source.left - rect2.left
        View.FOCUS_UP -> source.top - rect2.top
        View.FOCUS_RIGHT -> rect2.right - source.right
        View.FOCUS_DOWN -> rect2.bottom - source.bottom
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
    // Continuing the example, rect1.top 150 gives a major-axis gap of 50, and 50 < 200, so rect1
    // wins; the max with 1 keeps a zero or negative far-edge distance from making the comparison
    // impossible to pass.
    return majorAxisDistance(direction, source, rect1) < Math.max(1, distanceToFarEdge)
}

/**
 * The beam is the source's extent across the move axis: for left/right moves the vertical span,
 * for up/down moves the horizontal span. Touching edges count as overlap because both comparisons
 * are inclusive.
 */
public fun beamsOverlap(direction: Int, source: Rect, other: Rect): Boolean {
    return when (direction) {
        View.FOCUS_LEFT, View.FOCUS_RIGHT -> (other.bottom >= source.top) && (other.top <= source.bottom)
        View.FOCUS_UP, View.FOCUS_DOWN -> (other.right >= source.left) && (other.left <= source.right)
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}

/**
 * Closes the source if it is non-null; only IOException is swallowed, so any other exception from
 * close still reaches the caller.
 */
public fun closeQuietly(source: DataSource?) {
    try {
        source?.close()
    } catch (ignored: IOException) {
        // Ignore.
    }
}

/**
 * Scrollbar thumb size for the currently laid-out children; returns 0 when there are no children,
 * no items or a missing edge child.
 */
public fun computeScrollExtent(
    recyclerView: RecyclerView.State,
    orientationHelper: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.childCount == 0 || recyclerView.itemCount == 0
        || startChild == null || endChild == null
    ) {
        return 0
    }
    return if (!smoothScrollbarEnabled) {
        // Without smooth scrolling the extent is counted in items, inclusive of both ends;
        // positions 3 and 7 give 5.
        abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
    } else {
        // smooth scrollbar enabled. try to estimate better.
        val laidOutArea: Int = orientationHelper.getDecoratedEnd(endChild) -
                orientationHelper.getDecoratedStart(startChild)
        // With smooth scrolling it is in pixels from the first child's decorated start to the last
        // child's decorated end, capped at the visible space; a span from -20 to 1100 in a 1000px
        // area gives 1000.
        Math.min(orientationHelper.totalSpace, laidOutArea)
    }
}

/**
 * Scrollbar thumb position, matching computeScrollExtent and computeScrollRange in units: item
 * positions without smooth scrolling, estimated pixels with it.
 */
public fun computeScrollOffset(
    recyclerView: RecyclerView.State,
    orientationHelper: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean
): Int {
    if (layoutManager.childCount == 0 || recyclerView.itemCount == 0
        || startChild == null || endChild == null
    ) return 0
    // Min and max are taken because startChild and endChild may arrive in either order of adapter
    // position.
    val startPosition: Int = Math.min(
        layoutManager.getPosition(startChild),
        layoutManager.getPosition(endChild)
    )
    val endPosition: Int = Math.max(
        layoutManager.getPosition(startChild),
        layoutManager.getPosition(endChild)
    )
    // In a reversed layout the offset is counted from the other end of the list; with 50 items and
    // endPosition 14 it becomes 35. Both branches are clamped at 0.
    val minPosition: Int = if (reverseLayout) Math.max(
        0,
        recyclerView.itemCount - endPosition - 1
    ) else Math.max(0, startPosition)
    // The smooth estimate multiplies the first position by the average child size and adds how far
    // the first child has scrolled past the padding; positions 10..14 spanning 500px give 100px
    // per item, and a first child starting at -30 with 0 padding gives 10 * 100 + 30 = 1030.
    return if (!smoothScrollbarEnabled) minPosition else {
        val laidOutArea: Int = abs(
            orientationHelper.getDecoratedEnd(endChild)
                    - orientationHelper.getDecoratedStart(startChild)
        )
        val laidOutRange: Int = abs(
            layoutManager.getPosition(startChild) - layoutManager.getPosition(
                endChild
            )
        ) + 1
        Math.round(
            minPosition * (laidOutArea / laidOutRange.toFloat()) + (orientationHelper.getStartAfterPadding() - orientationHelper
                .getDecoratedStart(startChild))
        )
    }
}

/**
 * Total scrollable length, in the same units as the offset and extent helpers; returns 0 under the
 * same empty or missing-child conditions.
 */
public fun computeScrollRange(
    recyclerView: RecyclerView.State,
    orientationHelper: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.childCount == 0 || recyclerView.itemCount == 0
        || startChild == null || endChild == null
    ) {
        return 0
    }
    return if (!smoothScrollbarEnabled) {
        // Without smooth scrolling the range is simply the item count, in line with the item-count
        // extent and position offset.
        recyclerView.itemCount
    } else {
        // The smooth range extrapolates the average size of the visible children to the whole
        // list; 500px over 5 items with 50 items gives 5000, and the final toInt truncates any
        // fraction.
        val laidOutArea: Int = orientationHelper.getDecoratedEnd(endChild) -
                orientationHelper.getDecoratedStart(startChild)
        val laidOutRange: Int = abs(
            layoutManager.getPosition(startChild) - layoutManager.getPosition(
                endChild
            )
        ) + 1
        (laidOutArea / laidOutRange.toFloat() * recyclerView.itemCount).toInt()
    }
}

/**
 * Picks the gesture delta along the pager's scroll axis: the x component for horizontal pagers,
 * the y component otherwise.
 */
@ExperimentalFoundationApi
public fun PagerState.dragGestureDelta(): Float =
    with(layoutInfo) {
        if (orientation == Orientation.Horizontal) {
            upDownDifference.x
        } else {
            upDownDifference.y
        }
    }


/**
 * Cache for the arrow vector; it stays null until ArrowForwardIos is first read.
 */
@Suppress("ObjectPropertyName")
private var _arrowForwardIos: ImageVector? = null
/**
 * Builds the vector on first access and returns the same instance on every later read.
 */
public val ArrowForwardIos: ImageVector get() {
    if (_arrowForwardIos != null) {
        return _arrowForwardIos!!
    }
    // A 24x24 viewport at 24dp, with autoMirror set so that the arrow flips in right-to-left
    // layouts.
    _arrowForwardIos = ImageVector.Builder(
        name = "AutoMirrored.Filled.ArrowForwardIos",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = true,
    ).addPath(
        pathData = PathData {
            // Traced in absolute points, the path runs (6.23,20.23) to (8,22) to (18,12) to (8,2)
            // to (6.23,3.77) to (14.46,12) and closes, which fills a right-pointing chevron.
            moveTo(6.23f, 20.23f)
            lineToRelative(1.77f, 1.77f)
            lineToRelative(10.0f, -10.0f)
            lineToRelative(-10.0f, -10.0f)
            lineToRelative(-1.77f, 1.77f)
            lineToRelative(8.23f, 8.23f)
            close()
        },
        fill = SolidColor(Color.Black),
    ).build()
    return _arrowForwardIos!!
}

/**
 * Returns the left offset needed for an ellipsized left-to-right line that starts beyond the
 * layout's left edge; for every other line it returns 0.
 */
public fun getEllipsizedLeftPadding(
    layout: Layout,
    line: Int,
    paint: Paint
): Float {
    val lineLeft = layout.getLineLeft(line)
    // All three conditions must hold: the line has ellipsized characters, it runs left to right
    // and getLineLeft is negative.
    if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT && lineLeft < 0) {
        val textStart = layout.getLineStart(line)

        // Index where the ellipsis starts
        val ellipsizedIndex = textStart + layout.getEllipsisStart(line)

        // Difference in pixels between the ellipsis start and the line's left edge
        var ellipsizedWidth = layout.getPrimaryHorizontal(ellipsizedIndex) - lineLeft
        // The total ellipsized width is obtained by adding the width of the ellipsis
        ellipsizedWidth = ellipsizedWidth + paint.measureText("\u2026")
        // Example: width 300, lineLeft -40, ellipsis starting at x 200 gives 240 + a 20px ellipsis
        // = 260; left-aligned yields 300 - 260 + 40 = 80, centred yields (300 - 260) / 2 + 40 =
        // 60.
        return if (layout.getParagraphAlignment(line) === Layout.Alignment.ALIGN_CENTER) {
            (layout.width - ellipsizedWidth) / 2 + abs(lineLeft)
        } else {
            layout.width - ellipsizedWidth + abs(lineLeft)
        }
    }
    return 0f
}

/**
 * Right-to-left counterpart of getEllipsizedLeftPadding: it only acts on ellipsized RTL lines
 * whose right edge lies past the layout width, and otherwise returns 0.
 */
public fun getEllipsizedRightPadding(
    layout: Layout,
    line: Int,
    paint: Paint
): Float {
    var ellipsizedWidth = 0f
    val ellipsisCount = layout.getEllipsisCount(line)
    if (ellipsisCount > 0) {
        val direction = layout.getParagraphDirection(line)
        // Both the direction check and the overflow check are needed; an ellipsized RTL line that
        // fits inside the width still returns 0.
        if (direction == Layout.DIR_RIGHT_TO_LEFT && layout.width < layout.getLineRight(line)) {
            val textStart = layout.getLineStart(line)
            val ellipsizedStart = textStart + layout.getEllipsisStart(line)
            // Obtain the difference in pixels between the ellipsized start and the
            // right edge of the view
            ellipsizedWidth = layout.getLineRight(line) - layout.getPrimaryHorizontal(ellipsizedStart)
            // The total ellipsized width is obtained by adding the width of the ellipsis
            // measured by the paint to ellipsizedWidth
            ellipsizedWidth = ellipsizedWidth + paint.measureText("\u2026")
            // Example: width 300, lineRight 340, ellipsis start at x 100 gives 240 + 20 = 260;
            // non-centred yields 300 - 340 - 40 = -80, centred yields 300 - 340 - 20 = -60.
            return if (layout.getParagraphAlignment(line) === Layout.Alignment.ALIGN_CENTER) {
                layout.width - layout.getLineRight(line) - (layout.width - ellipsizedWidth) / 2
            } else {
                layout.width - layout.getLineRight(line) - (layout.width - ellipsizedWidth)
            }
        }
    }
    return 0f
}


/**
 * Packs the drag position into one Long, with x's raw float bits in the high 32 bits and y's in
 * the low 32.
 */
public fun DragAndDropEvent.getPositionInRoot(): Long {
    val x = dragEvent.x
    val y = dragEvent.y
    val intBitsX = x.toRawBits()
    val intBitsY = y.toRawBits()

    // The mask is required because toLong sign-extends; without it a y whose raw bits have the top
    // bit set, such as any negative y, would fill the high word with ones and overwrite x.
    return intBitsX.toLong().shl(32) or (intBitsY.toLong() and 0xFFFFFFFFL)
}

/**
 * On API 28 and above this delegates to Api28Impl; below that it calls a public getResId method on
 * the receiver by reflection, and logs and returns 0 when the call cannot be made or throws.
 */
public fun Any.getResId(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Api28Impl.getResId(this)
    } else try {
        // getMethod only finds public methods, including inherited ones, so a receiver without a
        // public getResId takes the NoSuchMethodException path.
        val method = javaClass.getMethod("getResId")
        method.invoke(this) as Int
    } catch (e: IllegalAccessException) {
        Log.e("IconCompat", "Unable to get icon resource", e)
        0
    } catch (e: InvocationTargetException) {
        Log.e("IconCompat", "Unable to get icon resource", e)
        0
    } catch (e: NoSuchMethodException) {
        Log.e("IconCompat", "Unable to get icon resource", e)
        0
    }
}

/**
 * Same dispatch as getResId, but reading the resource package; every handled reflection failure is
 * logged and yields null.
 */
public fun Any.getResPackage(): String? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Api28Impl.getResPackage(this)
    } else try {
        val method = javaClass.getMethod("getResPackage")
        method.invoke(this) as String?
    } catch (e: IllegalAccessException) {
        Log.e("IconCompat", "Unable to get icon package", e)
        null
    } catch (e: InvocationTargetException) {
        Log.e("IconCompat", "Unable to get icon package", e)
        null
    } catch (e: NoSuchMethodException) {
        Log.e("IconCompat", "Unable to get icon package", e)
        null
    }
}

/**
 * Same dispatch as getResId, reading the icon type; the fallback on failure is -1, and the log
 * message includes the receiver's toString.
 */
public fun Any.getType(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Api28Impl.getType(this)
    } else try {
        val method = javaClass.getMethod("getType")
        method.invoke(this) as Int
    } catch (e: IllegalAccessException) {
        Log.e("IconCompat", "Unable to get icon type $this", e)
        -1
    } catch (e: InvocationTargetException) {
        Log.e("IconCompat", "Unable to get icon type $this", e)
        -1
    } catch (e: NoSuchMethodException) {
        Log.e("IconCompat", "Unable to get icon type $this", e)
        -1
    }
}

/**
 * Same dispatch as getResId, reading a Uri; the fallback on failure is null.
 */
public fun Any.getUri(): Uri? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Api28Impl.getUri(this)
    } else try {
        val method = javaClass.getMethod("getUri")
        method.invoke(this) as Uri?
    } catch (e: IllegalAccessException) {
        Log.e("IconCompat", "Unable to get icon uri", e)
        null
    } catch (e: InvocationTargetException) {
        Log.e("IconCompat", "Unable to get icon uri", e)
        null
    } catch (e: NoSuchMethodException) {
        Log.e("IconCompat", "Unable to get icon uri", e)
        null
    }
}

/**
 * Reports whether the camera with id s lists the backward-compatible capability; an access failure
 * while reading its characteristics is rethrown as InitializationException.
 */
@Throws(InitializationException::class)
public fun isBackwardCompatible(compat: CameraManagerCompat, s: String): Boolean {
    // When Build.FINGERPRINT equals this literal, the check is skipped and the camera is treated
    // as compatible.
    if ("robolectric" == Build.FINGERPRINT) {
        return true
    }
    val capabilities: IntArray?
    try {
        val characteristics: CameraCharacteristicsCompat = compat.getCameraCharacteristicsCompat(s)
        capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
    } catch (e: CameraAccessExceptionCompat) {
        throw InitializationException(CameraUnavailableExceptionHelper.createFrom(e))
    }
    // A null capability array, and an array without the backward-compatible value, both end in
    // false.
    if (capabilities != null) {
        for (capability in capabilities) {
            if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
                return true
            }
        }
    }
    return false
}

/**
 * Tests whether destRect lies in direction from srcRect. Overlap is allowed as long as the
 * destination's edges are shifted the right way; e.g. FOCUS_LEFT with src spanning 100..200 and
 * dest spanning 50..150 passes, since 200 > 150 and 100 > 50.
 */
public fun isCandidate(direction: Int, srcRect: Rect, destRect: Rect): Boolean = when (direction) {
    // The second condition excludes a destination whose left edge is not strictly past the
    // source's left edge, so a rect of the same width directly above the source is never a left
    // candidate.
    View.FOCUS_LEFT -> ((srcRect.right > destRect.right || srcRect.left >= destRect.right) && srcRect.left > destRect.left)
    View.FOCUS_RIGHT -> ((srcRect.left < destRect.left || srcRect.right <= destRect.left) && srcRect.right < destRect.right)
    View.FOCUS_UP -> ((srcRect.bottom > destRect.bottom || srcRect.top >= destRect.bottom) && srcRect.top > destRect.top)
    View.FOCUS_DOWN -> ((srcRect.top < destRect.top || srcRect.bottom <= destRect.top) && srcRect.bottom < destRect.bottom)
    else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
}

/**
 * Returns true when the pager is treated as moving forward: for non-gesture moves the offset is
 * negated, for gestures the axis drag delta is used, and any value not above zero counts as
 * forward.
 */
@ExperimentalFoundationApi
public fun PagerState.isScrollingForward(offset: Float): Boolean {
    // Example: a non-gesture offset of 5 becomes -5, which is forward; a drag delta of +12 is not
    // forward; exactly 0 is forward.
    return !((if (isNotGestureAction) {
        -offset
    } else {
        dragGestureDelta()
    }) > 0)
}


/**
 * Gap between source and other along the move axis; overlapping rects give 0 because negative gaps
 * are clamped. E.g. FOCUS_RIGHT with source.right 100 and other.left 130 gives 30.
 */
public fun majorAxisDistance(direction: Int, source: Rect, other: Rect): Int = Math.max(
    0,
    when (direction) {
        View.FOCUS_LEFT -> source.left - other.right
        View.FOCUS_RIGHT -> other.left - source.right
        View.FOCUS_UP -> source.top - other.bottom
        View.FOCUS_DOWN -> other.top - source.bottom
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
)

/**
 * Offset between centres on the axis perpendicular to the move; integer halving drops the odd
 * pixel, so heights 11 and 10 both contribute a half of 5.
 */
public fun minorAxisDistance(direction: Int, source: Rect, other: Rect): Int = when (direction) {
    View.FOCUS_LEFT, View.FOCUS_RIGHT -> {
        abs((source.top + source.height() / 2) - (other.top + other.height() / 2))
    }
    View.FOCUS_UP, View.FOCUS_DOWN -> {
        abs((source.left + source.width() / 2) - (other.left + other.width() / 2))
    }
    else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
}

/**
 * Parses "major.minor.patch" with an optional "-extra" suffix; null, blank or non-matching input
 * returns null.
 */
public fun parse(version: String?): Version? {
    if (version.isNullOrBlank()) {
        return null
    }

    // Minor and patch groups are required, so "1.2" does not match and returns null, while
    // "1.2.3-beta" becomes Version(1, 2, 3, "beta").
    val pattern: Pattern = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?")
    val matcher: Matcher = pattern.matcher(version)

    if (matcher.matches()) {
        // A digit run too long for Int makes toInt throw NumberFormatException instead of
        // returning null.
        val major: String =
            matcher.group(1) ?: return null
        val minor: String =
            matcher.group(2) ?: return null
        val patch: String =
            matcher.group(3) ?: return null
        val extra: String = matcher.group(4) ?: ""
        return Version(major.toInt(), minor.toInt(), patch.toInt(), extra)
    }

    return null
}


/**
 * Strips size information from a cue: the cue-level text size is reset, and absolute and relative
 * size spans are removed from styled text. Other spans and plain, unstyled text are left
 * unchanged.
 */
public fun Cue.Builder.removeEmbeddedFontSizes() {
    setTextSize(Cue.DIMENSION_UNSET, Cue.TYPE_UNSET)
    val currentText = text
    if (currentText is Spanned) {
        // Read-only Spanned text is first replaced with a SpannableString copy, because spans can
        // only be removed from a Spannable.
        if (currentText !is Spannable) {
            setText(SpannableString.valueOf(currentText))
        }
        // Text is read back from the builder so that the removal works on the copy set just above
        // when one was made.
        val spannable = Preconditions.checkNotNull(text) as Spannable
        val spans = spannable.getSpans(0, spannable.length, Any::class.java)
        for (span in spans) {
            // Only these two span types are removed; every other span in the text is kept.
            if (span is AbsoluteSizeSpan || span is RelativeSizeSpan) {
                spannable.removeSpan(span)
            }
        }
    }
}

/**
 * Converts a cue text size to pixels: an unset size or an unknown type yields DIMENSION_UNSET, and
 * absolute sizes are returned as given.
 */
public fun resolveTextSize(
    textSize: Float,
    fractionalTextSizeType: Int,
    viewportWidth: Int,
    viewportHeight: Int
): Float {
    // Fractional sizes are multiplied by the viewport width or height depending on type; e.g. 0.05
    // with TEXT_SIZE_TYPE_FRACTIONAL and a height of 1080 gives 54.
    return if (textSize == Cue.DIMENSION_UNSET) {
        Cue.DIMENSION_UNSET
    } else when (fractionalTextSizeType) {
        Cue.TEXT_SIZE_TYPE_ABSOLUTE -> textSize
        Cue.TEXT_SIZE_TYPE_FRACTIONAL_IGNORE_PADDING -> {
            textSize * viewportWidth
        }
        Cue.TEXT_SIZE_TYPE_FRACTIONAL -> {
            textSize * viewportHeight
        }
        else -> Cue.DIMENSION_UNSET
    }
}

/**
 * Each edge is rounded on its own with Math.round, so halves round toward positive infinity: 2.5
 * becomes 3 and -2.5 becomes -2.
 */
public fun androidx.compose.ui.geometry.Rect.roundToIntRect(): IntRect = IntRect(
    left = Math.round(this.left),
    top = Math.round(this.top),
    right = Math.round(this.right),
    bottom = Math.round(this.bottom)
)

/**
 * Closes each argument in order and skips nulls; an IOException from one close is swallowed and
 * the rest are still closed, while any other exception stops the loop.
 */
public fun closeQuietly(vararg closeable: Closeable?) {
    for (c in closeable) {
        try {
            c?.close()
        } catch (ignored: IOException) {
        }
    }
}
