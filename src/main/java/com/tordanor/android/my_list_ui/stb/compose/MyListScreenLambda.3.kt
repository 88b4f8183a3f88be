/*
 * Builds the content of one row on the My List screens as a three-argument function driven by a
 * Composer, with classId choosing one of three branches. For classId 0 and 1, the first argument
 * is a vertical-list item whose content is a RowWrapper. The code sizes the cards from the screen
 * height, picks a title action, card content and card click by content type, and passes them to
 * StbBaseMinaListFakeFocusableRow. For any other classId, the first argument is RowsCreationData
 * and the third is an Int of change flags. That row drops a trailing see-all item and is drawn
 * with MobileBaseHorizontalRowWithHeader. Every lambda is stored with Composer.cache inside
 * replace groups, so each recomposition must make the same calls in the same order.
 */
package com.tordanor.android.my_list_ui.stb.compose

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.cache
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import com.tordanor.android.base_ui.compose.stb.nav.StbNavRootActionLambda
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersGridScreenCardLambda
import com.tordanor.android.live_events_ui.presentation.stb.compose.main.`ComposableSingletons$StbLiveEventsMainScreenContentKt`
import com.tordanor.android.my_list_ui.mobile.compose.`ComposableSingletons$MobileMyListVerticalGridKt`
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListVerticalGridCardLambda
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListVerticalGridItemClickLambda
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListVerticalGridSeeAllLambda

/**
 * Row content for the My List screens; [classId] selects the STB row (0, 1) or the mobile row (other values).
 */
