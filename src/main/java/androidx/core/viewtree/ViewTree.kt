@file:JvmName("ViewTree")

package androidx.core.viewtree

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Path
import android.graphics.Shader
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import android.view.View
import android.view.ViewParent

import androidx.appcompat.widget.TooltipCompat.Api26Impl
import androidx.appcompat.widget.TooltipCompatHandler
import androidx.camera.camera2.internal.`Camera2CameraImpl$$ExternalSyntheticOutline0`
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec_androidKt
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.`IndicationKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.snapping.`PagerSnapLayoutInfoProviderKt$SnapLayoutInfoProvider$1`
import androidx.compose.foundation.gestures.snapping.SnapFlingBehavior
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListStateKt
import androidx.compose.foundation.pager.DefaultPagerNestedScrollConnection
import androidx.compose.foundation.pager.PagerSnapDistanceMaxPages
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.`ButtonKt$$ExternalSyntheticLambda1`
import androidx.compose.material.`ButtonKt$$ExternalSyntheticLambda2`
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.material.DefaultButtonColors
import androidx.compose.material.DefaultButtonElevation
import androidx.compose.material.`DefaultButtonElevation$elevation$1$1`
import androidx.compose.material.`DefaultButtonElevation$elevation$2$1`
import androidx.compose.material.`TextKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.`MaterialThemeKt$$ExternalSyntheticLambda3`
import androidx.compose.material3.`SwitchKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.`DerivedSnapshotState$$ExternalSyntheticLambda0`
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.`BrushKt$ShaderBrush$1`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorGroup
import androidx.compose.ui.graphics.vector.VectorKt
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.graphics.vector.compat.AndroidVectorParser
import androidx.compose.ui.graphics.vector.compat.AndroidVectorResources
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.InspectableValueKt
import androidx.compose.ui.res.ImageVectorCache
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DensityKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.content.res.CamUtils
import androidx.core.graphics.PathParser.PathDataNode
import androidx.media3.extractor.VorbisBitArray
import androidx.media3.ui.HtmlUtils
import androidx.navigation.compose.internal.`NavComposeUtils_androidKt$$ExternalSyntheticLambda0`
import androidx.room.`RoomDatabase$closeBarrier$1`
import androidx.room.util.`TableInfo$$ExternalSyntheticOutline0`
import androidx.sqlite.SQLite
import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardKt
import androidx.work.`Constraints$$ExternalSyntheticOutline0`
import androidx.work.Logger.LogcatLogger
import androidx.work.impl.WorkManagerImplExtKt
import androidx.work.impl.utils.NetworkRequestCompat

import coil3.RealImageLoader
import coil3.compose.`SubcomposeAsyncImageKt$$ExternalSyntheticLambda0`
import coil3.decode.DecodeUtils
import coil3.size.DimensionKt
import coil3.util.BitmapsKt
import coil3.util.DrawableUtils
import coil3.util.FileSystemsKt

import com.google.common.base.Preconditions
import com.google.common.math.IntMath
import com.moengage.core.internal.model.analytics.TrafficSource
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.moengage.inapp.internal.engine.`ViewEngineUtilsKt$$ExternalSyntheticLambda1`
import com.moengage.inapp.internal.engine.`ViewEngineUtilsKt$$ExternalSyntheticLambda45`
import com.moengage.inbox.ui.internal.`UtilsKt$getDate$1`
import com.moengage.pushbase.MoEPushHelper
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppColorsKt
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileCardSizeHelperKt
import com.tordanor.android.base_ui.compose.stb.`StbComponentsKt$$ExternalSyntheticLambda11`
import com.tordanor.android.base_ui.compose.stb.`StbComponentsKt$StbLoginLanguageItem$1$1`
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.category.`CategoryCardsKt$$ExternalSyntheticLambda1`
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadFocusableKt
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarControllerKt
import com.tordanor.android.base_ui.compose.stb.nav_bar.`NavSelectorKt$$ExternalSyntheticLambda0`
import com.tordanor.android.data_db.db.tv.`TvDao_Impl$$ExternalSyntheticLambda12`
import com.tordanor.android.data_db.db.tv.`TvDao_Impl$$ExternalSyntheticLambda24`
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgChannelPreviewKt
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridKt$$ExternalSyntheticLambda0`
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridKt$$ExternalSyntheticLambda11`
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridKt$$ExternalSyntheticLambda12`
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridKt$$ExternalSyntheticLambda6`
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgProgramClickComponentKt
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelperKt
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgControllerKt
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridItemsKt$$ExternalSyntheticLambda10`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda0`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda2`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda4`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda6`
import com.tordanor.android.login_ui.presentation.stb.compose.`StbLoginScreenKt$$ExternalSyntheticLambda13`
import com.tordanor.android.my_list_ui.stb.compose.`MyListScreenKt$$ExternalSyntheticLambda3`
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.`MobileTvScreenKt$$ExternalSyntheticLambda2`
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorState
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.mobile.MobilePlayerBottomComponentKt
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityControllerKt
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsComponentKt
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.compose.stb.player_ui.`StbPlayerSeekBarKt$StbPlayerAdsSeekBar$2$3$1`
import com.tordanor.media_ui.compose.stb.settings.`StbPlayerSettingsComponentsKt$$ExternalSyntheticLambda6`
import com.tordanor.media_ui.compose.stb.settings.`StbPlayerTrackListComponentKt$$ExternalSyntheticLambda3`
import com.tordanor.media_ui.compose.stb.settings.`StbPlayerTrackListComponentKt$$ExternalSyntheticLambda4`

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.KotlinNothingValueException
import kotlin.reflect.KFunction

import org.xmlpull.v1.XmlPullParserException

import unnamed.StbVodComponentsKt

@JvmField
var appLogoLoader: RealImageLoader? = null

@JvmField
var loader: RealImageLoader? = null

/**
 * Treats null as the empty list. Removing the last element returns null instead of an empty list,
 * and a null list is returned as null. Callers must keep the returned reference.
 */
fun remove(o: Any?, list: ArrayList<Any?>?): ArrayList<Any?>? {
    var arrayList: ArrayList<Any?>? = list
    if (arrayList != null) {
        arrayList.remove(o)
        if (arrayList.isEmpty()) {
            arrayList = null
        }
    }
    return arrayList
}

/**
 * Counterpart of remove. It creates the list on first use and ignores an element already present,
 * so each element appears at most once. The result may be a different object from the argument.
 */
fun add(o: Any?, list: ArrayList<Any?>?): ArrayList<Any?> {
    var l = list
    if (l == null) {
        l = ArrayList<Any?>()
    }
    if (!l!!.contains(o)) {
        l!!.add(o)
    }
    return l!!
}

/**
 * Keeps at most one span of this class on exactly [start, end) with flags 33
 * (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE). Spans that only overlap the range, or that use other flags,
 * are left in place.
 */
fun addOrReplaceSpan(
    spannableStringBuilder: SpannableStringBuilder,
    span: Any,
    start: Int,
    end: Int,
) {
    val spanArr = spannableStringBuilder.getSpans(start, end, span::class.java)
    val length = spanArr.size
    var index = 0
    while (index < length) {
        val existing = spanArr[index] as Any?
        if (spannableStringBuilder.getSpanStart(existing) == start && spannableStringBuilder.getSpanEnd(existing) == end && spannableStringBuilder.getSpanFlags(existing) == 33) {
            spannableStringBuilder.removeSpan(existing)
        }
        index++
    }
    spannableStringBuilder.setSpan(span, start, end, 33)
}

/**
 * Returns an array of the same length and order, each element built with PathDataNode's copy
 * constructor. An empty input gives an empty array.
 */
fun deepCopyNodes(pathDataNodeArr: Array<PathDataNode>): Array<PathDataNode?> {
    val arr = arrayOfNulls<PathDataNode>(pathDataNodeArr.size)
    val length = arr.size - 1
    var length2 = 0
    if (length >= 0) {
        while (true) {
            arr[length2] = PathDataNode(pathDataNodeArr[length2])
            if (length2 == length) break
            length2 = length2 + 1
        }
    }
    return arr
}

/**
 * Splits path data into one node per command letter. For "M10,20L30-5z" the nodes are M [10, 20],
 * L [30, -5], and z with no values. The first character is taken as a command without checking, so
 * scanning for the next letter starts at index 1. An empty string yields no nodes.
 */
fun createNodesFromPathData(str: String): Array<PathDataNode> {
    val arrayList = ArrayList<PathDataNode>()
    var start = 0
    var end = 1
    while (end < str.length) {
        // Move to the next command letter; 'e'/'E' belong to exponents, not commands.
        while (end < str.length) {
            val charAt = str[end]
            // A character counts as a command letter when it lies in A..Z or a..z. The product of
            // its distances to both ends of a range is zero or negative only inside that range.
            if (((charAt - 'Z') * (charAt - 'A') <= 0 || (charAt - 'z') * (charAt - 'a') <= 0) && charAt != 'e' && charAt != 'E') {
                break
            }
            end = end + 1
        }
        val substring = str.substring(start, end).trim { it <= ' ' }
        if (substring.isNotEmpty()) {
            val fArr: FloatArray
            if (substring[0] != 'z' && substring[0] != 'Z') {
                try {
                    // One slot per character is an upper bound on how many numbers a chunk can
                    // hold. The array is trimmed to count once the chunk is read.
                    val fArr2 = FloatArray(substring.length)
                    val length2 = substring.length
                    var count = 0
                    // Index 0 of the chunk is the command letter, so numbers start at index 1.
                    var startPosition = 1
                    while (startPosition < length2) {
                        var prevCharWasE = false
                        var dotSeen = false
                        var endOfNumber = false
                        var endWithNegOrDot = false
                        var position = startPosition
                        while (position < substring.length) {
                            val charAt2 = substring[position]
                            if (charAt2 == ' ') {
                                prevCharWasE = false
                                endOfNumber = true
                            } else if (charAt2 == 'E' || charAt2 == 'e') {
                                prevCharWasE = true
                            } else if (charAt2 == ',') {
                                prevCharWasE = false
                                endOfNumber = true
                            } else if (charAt2 == '-') {
                                // A minus sign starts a new number unless it follows an exponent marker.
                                if (position != startPosition && !prevCharWasE) {
                                    endOfNumber = true
                                    endWithNegOrDot = true
                                }
                                prevCharWasE = false
                            } else if (charAt2 == '.') {
                                // A second dot starts a new number.
                                if (!dotSeen) {
                                    dotSeen = true
                                } else {
                                    endOfNumber = true
                                    endWithNegOrDot = true
                                }
                                prevCharWasE = false
                            } else {
                                prevCharWasE = false
                            }
                            if (endOfNumber) {
                                break
                            }
                            position = position + 1
                        }
                        // An empty run, such as two separators in a row, produces no number.
                        if (startPosition < position) {
                            // toFloat accepts exponents such as "1e-3". Any other malformed run
                            // throws NumberFormatException, which is rethrown with the chunk in
                            // the message.
                            fArr2[count] = substring.substring(startPosition, position).toFloat()
                            count = count + 1
                        }
                        // When a '-' or a second '.' ended the number, that character begins the
                        // next number and must not be skipped. A space or comma is skipped.
                        // "1.5.5" therefore gives 1.5 and .5.
                        startPosition = if (endWithNegOrDot) position else position + 1
                    }
                    fArr = copyOfRange(fArr2, count)
                } catch (e: NumberFormatException) {
                    throw RuntimeException("error in parsing \"" + substring + "\"", e)
                }
            } else {
                // Close commands carry no numbers.
                fArr = FloatArray(0)
            }
            arrayList.add(PathDataNode(fArr, substring[0]))
        }
        start = end
        end = end + 1
    }
    // The loop stops before it handles a final chunk of one character, such as a trailing "z".
    // That chunk is added here with no values. A longer final chunk was already handled inside the
    // loop, and so was a one-letter string like "z".
    if (end - start != 1 || start >= str.length) {
        val pathDataNodeArr = arrayList.toTypedArray()
        return pathDataNodeArr
    }
    arrayList.add(PathDataNode(FloatArray(0), str[start]))
    val pathDataNodeArr2 = arrayList.toTypedArray()
    return pathDataNodeArr2
}

fun createPathFromPathData(str: String): Path {
    val path = Path()
    val pathDataNodeArrCreateNodesFromPathData = createNodesFromPathData(str)
    try {
        PathDataNode.nodesToPath(pathDataNodeArrCreateNodesFromPathData, path)
        return path
    } catch (e: RuntimeException) {
        // Errors from createNodesFromPathData escape unwrapped because that call is outside the
        // try. Only failures while building the Path are wrapped with the whole string.
        throw RuntimeException("Error in parsing ${str}", e)
    }
}

