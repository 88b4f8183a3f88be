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
