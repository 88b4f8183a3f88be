/*
 * Renders one item of a main-screen vertical grid row as a composable. A fixed variant, given at
 * construction, picks one of eleven branches; most branches then check the item's runtime type and
 * choose a see-all card, a plain card or a top card. The top card is used when the row wrapper's
 * style sets topContent. Each branch opens and closes matching replace groups on the passed
 * Composer. Two values are cached in that composer's remembered slots: a click action and a
 * composable content lambda. The shared Ref.LongRef is read on every call, so the card always gets
 * the holder's current long value.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

import coil3.size.StbMovieNightCard_USBMPiE

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsSeeAll
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_ui.compose.stb.StbTopCard_VxoR3W4
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal_eVKgIn8
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardVertical_eVKgIn8
import com.tordanor.android.base_ui.compose.stb.channels.StbChannelTypeCardNew1_honKnco
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard_YuIfr8w
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard_zc68POU
import com.tordanor.android.epg_ui.presentation.stb.StbEpgGridLambda11
import com.tordanor.android.utils.device.UtilsNetworkLambda0

import javax.jmdns.impl.`JmDNSImpl$Operation$EnumUnboxingLocalUtility`

import kotlin.jvm.internal.Ref

/**
 * Item content of the vertical grid rows; [variant] selects which row kind is rendered.
 */