/**
 * Remembers a snap fling behavior for a pager. It is rebuilt when the state, the decay or snap
 * spec, the page limit, the density or the layout direction changes; otherwise the stored instance
 * is returned.
 */
fun flingBehavior(state: PagerState, composer: Composer, changed: Int): SnapFlingBehavior {
    val pages = PagerSnapDistanceMaxPages()
    val decayAnimationSpec = SplineBasedFloatDecayAnimationSpec_androidKt.rememberSplineBasedDecay(composer)
    val snapAnimationSpec = ArcSplineKt.`spring$default`(0.0f, 400.0f, 1.0f, 1)
    val composerImpl = composer as ComposerImpl
    val density = composerImpl.consume(CompositionLocalsKt.LocalDensity) as Density
    val layoutDirection = composerImpl.consume(CompositionLocalsKt.LocalLayoutDirection) as LayoutDirection
    // For each parameter, the caller's changed flags hold a 3-bit slot. If the caller marked the
    // parameter same or static, it counts as unchanged without a comparison. If it was marked
    // different, it counts as changed. Otherwise it is compared with the value stored in the slot
    // table.
    val invalid = ((((changed and 0xe) xor 6) > 4 && composerImpl.changed(state)) || (changed and 6) == 4) or
        composerImpl.changed(decayAnimationSpec) or
        composerImpl.changed(snapAnimationSpec) or
        ((((changed and 0x70) xor 0x30) > 32 && composerImpl.changed(pages)) || (changed and 0x30) == 32) or
        composerImpl.changed(density) or
        composerImpl.changed(layoutDirection.ordinal)
    var cachedValue = composerImpl.rememberedValue()
    // Composer.Companion.Empty marks a slot that was never written, so the first composition
    // always builds the value.
    if (invalid || cachedValue === Composer.Companion.Empty) {
        val lambda = `IndicationKt$$ExternalSyntheticLambda1`(2, state, layoutDirection)
        val snapLayoutInfoProvider = `PagerSnapLayoutInfoProviderKt$SnapLayoutInfoProvider$1`(state, lambda, pages)
        val snapFlingBehavior = SnapFlingBehavior(snapLayoutInfoProvider, decayAnimationSpec, snapAnimationSpec)
        composerImpl.updateRememberedValue(snapFlingBehavior)
        cachedValue = snapFlingBehavior
    }
    return cachedValue as SnapFlingBehavior
}

/**
 * Keeps one nested-scroll connection in the slot table and replaces it only when state is judged
 * changed by the flag rules used in flingBehavior.
 */
fun pageNestedScrollConnection(
    state: PagerState, orientation: Orientation, composer: Composer, changed: Int,
): DefaultPagerNestedScrollConnection {
    val invalid = (((changed and 0xe) xor 6) > 4 && (composer as ComposerImpl).changed(state)) || (changed and 6) == 4
    val composerImpl = composer as ComposerImpl
    var cachedValue = composerImpl.rememberedValue()
    if (invalid || cachedValue === Composer.Companion.Empty) {
        cachedValue = DefaultPagerNestedScrollConnection(state, orientation)
        composerImpl.updateRememberedValue(cachedValue)
    }
    return cachedValue as DefaultPagerNestedScrollConnection
}

/**
 * Button drawn on a surface whose colors and elevation follow enabled and the latest interaction.
 * The restart block set at the end re-invokes it with the same arguments.
 */
fun Button(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    elevation: DefaultButtonElevation?,
    shape: Shape,
    colors: DefaultButtonColors,
    contentPadding: PaddingValues,
    content: ComposableLambdaImpl,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-1084573925)
    // Each parameter owns a 3-bit slot of dirty starting at bit 1. Within its slot, 2 means
    // unchanged and 4 means changed. So onClick is 2 or 4, modifier is 16 or 32, and enabled is
    // 128 or 256.
    val dirtyStart = changed or (if (composerImpl.changedInstance(onClick)) 4 else 2) or
        (if (composerImpl.changed(modifier)) 32 else 16) or
        (if (composerImpl.changed(enabled)) 256 else 128)
    val dirty = (if ((default and 8) != 0) dirtyStart or 0xc00 else dirtyStart or (if (composerImpl.changed(null as Any?)) 2048 else 1024)) or
        (if (composerImpl.changed(elevation)) 16384 else 8192) or
        (if (composerImpl.changed(shape)) 131072 else 65536) or
        (if ((default and 0x40) != 0) 1572864 else if (composerImpl.changed(null as Any?)) 1048576 else 524288) or
        (if (composerImpl.changed(colors)) 8388608 else 4194304) or
        (if (composerImpl.changed(contentPadding)) 67108864 else 33554432)
    // 0x12492493 selects bit 0 plus the "unchanged" bit of every slot, and 306783378 is the same
    // mask with bit 0 clear. The body may be skipped only when all slots read unchanged and bit 0
    // is clear.
    if (composerImpl.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        composerImpl.startDefaults()
        // With bit 0 of changed set and valid defaults, the defaults block is skipped. No default
        // expressions are evaluated here, so the pair only keeps the group structure.
        if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
            composerImpl.skipToGroupEnd()
        }
        composerImpl.endDefaults()
        composerImpl.startReplaceGroup(497721888)
        val rememberedSource = composerImpl.rememberedValue()
        val empty = Composer.Companion.Empty
        // The surface and the elevation tracking share one interaction source, so the same press,
        // hover and focus events drive both.
        val interactionSource = (if (rememberedSource === empty) `Colors$$ExternalSyntheticOutline0`.m(composerImpl) else rememberedSource) as MutableInteractionSource
        composerImpl.end(false)
        val shifted = dirty shr 6
        composerImpl.startReplaceGroup(-2133647540)
        val contentColor = if (enabled) colors.contentColor else colors.disabledContentColor
        val contentColorState = Updater.rememberUpdatedState(Color(contentColor), composerImpl)
        composerImpl.end(false)
        var semanticsBlock = composerImpl.rememberedValue()
        if (semanticsBlock === empty) {
            semanticsBlock = `TextKt$$ExternalSyntheticLambda1`(17)
            composerImpl.updateRememberedValue(semanticsBlock)
        }
        val semanticsModifier = SemanticsModifierKt.semantics(modifier, false, semanticsBlock as (Any?) -> Any?)
        composerImpl.startReplaceGroup(-655254499)
        val backgroundColor = if (enabled) colors.backgroundColor else colors.disabledBackgroundColor
        val backgroundColorState = Updater.rememberUpdatedState(Color(backgroundColor), composerImpl)
        composerImpl.end(false)
        val surfaceColor = (backgroundColorState.value as Color).value
        // The content color's alpha is forced to 1 before it reaches the surface.
        val surfaceContentColor = Color.`copy_wmQWz5c$default`((contentColorState.value as Color).value, 1.0f)
        val elevationState: AnimationState?
        if (elevation == null) {
            composerImpl.startReplaceGroup(498128545)
            composerImpl.end(false)
            elevationState = null
        } else {
            composerImpl.startReplaceGroup(1401541984)
            composerImpl.startReplaceGroup(-1588756907)
            var rememberedInteractions = composerImpl.rememberedValue()
            if (rememberedInteractions === empty) {
                rememberedInteractions = SnapshotStateList<Any?>()
                composerImpl.updateRememberedValue(rememberedInteractions)
            }
            val interactions = rememberedInteractions as SnapshotStateList<*>
            val sourceChanged = composerImpl.changed(interactionSource)
            var collectEffect = composerImpl.rememberedValue()
            // The collector is rebuilt when a different interaction source arrives, and the effect
            // keyed on that source restarts with it.
            if (sourceChanged || collectEffect === empty) {
                collectEffect = `DefaultButtonElevation$elevation$1$1`(interactionSource, interactions, null)
                composerImpl.updateRememberedValue(collectEffect)
            }
            Updater.LaunchedEffect(composerImpl, interactionSource, collectEffect as (Any?, Any?) -> Any?)
            // Only the most recent interaction counts. Disabled wins over everything, then press,
            // hover, focus, and finally the default elevation.
            val interaction = interactions.lastOrNull() as Interaction?
            val target: Float
            if (!enabled) {
                target = elevation.disabledElevation
            } else if (interaction is PressInteraction.Press) {
                target = elevation.pressedElevation
            } else if (interaction is HoverInteraction.Enter) {
                target = elevation.hoveredElevation
            } else if (interaction is FocusInteraction.Focus) {
                target = elevation.focusedElevation
            } else {
                target = elevation.defaultElevation
            }
            var rememberedAnimatable = composerImpl.rememberedValue()
            if (rememberedAnimatable === empty) {
                // The Animatable is created once at the first target. Later targets are reached by
                // the effect keyed on targetDp rather than by recreating the Animatable.
                rememberedAnimatable = Animatable(Dp(target), ArcSplineKt.DpToVector, null, 12)
                composerImpl.updateRememberedValue(rememberedAnimatable)
            }
            val animatable = rememberedAnimatable as Animatable
            val targetDp = Dp(target)
            val targetChanged = composerImpl.changedInstance(animatable) or composerImpl.changed(target)
            val enabledChanged = (((shifted and 0xe) xor 6) > 4 && composerImpl.changed(enabled)) || (shifted and 6) == 4
            val animateInvalid = targetChanged or enabledChanged or
                ((((shifted and 0x380) xor 0x180) > 256 && composerImpl.changed(elevation)) || (shifted and 0x180) == 256) or
                composerImpl.changedInstance(interaction)
            var animateEffect = composerImpl.rememberedValue()
            if (animateInvalid || animateEffect === empty) {
                animateEffect = `DefaultButtonElevation$elevation$2$1`(animatable, target, enabled, elevation, interaction, null)
                composerImpl.updateRememberedValue(animateEffect)
            }
            Updater.LaunchedEffect(composerImpl, targetDp, animateEffect as (Any?, Any?) -> Any?)
            elevationState = animatable.internalState
            composerImpl.end(false)
            composerImpl.end(false)
        }
        // A null elevation draws the surface at 0.
        DecodeUtils.Surface_LPr_se0(
            onClick, semanticsModifier, enabled, shape, surfaceColor, surfaceContentColor,
            if (elevationState != null) (elevationState.`value$delegate`.value as Dp).value else 0f,
            interactionSource,
            Thread_jvmKt.rememberComposableLambda(
                -20345758,
                `ButtonKt$$ExternalSyntheticLambda1`(contentColorState, 0, contentPadding, content),
                composerImpl,
            ),
            composerImpl,
            (dirty and 0xe) or 0x30000000 or (dirty and 0x380) or (shifted and 0x1c00) or (0x380000 and dirty),
        )
    } else {
        composerImpl.skipToGroupEnd()
    }
    // A non-null scope receives a block that re-invokes this function with the same arguments, so
    // it can recompose on its own.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `ButtonKt$$ExternalSyntheticLambda2`(onClick, modifier, enabled, elevation, shape, colors,
            contentPadding, content, changed, default)
    }
}

/**
 * Full-size category image cropped to fill, with the name centered over it inside 24dp padding.
 */
fun MobileCategoryCardContentNEw(image: Int, changed: Int, composer: Composer, name: String) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-392815094)
    val dirty = (if (composerImpl.changed(name)) 4 else 2) or changed or (if (composerImpl.changed(image)) 32 else 16)
    // 0x13 covers bit 0 and the "unchanged" bits of name (2) and image (16). A value of 18 means
    // both are unchanged.
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val companion = Modifier.Companion
        val modifier = SizeKt.fillMaxSize(companion, 1.0f)
        val alignment = Alignment.Companion.Center
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        // A layout node is created only while inserting. On recomposition the existing node is
        // reused, and the setters below update it in place.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        DensityKt.ImageCoilComponent_5jETZwI(SizeKt.fillMaxSize(companion, 1.0f), LogoUrlDto(image),
            ContentScale.Companion.Crop, null, 0, composerImpl, 390, 56)
        MobileButtonsKt.TextTitleS16_a3wPiuQ(2, 0, 0, (dirty shl 3 and 0x70) or 0xc00, 212, 0L, composerImpl,
            OffsetKt.padding_3ABfNKs(BoxScopeInstance.align(companion, alignment),
                StbTypeKt.getAppDimens(composerImpl).value24dp), null, TextAlign(3), name)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `CategoryCardsKt$$ExternalSyntheticLambda1`(name, image, changed, 1)
    }
}