@OptIn(InternalComposeApi::class)
class MyListScreenLambda(
    private val context: Context,
    private val function: Function3<*, *, *, *>,
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Casts p1 and p2 (and p3 in the last branch) to the types its branch expects, so a wrong
     * argument type fails with ClassCastException. Every branch returns Unit after emitting its
     * row.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // The item's contentItem must be a RowWrapper, or the cast below throws.
                val item = p1 as StbVerticalRowsContentItemParams
                val p2 = p2 as Composer

                val rowWrapper = (item.contentItem as RowWrapper)
                // Card size depends on the row's orientation, size and content type, plus the
                // current screen height in dp. Reading LocalConfiguration through consume means a
                // configuration change recomposes this row with a new size.
                val cardSize = getStbCardSizeByOrientationAndSize(
                    rowWrapper.orientation,
                    rowWrapper.size,
                    rowWrapper.type.contentType,
                    p2.consume(LocalConfiguration).screenHeightDp
                )
                // The second argument differs between branches: true here and in the mobile
                // branch, false in branch 1.
                val title = rowWrapper.type.getTypeHeader(context, true)
                // The click handler is built on first composition and rebuilt whenever a
                // recomposition brings a different rowWrapper.
                var onCardClick =
                    p2.cache(p2.changed(rowWrapper)) { MyListScreenItemClickLambda(function, rowWrapper, 0) } as Function2<*, *, *>

                // This stays null only in the TvChannel case, which makes the check after the when
                // block apply the default title action.
                var onTitleClick: Function6<*, *, *, *, *, *, *>? = null
                var content: Function8<*, *, *, *, *, *, *, *, *>
                // Each content type runs inside its own replace group with a distinct key. When a
                // row's type changes between compositions, its cached slots are therefore replaced
                // rather than matched against another type's slots. Every startReplaceGroup must
                // be closed by endReplaceGroup before the next one opens.
                when (rowWrapper.type.contentType) {
                    CustomContentType.LiveEvent -> {
                        p2.startReplaceGroup(-361838506)
                        // cache(false) computes its value only once for this slot and then returns
                        // the stored lambda on every later pass.
                        onTitleClick =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$-1283312954` } as Function6<*, *, *, *, *, *, *>
                        // The two changed calls are joined with a non-short-circuit or, so both
                        // run on every pass and each keeps its stored value current. The card
                        // lambda is rebuilt when either cardSize or rowWrapper differs from the
                        // previous composition.
                        content = p2.cache(p2.changed(cardSize) or p2.changed(rowWrapper)) {
                            // The variant passed to MyListScreenRowCardLambda differs by type: 0
                            // here, 3 for TvShow and 2 for Vod.
                            composableLambdaInstance(2006296864, true, MyListScreenRowCardLambda(cardSize, rowWrapper, 0))
                        } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                    }
                    CustomContentType.TvChannel -> {
                        p2.startReplaceGroup(-360917930)
                        // The remembered title action is not used for channel rows; the default one is applied below.
                        p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$-364559258` }
                        // Only cardSize is checked, because the channel card lambda is built
                        // without rowWrapper.
                        content = p2.cache(p2.changed(cardSize)) {
                            composableLambdaInstance(-909402089, true, MyListScreenChannelCardLambda(cardSize, 0))
                        } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                        // Setting null here makes the check after the when block supply the title
                        // action.
                        onTitleClick = null
                    }
                    CustomContentType.TvShow -> {
                        p2.startReplaceGroup(-359786368)
                        onTitleClick =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$335130686` } as Function6<*, *, *, *, *, *, *>
                        content = p2.cache(p2.changed(cardSize) or p2.changed(rowWrapper)) {
                            composableLambdaInstance(554235928, true, MyListScreenRowCardLambda(cardSize, rowWrapper, 3))
                        } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                    }
                    CustomContentType.Vod -> {
                        p2.startReplaceGroup(-358667361)
                        onTitleClick =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$1798768703` } as Function6<*, *, *, *, *, *, *>
                        content = p2.cache(p2.changed(cardSize) or p2.changed(rowWrapper)) {
                            composableLambdaInstance(2017873945, true, MyListScreenRowCardLambda(cardSize, rowWrapper, 2))
                        } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                    }
                    else -> {
                        // Covers every content type not handled above. It replaces the item click
                        // handler with MyListScreenFallbackClickLambda, although the handler
                        // cached earlier still occupies its slot. The card content is a stored
                        // singleton that is never rebuilt.
                        p2.startReplaceGroup(-357582144)
                        onTitleClick =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$-775963747` } as Function6<*, *, *, *, *, *, *>
                        onCardClick =
                            p2.cache(false) { MyListScreenFallbackClickLambda(0) } as Function2<*, *, *>
                        content =
                            p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$621871223` } as Function8<*, *, *, *, *, *, *, *, *>
                        p2.endReplaceGroup()
                    }
                }

                // The null and non-null paths open groups with different keys, so the default
                // title action's cached slot only exists while the row takes the null path.
                if (onTitleClick == null) {
                    p2.startReplaceGroup(-356568010)
                    onTitleClick =
                        p2.cache(false) { `ComposableSingletons$MyListScreenKt`.`lambda$655578710` } as Function6<*, *, *, *, *, *, *>
                    p2.endReplaceGroup()
                } else {
                    p2.startReplaceGroup(2066707230)
                    p2.endReplaceGroup()
                }

                // The row gets the row's items wrapped in ListDto, the chosen content and click
                // lambdas, and the card height for its size. The vertical-list item supplies the
                // focus, link and selection state, the width, the dimensions and the vertical
                // index.
                StbBaseMinaListFakeFocusableRow(
                    ListDto(rowWrapper.items),
                    content,
                    item.minaState,
                    cardSize.height,
                    title,
                    item.linkInternalState,
                    item.updateSelectedRowValues,
                    onTitleClick,
                    onCardClick,
                    false,
                    true,
                    true,
                    false,
                    item.width,
                    0.dp,
                    item.dimensions,
                    rowWrapper.type.description,
                    rowWrapper.type.style,
                    item.verticalIndex,
                    p2,
                    805306368, 438
                )
                return Unit
            }
            1 -> {
                // Same row setup as branch 0. Here the title gets false, and only LiveEvent rows
                // get dedicated card content.
                val item = p1 as StbVerticalRowsContentItemParams
                val p2 = p2 as Composer

                val rowWrapper = (item.contentItem as RowWrapper)
                val cardSize = getStbCardSizeByOrientationAndSize(
                    rowWrapper.orientation,
                    rowWrapper.size,
                    rowWrapper.type.contentType,
                    p2.consume(LocalConfiguration).screenHeightDp
                )
                val title = rowWrapper.type.getTypeHeader(context, false)
                // Cached with key false, so the handler made in the first composition keeps the
                // rowWrapper from that pass on every later recomposition.
                var onCardClick =
                    p2.cache(false) { MyListScreenItemClickLambda(function, rowWrapper, 1) } as Function2<*, *, *>

                var onTitleClick: Function6<*, *, *, *, *, *, *>? = null
                var content: Function8<*, *, *, *, *, *, *, *, *>

                // Any type other than LiveEvent falls to the else arm, which uses a navigation
                // action (StbNavRootActionLambda with 21) as the card click and a stored singleton
                // as card content.
                if (rowWrapper.type.contentType == CustomContentType.LiveEvent) {
                    p2.startReplaceGroup(-1825318579)
                    onTitleClick =
                        p2.cache(false) { `ComposableSingletons$StbLiveEventsMainScreenContentKt`.`lambda$1935241998` } as Function6<*, *, *, *, *, *, *>
                    // Also keyed by false, so cardSize and rowWrapper are captured once, when this
                    // slot is first filled.
                    content = p2.cache(false) {
                        composableLambdaInstance(1048068328, true, MyListScreenRowCardLambda(cardSize, rowWrapper, 1))
                    } as Function8<*, *, *, *, *, *, *, *, *>
                    p2.endReplaceGroup()
                } else {
                    p2.startReplaceGroup(-1824193000)
                    onTitleClick =
                        p2.cache(false) { `ComposableSingletons$StbLiveEventsMainScreenContentKt`.`lambda$878648101` } as Function6<*, *, *, *, *, *, *>
                    onCardClick = p2.cache(false) { StbNavRootActionLambda(21) } as Function2<*, *, *>
                    content =
                        p2.cache(false) { `ComposableSingletons$StbLiveEventsMainScreenContentKt`.`lambda$-525625473` } as Function8<*, *, *, *, *, *, *, *, *>
                    p2.endReplaceGroup()
                }

                if (onTitleClick == null) {
                    p2.startReplaceGroup(-1823179858)
                    onTitleClick =
                        p2.cache(false) { `ComposableSingletons$StbLiveEventsMainScreenContentKt`.`lambda$1790927518` } as Function6<*, *, *, *, *, *, *>
                    p2.endReplaceGroup()
                } else {
                    p2.startReplaceGroup(1603755174)
                    p2.endReplaceGroup()
                }

                StbBaseMinaListFakeFocusableRow(
                    ListDto(rowWrapper.items),
                    content,
                    item.minaState,
                    cardSize.height,
                    title,
                    item.linkInternalState,
                    item.updateSelectedRowValues,
                    onTitleClick,
                    onCardClick,
                    false,
                    true,
                    true,
                    false,
                    item.width,
                    0.dp,
                    item.dimensions,
                    rowWrapper.type.description,
                    rowWrapper.type.style,
                    item.verticalIndex,
                    p2,
                    805306368, 438
                )
                return Unit
            }
            else -> {
                // The parameters are shadowed by their cast forms; p3 is a var because change bits
                // are ORed into it below.
                val p1 = p1 as RowsCreationData
                val p2 = p2 as Composer
                var p3 = p3 as Int

                // When the low bits under mask 6 are zero, the code decides whether p1 changed. It
                // uses changed when bit 8 is clear and changedInstance when it is set, then ORs in
                // 4 if p1 changed or 2 if not. For example, p3 = 0 with an unchanged p1 becomes 2.
                if ((p3 and 6) == 0) {
                    p3 = p3 or if (if ((p3 and 8) == 0) p2.changed(p1) else p2.changedInstance(p1)) 4 else 2
                }
                // The body may be skipped only when p3 and 19 equals 18. For example, p3 = 16 with
                // an unchanged p1 becomes 18, so false is passed and the else branch ends the
                // group. With p3 = 2, the first test is true and the row is emitted.
                if (p2.shouldExecute((p3 and 19) != 18, p3 and 1)) {
                    val rowWrapperContent = p1.content
                    // Mobile card size is itself computed during composition with this composer,
                    // from the row's size, orientation and content type.
                    val mobileCardSize =
                        getMobileCardSize(
                            rowWrapperContent.size,
                            rowWrapperContent.orientation,
                            rowWrapperContent.type.contentType,
                            false,
                            p2,
                            0, 24
                        )
                    val title = rowWrapperContent.type.getTypeHeader(context, true)
                    // Rebuilt whenever p1 differs from the previous composition.
                    var onCardClick =
                        p2.cache(p2.changed(p1)) { MobileMyListVerticalGridItemClickLambda(function, p1, 0) } as Function2<*, *, *>

                    // The item list must be non-empty, because last() throws
                    // NoSuchElementException on an empty list.
                    val isSeeAllItem = rowWrapperContent.items.last() is BaseSeeAll
                    // For items [A, B, SeeAll], the row shows [A, B] and isSeeAllItem is true. For
                    // [A, B], the list is passed unchanged and no see-all action is created.
                    val listWithoutSeeAllItem =
                        if (isSeeAllItem) rowWrapperContent.items.dropLast(1) else rowWrapperContent.items

                    // Only the LiveEvent, TvChannel, Vod and TvShow cases assign this, and only
                    // when a trailing see-all item was found. Otherwise the row receives null.
                    var seeAllAction: Function0<*>? = null
                    // Whatever this holds is passed as the second argument to
                    // MobileBaseHorizontalRowWithHeader, the slot for the row's content lambda.
                    var seeAllContent: Function4<*, *, *, *, *>

                    when (rowWrapperContent.type.contentType) {
                        CustomContentType.LiveEvent -> {
                            p2.startReplaceGroup(-1547486139)
                            // The inner group key depends on whether a see-all item is present.
                            // The no-see-all key, -1555295070, is the same in all three typed
                            // cases.
                            if (isSeeAllItem) {
                                p2.startReplaceGroup(-1547463385)
                                seeAllAction =
                                    p2.cache(p2.changed(p1)) { MobileMyListVerticalGridSeeAllLambda(function, p1, 0) } as Function0<*>
                            } else {
                                p2.startReplaceGroup(-1555295070)
                            }
                            p2.endReplaceGroup()
                            // Keyed by false, so p1 and mobileCardSize are captured from the first
                            // composition of this slot.
                            seeAllContent = p2.cache(false) {
                                composableLambdaInstance(
                                    1269050576,
                                    true,
                                    MobileMyListVerticalGridCardLambda(p1, mobileCardSize, 0)
                                )
                            } as Function4<*, *, *, *, *>
                            p2.endReplaceGroup()
                        }
                        CustomContentType.TvChannel -> {
                            p2.startReplaceGroup(-1545945997)
                            if (isSeeAllItem) {
                                p2.startReplaceGroup(-1545917911)
                                seeAllAction =
                                    p2.cache(p2.changed(p1)) { MobileMyListVerticalGridSeeAllLambda(function, p1, 12) } as Function0<*>
                            } else {
                                p2.startReplaceGroup(-1555295070)
                            }
                            p2.endReplaceGroup()
                            seeAllContent =
                                p2.cache(false) { `ComposableSingletons$MobileMyListVerticalGridKt`.`lambda$133994425` } as Function4<*, *, *, *, *>
                            p2.endReplaceGroup()
                        }
                        // Vod and TvShow share one group. Here the content lambda is cached before
                        // the see-all group, the reverse of the order in the other two cases.
                        CustomContentType.Vod, CustomContentType.TvShow -> {
                            p2.startReplaceGroup(-1544559398)
                            seeAllContent = p2.cache(false) {
                                composableLambdaInstance(
                                    -785783528,
                                    true,
                                    MobilePartnersGridScreenCardLambda(mobileCardSize, 2)
                                )
                            } as Function4<*, *, *, *, *>
                            if (isSeeAllItem) {
                                p2.startReplaceGroup(-1544139286)
                                seeAllAction =
                                    p2.cache(p2.changed(p1)) { MobileMyListVerticalGridSeeAllLambda(function, p1, 11) } as Function0<*>
                            } else {
                                p2.startReplaceGroup(-1555295070)
                            }
                            p2.endReplaceGroup()
                            // The first call closes the inner see-all group and the second closes
                            // the Vod and TvShow group.
                            p2.endReplaceGroup()
                        }
                        else -> {
                            // Other types get a fallback click handler and stored singleton
                            // content. No see-all action is set, yet a trailing see-all item is
                            // still left out of the list.
                            p2.startReplaceGroup(-1543428890)
                            onCardClick =
                                p2.cache(false) { MyListScreenFallbackClickLambda(28) } as Function2<*, *, *>
                            seeAllContent =
                                p2.cache(false) { `ComposableSingletons$MobileMyListVerticalGridKt`.`lambda$-1396799783` } as Function4<*, *, *, *, *>
                            p2.endReplaceGroup()
                        }
                    }

                    // Height and width are both read from mobileCardSize.value. The list passed is
                    // the one with the see-all item removed, and seeAllAction may be null.
                    MobileBaseHorizontalRowWithHeader(
                        ListDto(listWithoutSeeAllItem),
                        seeAllContent,
                        title,
                        onCardClick,
                        p1.width,
                        p1.state,
                        mobileCardSize.value.height,
                        seeAllAction,
                        mobileCardSize.value.width,
                        null,
                        null,
                        null,
                        false,
                        rowWrapperContent.type.style,
                        rowWrapperContent.type.description,
                        false,
                        false,
                        p2,
                        0, 0, 105984
                    )
                } else {
                    // Skipping reuses the output of the previous composition for this group.
                    p2.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