class StbMainScreenVerticalGridLambda7(
    @JvmField val rowWrapper: RowWrapper,
    @JvmField val elementRef: Ref.LongRef,
    @JvmField val variant: Int,
) : Function8<BaseNameEntity, () -> Unit, Int, () -> Unit, () -> Unit, MutableInteractionSource, Composer, Int, Unit> {

    /**
     * Takes the same three values with the first two swapped and forwards them to the primary
     * constructor, so callers can pass the ref before the wrapper.
     */
    constructor(elementRef: Ref.LongRef, rowWrapper: RowWrapper, variant: Int) : this(rowWrapper, elementRef, variant)

    /**
     * Draws one grid item into the given composer. The parameter changed carries per-parameter
     * bits: bits 1..3 for item, 7..9 for index, 13..15 for isScrollActive and 16..18 for source.
     * Each call below shifts and masks those bits into the slots its callee expects. Of the
     * function parameters, only source, index, isScrollActive and the composer are passed on;
     * unusedAction and unusedCallback are never read. The unchecked casts rely on the remembered
     * slots holding exactly the objects stored in them below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        item: BaseNameEntity,
        unusedAction: () -> Unit,
        index: Int,
        unusedCallback: () -> Unit,
        isScrollActive: () -> Unit,
        source: MutableInteractionSource,
        composer: Composer,
        changed: Int,
    ) {
        // The variant never changes after construction, so one instance always takes the same
        // branch. Values 0 and 6 show movie-night rows, 1 and 7 live-event rows, and 2 and 8
        // channel rows. Values 3 and 9 always show a top card. 4, 5, 10 and any other value show
        // VOD rows.
        when (variant) {
            // Movie-night row: a MovieNightItem gets a top or plain card, a BundleSeeAllItem gets
            // a horizontal see-all card, and any other item renders nothing.
            0 -> {
                val ref = elementRef
                // The outer group wraps both the top-card and the plain-card paths. Its own key
                // keeps this shape apart from the see-all group in the composer's slot table.
                if (item is MovieNightItem) {
                    composer.startReplaceGroup(-1903419395)
                    val wrapper = rowWrapper
                    // The row style picks the layout. When topContent is true the item goes inside
                    // StbTopCard_VxoR3W4; otherwise it goes straight into the movie-night card.
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(-1903322892)
                        // Remembered slots are read in call order within a group. The action must
                        // therefore be read before the content lambda, and swapping the two reads
                        // would make each cast below meet the other's object.
                        var rememberedAction = composer.rememberedValue()
                        // Composer.Empty marks a slot that has never been filled, so on first
                        // composition the action is built and stored. On later recompositions the
                        // same instance is returned.
                        if (rememberedAction === Composer.Empty) {
                            rememberedAction = StbEpgGridLambda11(27)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        // The cast holds because this slot was filled only by the branch above
                        // with a StbEpgGridLambda11 used as a () -> Unit.
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        // This is the second slot in the group and holds the top card's inner
                        // content, built once and reused afterwards.
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            // The composable lambda captures this item, the shared ref and the
                            // wrapper. Its tracking flag is true, and the literal 3 selects which
                            // body StbMainScreenVerticalGridLambda23 runs.
                            rememberedContent = composableLambdaInstance(1047747076, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 3))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        // Flag worked example: with changed = 0x10100, changed shr 12 and 0x70
                        // gives 0x10 (source's bits), and changed shl 3 and 0x1c00 gives 0x800
                        // (index's bits). ORed with 0x36006 this yields 0x36816.
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1902135809)
                        // Shifts item's bits 1..3 up to 4..6 and ORs in 6. For example, changed =
                        // 0x2 gives 0x16.
                        StbMovieNightCard_USBMPiE(item, ref.element, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shl 3 and 0x70) or 6)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else {
                    // Both branches of this if open a group that the single endReplaceGroup below
                    // closes. The start and end calls stay balanced whichever way the test goes.
                    if (item is BundleSeeAllItem) {
                        composer.startReplaceGroup(-1901742667)
                        StbSeeAllCardHorizontal_eVKgIn8(null, ref.element, composer, 0)
                    } else {
                        // An item of neither type still opens and closes a group, with distinct
                        // keys, but draws nothing.
                        composer.startReplaceGroup(-1933928603)
                    }
                    composer.endReplaceGroup()
                }
            }
            // Live-event row: a LiveEvent gets a top or plain event card, a LiveEventsSeeAll gets
            // a horizontal see-all card, and anything else draws nothing.
            1 -> {
                val ref = elementRef
                // Same layout as the movie-night branch, but the group keys differ and the cached
                // action is StbEpgGridLambda11(29).
                if (item is LiveEvent) {
                    composer.startReplaceGroup(-2086657913)
                    val wrapper = rowWrapper
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(-2086561689)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === Composer.Empty) {
                            rememberedAction = StbEpgGridLambda11(29)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            rememberedContent = composableLambdaInstance(-259592277, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 4))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-2085655683)
                        // Only item's bits 1..3 pass through. For example, changed = 0x10006
                        // becomes 0x6. The trailing 0 is passed as the last argument.
                        StbLiveEventCard_YuIfr8w(item, ref.element, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, changed and 0xe, 0)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else {
                    // The see-all check runs only for items that are not a LiveEvent.
                    if (item is LiveEventsSeeAll) {
                        composer.startReplaceGroup(-2085243538)
                        StbSeeAllCardHorizontal_eVKgIn8(null, ref.element, composer, 0)
                    } else {
                        composer.startReplaceGroup(-2100670626)
                    }
                    composer.endReplaceGroup()
                }
            }
            // Channel row: the see-all test comes first here, so every item that is not a
            // LiveSeeAllItem is treated as a channel entry.
            2 -> {
                val ref = elementRef
                // The see-all card receives null and the current ref value with zero flags, so it
                // is never skipped on the grounds of unchanged arguments.
                if (item is LiveSeeAllItem) {
                    composer.startReplaceGroup(446111121)
                    StbSeeAllCardHorizontal_eVKgIn8(null, ref.element, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(446277684)
                    val wrapper = rowWrapper
                    // Only in this group and its counterpart in variant 8 does the content lambda
                    // capture source and isScrollActive instead of the row wrapper.
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(446369971)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === Composer.Empty) {
                            rememberedAction = StbEpgGridLambda11(28)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            // The lambda is built from StbMainScreenVerticalGridLambda31 with
                            // selector 0, and it keeps the source and isScrollActive passed on
                            // first composition.
                            rememberedContent = composableLambdaInstance(1834775761, true, StbMainScreenVerticalGridLambda31(item, source, isScrollActive, ref, 0))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        // This is the same value as the other top-card flags, because OR is
                        // order-independent. For example, changed = 0x100 gives 0x36806.
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shl 3 and 0x1c00) or ((changed shr 12 and 0x70) or 0x36006))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(447425025)
                        val element = ref.element
                        // Worked example: with changed = 0x12000, changed shl 3 and 0x70 is 0,
                        // changed shr 9 and 0x380 is 0x80 (source's bit 16 moved to bit 7), and
                        // changed and 0xe000 is 0x2000. The result is 0x2c86. The fixed Modifier
                        // and null fill the third and fifth arguments.
                        StbChannelTypeCardNew1_honKnco(item, source, Modifier, isScrollActive, null, element, composer, (changed shl 3 and 0x70) or 0xc06 or (changed shr 9 and 0x380) or (changed and 0xe000), 32)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
            }
            // No type check and no replace group here, so every item is wrapped in a top card
            // whatever the row style says.
            3 -> {
                var rememberedAction = composer.rememberedValue()
                if (rememberedAction === Composer.Empty) {
                    rememberedAction = StbEpgGridLambda11(26)
                    composer.updateRememberedValue(rememberedAction)
                }
                val topCardAction = rememberedAction as () -> Unit
                val ref = elementRef
                val element = ref.element
                var rememberedContent = composer.rememberedValue()
                val wrapper = rowWrapper
                if (rememberedContent === Composer.Empty) {
                    // The selector 2 picks this branch's body of
                    // StbMainScreenVerticalGridLambda23. The wrapper is read before the slot test
                    // so it is available to the lambda.
                    rememberedContent = composableLambdaInstance(555685004, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 2))
                    composer.updateRememberedValue(rememberedContent)
                }
                // The flags are computed as in the other top cards. A direct call with no group is
                // used because this branch has only one shape.
                StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
            }
            // VOD row: a VodSeeAllItem gets a vertical see-all card; any other item gets a top
            // card or a simple vertical card, depending on topContent.
            4 -> {
                val ref = elementRef
                // Unlike the movie-night and live rows, the see-all test comes first, so no item
                // falls through to an empty group.
                if (item is VodSeeAllItem) {
                    composer.startReplaceGroup(-1697280496)
                    StbSeeAllCardVertical_eVKgIn8(null, ref.element, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1697119265)
                    val wrapper = rowWrapper
                    // Action and content are cached with StbEpgGridLambda11(25) and
                    // StbMainScreenVerticalGridLambda23 selector 1.
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(-1697025459)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === Composer.Empty) {
                            rememberedAction = StbEpgGridLambda11(25)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            rememberedContent = composableLambdaInstance(1154559764, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 1))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1696030545)
                        val element = ref.element
                        // The wrapper-derived value is stored as a PosterOrientation before the
                        // call and passed as the card's fifth argument.
                        val orientation: PosterOrientation = `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper)
                        // Keeps item's bits 1..3 and ORs in 0x30. For example, changed = 0x4 gives
                        // 0x34. The trailing 4 is passed unchanged.
                        StbVodVerticalSimpleCard_zc68POU(item, Modifier, null, element, orientation, composer, (changed and 0xe) or 0x30, 4)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
            }
            // Same shape as variant 4. Only the group keys, the cached action
            // StbEpgGridLambda11(24) and the content selector 0 differ.
            5 -> {
                val ref = elementRef
                if (item is VodSeeAllItem) {
                    composer.startReplaceGroup(-728687307)
                    StbSeeAllCardVertical_eVKgIn8(null, ref.element, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-728526076)
                    val wrapper = rowWrapper
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(-728432270)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === Composer.Empty) {
                            rememberedAction = StbEpgGridLambda11(24)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            rememberedContent = composableLambdaInstance(-1473099249, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 0))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-727437356)
                        val element = ref.element
                        val orientation: PosterOrientation = `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper)
                        StbVodVerticalSimpleCard_zc68POU(item, Modifier, null, element, orientation, composer, (changed and 0xe) or 0x30, 4)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
            }
            // Mirrors variant 0 for movie-night rows, but takes its cached top-card action from
            // UtilsNetworkLambda0 instead of StbEpgGridLambda11.
            6 -> {
                val ref = elementRef
                if (item is MovieNightItem) {
                    composer.startReplaceGroup(1723593836)
                    val wrapper = rowWrapper
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(1723690339)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === Composer.Empty) {
                            // The action is built once per remembered slot with argument 5 and
                            // reused on every later recomposition of this group.
                            rememberedAction = UtilsNetworkLambda0(5)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            // Content selector 7 picks this row's body of
                            // StbMainScreenVerticalGridLambda23.
                            rememberedContent = composableLambdaInstance(-498628089, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 7))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1724877422)
                        StbMovieNightCard_USBMPiE(item, ref.element, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shl 3 and 0x70) or 6)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else {
                    if (item is BundleSeeAllItem) {
                        composer.startReplaceGroup(1725270564)
                        StbSeeAllCardHorizontal_eVKgIn8(null, ref.element, composer, 0)
                    } else {
                        composer.startReplaceGroup(1682383924)
                    }
                    composer.endReplaceGroup()
                }
            }
            // Mirrors variant 1 for live events, with the action UtilsNetworkLambda0(4) and
            // content selector 6.
            7 -> {
                val ref = elementRef
                if (item is LiveEvent) {
                    composer.startReplaceGroup(319761411)
                    val wrapper = rowWrapper
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(319857604)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === Composer.Empty) {
                            // The slot order matches every other branch: action first, content
                            // second.
                            rememberedAction = UtilsNetworkLambda0(4)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            rememberedContent = composableLambdaInstance(-1703215232, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 6))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(320764602)
                        StbLiveEventCard_YuIfr8w(item, ref.element, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, changed and 0xe, 0)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else {
                    if (item is LiveEventsSeeAll) {
                        composer.startReplaceGroup(321176747)
                        StbSeeAllCardHorizontal_eVKgIn8(null, ref.element, composer, 0)
                    } else {
                        composer.startReplaceGroup(295522139)
                    }
                    composer.endReplaceGroup()
                }
            }
            // Mirrors variant 2 for channel rows. The see-all item is tested first, the action is
            // UtilsNetworkLambda0(8) and the content is built from
            // StbMainScreenVerticalGridLambda31 with selector 1.
            8 -> {
                val ref = elementRef
                if (item is LiveSeeAllItem) {
                    composer.startReplaceGroup(1534941832)
                    StbSeeAllCardHorizontal_eVKgIn8(null, ref.element, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1535108395)
                    val wrapper = rowWrapper
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(1535200682)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === Composer.Empty) {
                            rememberedAction = UtilsNetworkLambda0(8)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            // As in variant 2, the cached content captures source and
                            // isScrollActive rather than the wrapper.
                            rememberedContent = composableLambdaInstance(190731674, true, StbMainScreenVerticalGridLambda31(item, source, isScrollActive, ref, 1))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shl 3 and 0x1c00) or ((changed shr 12 and 0x70) or 0x36006))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1536255736)
                        val element = ref.element
                        StbChannelTypeCardNew1_honKnco(item, source, Modifier, isScrollActive, null, element, composer, (changed shl 3 and 0x70) or 0xc06 or (changed shr 9 and 0x380) or (changed and 0xe000), 32)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
            }
            // Like variant 3, every item is shown in a top card with no type test and no group;
            // the action is UtilsNetworkLambda0(9) and the content selector is 8.
            9 -> {
                var rememberedAction = composer.rememberedValue()
                if (rememberedAction === Composer.Empty) {
                    rememberedAction = UtilsNetworkLambda0(9)
                    composer.updateRememberedValue(rememberedAction)
                }
                val topCardAction = rememberedAction as () -> Unit
                val ref = elementRef
                val element = ref.element
                var rememberedContent = composer.rememberedValue()
                val wrapper = rowWrapper
                if (rememberedContent === Composer.Empty) {
                    rememberedContent = composableLambdaInstance(-767132033, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 8))
                    composer.updateRememberedValue(rememberedContent)
                }
                // Top-card flag example: changed = 0 gives exactly 0x36006.
                StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
            }
            // Same shape as variant 4, with the action UtilsNetworkLambda0(10) and content
            // selector 9.
            10 -> {
                val ref = elementRef
                if (item is VodSeeAllItem) {
                    composer.startReplaceGroup(-275747323)
                    StbSeeAllCardVertical_eVKgIn8(null, ref.element, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-275564764)
                    val wrapper = rowWrapper
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(-275463456)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === Composer.Empty) {
                            rememberedAction = UtilsNetworkLambda0(10)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            // Each branch uses its own numeric key for composableLambdaInstance,
                            // so lambdas from different variants stay distinct.
                            rememberedContent = composableLambdaInstance(-126676233, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 9))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-274084080)
                        val element = ref.element
                        val orientation: PosterOrientation = `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper)
                        // This simple card call matches variants 4 and 5, including flags (changed
                        // and 0xe) or 0x30 and the trailing 4.
                        StbVodVerticalSimpleCard_zc68POU(item, Modifier, null, element, orientation, composer, (changed and 0xe) or 0x30, 4)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
            }
            else -> {
                // This branch covers every variant value not listed above, including negative
                // ones, and renders it as a VOD row.
                val ref = elementRef
                if (item is VodSeeAllItem) {
                    composer.startReplaceGroup(-518247992)
                    StbSeeAllCardVertical_eVKgIn8(null, ref.element, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    // The outer group is opened only for items that are not VodSeeAllItem, and it
                    // is closed after the inner branch ends.
                    composer.startReplaceGroup(-518086761)
                    val wrapper = rowWrapper
                    if (wrapper.type.style.topContent) {
                        composer.startReplaceGroup(-517992955)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === Composer.Empty) {
                            rememberedAction = UtilsNetworkLambda0(3)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val topCardAction = rememberedAction as () -> Unit
                        val element = ref.element
                        var rememberedContent = composer.rememberedValue()
                        if (rememberedContent === Composer.Empty) {
                            // Content selector 5 and action UtilsNetworkLambda0(3) make this
                            // fallback different from the numbered VOD variants.
                            rememberedContent = composableLambdaInstance(-692234084, true, StbMainScreenVerticalGridLambda23(item, ref, wrapper, 5))
                            composer.updateRememberedValue(rememberedContent)
                        }
                        StbTopCard_VxoR3W4(source, element, index, rememberedContent as (Composer, Int) -> Unit, topCardAction, `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper), composer, (changed shr 12 and 0x70) or 0x36006 or (changed shl 3 and 0x1c00))
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-516998041)
                        val element = ref.element
                        val orientation: PosterOrientation = `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(wrapper)
                        // Item's bits 1..3 are kept as in the other simple cards. For example,
                        // changed = 0xa gives 0x3a.
                        StbVodVerticalSimpleCard_zc68POU(item, Modifier, null, element, orientation, composer, (changed and 0xe) or 0x30, 4)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                }
            }
        }
    }
}