/**
 * 16:9 card (1.7777778 is 16 / 9) that fills the available height and wraps
 * MobileCategoryCardContentNEw.
 */
fun MobileCategoryCardNew(image: Int, changed: Int, composer: Composer, name: String) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(329823373)
    val dirty = (if (composerImpl.changed(name)) 4 else 2) or changed or (if (composerImpl.changed(image)) 32 else 16)
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val modifier = OffsetKt.aspectRatio(SizeKt.fillMaxHeight(Modifier.Companion, 1.0f), 1.7777778f, true)
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        // The name and image bits are passed on as they are (dirty and 0x7e), so the child can
        // skip without comparing again.
        MobileCategoryCardContentNEw(image, dirty and 0x7e, composerImpl, name)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `CategoryCardsKt$$ExternalSyntheticLambda1`(name, image, changed, 0)
    }
}

/**
 * EPG screen: a channel preview, 16dp of space, and the grid taking the remaining height. The
 * program dialog is composed after the column.
 */
fun MobileEpgGrid(
    dimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction<*>,
    onAction: KFunction<*>,
    firstIndex: Int,
    secondIndex: Int,
    daysPoint: Pair<*, *>,
    offset: Int,
    type: SourceDataType,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(787289200)
    val dirty = changed or (if (composerImpl.changed(dimensions)) 4 else 2) or
        (if (composerImpl.changed(playerItemStateFlow)) 32 else 16) or
        (if (composerImpl.changed(onAction)) 256 else 128) or
        (if (composerImpl.changed(firstIndex)) 2048 else 1024) or
        (if (composerImpl.changed(secondIndex)) 16384 else 8192) or
        (if (composerImpl.changed(daysPoint)) 131072 else 65536) or
        (if (composerImpl.changedInstance(type)) 8388608 else 4194304)
    if (composerImpl.shouldExecute(dirty and 1, (0x492493 and dirty) != 4793490)) {
        val controller = composerImpl.consume(MobileEpgControllerKt.LocalMobileEpgController) as MobileEpgController
        val helper = composerImpl.consume(GridClickHelperKt.LocalProgramClickHelper) as GridClickHelper
        val empty = Composer.Companion.Empty
        // The handlers below are remembered without keys. They keep the controller, helper,
        // offset, days point and dimensions seen in the first composition.
        var remembered = composerImpl.rememberedValue()
        if (remembered === empty) {
            remembered = `MobileEpgGridKt$$ExternalSyntheticLambda0`(controller, helper, 0)
            composerImpl.updateRememberedValue(remembered)
        }
        val firstHandler = remembered as (Any?) -> Any?
        var remembered1 = composerImpl.rememberedValue()
        if (remembered1 === empty) {
            remembered1 = `MobileEpgGridKt$$ExternalSyntheticLambda0`(controller, helper, 1)
            composerImpl.updateRememberedValue(remembered1)
        }
        val secondHandler = remembered1 as (Any?) -> Any?
        var remembered2 = composerImpl.rememberedValue()
        if (remembered2 === empty) {
            remembered2 = `MobileEpgGridKt$$ExternalSyntheticLambda0`(controller, helper, 2)
            composerImpl.updateRememberedValue(remembered2)
        }
        val thirdHandler = remembered2 as (Any?) -> Any?
        var remembered3 = composerImpl.rememberedValue()
        if (remembered3 === empty) {
            remembered3 = `StbEpgGridKt$$ExternalSyntheticLambda0`(helper, 1)
            composerImpl.updateRememberedValue(remembered3)
        }
        val previewHandler = remembered3 as (Any?) -> Any?
        var remembered4 = composerImpl.rememberedValue()
        if (remembered4 === empty) {
            remembered4 = `DerivedSnapshotState$$ExternalSyntheticLambda0`(offset, 4, controller, daysPoint, dimensions)
            composerImpl.updateRememberedValue(remembered4)
        }
        val positionProvider = remembered4 as (Any?) -> Any?
        var remembered5 = composerImpl.rememberedValue()
        if (remembered5 === empty) {
            remembered5 = `StbEpgGridKt$$ExternalSyntheticLambda2`(daysPoint, dimensions, offset, 1)
            composerImpl.updateRememberedValue(remembered5)
        }
        val fifthHandler = remembered5 as (Any?) -> Any?
        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composerImpl, 0)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val companion = Modifier.Companion
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, companion)
        val constructor = ComposeUiNode.Companion.Constructor_2
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        val shifted = dirty shr 3
        MobileEpgChannelPreviewKt.MobileEpgChannelPreview(playerItemStateFlow, onAction, previewHandler, type, composerImpl,
            (shifted and 0x70) or ((shifted and 0xe) or 0x180) or ((dirty shr 12) and 0x1c00))
        OffsetKt.Spacer(composerImpl, SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value16dp))
        val weightElement = LayoutWeightElement(1.0f, true)
        val shiftedLeft = dirty shl 15
        MobileEpgGridComponentImplNew(weightElement, dimensions, firstHandler, secondHandler, thirdHandler,
            positionProvider, fifthHandler, offset, firstIndex, secondIndex, composerImpl,
            (dirty shl 3 and 0x70) or 0xdb6d80 or (0xe000000 and shiftedLeft) or (shiftedLeft and 0x70000000))
        composerImpl.end(true)
        // The linkTimeFlow reference is rebuilt only when a different controller instance is
        // provided.
        val controllerChanged = composerImpl.changedInstance(controller)
        var linkTimeFlow = composerImpl.rememberedValue()
        if (controllerChanged || linkTimeFlow === empty) {
            linkTimeFlow = `RoomDatabase$closeBarrier$1`(0, controller, MobileEpgController::class.java,
                "linkTimeFlow", "linkTimeFlow\$epg_ui_release()Lkotlinx/coroutines/flow/StateFlow;", 0, 14)
            composerImpl.updateRememberedValue(linkTimeFlow)
        }
        MobileEpgProgramClickComponentKt.MobileEpgClickedDialog(onAction, linkTimeFlow as KFunction<*>,
            positionProvider, dimensions, type, composerImpl,
            ((dirty shr 6) and 0xe) or 0x180 or ((dirty shl 9) and 0x1c00) or (0xe000 and (dirty shr 9)))
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `MobileEpgGridKt$$ExternalSyntheticLambda6`(dimensions, playerItemStateFlow, onAction,
            firstIndex, secondIndex, daysPoint, offset, type, changed)
    }
}

fun MobileEpgGridComponentImplNew(
    modifier: Modifier,
    dimensions: ProgramGuidePxDimensions,
    firstHandler: (Any?) -> Any?,
    secondHandler: (Any?) -> Any?,
    thirdHandler: (Any?) -> Any?,
    positionProvider: (Any?) -> Any?,
    fifthHandler: (Any?) -> Any?,
    offset: Int,
    firstIndex: Int,
    secondIndex: Int,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1688355645)
    // A slot is compared only when the caller left its bits at 0. Bits supplied by the caller are
    // used as given.
    var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(dimensions)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(firstHandler)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(secondHandler)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(thirdHandler)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(positionProvider)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(fifthHandler)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composerImpl.changed(offset)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composerImpl.changed(firstIndex)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composerImpl.changed(secondIndex)) 536870912 else 268435456)
    }
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x12492493) != 306783378)) {
        val controller = composerImpl.consume(MobileEpgControllerKt.LocalMobileEpgController) as MobileEpgController
        val empty = Composer.Companion.Empty
        var remembered = composerImpl.rememberedValue()
        if (remembered === empty) {
            remembered = `StbEpgGridKt$$ExternalSyntheticLambda4`(6, controller, dimensions)
            composerImpl.updateRememberedValue(remembered)
        }
        val controllerAction = remembered as () -> Any?
        var initialOffset = composerImpl.rememberedValue()
        if (initialOffset === empty) {
            // The initial offset is read once from positionProvider(false) and kept for the life
            // of this call site.
            initialOffset = (positionProvider.invoke(false) as Number).toFloat()
            composerImpl.updateRememberedValue(initialOffset)
        }
        val floatValue = (initialOffset as Number).toFloat()
        var remembered2 = composerImpl.rememberedValue()
        if (remembered2 === empty) {
            remembered2 = `ViewEngineUtilsKt$$ExternalSyntheticLambda45`(floatValue, 1)
            composerImpl.updateRememberedValue(remembered2)
        }
        val offsetSupplier = remembered2 as () -> Any?
        var remembered3 = composerImpl.rememberedValue()
        if (remembered3 === empty) {
            remembered3 = `StbEpgGridItemsKt$$ExternalSyntheticLambda10`(offsetSupplier, 5)
            composerImpl.updateRememberedValue(remembered3)
        }
        val derivedSupplier = remembered3 as () -> Any?
        val appDimens = StbTypeKt.getAppDimens(composerImpl)
        val density = composerImpl.consume(CompositionLocalsKt.LocalDensity) as Density
        val padding = dimensions.defaultPaddingForChannelsAndPrograms
        val dpByPxForNavBar = AppDimens.getDpByPxForNavBar_chRvn1I(padding, density)
        val paddedModifier = SizeKt.fillMaxWidth(OffsetKt.`padding_qDBjuR0$default`(modifier,
            StbTypeKt.getAppDimens(composerImpl).value16dp, 0.0f, 0.0f,
            StbTypeKt.getAppDimens(composerImpl).value56dp, 6), 1.0f)
        val state = controller.state
        // The content lambda is rebuilt when any captured value changes: positionProvider,
        // firstIndex, secondIndex, dimensions, the controller, the three handlers, fifthHandler,
        // offset, or the nav bar padding.
        val invalid = ((0x70000 and dirty) == 131072) or
            (((0xe000000 and dirty) == 67108864) or ((0x70000000 and dirty) == 536870912) or
                ((dirty and 0x70) == 32) or composerImpl.changedInstance(controller) or
                ((dirty and 0x380) == 256) or ((dirty and 0x1c00) == 2048)) or
            composerImpl.changed(dpByPxForNavBar) or
            ((0xe000 and dirty) == 16384) or
            ((0x380000 and dirty) == 1048576) or
            ((0x1c00000 and dirty) == 8388608)
        var content = composerImpl.rememberedValue()
        if (invalid || content === empty) {
            content = `MobileEpgGridKt$$ExternalSyntheticLambda11`(firstIndex, secondIndex, derivedSupplier, dimensions,
                controller, firstHandler, secondHandler, positionProvider, dpByPxForNavBar, thirdHandler, fifthHandler,
                offsetSupplier, offset, controllerAction)
            composerImpl.updateRememberedValue(content)
        }
        BitmapsKt.ProgramGuideMobile(paddedModifier, state, dimensions, null, content as (Any?) -> Any?, composerImpl,
            (dirty shl 3) and 0x380)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `MobileEpgGridKt$$ExternalSyntheticLambda12`(modifier, dimensions, firstHandler, secondHandler,
            thirdHandler, positionProvider, fifthHandler, offset, firstIndex, secondIndex, changed)
    }
}

/**
 * Loading placeholder for the extras grid: a header with the title and back action, above a
 * shimmering grid of grey card-sized boxes.
 */
