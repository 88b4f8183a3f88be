/*
 * Dispatches on classId to one of five composable bodies: partner product card buttons, movie
 * night card buttons, a selectable card for one entry of an id list in a lazy grid, live event
 * card buttons, and a TV show player items panel inside a Box. The captured first, second and
 * third values and the p1–p4 arguments are cast to types that depend on classId, so a classId
 * paired with the wrong captured values fails with ClassCastException on the first invoke. In
 * every branch p3 is the Composer and p4 the changed flags. Several branches cache click lambdas
 * in the composer's remembered slot, and the grid and player branches open groups and a layout
 * node that have to close in reverse order.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode

import com.moengage.pushbase.internal.`MemoryCache$$ExternalSyntheticLambda1`
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightPreviewTopContentKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchScreenKtExternalSyntheticLambda3
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsDatesGridKtExternalSyntheticLambda7
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsPreviewKt
import com.tordanor.android.ui_mobile.MobileSingleActivityOnCreate1
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTshowPlayerItemsComponentKt
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerExtendedStateParams

import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.reflect.KFunction

import kotlinx.collections.immutable.PersistentList

// Several lambda bodies share this class; classId selects which one runs.
class StbPartnersDetailsScreenLambda1(
    val first: Any?,
    val classId: Int,
    val second: Any?,
    val third: Any?,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Fixes classId at 3 and stores engine in first, action in second and type in third, which are
     * the slots branch 3 casts them from.
     */
    constructor(type: SourceDataType, action: KFunction<*>, engine: StbFakeFocusEngine) :
        this(engine, 3, action, type)

    /**
     * Fixes classId at 4, which no branch matches explicitly, so invoke falls into the player
     * panel branch; controller goes to first, seasonAction to second and episodeAction to third.
     */
    constructor(
        seasonAction: KFunction<*>,
        controller: StbPLayerExtendedStateController,
        episodeAction: KFunction<*>,
    ) : this(controller, 4, seasonAction, episodeAction)

    /**
     * Always returns Unit; the casts are unchecked, so a captured value of the wrong type fails at
     * its cast inside invoke, not at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        when (classId) {
            0 -> {
                val engine = first as StbFakeFocusEngine
                val action = second as KFunction<*>
                val manager = third as DialogManager
                val item = p1 as PartnerProductItem
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                // The click lambda is rebuilt when the slot is Composer.Empty or when item,
                // action or manager changes.
                val inputsChanged = composer.changed(item) or composer.changed(action) or composer.changed(manager)
                // rememberedValue returns Composer.Empty on the first composition at this
                // position; otherwise it yields whatever the previous pass stored with
                // updateRememberedValue.
                var onClick = composer.rememberedValue()
                if (inputsChanged || onClick === Composer.Empty) {
                    // The new lambda captures the same item, action and manager that were just
                    // compared, so the cached one matches the current inputs.
                    onClick = StbPartnersDetailsScreenLambda5(item, action, manager, 0)
                    composer.updateRememberedValue(onClick)
                }
                // The flags word keeps the 0xe bits of p4, sets 0x30 and moves bits into 0x1c00
                // with a shift of 6; for p4 = 0x12 that is 0x2 or 0x30 or (0x480 and 0x1c00 =
                // 0x400), giving 0x432.
                StbPartnersDetailsScreenKt.StbPartnersDetailsGridCardButtonsNew(
                    item,
                    onClick as () -> Unit,
                    engine,
                    index,
                    composer,
                    (flags and 0xe) or 0x30 or ((flags shl 6) and 0x1c00),
                )
            }
            // Branch 1 mirrors branch 0 for a movie night item, but the item itself is not passed
            // to the card buttons; it reaches them only through the cached click lambda.
            1 -> {
                val engine = first as StbFakeFocusEngine
                val text = second as String
                val state = third as MutableState<*>
                val item = p1 as MovieNightItem
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                // The cached lambda is keyed on item and text, and is also rebuilt when the slot
                // is still Composer.Empty.
                val inputsChanged = composer.changed(item) or composer.changed(text)
                var onClick = composer.rememberedValue()
                if (inputsChanged || onClick === Composer.Empty) {
                    onClick = `MemoryCache$$ExternalSyntheticLambda1`(item, 23, text, state)
                    composer.updateRememberedValue(onClick)
                }
                // Only p4 bits shifted left by 3 into 0x380 survive, with 6 set; p4 = 0x12 gives
                // (0x90 and 0x380 = 0x80) or 6 = 0x86.
                StbMovieNightPreviewTopContentKt.StbMovieNightDetailsGridCardButtonsNew(
                    onClick as () -> Unit,
                    engine,
                    index,
                    composer,
                    ((flags shl 3) and 0x380) or 6,
                )
            }
            // Branch 2 renders one card of a lazy grid: first is the list of ids, second the
            // selected id or null, third the selection callback; p1 is only checked to be a
            // LazyGridItemScopeImpl.
            2 -> {
                val ids = first as PersistentList<*>
                val selectedId = second as Long?
                val onSelect = third as Function1<*, *>
                p1 as LazyGridItemScopeImpl
                val index = p2 as Int
                val composer = p3 as Composer
                var flags = p4 as Int
                // When the caller leaves the 0x30 bits of p4 at zero, they are filled from
                // composer.changed(index): 32 if the index changed, 16 if not.
                if ((flags and 0x30) == 0) {
                    flags = flags or (if (composer.changed(index)) 32 else 16)
                }
                // The first argument to shouldExecute is false only when flags and 0x91 equal 144,
                // e.g. flags 0x92 (0x92 and 0x91 = 0x90); when shouldExecute returns false the
                // else branch keeps the previous content via skipToGroupEnd.
                if (composer.shouldExecute((flags and 0x91) != 144, flags and 1)) {
                    // The element at index is read as a Number and widened to Long; an index
                    // outside the list throws IndexOutOfBoundsException.
                    val id = (ids[index] as Number).toLong()
                    // Keying the movable group by id lets this card's remembered state move with
                    // its id when the list order changes, instead of staying with the grid
                    // position; it pairs with endMovableGroup below.
                    composer.startMovableGroup(343027917, id)
                    val width = StbTypeKt.getAppDimens(composer).value207dp
                    val modifier = SizeKt.height_3ABfNKs(
                        SizeKt.width_3ABfNKs(Modifier, width),
                        StbTypeKt.getAppDimens(composer).getDpByValue(52.5f),
                    )
                    // No inputs are compared here, so the click lambda is built once when this
                    // id's group is first composed and reused on every later pass.
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = StbCatchupsDatesGridKtExternalSyntheticLambda7(1, id, onSelect)
                        composer.updateRememberedValue(onClick)
                    }
                    // A card counts as selected only when selectedId is non-null and equals id;
                    // with selectedId 5 the card for id 5 gets surface.dark2 and the primary text
                    // color, while id 6 gets surface.dark and the secondary one. Each color read
                    // sits in its own replace group, so the two branches do not share group slots
                    // when the selection flips.
                    val containerColor = if (selectedId == null || selectedId != id) {
                        composer.startReplaceGroup(2044490790)
                        val color = StbTypeKt.getAppColors(composer).surface.dark
                        composer.endReplaceGroup()
                        color
                    } else {
                        composer.startReplaceGroup(2044398565)
                        val color = StbTypeKt.getAppColors(composer).surface.dark2
                        composer.endReplaceGroup()
                        color
                    }
                    val contentColor = if (selectedId == null || selectedId != id) {
                        composer.startReplaceGroup(2044751996)
                        val color = StbTypeKt.getAppColors(composer).textAndIcons.secondary
                        composer.endReplaceGroup()
                        color
                    } else {
                        composer.startReplaceGroup(2044652734)
                        val color = StbTypeKt.getAppColors(composer).textAndIcons.primary
                        composer.endReplaceGroup()
                        color
                    }
                    val colors = CardKt.cardColors_ro_MJ88(containerColor, contentColor, composer, 0, 12)
                    // Card gets the remembered click lambda, the fixed size modifier, a rounded
                    // shape with value4dp corners and the colors above; its content is a
                    // remembered composable lambda built from the id.
                    CardKt.Card(
                        onClick as () -> Unit,
                        modifier,
                        false,
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(composer).value4dp),
                        colors,
                        null,
                        null,
                        null,
                        Thread_jvmKt.rememberComposableLambda(
                            172409800,
                            MobileGlobalSearchScreenKtExternalSyntheticLambda3(id, 1),
                            composer,
                        ),
                        composer,
                        100663302,
                        228,
                    )
                    // Must pair with startMovableGroup above; each color branch has already closed
                    // its own replace group before this point.
                    composer.endMovableGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Branch 3 keeps no remembered state: a new UpdateModelAction carrying the event, a
            // Player state for the captured source type and the LIVE_EVENTS_PREVIEW navigation
            // item is created on every invoke.
            3 -> {
                val type = third as SourceDataType
                val action = second as KFunction<*>
                val engine = first as StbFakeFocusEngine
                val event = p1 as LiveEvent
                val index = p2 as Int
                val composer = p3 as Composer
                val flags = p4 as Int
                val preview = NavigationItems.LIVE_EVENTS_PREVIEW
                // The flags word keeps the 0xe bits of p4 and moves bits into 0xe000 with a shift
                // of 9; p4 = 0x12 gives 0x2 or (0x2400 and 0xe000 = 0x2000) = 0x2002.
                StbLiveEventsPreviewKt.StbLiveEventsDetailsGridCardButtonsNew(
                    event,
                    action,
                    LiveEventsAction.UpdateModelAction(event, LiveEventsState.Player(type), preview, false),
                    engine,
                    index,
                    composer,
                    (flags and 0xe) or ((flags shl 9) and 0xe000),
                )
            }
            else -> {
                // Default branch, reached for classId 4 and any other unmatched value: p1 holds
                // the player parameters, p2 the state handler.
                val seasonAction = second as KFunction<*>
                val controller = first as StbPLayerExtendedStateController
                val episodeAction = third as KFunction<*>
                val params = p1 as PlayerExtendedStateParams
                val handler = p2 as PlayerStateHandler
                val composer = p3 as Composer
                val changed = p4 as Int
                // If the bits in mask 6 are zero, the parameters are compared: 4 when they
                // changed, 2 when not, merged into the incoming flags; otherwise the caller's bits
                // stand.
                var flags = if ((changed and 6) == 0) {
                    (if (composer.changed(params)) 4 else 2) or changed
                } else {
                    changed
                }
                // The handler gets the same treatment in the 0x30 bits, 32 for changed and 16 for
                // unchanged; testing changed rather than flags gives the same result because the
                // step above only touches bits 1 and 2.
                if ((changed and 0x30) == 0) {
                    flags = flags or (if (composer.changed(handler)) 32 else 16)
                }
                // For flags 0x92, flags and 0x93 is 0x92 = 146, so the first argument is false,
                // the content may be skipped and the previous output kept.
                if (composer.shouldExecute((flags and 0x93) != 146, flags and 1)) {
                    val featureParams = params.internalFeatureParams
                    // Only TvShowPlayerParams produce output; any other feature params open and
                    // close an empty replace group.
                    if (featureParams is TvShowPlayerParams) {
                        composer.startReplaceGroup(1204661148)
                        val show = featureParams.show
                        val modifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                        // The Box measure policy aligns children to the top start and does not
                        // propagate minimum constraints.
                        val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val localMap = composer.currentCompositionLocalMap
                        val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                        // Box layout node emitted inline
                        composer.startReusableNode()
                        // inserting is true when this position has no node yet, so a node is
                        // created; on recomposition the existing node is reused.
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        // init_impl applies the key hash only when the node is created, while the
                        // set_impl calls reapply their value whenever it differs from the last
                        // one.
                        Updater.init_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                        // Items are shown only for the Items extended state; any other state
                        // leaves the Box empty.
                        if (params.extendedState is PlayerExtendedState.Items) {
                            composer.startReplaceGroup(-713508510)
                            // Without a show, an empty replace group takes the place of the items
                            // component.
                            if (show != null) {
                                composer.startReplaceGroup(-713455748)
                                val season = featureParams.season
                                // The show action is cached and rebuilt only when the controller
                                // changes or the slot is empty.
                                val controllerChanged = composer.changed(controller)
                                var showAction = composer.rememberedValue()
                                if (controllerChanged || showAction === Composer.Empty) {
                                    showAction = MobileSingleActivityOnCreate1(controller, 20)
                                    composer.updateRememberedValue(showAction)
                                }
                                val episode = featureParams.episode
                                val selectedShowEnvironment = featureParams.selectedShowEnvironment
                                // Reuses the 0x70 bits computed above instead of calling
                                // composer.changed again; they equal 32 only when the handler was
                                // found changed, e.g. flags 0x22 gives 0x20.
                                val handlerChanged = (flags and 0x70) == 32
                                var handlerAction = composer.rememberedValue()
                                if (handlerChanged || handlerAction === Composer.Empty) {
                                    handlerAction = `AbstractMap$$ExternalSyntheticLambda0`(handler, 3)
                                    composer.updateRememberedValue(handlerAction)
                                }
                                // Passes the season and episode values with their captured
                                // actions, the cached show and handler lambdas and the selected
                                // environment, with flags 0.
                                MobileTshowPlayerItemsComponentKt.MobileTvShowPlayerItemsComponent(
                                    season,
                                    seasonAction,
                                    show,
                                    showAction as Function1<*, *>,
                                    episode,
                                    episodeAction,
                                    selectedShowEnvironment,
                                    handlerAction as Function1<*, *>,
                                    composer,
                                    0,
                                )
                            } else {
                                composer.startReplaceGroup(-718174816)
                            }
                            // Closes whichever inner group was opened, for the show path or the
                            // empty path, and the next line closes the Items group opened before
                            // them.
                            composer.endReplaceGroup()
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-712483588)
                            composer.endReplaceGroup()
                        }
                        // Ends the Box node only after its content, matching startReusableNode.
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(1200277345)
                    }
                    // Closes the replace group opened either for TvShowPlayerParams or for the
                    // empty case.
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