fun MobileExtrasGridScreenSkeleton(name: String, backClick: () -> Unit, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-1040672379)
    val dirty = changed or (if (composerImpl.changed(name)) 4 else 2)
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val localConfiguration = AndroidCompositionLocals_androidKt.LocalConfiguration
        val screenWidthDp = (composerImpl.consume(localConfiguration) as Configuration).screenWidthDp
        val cardSize = MobileCardSizeHelperKt.getSmallHorizontalCardSize(composerImpl)
        val companion = Modifier.Companion
        val modifier = SizeKt.fillMaxSize(companion, 1.0f)
        val alignment = Alignment.Companion.TopStart
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        Updater.set_impl(composerImpl, measurePolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        Updater.set_impl(composerImpl, localMap, setLocals)
        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        Updater.init_impl(composerImpl, hashCode, setKeyHash)
        val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
        Updater.reconcile_impl(composerImpl, applyOnDeactivated)
        val setModifier = ComposeUiNode.Companion.SetModifier
        Updater.set_impl(composerImpl, materialized, setModifier)
        MobileButtonsKt.MobileBaseHeaderPart_WH_ejsw(name, backClick, null, false, 0.0f, false, composerImpl,
            dirty and 0x7e, 60)
        val fullWidth = SizeKt.fillMaxWidth(BoxScopeInstance.align(companion, alignment), 1.0f)
        val value64dp = StbTypeKt.getAppDimens(composerImpl).value64dp
        val shimmerModifier = OffsetKt.`padding_qDBjuR0$default`(fullWidth,
            StbTypeKt.getAppDimens(composerImpl).value16dp, value64dp, 0.0f, 0.0f, 12)
            .then(StbVodComponentsKt.`shimmer$default`())
        val measurePolicy1 = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
        val hashCode1 = composerImpl.compositeKeyHashCode.hashCode()
        val localMap1 = composerImpl.currentCompositionLocalScope()
        val materialized1 = ZIndexModifierKt.materializeModifier(composerImpl, shimmerModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, measurePolicy1, setMeasurePolicy)
        Updater.set_impl(composerImpl, localMap1, setLocals)
        `Colors$$ExternalSyntheticOutline0`.m(hashCode1, composerImpl, setKeyHash, composerImpl, applyOnDeactivated)
        Updater.set_impl(composerImpl, materialized1, setModifier)
        // Number of placeholder rows and columns that fit on screen.
        val rows = Math.ceil(((composerImpl.consume(localConfiguration) as Configuration).screenHeightDp /
            (DpSize.getHeight_D9Ej5fM(cardSize) + StbTypeKt.getAppDimens(composerImpl).value8dp)).toDouble())
            .toFloat().toInt()
        // Rows round up so a partly visible row is still drawn, while columns round to the nearest
        // whole card. A screen 800dp high with 120dp cards and 8dp gaps gives ceil(6.25) = 7 rows.
        // A screen 400dp wide with 160dp cards and 16dp gaps gives rint(2.27) = 2 columns. A card
        // plus gap wider than twice the screen gives 0 columns.
        val columns = Math.rint((screenWidthDp /
            (DpSize.getWidth_D9Ej5fM(cardSize) + StbTypeKt.getAppDimens(composerImpl).value16dp)).toDouble())
            .toFloat().toInt()
        val columnModifier = OffsetKt.height(SizeKt.fillMaxWidth(companion, 1.0f))
        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composerImpl, 6)
        val hashCode2 = composerImpl.compositeKeyHashCode.hashCode()
        val localMap2 = composerImpl.currentCompositionLocalScope()
        val materialized2 = ZIndexModifierKt.materializeModifier(composerImpl, columnModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, columnPolicy, setMeasurePolicy)
        Updater.set_impl(composerImpl, localMap2, setLocals)
        `Colors$$ExternalSyntheticOutline0`.m(hashCode2, composerImpl, setKeyHash, composerImpl, applyOnDeactivated)
        Updater.set_impl(composerImpl, materialized2, setModifier)
        composerImpl.startReplaceGroup(-1323405255)
        for (row in 0 until rows) {
            val rowModifier = `ViewBuilder$$ExternalSyntheticOutline0`.`m$1`(companion,
                StbTypeKt.getAppDimens(composerImpl).value8dp, composerImpl, companion, 1.0f)
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Companion.Top, composerImpl, 6)
            val hashCode3 = composerImpl.compositeKeyHashCode.hashCode()
            val localMap3 = composerImpl.currentCompositionLocalScope()
            val materialized3 = ZIndexModifierKt.materializeModifier(composerImpl, rowModifier)
            val rowConstructor = ComposeUiNode.Companion.Constructor_2
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(rowConstructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composerImpl, localMap3, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.init_impl(composerImpl, hashCode3, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(composerImpl, materialized3, ComposeUiNode.Companion.SetModifier)
            composerImpl.startReplaceGroup(64815007)
            for (column in 0 until columns) {
                BoxKt.Box(ImageKt.background_bw27NRU(SizeKt.width_3ABfNKs(SizeKt.height_3ABfNKs(companion,
                    DpSize.getHeight_D9Ej5fM(cardSize)), DpSize.getWidth_D9Ej5fM(cardSize)),
                    AppColorsKt.colorB3B3B3,
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(composerImpl).value8dp)),
                    composerImpl, 0)
                if (columns != column) {
                    composerImpl.startReplaceGroup(-1824887066)
                    `ViewBuilder$$ExternalSyntheticOutline0`.`m$1`(companion,
                        StbTypeKt.getAppDimens(composerImpl).value8dp, composerImpl, false)
                } else {
                    composerImpl.startReplaceGroup(-1828171237)
                    composerImpl.end(false)
                }
            }
            // Closes the per-row replace group and then the row node.
            composerImpl.end(false)
            composerImpl.end(true)
        }
        // Closes, in order, the rows replace group, the column node, the shimmer box node and the
        // outer box node.
        composerImpl.end(false)
        composerImpl.end(true)
        composerImpl.end(true)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `StbLoginScreenKt$$ExternalSyntheticLambda13`(changed, 3, name, backClick)
    }
}

/**
 * Player overlay: a top info bar, a centered pause button and the bottom controls, drawn over an
 * optional dim layer.
 */
fun MobilePlayerItemsDescription(
    playerStateHandler: MobilePlayerStateHandler,
    extendedStateController: StbPLayerExtendedStateController,
    bottomComponentFlag: Boolean,
    internalFeatureParams: TvShowPlayerParams,
    playerInfoContent: (Any?, Any?, Any?) -> Any?,
    pauseButtonFlag: Boolean,
    composer: Composer,
    changed: Int,
) {
    val instance = BoxScopeInstance
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-1846026220)
    val dirty = changed or (if (composerImpl.changed(playerStateHandler)) 32 else 16) or
        (if (composerImpl.changed(extendedStateController)) 256 else 128) or
        (if (composerImpl.changed(internalFeatureParams)) 16384 else 8192) or
        (if (composerImpl.changedInstance(playerInfoContent)) 131072 else 65536) or
        (if (composerImpl.changed(pauseButtonFlag)) 1048576 else 524288)
    if (composerImpl.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
        val portrait = EventTimerKt.isPortrait(composerImpl)
        val appDimens = StbTypeKt.getAppDimens(composerImpl)
        var remembered = composerImpl.rememberedValue()
        val companion = Modifier.Companion
        val empty = Composer.Companion.Empty
        if (remembered === empty) {
            val topAligned = SizeKt.fillMaxWidth(instance.align(companion, Alignment.Companion.TopCenter), 1.0f)
            val value32dp = appDimens.value32dp
            val value16dp = appDimens.value16dp
            remembered = OffsetKt.`padding_qDBjuR0$default`(topAligned, value32dp, appDimens.value8dp, value16dp, 0.0f, 8)
            composerImpl.updateRememberedValue(remembered)
        }
        val topModifier = remembered as Modifier
        var remembered1 = composerImpl.rememberedValue()
        if (remembered1 === empty) {
            remembered1 = SizeKt.fillMaxWidth(instance.align(companion, Alignment.Companion.BottomCenter), 1.0f)
            composerImpl.updateRememberedValue(remembered1)
        }
        val bottomModifier = remembered1 as Modifier
        var remembered2 = composerImpl.rememberedValue()
        if (remembered2 === empty) {
            remembered2 = instance.align(companion, Alignment.Companion.Center)
            composerImpl.updateRememberedValue(remembered2)
        }
        val centerModifier = remembered2 as Modifier
        val visibilityState = (composerImpl.consume(MobilePlayerVisibilityControllerKt.LocalMobileVisibleController)
            as MobilePlayerVisibilityController).visibilityState
        // The scrim is drawn in every visibility state except Hide and ButtonsRewind.
        if (visibilityState.value as VisibilityState != VisibilityState.Hide &&
            visibilityState.value as VisibilityState !is VisibilityState.ButtonsRewind
        ) {
            // Each branch uses its own group key, so switching branches replaces the other
            // branch's slots rather than reusing them.
            composerImpl.startReplaceGroup(2090136756)
            BoxKt.Box(ImageKt.background_bw27NRU(SizeKt.fillMaxSize(companion, 1.0f),
                StbTypeKt.getAppColors(composerImpl).surface.opacityDark60, ColorKt.RectangleShape), composerImpl, 0)
        } else {
            composerImpl.startReplaceGroup(2087673806)
        }
        composerImpl.end(false)
        // The pause button appears only in Full or Minimize.
        if (visibilityState.value as VisibilityState !is VisibilityState.Full &&
            visibilityState.value as VisibilityState !is VisibilityState.Minimize
        ) {
            composerImpl.startReplaceGroup(2087673806)
        } else {
            composerImpl.startReplaceGroup(2090384632)
            DrawableUtils.MobilePlayerOnScreenButtonPause(playerStateHandler, centerModifier, pauseButtonFlag,
                composerImpl, ((dirty shr 12) and 0x380) or (((dirty shr 3) and 0xe) or 0x30), 0)
        }
        composerImpl.end(false)
        val handlerBits = dirty and 0x70
        val shifted = dirty shr 6
        DensityKt.MobilePlayerItemTopComponent(topModifier, playerStateHandler, internalFeatureParams,
            playerInfoContent, composerImpl, handlerBits or 6 or (shifted and 0x380) or (shifted and 0x1c00))
        MobilePlayerBottomComponentKt.MobilePlayerBottomComponent(bottomModifier, playerStateHandler,
            extendedStateController, visibilityState.value as VisibilityState,
            PlayerButtonsFeatureParams(false, true, 9), portrait.value as Boolean, true, true,
            bottomComponentFlag, composerImpl, 0xd80006 or handlerBits or (dirty and 0x380) or 0x6000000, 0)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `SwitchKt$$ExternalSyntheticLambda0`(playerStateHandler, extendedStateController,
            bottomComponentFlag, internalFeatureParams, playerInfoContent, pauseButtonFlag, changed)
    }
}

fun PredictiveBackHandler(enabled: Boolean, onBack: (Any?, Any?) -> Any?, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1818896922)
    val dirty = (if (composerImpl.changed(enabled)) 4 else 2) or changed or
        (if (composerImpl.changedInstance(onBack)) 32 else 16)
    // Skips only when enabled and onBack both read unchanged and the composer is skipping;
    // otherwise it delegates.
    if ((dirty and 0x13) == 18 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        SQLite.PredictiveBackHandler(enabled, onBack, composerImpl, dirty and 0x7e)
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `NavComposeUtils_androidKt$$ExternalSyntheticLambda0`(enabled, onBack, changed)
    }
}

/**
 * 4dp bar with rounded corners, shifted down by 10dp, in the tertiary accent start color.
 */
fun StbBarSelectorStable(modifier: Modifier, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-474259832)
    val dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        BoxKt.Box(ImageKt.background_bw27NRU(OffsetKt.`offset_VpY3zN4$default`(SizeKt.height_3ABfNKs(modifier,
            StbTypeKt.getAppDimens(composerImpl).value4dp), 0.0f, StbTypeKt.getAppDimens(composerImpl).value10dp, 1),
            StbTypeKt.getAppColors(composerImpl).accent.tertiary.startColor,
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(composerImpl).value4dp)),
            composerImpl, 0)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `NavSelectorKt$$ExternalSyntheticLambda0`(modifier, changed, 0)
    }
}

/**
 * Fixed-size category card: the image is stretched to fill it and the name is centered inside 24dp
 * padding.
 */
fun StbCategoryCard_Y_qrr4g(modifier: Modifier, name: String, image: Int, size: Long, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-2095488854)
    val dirty = changed or 6 or (if (composerImpl.changed(name)) 32 else 16) or
        (if (composerImpl.changed(image)) 256 else 128) or
        (if (composerImpl.changed(size)) 2048 else 1024)
    val usedModifier: Modifier
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        val companion = Modifier.Companion
        val sizedModifier = SizeKt.size_6HolHcs(size, companion)
        val alignment = Alignment.Companion.Center
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, sizedModifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        DensityKt.ImageGlideComponentNoOptimizing(null, LogoUrlDto(image), ContentScale.Companion.FillBounds, null,
            false, null, composerImpl, 390, 56)
        val titleModifier = OffsetKt.padding_3ABfNKs(BoxScopeInstance.align(companion, alignment),
            StbTypeKt.getAppDimens(composerImpl).value24dp)
        val primary = StbTypeKt.getAppColors(composerImpl).textAndIcons.primary
        StbTypeKt.StbTextTitle2Bold_8GsrgG4(2, 0, ((dirty shr 3) and 0xe) or 0x180, 8, composerImpl, titleModifier,
            Color(primary), TextAlign(3), name)
        composerImpl.end(true)
        usedModifier = companion
    } else {
        composerImpl.skipToGroupEnd()
        usedModifier = modifier
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `StbComponentsKt$$ExternalSyntheticLambda11`(usedModifier, name, image, size, changed)
    }
}

/**
 * Account details: title, expiration time, account id, organization and devices, plus an action
 * list when in-app credential change is enabled. A null dto or a null field shows empty text.
 */
fun StbSettingsAccountInfoScreen(
    dto: SettingsDataDTO?,
    onActionFunc: KFunction<*>,
    uiState: StbSettingsUiState.AccountSettings,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-543237164)
    val dirty = changed or (if (composerImpl.changedInstance(dto)) 4 else 2) or
        (if (composerImpl.changed(onActionFunc)) 32 else 16) or
        (if (composerImpl.changed(uiState)) 256 else 128)
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        val actionBits = dirty and 0x70
        val actionChanged = actionBits == 32
        var backAction = composerImpl.rememberedValue()
        val empty = Composer.Companion.Empty
        // The back action is rebuilt only when onActionFunc is marked changed; 32 is its changed
        // value in dirty.
        if (actionChanged || backAction === empty) {
            backAction = `MobileTvScreenKt$$ExternalSyntheticLambda2`(onActionFunc, 17)
            composerImpl.updateRememberedValue(backAction)
        }
        EventTimerKt.BackHandler(false, backAction as () -> Any?, composerImpl, 0, 1)
        var rememberedItems = composerImpl.rememberedValue()
        // The item list is computed from uiState in the first composition only and reused after
        // that.
        if (rememberedItems === empty) {
            rememberedItems = BitmapsKt.`getItemsListByUiState$default`(uiState, false, false, false, false, 30)
            composerImpl.updateRememberedValue(rememberedItems)
        }
        val items = rememberedItems as List<*>
        val companion = Modifier.Companion
        val modifier = SizeKt.fillMaxSize(companion, 1.0f)
        val horizontal = Alignment.Companion.CenterHorizontally
        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, composerImpl, 48)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value243dp))
        val title = (composerImpl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
            .translateById(R.string.account_details)
        StbTypeKt.StbTextTitle0_1Bold_ETMM_hk(0, 0, 0, 60, StbTypeKt.getAppColors(composerImpl).textAndIcons.primary,
            composerImpl, null, null, title)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value56dp))
        val utils = DateFormatUtilsProvider.utils
        val expirationTime = dto?.expirationTime
        HtmlUtils.StbSettingsAccountDetailsItem_6a0pyJM(R.string.expiration_time,
            utils.getExpirationTime(expirationTime ?: ""), 0.0f, composerImpl, 0, 4)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value16dp))
        val accountId = dto?.accountId
        HtmlUtils.StbSettingsAccountDetailsItem_6a0pyJM(R.string.account_id, accountId ?: "", 0.0f, composerImpl, 0, 4)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value16dp))
        val packageName = dto?.packageName
        HtmlUtils.StbSettingsAccountDetailsItem_6a0pyJM(R.string.organization, packageName ?: "", 0.0f,
            composerImpl, 0, 4)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value16dp))
        val devices = dto?.devices
        HtmlUtils.StbSettingsAccountDetailsItem_6a0pyJM(R.string.devices, devices ?: "", 0.0f, composerImpl, 0, 4)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value80dp))
        if (AppConfigProvider.config.isInAppCredentialChangeEnable) {
            composerImpl.startReplaceGroup(1922066108)
            val listState = LazyListStateKt.rememberLazyListState(0, 0, composerImpl, 0, 3)
            val listModifier = ImageKt.focusGroup(SizeKt.`wrapContentSize$default`(companion, null, 3))
            val arrangement = Arrangement.spacedBy_0680j_4(StbTypeKt.getAppDimens(composerImpl).value4dp)
            val value6dp = StbTypeKt.getAppDimens(composerImpl).value6dp
            val contentPadding = PaddingValuesImpl(value6dp, value6dp, value6dp, value6dp)
            // The list content is rebuilt when the items instance, uiState or onActionFunc
            // changes.
            val listInvalid = composerImpl.changedInstance(items) or ((dirty and 0x380) == 256) or (actionBits == 32)
            var listContent = composerImpl.rememberedValue()
            if (listInvalid || listContent === empty) {
                listContent = `StbEpgGridKt$$ExternalSyntheticLambda6`(items, 23, uiState, onActionFunc)
                composerImpl.updateRememberedValue(listContent)
            }
            DrawableUtils.LazyColumn(listModifier, listState, contentPadding, arrangement, null, null, false, null,
                listContent as (Any?) -> Any?, composerImpl, 6, 488)
        } else {
            composerImpl.startReplaceGroup(1918404388)
        }
        composerImpl.end(false)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `MyListScreenKt$$ExternalSyntheticLambda3`(changed, 16, dto, onActionFunc, uiState)
    }
}

/**
 * One selectable track row. isFirst and isLast drive key handling at the ends of the list, and
 * index is exposed through semantics together with a tag for the track type.
 */
fun StbSettingsTrackItem(
    track: Track,
    isFirst: Boolean,
    onClick: (Track) -> Unit,
    isLast: Boolean,
    extraFlag: Boolean,
    index: Int,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-1884336270)
    var dirty = if ((changed and 6) == 0) (if (composerImpl.changedInstance(track)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(isFirst)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(onClick)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changed(isLast)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changed(extraFlag)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.changed(index)) 131072 else 65536)
    }
    if (composerImpl.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
        val dark = StbTypeKt.getAppColors(composerImpl).surface.dark
        val constantLight = StbTypeKt.getAppColors(composerImpl).surface.constantLight
        val context = composerImpl.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
        val localizator = composerImpl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator
        // Auto video tracks build their header on every composition. Other tracks compute their
        // title once and keep it.
        val isAuto = track is AutoVideoTrack
        val empty = Composer.Companion.Empty
        val title: String?
        if (isAuto) {
            composerImpl.startReplaceGroup(-1038844580)
            title = MobilePlayerSettingsComponentKt.formUiAutoHeader((track as AutoVideoTrack).autoCaption, true,
                composerImpl)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(-1038760818)
            var rememberedTitle = composerImpl.rememberedValue()
            if (rememberedTitle === empty) {
                // The "off" label is lowercased with Locale.ROOT and its first character
                // title-cased, so "OFF" becomes "Off"; an empty translation stays empty. Other
                // tracks show "caption (language)", such as "English (en)", or just the caption
                // when no language is set.
                if (track is OffSubtitlesTrack) {
                    val lowered = localizator.engine.translateById(R.string.off).lowercase(Locale.ROOT)
                    rememberedTitle = lowered
                    if (lowered.length > 0) {
                        rememberedTitle = lowered[0].titlecase() + lowered.substring(1)
                    }
                } else if (track.language != null) {
                    rememberedTitle = `Constraints$$ExternalSyntheticOutline0`.m(track.caption, " (", track.language, ")")
                } else {
                    rememberedTitle = track.caption
                }
                composerImpl.updateRememberedValue(rememberedTitle)
            }
            title = rememberedTitle as String?
            composerImpl.end(false)
        }
        val rememberedSource = composerImpl.rememberedValue()
        val interactionSource = (if (rememberedSource === empty) `Colors$$ExternalSyntheticOutline0`.m(composerImpl) else rememberedSource) as MutableInteractionSource
        val rememberedRequester = composerImpl.rememberedValue()
        val requester = (if (rememberedRequester === empty) `Colors$$ExternalSyntheticOutline0`.m_2(composerImpl) else rememberedRequester) as FocusRequester
        val focusedState = DimensionKt.collectIsFocusedAsState(interactionSource, composerImpl, 6)
        val indicatorColor: Long
        // While focused the indicator uses dark3; otherwise it uses the tertiary accent start
        // color.
        if (focusedState.value as Boolean) {
            composerImpl.startReplaceGroup(1629095543)
            indicatorColor = StbTypeKt.getAppColors(composerImpl).surface.dark3
        } else {
            composerImpl.startReplaceGroup(1629096732)
            indicatorColor = StbTypeKt.getAppColors(composerImpl).accent.tertiary.startColor
        }
        composerImpl.end(false)
        val tag: String
        // Audio is checked first. Text tracks and the off-subtitles entry share the subtitle tag,
        // video and auto tracks share the video tag, and anything else gets the generic tag.
        if (track.trackType == TrackType.AUDIO) {
            tag = "stb_audio_track_item"
        } else if (track.trackType != TrackType.TEXT && track !is OffSubtitlesTrack) {
            if (track.trackType != TrackType.VIDEO && track !is AutoVideoTrack) {
                tag = "stb_track_item"
            } else {
                tag = "stb_video_track_item"
            }
        } else {
            tag = "stb_subtitle_track_item"
        }
        val modifier = ImageKt.focusGroup(SizeKt.`wrapContentSize$default`(Modifier.Companion, null, 3))
        val semanticsInvalid = composerImpl.changed(tag) or ((dirty and 0x70000) == 131072)
        var semanticsBlock = composerImpl.rememberedValue()
        if (semanticsInvalid || semanticsBlock === empty) {
            semanticsBlock = `TvDao_Impl$$ExternalSyntheticLambda24`(tag, index, 2)
            composerImpl.updateRememberedValue(semanticsBlock)
        }
        val focusModifier = FocusRestorerKt.focusRequester(SemanticsModifierKt.semantics(modifier, false,
            semanticsBlock as (Any?) -> Any?), requester)
        // The key handler depends only on isFirst and isLast, whose changed values in dirty are 32
        // and 2048.
        val keyInvalid = ((dirty and 0x70) == 32) or ((dirty and 0x1c00) == 2048)
        var keyHandler = composerImpl.rememberedValue()
        if (keyInvalid || keyHandler === empty) {
            keyHandler = `StbComponentsKt$StbLoginLanguageItem$1$1`(isLast, isFirst, 3)
            composerImpl.updateRememberedValue(keyHandler)
        }
        val keyModifier = Key_androidKt.onKeyEvent(focusModifier, keyHandler as (Any?) -> Any?)
        // The click action is rebuilt when the track, the context, onClick or the tag changes.
        val clickInvalid = composerImpl.changed(track) or composerImpl.changed(context) or
            ((dirty and 0x380) == 256) or composerImpl.changed(tag)
        var clickAction = composerImpl.rememberedValue()
        if (clickInvalid || clickAction === empty) {
            clickAction = `ViewEngineUtilsKt$$ExternalSyntheticLambda1`(tag, context, track, onClick, requester, 11)
            composerImpl.updateRememberedValue(clickAction)
        }
        val onCardClick = clickAction as () -> Any?
        val scale = CardDefaults.`scale$default`(1.0f, 1.0f, 4)
        val colors = CardDefaults.colors_5tl4gsc(dark, StbTypeKt.getAppColors(composerImpl).textAndIcons.primary,
            constantLight, StbTypeKt.getAppColors(composerImpl).textAndIcons.constantDark, 0L, 0L, composerImpl, 0, 48)
        val border = Border.None
        val cardBorder = CardDefaults.border(border, border, border, composerImpl, 0)
        CardKt.Card(onCardClick, keyModifier, null,
            CardDefaults.`shape$default`(
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(composerImpl).value24dp),
                null, 6),
            colors, scale, cardBorder, null, interactionSource,
            Thread_jvmKt.rememberComposableLambda(-551838872,
                `StbPlayerTrackListComponentKt$$ExternalSyntheticLambda3`(track, extraFlag, isFirst, isLast, requester,
                    title, focusedState, indicatorColor), composerImpl),
            composerImpl, 905969664, 132)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `StbPlayerTrackListComponentKt$$ExternalSyntheticLambda4`(track, isFirst, onClick, isLast,
            extraFlag, index, changed)
    }
}

/**
 * Scrollable column of track rows. A null dto or null data leaves the column empty. The first and
 * last rows are flagged for edge handling.
 */
fun StbTrackList(dto: ListDto?, onClick: (Track) -> Unit, composer: Composer, changed: Int) {
    val companion = Modifier.Companion
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1599731519)
    var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(dto)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(onClick)) 32 else 16)
    }
    val dirty2 = (if ((changed and 0x180) == 0) dirty or (if (composerImpl.changed(companion)) 256 else 128) else dirty) or 0x6c00
    if (composerImpl.shouldExecute(dirty2 and 1, (dirty2 and 0x2493) != 9362)) {
        val modifier = ImageKt.focusGroup(ImageKt.`scroll$default`(SizeKt.fillMaxSize(companion, 1.0f),
            ImageKt.rememberScrollState(composerImpl), true, true).then(companion))
        val columnPolicy = ColumnKt.columnMeasurePolicy(
            Arrangement.spacedBy_0680j_4(StbTypeKt.getAppDimens(composerImpl).value10dp),
            Alignment.Companion.Start, composerImpl, 0)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        val data = dto?.data
        if (data == null) {
            composerImpl.startReplaceGroup(1718932810)
        } else {
            composerImpl.startReplaceGroup(1718932811)
            var index = 0
            for (item in data) {
                // onClick's change bits move from this function's second slot to the item's third
                // slot.
                StbSettingsTrackItem(item as Track, index == 0, onClick, index == dto!!.data.lastIndex, true, index,
                    composerImpl, (dirty2 shl 3) and 0x380)
                index = index + 1
            }
        }
        composerImpl.end(false)
        composerImpl.startReplaceGroup(1719310576)
        composerImpl.end(false)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `StbPlayerSettingsComponentsKt$$ExternalSyntheticLambda6`(dto, onClick, changed, 3)
    }
}

/**
 * Vertical page indicator: up arrow, 1-based page number, down arrow. Nothing is drawn when there
 * is only one page.
 */
fun StbTvPageIndicatorComponent(
    indicatorController: PageIndicatorController,
    leftDirectionAction: () -> Unit,
    modifier: Modifier,
    onExternalKeyEvents: (Any?) -> Any?,
    pageIndicatorRequester: FocusRequester,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-1482777672)
    var dirty = (if (composerImpl.changed(indicatorController)) 4 else 2) or changed or
        (if (composerImpl.changed(modifier)) 256 else 128)
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(onExternalKeyEvents)) 2048 else 1024)
    }
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
        val navBarController = composerImpl.consume(NavBarControllerKt.LocalNavBarController) as NavBarController
        val rememberedTop = composerImpl.rememberedValue()
        val empty = Composer.Companion.Empty
        val topArrowRequester = (if (rememberedTop === empty) `Colors$$ExternalSyntheticOutline0`.m_2(composerImpl) else rememberedTop) as FocusRequester
        val rememberedBottom = composerImpl.rememberedValue()
        val bottomArrowRequester = (if (rememberedBottom === empty) `Colors$$ExternalSyntheticOutline0`.m_2(composerImpl) else rememberedBottom) as FocusRequester
        val indicatorState = Updater.collectAsState(indicatorController.indicatorState, composerImpl)
        if (!(indicatorState.value as PageIndicatorState).isSinglePage) {
            composerImpl.startReplaceGroup(309656401)
            var rememberedScales = composerImpl.rememberedValue()
            if (rememberedScales === empty) {
                // One StbDpadScales(1.25f) instance is remembered and shared by both arrows.
                rememberedScales = StbDpadScales(1.25f)
                composerImpl.updateRememberedValue(rememberedScales)
            }
            val scales = rememberedScales as StbDpadScales
            val defaultPaddingLike168 = StbTypeKt.getAppDimens(composerImpl).defaultPaddingLike168
            val companion = Modifier.Companion
            val focusModifier = ImageKt.focusGroup(FocusRestorerKt.focusRequester(SizeKt.fillMaxHeight(
                SizeKt.width_3ABfNKs(companion, defaultPaddingLike168), 1.0f), pageIndicatorRequester))
            // The focus handler is rebuilt only when the controller is marked changed, which is 4
            // in its slot.
            val controllerChanged = (dirty and 0xe) == 4
            var focusHandler = composerImpl.rememberedValue()
            if (controllerChanged || focusHandler === empty) {
                focusHandler = `TvDao_Impl$$ExternalSyntheticLambda12`(indicatorController, 24)
                composerImpl.updateRememberedValue(focusHandler)
            }
            val focusChangedModifier = FocusRestorerKt.onFocusChanged(focusModifier, focusHandler as (Any?) -> Any?)
            val composedFactory = `SubcomposeAsyncImageKt$$ExternalSyntheticLambda0`(leftDirectionAction,
                indicatorController, topArrowRequester, onExternalKeyEvents, bottomArrowRequester, 8)
            val composedModifier = ZIndexModifierKt.composed(focusChangedModifier, InspectableValueKt.NoInspectorInfo,
                composedFactory).then(modifier)
            val navChanged = composerImpl.changed(navBarController)
            var keyHandler = composerImpl.rememberedValue()
            if (navChanged || keyHandler === empty) {
                keyHandler = `StbPlayerSeekBarKt$StbPlayerAdsSeekBar$2$3$1`(navBarController, pageIndicatorRequester, 6)
                composerImpl.updateRememberedValue(keyHandler)
            }
            val keyModifier = Key_androidKt.onKeyEvent(composedModifier, keyHandler as (Any?) -> Any?)
            val horizontal = Alignment.Companion.CenterHorizontally
            val columnPolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.spacedBy_D5KLDUw_2(StbTypeKt.getAppDimens(composerImpl).value16dp,
                    Alignment.Companion.CenterVertically), horizontal, composerImpl, 48)
            val hashCode = composerImpl.compositeKeyHashCode.hashCode()
            val localMap = composerImpl.currentCompositionLocalScope()
            val materialized = ZIndexModifierKt.materializeModifier(composerImpl, keyModifier)
            val constructor = ComposeUiNode.Companion.Constructor_2
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composerImpl, localMap, setLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.init_impl(composerImpl, hashCode, setKeyHash)
            val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
            Updater.reconcile_impl(composerImpl, applyOnDeactivated)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composerImpl, materialized, setModifier)
            val topBoxModifier = SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value72dp)
            val alignment = Alignment.Companion.Center
            val topBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val hashCode1 = composerImpl.compositeKeyHashCode.hashCode()
            val localMap1 = composerImpl.currentCompositionLocalScope()
            val materialized1 = ZIndexModifierKt.materializeModifier(composerImpl, topBoxModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, topBoxPolicy, setMeasurePolicy)
            Updater.set_impl(composerImpl, localMap1, setLocals)
            `Colors$$ExternalSyntheticOutline0`.m(hashCode1, composerImpl, setKeyHash, composerImpl, applyOnDeactivated)
            Updater.set_impl(composerImpl, materialized1, setModifier)
            val upPainter = WorkManagerImplExtKt.painterResource(2131231906, composerImpl, 0)
            val upModifier = SizeKt.height_3ABfNKs(StbDpadFocusableKt.`stbDpadFocusable$default`(companion, null,
                null, false, null, topArrowRequester, null, scales, 5695), StbTypeKt.getAppDimens(composerImpl).value13dp)
            val upColor: Long
            // An arrow is primary when a page exists in its direction and tertiary otherwise.
            if ((indicatorState.value as PageIndicatorState).hasPrev) {
                composerImpl.startReplaceGroup(-72848803)
                upColor = StbTypeKt.getAppColors(composerImpl).textAndIcons.primary
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-72757508)
                upColor = StbTypeKt.getAppColors(composerImpl).textAndIcons.tertiary
                composerImpl.end(false)
            }
            val upFilter = BlendModeColorFilter(upColor, 5)
            val imageFlags = Painter.`$stable` or 0x30
            ImageKt.Image(upPainter, "", upModifier, null, null, 0.0f, upFilter, composerImpl, imageFlags, 56)
            composerImpl.end(true)
            // currentPage is zero-based, so page 0 is shown as "1".
            val pageText = ((indicatorState.value as PageIndicatorState).currentPage + 1).toString()
            val primary = StbTypeKt.getAppColors(composerImpl).textAndIcons.primary
            StbTypeKt.StbTextTitle2Bold_8GsrgG4(0, 0, 0, 28, composerImpl, null, Color(primary), TextAlign(3), pageText)
            val bottomBoxModifier = SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value72dp)
            val bottomBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val hashCode2 = composerImpl.compositeKeyHashCode.hashCode()
            val localMap2 = composerImpl.currentCompositionLocalScope()
            val materialized2 = ZIndexModifierKt.materializeModifier(composerImpl, bottomBoxModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, bottomBoxPolicy, setMeasurePolicy)
            Updater.set_impl(composerImpl, localMap2, setLocals)
            `Colors$$ExternalSyntheticOutline0`.m(hashCode2, composerImpl, setKeyHash, composerImpl, applyOnDeactivated)
            Updater.set_impl(composerImpl, materialized2, setModifier)
            val downPainter = WorkManagerImplExtKt.painterResource(2131231902, composerImpl, 0)
            val downModifier = SizeKt.height_3ABfNKs(StbDpadFocusableKt.`stbDpadFocusable$default`(companion, null,
                null, false, null, bottomArrowRequester, null, scales, 5695), StbTypeKt.getAppDimens(composerImpl).value13dp)
            val downColor: Long
            if ((indicatorState.value as PageIndicatorState).hasNext) {
                composerImpl.startReplaceGroup(-140807002)
                downColor = StbTypeKt.getAppColors(composerImpl).textAndIcons.primary
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-140715707)
                downColor = StbTypeKt.getAppColors(composerImpl).textAndIcons.tertiary
                composerImpl.end(false)
            }
            ImageKt.Image(downPainter, "", downModifier, null, null, 0.0f, BlendModeColorFilter(downColor, 5),
                composerImpl, imageFlags, 56)
            `TableInfo$$ExternalSyntheticOutline0`.m(composerImpl, true, true, false)
        } else {
            composerImpl.startReplaceGroup(307221258)
            composerImpl.end(false)
        }
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `MaterialThemeKt$$ExternalSyntheticLambda3`(indicatorController, leftDirectionAction, modifier,
            onExternalKeyEvents, pageIndicatorRequester, changed, 14)
    }
}

/**
 * Valid element indexes run from 0 until size. For size 3, index 3 throws.
 */
fun `checkElementIndex$runtime`(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException(`Colors$$ExternalSyntheticOutline0`.m(index, size, "index: ", ", size: "))
    }
}

fun checkMainThread() {
    FileSystemsKt.checkState(isMainThread(), "Not in application's main thread")
}

/**
 * A position index may equal size, the slot after the last element. For size 3, index 3 passes and
 * 4 throws.
 */
fun `checkPositionIndex$runtime`(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(`Colors$$ExternalSyntheticOutline0`.m(index, size, "index: ", ", size: "))
    }
}

/**
 * Bounds are checked before order. fromIndex -1 throws IndexOutOfBoundsException, while fromIndex
 * 3 with toIndex 2 and size 5 throws IllegalArgumentException. An empty range where fromIndex
 * equals toIndex passes.
 */
fun `checkRangeIndexes$runtime`(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException(`Camera2CameraImpl$$ExternalSyntheticOutline0`.m("fromIndex: ", fromIndex,
            ", toIndex: ", toIndex, ", size: ").append(size).toString())
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException(`Colors$$ExternalSyntheticOutline0`.m(fromIndex, toIndex, "fromIndex: ",
            " > toIndex: "))
    }
}

/**
 * Returns a new array of exactly end elements. The first min(end, original.size) values are
 * copied, and any extra slots stay 0. With [1, 2, 3] and end 2 the result is [1, 2]; with end 5 it
 * is [1, 2, 3, 0, 0]. A negative end throws IllegalArgumentException.
 */
fun copyOfRange(original: FloatArray, end: Int): FloatArray {
    if (end < 0) {
        throw IllegalArgumentException()
    }
    val length = original.size
    if (length < 0) {
        throw ArrayIndexOutOfBoundsException()
    }
    val copyLength = Math.min(end, length)
    val result = FloatArray(end)
    System.arraycopy(original, 0, result, 0, copyLength)
    return result
}

/**
 * Capabilities rejected with IllegalArgumentException are logged and skipped, and the request is
 * still built without them. Transport types have no such guard, so an exception from
 * addTransportType propagates.
 */
fun `createNetworkRequestCompat$work_runtime_release`(capabilities: IntArray, transports: IntArray): NetworkRequestCompat {
    val builder = NetworkRequest.Builder()
    for (capability in capabilities) {
        try {
            builder.addCapability(capability)
        } catch (e: IllegalArgumentException) {
            val logger = LogcatLogger.get()
            val tag = NetworkRequestCompat.TAG
            val message = "Ignoring adding capability '" + capability + "'"
            // 5 is Log.WARN; the warning is written only when the logger's level admits warnings.
            if (logger.mLoggingLevel <= 5) {
                Log.w(tag, message, e)
            }
        }
    }
    for (transport in transports) {
        builder.addTransportType(transport)
    }
    val request = builder.build()
    return NetworkRequestCompat(request)
}

/**
 * Builds Constraints when height matters more. The height is kept up to 262142, and the width
 * limit shrinks to what the height leaves in the packed Long. Heights below 8191 allow widths up
 * to 262142. A height of 10000 allows 65534, 40000 allows 32766, and 100000 allows 8190.
 */
fun fitPrioritizingHeight_Zbe2FdA(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    var maxAllowed = 262142
    val height = Math.min(minHeight, 262142)
    val cappedMaxHeight = if (maxHeight == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxHeight, 262142)
    // When the max height is unbounded, the width budget is chosen from the min height instead.
    val size = if (cappedMaxHeight == Int.MAX_VALUE) height else cappedMaxHeight
    // The larger the height, the fewer bits remain for the width.
    if (size >= 8191) {
        if (size < 32767) {
            maxAllowed = 65534
        } else if (size < 65535) {
            maxAllowed = 32766
        } else {
            if (size >= 262143) {
                ConstraintsKt.throwInvalidConstraintsSizeException(size)
                throw KotlinNothingValueException(0)
            }
            maxAllowed = 8190
        }
    }
    // An unbounded max width stays unbounded. Only a finite max width and the min width are cut
    // down to the budget.
    val cappedMaxWidth = if (maxWidth != Int.MAX_VALUE) Math.min(maxAllowed, maxWidth) else Int.MAX_VALUE
    return ConstraintsKt.Constraints(Math.min(maxAllowed, minWidth), cappedMaxWidth, height, cappedMaxHeight)
}

/**
 * Mirror of fitPrioritizingHeight_Zbe2FdA with the axes swapped: the width is kept and the height
 * limit shrinks by the same steps.
 */
fun fitPrioritizingWidth_Zbe2FdA(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    var maxAllowed = 262142
    val width = Math.min(minWidth, 262142)
    val cappedMaxWidth = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxWidth, 262142)
    val size = if (cappedMaxWidth == Int.MAX_VALUE) width else cappedMaxWidth
    // The larger the width, the fewer bits remain for the height.
    if (size >= 8191) {
        if (size < 32767) {
            maxAllowed = 65534
        } else if (size < 65535) {
            maxAllowed = 32766
        } else {
            if (size >= 262143) {
                ConstraintsKt.throwInvalidConstraintsSizeException(size)
                throw KotlinNothingValueException(0)
            }
            maxAllowed = 8190
        }
    }
    val cappedMaxHeight = if (maxHeight != Int.MAX_VALUE) Math.min(maxAllowed, maxHeight) else Int.MAX_VALUE
    return ConstraintsKt.Constraints(width, cappedMaxWidth, Math.min(maxAllowed, minHeight), cappedMaxHeight)
}

/**
 * Formats a timestamp for display. Dates from an earlier year become month/day/year without
 * padding, so "2020-03-05T10:00:00" gives "3/5/2020". Dates in the current or a later year become
 * a short month name and a two-digit day, such as "Mar 05" in an English locale. Any failure is
 * logged and yields an empty string.
 */
fun getDate(dateStr: String): String {
    try {
        // Parsing is fixed to Locale.ENGLISH, while the month name below follows the device
        // locale.
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(dateStr)
        if (date != null) {
            val calendar = Calendar.getInstance()
            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            if (Calendar.getInstance().get(Calendar.YEAR) > year) {
                // Calendar.MONTH is zero-based.
                return String.format("%d/%d/%d", calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR))
            }
            val day = DateFormat.format("dd", date) as String
            return String.format("%s %s", DateFormat.format("MMM", date), day)
        }
        return ""
    } catch (e: Exception) {
        MoEPushHelper.`print$default`(1, e, null, `UtilsKt$getDate$1`.INSTANCE, 4)
        return ""
    }
}

/**
 * When the view has no parent, falls back to the parent stored under view_tree_disjoint_parent. A
 * tag of any other type is ignored and null is returned.
 */
fun getParentOrViewTreeDisjointParent(view: View): ViewParent? {
    val parent = view.parent
    if (parent != null) {
        return parent
    }
    val tag = view.getTag(R.id.view_tree_disjoint_parent)
    if (tag is ViewParent) {
        return tag
    }
    return null
}

/**
 * Null counts as empty. Otherwise the source is empty only when source, medium, campaign name,
 * campaign id, content and term are all null or empty and extras has no entries.
 */
fun isEmpty(source: TrafficSource?): Boolean {
    if (source != null) {
        val sourceName: CharSequence? = source.source
        if (sourceName == null || sourceName.length == 0) {
            val medium: CharSequence? = source.medium
            if (medium == null || medium.length == 0) {
                val campaignName: CharSequence? = source.campaignName
                if (campaignName == null || campaignName.length == 0) {
                    val campaignId: CharSequence? = source.campaignId
                    if (campaignId == null || campaignId.length == 0) {
                        val content: CharSequence? = source.content
                        if (content == null || content.length == 0) {
                            val term: CharSequence? = source.term
                            if ((term == null || term.length == 0) && source.extras.isEmpty()) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }
    return true
}

fun isMainThread(): Boolean {
    // Compares the main Looper's thread with the calling thread by identity.
    return Looper.getMainLooper().thread === Thread.currentThread()
}

/**
 * Builds an ImageVector from the <vector> element at the parser's current start tag. The returned
 * configuration mask is the caller's mask combined with the configurations of every attribute set
 * read here. A cache entry can then be dropped when any of them changes.
 */
@Throws(IOException::class, XmlPullParserException::class)
fun loadVectorResourceInner(
    theme: Resources.Theme?,
    resources: Resources,
    parser: XmlResourceParser,
    changingConfigurations: Int,
): ImageVectorCache.ImageVectorEntry {
    val attrs = Xml.asAttributeSet(parser)
    val vectorParser = AndroidVectorParser(parser)
    val array = CamUtils.obtainAttributes(resources, theme, attrs,
        AndroidVectorResources.STYLEABLE_VECTOR_DRAWABLE_TYPE_ARRAY)
    // updateConfig follows each read so that the configuration dependency of every attribute is
    // collected. Any new attribute read needs the same call.
    vectorParser.updateConfig(array.changingConfigurations)
    val autoMirror = if (!CamUtils.hasAttribute(parser, "autoMirrored")) false else array.getBoolean(5, false)
    vectorParser.updateConfig(array.changingConfigurations)
    val viewportWidth = vectorParser.getNamedFloat(array, "viewportWidth", 7, 0.0f)
    val viewportHeight = vectorParser.getNamedFloat(array, "viewportHeight", 8, 0.0f)
    // A zero or negative viewport cannot map path coordinates to the drawing size, so the tag is
    // rejected.
    if (viewportWidth <= 0.0f) {
        throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportWidth > 0")
    }
    if (viewportHeight <= 0.0f) {
        throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportHeight > 0")
    }
    val width = array.getDimension(3, 0.0f)
    vectorParser.updateConfig(array.changingConfigurations)
    val height = array.getDimension(2, 0.0f)
    vectorParser.updateConfig(array.changingConfigurations)
    val tintColor: Long
    if (array.hasValue(1)) {
        val value = TypedValue()
        array.getValue(1, value)
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme attribute that did not resolve. In that
        // case no tint is applied.
        if (value.type == 2) {
            tintColor = Color.Unspecified
        } else {
            val colorStateList = CamUtils.getNamedColorStateList(array, parser, theme)
            vectorParser.updateConfig(array.changingConfigurations)
            tintColor = if (colorStateList != null) ColorKt.Color(colorStateList.defaultColor) else Color.Unspecified
        }
    } else {
        tintColor = Color.Unspecified
    }
    val tintModeValue = array.getInt(6, -1)
    vectorParser.updateConfig(array.changingConfigurations)
    // Maps the platform tint mode to the Compose blend mode.
    val tintBlendMode = when (tintModeValue) {
        -1 -> 5
        // An absent tint mode (-1) and any unlisted mode both end up as 5.
        3 -> 3
        5 -> 5
        9 -> 9
        14 -> 13
        15 -> 14
        16 -> 12
        else -> 5
    }
    // Width and height are read in pixels and divided by the display density to give dp. A missing
    // dimension gives 0.
    val defaultWidth = width / resources.displayMetrics.density
    val defaultHeight = height / resources.displayMetrics.density
    // The TypedArray is recycled once all vector attributes are read, and array must not be read
    // after this.
    array.recycle()
    val builder = ImageVector.Builder(null, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor,
        tintBlendMode, autoMirror, 1)
    var nestedGroups = 0
    // Stops at END_DOCUMENT (1), or at an END_TAG (3) reported below depth 1.
    while (parser.eventType != 1 && (parser.depth >= 1 || parser.eventType != 3)) {
        val xmlParser = vectorParser.xmlParser
        val eventType = xmlParser.eventType
        val nodes = builder.nodes
        if (eventType != 2) {
            // A clip-path pushes an extra group whose own end tag is ignored. Each </group>
            // therefore closes itself plus every clip-path group counted since, so a group holding
            // two clip-paths pops three levels.
            if (eventType == 3 && "group" == xmlParser.name) {
                // Close the group and any clip-path groups opened inside it.
                nestedGroups++
                for (i in 0 until nestedGroups) {
                    if (builder.isConsumed) {
                        androidx.compose.ui.internal.InlineClassHelperKt.throwIllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                    }
                    // Each popped level becomes a VectorGroup child of the level now on top,
                    // keeping its transform and clip data.
                    val params = nodes.removeAt(nodes.size - 1) as ImageVector.Builder.GroupParams
                    (`Scale$$ExternalSyntheticOutline0`.m_2(1, nodes) as ImageVector.Builder.GroupParams).children
                        .add(VectorGroup(params.name, params.rotate, params.pivotX, params.pivotY, params.scaleX,
                            params.scaleY, params.translationX, params.translationY, params.clipPathData,
                            params.children))
                }
                nestedGroups = 0
            }
        } else {
            val name = xmlParser.name
            if (name != null) {
                val pathParser = vectorParser.pathParser
                when (name) {
                    "group" -> {
                        val groupArray = CamUtils.obtainAttributes(resources, theme, attrs,
                            AndroidVectorResources.STYLEABLE_VECTOR_DRAWABLE_GROUP)
                        vectorParser.updateConfig(groupArray.changingConfigurations)
                        val rotate = vectorParser.getNamedFloat(groupArray, "rotation", 5, 0.0f)
                        val pivotX = groupArray.getFloat(1, 0.0f)
                        vectorParser.updateConfig(groupArray.changingConfigurations)
                        val pivotY = groupArray.getFloat(2, 0.0f)
                        vectorParser.updateConfig(groupArray.changingConfigurations)
                        val scaleX = vectorParser.getNamedFloat(groupArray, "scaleX", 3, 1.0f)
                        val scaleY = vectorParser.getNamedFloat(groupArray, "scaleY", 4, 1.0f)
                        val translateX = vectorParser.getNamedFloat(groupArray, "translateX", 6, 0.0f)
                        val translateY = vectorParser.getNamedFloat(groupArray, "translateY", 7, 0.0f)
                        val string = groupArray.getString(0)
                        vectorParser.updateConfig(groupArray.changingConfigurations)
                        val groupName = string ?: ""
                        groupArray.recycle()
                        val clipPathData = VectorKt.EmptyPath
                        if (builder.isConsumed) {
                            androidx.compose.ui.internal.InlineClassHelperKt.throwIllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                        }
                        nodes.add(ImageVector.Builder.GroupParams(groupName, rotate, pivotX, pivotY, scaleX, scaleY,
                            translateX, translateY, clipPathData, 512))
                    }
                    "path" -> {
                        val pathArray = CamUtils.obtainAttributes(resources, theme, attrs,
                            AndroidVectorResources.STYLEABLE_VECTOR_DRAWABLE_PATH)
                        vectorParser.updateConfig(pathArray.changingConfigurations)
                        // pathData must be present in the android namespace. A path without it
                        // throws rather than drawing nothing.
                        if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "pathData") == null) {
                            throw IllegalArgumentException("No path data available")
                        }
                        val string = pathArray.getString(0)
                        vectorParser.updateConfig(pathArray.changingConfigurations)
                        val pathName = string ?: ""
                        val pathString = pathArray.getString(2)
                        vectorParser.updateConfig(pathArray.changingConfigurations)
                        val pathData: List<*>
                        // Path data that does not resolve to a string becomes the shared empty
                        // path.
                        if (pathString == null) {
                            pathData = VectorKt.EmptyPath
                        } else {
                            val pathNodes = ArrayList<Any?>()
                            pathData = pathNodes
                            pathParser.pathStringToNodes(pathString, pathNodes)
                        }
                        val fillColor = CamUtils.getNamedComplexColor(pathArray, xmlParser, theme, "fillColor", 1)
                        vectorParser.updateConfig(pathArray.changingConfigurations)
                        val fillAlpha = vectorParser.getNamedFloat(pathArray, "fillAlpha", 12, 1.0f)
                        val lineCapValue = if (!CamUtils.hasAttribute(xmlParser, "strokeLineCap")) -1 else pathArray.getInt(8, -1)
                        vectorParser.updateConfig(pathArray.changingConfigurations)
                        // Cap values 1 and 2 pass through; an absent or unknown cap falls back to
                        // 0. Joins below follow the same rule.
                        val strokeLineCap = when (lineCapValue) {
                            1 -> 1
                            2 -> 2
                            else -> 0
                        }
                        val lineJoinValue = if (!CamUtils.hasAttribute(xmlParser, "strokeLineJoin")) -1 else pathArray.getInt(9, -1)
                        vectorParser.updateConfig(pathArray.changingConfigurations)
                        val strokeLineJoin = when (lineJoinValue) {
                            1 -> 1
                            2 -> 2
                            else -> 0
                        }
                        val strokeMiterLimit = vectorParser.getNamedFloat(pathArray, "strokeMiterLimit", 10, 4.0f)
                        val strokeColor = CamUtils.getNamedComplexColor(pathArray, xmlParser, theme, "strokeColor", 3)
                        vectorParser.updateConfig(pathArray.changingConfigurations)
                        val strokeAlpha = vectorParser.getNamedFloat(pathArray, "strokeAlpha", 11, 1.0f)
                        val strokeWidth = vectorParser.getNamedFloat(pathArray, "strokeWidth", 4, 1.0f)
                        val trimPathEnd = vectorParser.getNamedFloat(pathArray, "trimPathEnd", 6, 1.0f)
                        val trimPathOffset = vectorParser.getNamedFloat(pathArray, "trimPathOffset", 7, 0.0f)
                        val trimPathStart = vectorParser.getNamedFloat(pathArray, "trimPathStart", 5, 0.0f)
                        val fillTypeValue = if (!CamUtils.hasAttribute(xmlParser, "fillType")) 0 else pathArray.getInt(13, 0)
                        vectorParser.updateConfig(pathArray.changingConfigurations)
                        pathArray.recycle()
                        val fillShader = fillColor.protocol as Shader?
                        val fillBrush: Brush? = if (fillShader != null || fillColor.code != 0) {
                            if (fillShader != null) `BrushKt$ShaderBrush$1`(fillShader) else SolidColor(ColorKt.Color(fillColor.code))
                        } else {
                            null
                        }
                        val strokeShader = strokeColor.protocol as Shader?
                        val strokeBrush: Brush? = if (strokeShader != null || strokeColor.code != 0) {
                            if (strokeShader != null) `BrushKt$ShaderBrush$1`(strokeShader) else SolidColor(ColorKt.Color(strokeColor.code))
                        } else {
                            null
                        }
                        // fillType 0 keeps rule 0; any other value selects rule 1.
                        val pathFillType = if (fillTypeValue == 0) 0 else 1
                        if (builder.isConsumed) {
                            androidx.compose.ui.internal.InlineClassHelperKt.throwIllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                        }
                        (`Scale$$ExternalSyntheticOutline0`.m_2(1, nodes) as ImageVector.Builder.GroupParams).children
                            .add(VectorPath(pathName, pathData, pathFillType, fillBrush, fillAlpha, strokeBrush,
                                strokeAlpha, strokeWidth, strokeLineCap, strokeLineJoin, strokeMiterLimit,
                                trimPathStart, trimPathEnd, trimPathOffset))
                    }
                    "clip-path" -> {
                        val clipArray = CamUtils.obtainAttributes(resources, theme, attrs,
                            AndroidVectorResources.STYLEABLE_VECTOR_DRAWABLE_CLIP_PATH)
                        vectorParser.updateConfig(clipArray.changingConfigurations)
                        val string = clipArray.getString(0)
                        vectorParser.updateConfig(clipArray.changingConfigurations)
                        val clipName = string ?: ""
                        val pathString = clipArray.getString(1)
                        vectorParser.updateConfig(clipArray.changingConfigurations)
                        val clipPathData: List<*>
                        if (pathString == null) {
                            clipPathData = VectorKt.EmptyPath
                        } else {
                            val pathNodes = ArrayList<Any?>()
                            pathParser.pathStringToNodes(pathString, pathNodes)
                            clipPathData = pathNodes
                        }
                        clipArray.recycle()
                        if (builder.isConsumed) {
                            androidx.compose.ui.internal.InlineClassHelperKt.throwIllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                        }
                        // A clip-path becomes a transform-free group that carries only the clip
                        // data. nestedGroups counts it so the enclosing </group> can close it.
                        nodes.add(ImageVector.Builder.GroupParams(clipName, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f,
                            clipPathData, 512))
                        nestedGroups++
                    }
                }
            }
        }
        parser.next()
    }
    val configurations = changingConfigurations or vectorParser.config
    return ImageVectorCache.ImageVectorEntry(builder.build(), configurations)
}

fun parseModule(className: String) {
    val moduleClass: Class<*>
    try {
        moduleClass = Class.forName(className)
    } catch (e: ClassNotFoundException) {
        throw IllegalArgumentException("Unable to find GlideModule implementation", e)
    }
    val module: Any
    try {
        module = moduleClass.getDeclaredConstructor().newInstance()
    } catch (e: ReflectiveOperationException) {
        throwInstantiateGlideModuleException(moduleClass, e)
        throw NullPointerException()
    }
    throw RuntimeException(`Colors$$ExternalSyntheticOutline0`.m(module, "Expected instanceof GlideModule, but found: "))
}

/**
 * Reads a value stored in up to three escalating fields. First bits1 bits are read. If they hold
 * their all-ones escape value, bits2 more bits are added, and if those are all ones too, bits3
 * more are added. With widths 5, 8 and 16, reading 31, then 255, then 10 gives 296. Returns -1
 * when the stream ends before a needed field.
 */
fun readEscapedIntValue(bitArray: VorbisBitArray, bits1: Int, bits2: Int, bits3: Int): Int {
    // Each width is used as a shift of 1, so no width may exceed 31 bits.
    Preconditions.checkArgument(Math.max(Math.max(bits1, bits2), bits3) <= 31)
    val escape1 = (1 shl bits1) - 1
    val escape2 = (1 shl bits2) - 1
    // Only checks that the largest possible result fits in an Int. checkedAdd throws
    // ArithmeticException on overflow, and the sum itself is discarded.
    IntMath.checkedAdd(IntMath.checkedAdd(escape1, escape2), 1 shl bits3)
    if (bitArray.bitsLeft() >= bits1) {
        var value = bitArray.readBits(bits1)
        if (value == escape1) {
            if (bitArray.bitsLeft() < bits2) {
                return -1
            }
            val value2 = bitArray.readBits(bits2)
            value += value2
            if (value2 == escape2) {
                if (bitArray.bitsLeft() < bits3) {
                    return -1
                }
                return bitArray.readBits(bits3) + value
            }
        }
        return value
    }
    return -1
}

/**
 * On the main thread the runnable runs synchronously, before this call returns. Otherwise it is
 * queued on the main looper and runs later, and a false result from post goes to checkState with
 * the message.
 */
fun runOnMain(runnable: Runnable) {
    if (isMainThread()) {
        runnable.run()
        return
    }
    FileSystemsKt.checkState(Handler(Looper.getMainLooper()).post(runnable), "Unable to post to main thread")
}

/**
 * On API 26 and above the platform tooltip is used. Below that, any pending tooltip for this view
 * is cancelled first. Empty or null text hides a tooltip showing on this view and removes the
 * long-click and hover listeners; other text builds a new TooltipCompatHandler for the view.
 */
fun setTooltipText(view: View, tooltipText: CharSequence?) {
    if (Build.VERSION.SDK_INT >= 26) {
        Api26Impl.setTooltipText(view, tooltipText)
        return
    }
    val pendingHandler = TooltipCompatHandler.sPendingHandler
    if (pendingHandler != null && pendingHandler.mAnchor === view) {
        TooltipCompatHandler.setPendingHandler(null)
    }
    if (TextUtils.isEmpty(tooltipText)) {
        val activeHandler = TooltipCompatHandler.sActiveHandler
        if (activeHandler != null && activeHandler.mAnchor === view) {
            activeHandler.hide()
        }
        view.setOnLongClickListener(null)
        view.isLongClickable = false
        view.setOnHoverListener(null)
        return
    }
    TooltipCompatHandler(view, tooltipText)
}

/**
 * Skips a fixed 11-bit prefix and then reads two flags. Each flag adds an optional field of 5 or 6
 * bits, so 13 to 24 bits are consumed in all.
 */
fun skipSbrConfig(bitArray: VorbisBitArray) {
    bitArray.skipBits(3)
    bitArray.skipBits(8)
    val firstFlag = bitArray.readBit()
    val secondFlag = bitArray.readBit()
    if (firstFlag) {
        bitArray.skipBits(5)
    }
    if (secondFlag) {
        bitArray.skipBits(6)
    }
}

/**
 * Skips a 3D speaker layout without keeping any values. The 2-bit layout type selects the shape: 0
 * is a fixed 6-bit field, 1 is 7 bits per speaker, and 2 is a per-speaker description. Any other
 * type reads nothing more.
 */
fun skipSpeakerConfig3d(bitArray: VorbisBitArray) {
    val layoutType = bitArray.readBits(2)
    var azimuthBits = 6
    if (layoutType == 0) {
        bitArray.skipBits(6)
        return
    }
    var elevationBits = 5
    // readEscapedIntValue returns -1 on a short stream, which makes the count 0, so no per-speaker
    // bits are skipped.
    val speakerCount = readEscapedIntValue(bitArray, 5, 8, 16) + 1
    if (layoutType == 1) {
        bitArray.skipBits(speakerCount * 7)
        return
    }
    if (layoutType == 2) {
        val highPrecision = bitArray.readBit()
        // In low-precision mode, angles are stored in steps of 5. A stored azimuth of 36 becomes
        // 180 and matches the checks below.
        val angleScale = if (highPrecision) 1 else 5
        if (highPrecision) {
            elevationBits = 7
        }
        if (highPrecision) {
            azimuthBits = 8
        }
        var speaker = 0
        while (speaker < speakerCount) {
            val azimuth: Int
            if (bitArray.readBit()) {
                bitArray.skipBits(7)
                azimuth = 0
            } else {
                if (bitArray.readBits(2) == 3 && bitArray.readBits(elevationBits) * angleScale != 0) {
                    bitArray.skipBit()
                }
                azimuth = bitArray.readBits(azimuthBits) * angleScale
                if (azimuth != 0 && azimuth != 180) {
                    bitArray.skipBit()
                }
                bitArray.skipBit()
            }
            // A symmetric pair describes two speakers at once.
            if (azimuth != 0 && azimuth != 180 && bitArray.readBit()) {
                speaker++
            }
            speaker++
        }
    }
}

fun throwInstantiateGlideModuleException(moduleClass: Class<*>, e: ReflectiveOperationException) {
    throw RuntimeException("Unable to instantiate GlideModule implementation for " + moduleClass, e)
}

/**
 * Loads a vector resource as an ImageVector and remembers it. It is reloaded when the id,
 * Resources, theme or configuration changes.
 */
fun vectorResource(id: Int, composer: Composer): ImageVector {
    val composerImpl = composer as ComposerImpl
    val context = composerImpl.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
    val resources = composerImpl.consume(AndroidCompositionLocals_androidKt.LocalResources) as Resources
    val theme = context.theme
    val configuration = resources.configuration
    val sourceChanged = composerImpl.changed(id) or composerImpl.changed(resources) or composerImpl.changed(theme)
    val invalid = composerImpl.changed(configuration) or sourceChanged
    var cachedValue = composerImpl.rememberedValue()
    if (invalid || cachedValue === Composer.Companion.Empty) {
        val value = TypedValue()
        // Resolving the value first yields the resource's changingConfigurations, which are passed
        // on with the parsed vector.
        resources.getValue(id, value, true)
        val xml = resources.getXml(id)
        var next = xml.next()
        // Skips the prolog up to the first START_TAG (2). A file that reaches END_DOCUMENT (1)
        // first has no root element and is rejected.
        while (next != 2 && next != 1) {
            next = xml.next()
        }
        if (next != 2) {
            throw XmlPullParserException("No start tag found")
        }
        cachedValue = loadVectorResourceInner(theme, resources, xml, value.changingConfigurations).imageVector
        composerImpl.updateRememberedValue(cachedValue)
    }
    return cachedValue as ImageVector
}
