/*
 * Packs the bodies of many unrelated composable lambdas, plus one plain callback, into one
 * two-argument function object, and caseId picks which body runs on each call. The two captured
 * values hold that body's inputs, and the call arguments supply the rest. Most branches treat p1
 * as the current Composer and p2 as its changed mask: they either call a named screen or component
 * again with the captured values, or build Box, Column and Row layout nodes inline. The branch for
 * caseId 3 instead treats p1 as a hint string and writes it into shared state. Inside each inline
 * branch, remembered values are read from the composer's slot table in a fixed order, so that
 * order must stay the same on every composition.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.material.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.room.`InvalidationTracker$implementation$1`
import androidx.sqlite.SQLite
import coil3.decode.ImageSourceKt
import coil3.util.BitmapsKt
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.moengage.rtt.internal.`Evaluator$$ExternalSyntheticLambda4`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataTypeKt
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.ResIdUtilKt
import com.tordanor.android.base_ui.common.DataTypeUiUtilsKt
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.base_ui.compose.StbLogoControllerKt
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileErrorComponentKt
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileCardSizeHelperKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BasicPagingHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbBasicVerticalGridKt
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarControllerKt
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.StbDefaultDialogDto
import com.tordanor.android.base_ui.compose.stb.popups.`StbDialogsKt$$ExternalSyntheticLambda3`
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentDialogsKt
import com.tordanor.android.base_ui.compose.stb.popups.`StbUnAvailableContentDialogsKt$$ExternalSyntheticLambda0`
import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchComponentsKt
import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreenKt
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiModelKt
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.mobile.MobileCommonSearchComponentsKt
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchScreenKt
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.base_ui.global_search.mobile.MobileVoiceSearchComponentsKt
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersDetailsScreenKt
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersGridScreenKt
import com.tordanor.android.base_ui.partners.mobile.`MobilePartnersGridScreenKt$$ExternalSyntheticLambda1`
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.mobile.compose.MobileCatchupScreenKt
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsMainScreenKt
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupPlayerScreenKt
import com.tordanor.android.data_db.db.tv.`TvDao_Impl$$ExternalSyntheticLambda12`
import com.tordanor.android.data_db.db.vod.`VodDao_Impl$$ExternalSyntheticLambda1`
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgScreenKt
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import com.tordanor.android.error_feature.presentation.mobile.compose.MobileErrorScreenKt
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel
import com.tordanor.android.error_feature.presentation.stb.compose.StbErrorScreenKt
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsScreenKt
import com.tordanor.android.live_events_ui.presentation.mobile.compose.list.MobileLiveEventsListScreenKt
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.MobileLiveEventsPreviewScreenKt
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.`StbLiveEventsScreenKt$StbLiveEventsScreen$2$onExternalKeyEvents$1$1`
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.list.StbLiveEventsListScreenKt
import com.tordanor.android.live_events_ui.presentation.stb.compose.main.StbLiveEventsMainScreenContentKt
import com.tordanor.android.live_events_ui.presentation.stb.compose.player.StbLiveEventPlayerInfoKt
import com.tordanor.android.live_events_ui.presentation.stb.compose.player.StbLiveEventsPlayerKt
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsPreviewKt
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginLanguageScreenKt
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginScreenKt
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import okio.internal.`ResourceFileSystem$$ExternalSyntheticLambda0`
import kotlin.reflect.KFunction

// Shared holder for several composable lambdas; caseId selects which body runs.
class StbEpgPreviewLambda9(
    @JvmField val caseId: Int,
    @JvmField val capturedFirst: Any?,
    @JvmField val capturedSecond: Any?,
) : (Any?, Any?) -> Any? {

    // The third argument is not used.
    constructor(capturedFirst: Any?, capturedSecond: Any?, ignored: Int, caseId: Int) :
        this(caseId, capturedFirst, capturedSecond)

    /**
     * Every branch casts the captured values and arguments to the types it expects. A caller must
     * pair caseId with captured values of exactly those types, or the first cast throws
     * ClassCastException. Whatever branch runs, the result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Values 0 through 28 each have their own branch. Any other value, negative numbers
        // included, falls into the else branch, which shows the mobile login screen.
        when (caseId) {
            0 -> {
                // Calls the channel preview description again with the captured modifier and
                // current program data, reusing the caller's composer so it recomposes in the same
                // place.
                val modifier = capturedFirst as Modifier
                val data = capturedSecond as CurrentProgramData
                val composer = p1 as Composer
                // The fixed flag value is passed through updateChangedFlags, and the result
                // becomes the callee's changed mask.
                StbEpgPreviewKt.StbEpgChannelPreviewDescription(modifier, data, composer,
                    Updater.updateChangedFlags(1))
            }
            1 -> {
                // Calls the paging scroll listener again with the captured callback and paging
                // helper, so the grid can still ask for the next page.
                val function = capturedFirst as () -> Unit
                val helper = capturedSecond as BasicPagingHelper
                val composer = p1 as Composer
                StbBasicVerticalGridKt.ScrollListenerPagingHelper(function, helper, composer,
                    Updater.updateChangedFlags(55))
            }
            2 -> {
                // Builds inline a dialog body: a rounded dark card with a centered title saying
                // the event has not started, and below it one OK button that acts on the captured
                // dialog data and manager.
                val dto = capturedFirst as StbDefaultDialogDto
                val manager = capturedSecond as DialogManager
                val changed = p2 as Int
                val impl = p1 as ComposerImpl
                // shouldExecute reads the low bits of the changed mask in p2 to decide whether the
                // body must run. When it returns false, only skipToGroupEnd is called and the
                // earlier output stays in place.
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val dark1 = StbTypeKt.getAppColors(impl).surface.dark1
                    // The card's corner radius comes from the app's 12dp dimension. The background
                    // is drawn clipped to that shape before the 88dp inner padding is applied, so
                    // the padding sits inside the coloured card.
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(impl).value12dp)
                    val companion = Modifier.Companion
                    val modifier = OffsetKt.padding_3ABfNKs(ImageKt.background_bw27NRU(companion, dark1, shape),
                        StbTypeKt.getAppDimens(impl).value88dp)
                    val center = Arrangement.Center
                    // The column centres its children both vertically and horizontally, so the
                    // title and button row stack in the middle of the card.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(center,
                        Alignment.Companion.CenterHorizontally, impl, 54)
                    // The key hash, the current composition locals and the materialized modifier
                    // are read before the node starts, because the Updater calls below write them
                    // into that node.
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val localMap = impl.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(impl, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor_2
                    // On first composition (inserting is true) a new layout node is created from
                    // the constructor. On later passes the existing node at this slot is reused
                    // instead.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    // These Updater calls write, in order, the column measure policy, the resolved
                    // composition locals, the composite key hash, the deactivation check and the
                    // modifier into the node that was just started.
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(impl, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(impl, localMap, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.init_impl(impl, hashCode, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(impl, deactivatedAssertion)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(impl, materialized, setModifier)
                    // This replace group wraps only the title text. Its fixed key keeps the
                    // title's slots separate from the siblings that follow.
                    impl.startReplaceGroup(1029749250)
                    val localizatorLocal = AppLocalizatorKt.LocalAppLocalizator
                    // The title text is read from the localizator provided through composition
                    // locals, using the event-not-started string resource.
                    val title = (impl.consume(localizatorLocal) as AppLocalizator).engine
                        .translateById(R.string.event_not_started)
                    // Draws the title in the primary text colour with the centred TextAlign value.
                    StbTypeKt.StbTextTitle0_2Bold_k6MJiNY(2, 0, 384, 88,
                        StbTypeKt.getAppColors(impl).textAndIcons.primary, impl, null, TextAlign(3), title)
                    impl.end(false)
                    // This replace group is opened and closed with nothing inside, but it still
                    // takes a place in the slot table. Removing it would shift the groups that
                    // follow.
                    impl.startReplaceGroup(1025992670)
                    impl.end(false)
                    // A 40dp spacer separates the title from the row that holds the button.
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value40dp))
                    // The row centres its content horizontally and aligns it to the top. It is
                    // built as a second layout node nested inside the column node.
                    val rowPolicy = RowKt.rowMeasurePolicy(center, Alignment.Companion.Top, impl, 6)
                    val rowHashCode = impl.compositeKeyHashCode.hashCode()
                    val rowLocalMap = impl.currentCompositionLocalScope()
                    val rowModifier = ZIndexModifierKt.materializeModifier(impl, companion)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(impl, rowLocalMap, setLocals)
                    `Colors$$ExternalSyntheticOutline0`.m(rowHashCode, impl, setKeyHash, impl, deactivatedAssertion)
                    Updater.set_impl(impl, rowModifier, setModifier)
                    // The button height comes from the app's 72dp dimension, and the button width
                    // is fixed at the app's 292dp dimension.
                    val buttonHeight = StbTypeKt.getAppDimens(impl).value72dp
                    val okText = (impl.consume(localizatorLocal) as AppLocalizator).engine
                        .translateById(R.string.ok)
                    val zero = 0f
                    val widthModifier = SizeKt.width_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value292dp)
                    // The semantics block has no keys, so it is created only when the slot is
                    // still Empty on first composition and reused afterwards.
                    var semanticsBlock = impl.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (semanticsBlock === empty) {
                        semanticsBlock = `StbDialogsKt$$ExternalSyntheticLambda3`(2)
                        impl.updateRememberedValue(semanticsBlock)
                    }
                    val buttonModifier = SemanticsModifierKt.semantics(widthModifier, false,
                        semanticsBlock as (Any?) -> Unit)
                    val height = Dp(buttonHeight)
                    // The click handler is rebuilt whenever the manager or the dialog data
                    // changes, so a click always acts on the current pair rather than a stale one.
                    val invalid = impl.changed(manager) or impl.changed(dto)
                    var onClick = impl.rememberedValue()
                    if (invalid || onClick === empty) {
                        // The handler captures manager and dto together with the selector 3.
                        onClick = `StbUnAvailableContentDialogsKt$$ExternalSyntheticLambda0`(manager, dto, 3)
                        impl.updateRememberedValue(onClick)
                    }
                    // Draws the gradient OK button with the remembered click handler. The two zero
                    // Dp values are passed as they stand.
                    StbTypeKt.CustomGradientButton_HvdBN9k(height, buttonModifier, null, okText, onClick as () -> Unit,
                        null, null, Dp(zero), Dp(zero), null, true, null, false, false, impl, 805306752, 390, 59872)
                    // Another empty replace group keeps the slot layout fixed. The two end(true)
                    // calls that follow close the row node first and then the column node, and
                    // they must stay in that order.
                    impl.startReplaceGroup(1900261794)
                    impl.end(false)
                    impl.end(true)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            3 -> {
                // A hint callback: p1 carries the chosen hint string, and p2 is not used.
                val onHintSelected = capturedFirst as (String) -> Unit
                val state = capturedSecond as MutableState<String>
                val hintText = p1 as String
                // The shared state is updated before onHintSelected runs, so any code that reads
                // the state inside the callback already sees the new text.
                state.value = hintText
                onHintSelected(hintText)
            }
            4 -> {
                // Calls the STB search header again with its four-argument callback and the focus
                // requester that the header uses.
                val function = capturedFirst as (Any?, Any?, Any?, Any?) -> Unit
                val requester = capturedSecond as FocusRequester
                val composer = p1 as Composer
                StbGlobalSearchComponentsKt.StbSearchScreenHeaderComponent(function, requester, composer,
                    Updater.updateChangedFlags(49))
            }
            5 -> {
                // Builds inline the STB global search screen. Common search state shows the main
                // search content, and every other state shows a full-screen spinner. After either
                // one, an unavailable-content popup is always composed.
                val model = capturedFirst as StbGlobalSearchViewModel
                val state = capturedSecond as State<GlobalSearchUiState>
                val changed = p2 as Int
                val impl = p1 as ComposerImpl
                // Each time this body runs, the navigation bar is set visible by default and the
                // STB logo is hidden, whatever the search state.
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    (impl.consume(NavBarControllerKt.LocalNavBarController) as NavBarController)
                        .updateBarDefaultVisibility(true)
                    (impl.consume(StbLogoControllerKt.LocalStbLogoController) as StbLogoController)
                        .updateLogoVisibility(false)
                    // Only a CommonSearch state gets the main content. Any other
                    // GlobalSearchUiState falls into the loading branch.
                    val isCommonSearch = state.value is GlobalSearchUiState.CommonSearch
                    val empty = Composer.Companion.Empty
                    if (isCommonSearch) {
                        impl.startReplaceGroup(1087876756)
                        val search = state.value as GlobalSearchUiState.CommonSearch
                        // The action handler is rebuilt only when the model instance changes.
                        // Otherwise the one already stored in the slot is passed on.
                        val modelChanged = impl.changed(model)
                        var onAction = impl.rememberedValue()
                        if (modelChanged || onAction === empty) {
                            // The handler is built from the model with the selector 14 and then
                            // used as a KFunction.
                            onAction = `InvalidationTracker$implementation$1`(model, 14)
                            impl.updateRememberedValue(onAction)
                        }
                        StbGlobalSearchScreenKt.StbSearchMainContent(model, search, onAction as KFunction<*>, impl, 0)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(1088142178)
                        val companion = Modifier.Companion
                        val modifier = SizeKt.fillMaxSize(companion, 1.0f)
                        // A centred Box that fills the whole screen holds only the progress
                        // indicator.
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                        val hashCode = impl.compositeKeyHashCode.hashCode()
                        val localMap = impl.currentCompositionLocalScope()
                        val materialized = ZIndexModifierKt.materializeModifier(impl, modifier)
                        val constructor = ComposeUiNode.Companion.Constructor_2
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)
                        // The spinner's size comes from the app's 80dp dimension, and it uses the
                        // start colour of the tertiary accent.
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(companion,
                            StbTypeKt.getAppDimens(impl).value80dp),
                            StbTypeKt.getAppColors(impl).accent.tertiary.startColor, 0.0f, 0L, 0, 0.0f, impl, 0,
                            60)
                        // end(true) closes the Box node, then end(false) closes the replace group
                        // around it.
                        impl.end(true)
                        impl.end(false)
                    }
                    // The popup's result callback is keyed on the model in the same way as the
                    // action handler, and it is built with the selector 4.
                    val modelChanged = impl.changed(model)
                    var onDialogResult = impl.rememberedValue()
                    if (modelChanged || onDialogResult === empty) {
                        onDialogResult = `TvDao_Impl$$ExternalSyntheticLambda12`(model, 4)
                        impl.updateRememberedValue(onDialogResult)
                    }
                    // The popup is composed after the content on every execution, whichever state
                    // branch ran before it.
                    StbUnAvailableContentDialogsKt.StbUnAvailableContentPopupDialog(0, 0, impl,
                        onDialogResult as (Any?) -> Unit)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            6 -> {
                // Builds inline the message area shown on the STB search screen when there are no
                // results to list.
                val search = capturedFirst as GlobalSearchUiState.CommonSearch
                val localizator = capturedSecond as AppLocalizator
                val changed = p2 as Int
                val impl = p1 as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val companion = Modifier.Companion
                    val modifier = SizeKt.fillMaxSize(companion, 1.0f)
                    val topPadding = StbTypeKt.getAppDimens(impl).value216dp
                    // The Box fills the screen, with defaultPaddingLike168 on both the left and
                    // right and the app's 216dp dimension as top padding.
                    val paddedModifier = OffsetKt.`padding_qDBjuR0$default`(modifier,
                        StbTypeKt.getAppDimens(impl).defaultPaddingLike168, topPadding,
                        StbTypeKt.getAppDimens(impl).defaultPaddingLike168, 0.0f, 8)
                    // Content is anchored top-centre, so a message sits under the top padding
                    // rather than in the middle of the screen.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopCenter, false)
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val localMap = impl.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(impl, paddedModifier)
                    val constructor = ComposeUiNode.Companion.Constructor_2
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)
                    val model = search.model
                    // Picks one of three outputs. A null searchString shows the minimum-length
                    // hint even while searches load. A non-null string with nothing loading shows
                    // the no-results text. Anything else shows the spinner. For example,
                    // searchString "abc" with isAnySearchLoading false gives the no-results
                    // message formatted with "abc".
                    if (model.searchString == null) {
                        impl.startReplaceGroup(189133817)
                        // The literal "3" is passed as the format argument of the minimum-length
                        // hint resource.
                        val hint = localizator.translateStringRes(R.string.search_min_lengths_hint, "3")
                        val secondary = StbTypeKt.getAppColors(impl).textAndIcons.secondary
                        StbTypeKt.StbTextTitle3Bold_SDSKqq8(hint, Color(secondary), 1, 0, null, null, 0, null,
                            impl, 384, 248)
                        impl.end(false)
                    } else if (!model.isAnySearchLoading) {
                        impl.startReplaceGroup(189550860)
                        // The current search string is passed as the format argument, so the
                        // message repeats what the user typed.
                        val noResults = localizator.translateStringRes(R.string.search_no_results,
                            model.searchString)
                        val secondary = StbTypeKt.getAppColors(impl).textAndIcons.secondary
                        StbTypeKt.StbTextTitle3Bold_SDSKqq8(noResults, Color(secondary), 0, 0, null, TextAlign(3),
                            0, null, impl, 0, 220)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(189887396)
                        // Uses the same 80dp tertiary-accent spinner as the loading state of the
                        // search screen.
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(companion,
                            StbTypeKt.getAppDimens(impl).value80dp),
                            StbTypeKt.getAppColors(impl).accent.tertiary.startColor, 0.0f, 0L, 0, 0.0f, impl, 0,
                            60)
                        impl.end(false)
                    }
                    // Closes the Box node opened above. Each of the three inner branches closes
                    // only its own replace group.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            7 -> {
                // Builds inline the mobile global search screen inside a full-size Box. What it
                // shows depends on a derived search state, and an error component and an
                // unavailable-content popup are always layered after it.
                val model = capturedFirst as MobileGlobalSearchViewModel
                val listState = capturedSecond as MutableState<*>
                val changed = p2 as Int
                val impl = p1 as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The derived state is created only once, on the first composition, around the
                    // model with the selector 23. Later passes reuse the same State object.
                    var derived = impl.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (derived === empty) {
                        derived = Updater.derivedStateOf(`Evaluator$$ExternalSyntheticLambda4`(model, 23))
                        impl.updateRememberedValue(derived)
                    }
                    val uiState = derived as State<GlobalSearchUiState>
                    // isTablet is read on every pass, but it only matters the first time the card
                    // content slot is filled further down.
                    val tablet = MobileCardSizeHelperKt.isTablet(impl)
                    val modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val localMap = impl.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(impl, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor_2
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)
                    val value = uiState.value
                    // Handles three state types. CommonSearch shows the result content,
                    // VoiceSearch shows voice input, and Default shows a loading skeleton.
                    if (value is GlobalSearchUiState.CommonSearch) {
                        impl.startReplaceGroup(-2076929696)
                        val search = uiState.value as GlobalSearchUiState.CommonSearch
                        // The action handler is rebuilt when the model changes, using the selector
                        // 15.
                        val modelChanged = impl.changed(model)
                        var onAction = impl.rememberedValue()
                        if (modelChanged || onAction === empty) {
                            onAction = `InvalidationTracker$implementation$1`(model, 15)
                            impl.updateRememberedValue(onAction)
                        }
                        val function = onAction as KFunction<*>
                        // The captured mutable state must hold a List, which is passed straight on
                        // as the item list for the results.
                        val items = listState.value as List<Any?>
                        // The card content lambda has no keys, so the tablet or phone layout is
                        // chosen once, at first composition, and kept even if isTablet reports
                        // differently later.
                        var cardContent = impl.rememberedValue()
                        if (cardContent === empty) {
                            cardContent = if (tablet) {
                                GlobalSearchUiModelKt.`_lambda$_292392582`
                            } else {
                                GlobalSearchUiModelKt.`_lambda$_498932846`
                            }
                            impl.updateRememberedValue(cardContent)
                        }
                        // Shows the common-search results using the search state, the action
                        // handler, the items and the chosen card lambda.
                        MobileGlobalSearchScreenKt.MobileSearchMainContent(search, function, items,
                            cardContent as (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Unit,
                            impl, 3072)
                        impl.end(false)
                    } else if (value is GlobalSearchUiState.VoiceSearch) {
                        impl.startReplaceGroup(-2076184828)
                        val search = uiState.value as GlobalSearchUiState.VoiceSearch
                        // The voice branch has its own remembered handler, keyed on the model and
                        // built with the selector 16.
                        val modelChanged = impl.changed(model)
                        var onAction = impl.rememberedValue()
                        if (modelChanged || onAction === empty) {
                            onAction = `InvalidationTracker$implementation$1`(model, 16)
                            impl.updateRememberedValue(onAction)
                        }
                        MobileVoiceSearchComponentsKt.MobileGlobalSearchVoiceInput(search, onAction as KFunction<*>,
                            impl, 0)
                        impl.end(false)
                    } else {
                        // Any state that is not CommonSearch, VoiceSearch or Default reaches this
                        // throw, so a new state type must get its own branch here.
                        if (value !is GlobalSearchUiState.Default) {
                            throw `ViewBuilder$$ExternalSyntheticOutline0`.m(impl, -2006662173, false)
                        }
                        impl.startReplaceGroup(-2075914136)
                        MobileCommonSearchComponentsKt.MobileSearchSkeleton(0, impl)
                        impl.end(false)
                    }
                    // The error component and popup are composed after the state content as later
                    // Box children. That draws them above it.
                    MobileErrorComponentKt.MobileCommonErrorComponent(0, impl)
                    // The popup's result callback is keyed on the model and built with the
                    // selector 5.
                    val modelChanged = impl.changed(model)
                    var onDialogResult = impl.rememberedValue()
                    if (modelChanged || onDialogResult === empty) {
                        onDialogResult = `TvDao_Impl$$ExternalSyntheticLambda12`(model, 5)
                        impl.updateRememberedValue(onDialogResult)
                    }
                    SQLite.MobileUnAvailableContentPopupDialog(0, 0, impl, onDialogResult as (Any?) -> Unit)
                    // Closes the full-size Box node that holds the content, the error component
                    // and the popup.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            8 -> {
                // Calls the mobile global search screen again with its model and the plain
                // callback it receives.
                val model = capturedFirst as MobileGlobalSearchViewModel
                val function = capturedSecond as () -> Unit
                val composer = p1 as Composer
                MobileGlobalSearchScreenKt.MobileGlobalSearchScreen(model, function, composer,
                    Updater.updateChangedFlags(49))
            }
            9 -> {
                // Calls the mobile voice input again with the voice search state and its action
                // function.
                val search = capturedFirst as GlobalSearchUiState.VoiceSearch
                val function = capturedSecond as KFunction<*>
                val composer = p1 as Composer
                MobileVoiceSearchComponentsKt.MobileGlobalSearchVoiceInput(search, function, composer,
                    Updater.updateChangedFlags(1))
            }
            10 -> {
                // Calls the mobile partner details screen again with the action function and the
                // partner product item.
                val function = capturedFirst as KFunction<*>
                val item = capturedSecond as PartnerProductItem
                val composer = p1 as Composer
                MobilePartnersDetailsScreenKt.MobilePartnersDetailsScreen(function, item, composer,
                    Updater.updateChangedFlags(1))
            }
            11 -> {
                // Calls the inactive-partner content again with its modifier and the partner
                // product item.
                val modifier = capturedFirst as Modifier
                val item = capturedSecond as PartnerProductItem
                val composer = p1 as Composer
                MobilePartnersDetailsScreenKt.MobilePartnersInactiveContent(modifier, item, composer,
                    Updater.updateChangedFlags(1))
            }
            12 -> {
                // Calls the mobile partners grid again with its content state and the action
                // function.
                val content = capturedFirst as PartnersUiStateList.Content
                val function = capturedSecond as KFunction<*>
                val composer = p1 as Composer
                MobilePartnersGridScreenKt.MobilePartnersGridScreen(content, function, composer,
                    Updater.updateChangedFlags(1))
            }
            13 -> {
                // Calls the mobile catchup screen again with its model and the plain callback it
                // receives.
                val model = capturedFirst as MobileCatchupViewModel
                val function = capturedSecond as () -> Unit
                val composer = p1 as Composer
                MobileCatchupScreenKt.MobileCatchupScreen(model, function, composer, Updater.updateChangedFlags(49))
            }
            14 -> {
                // Calls the STB catchup main screen again with its content state and the action
                // function.
                val content = capturedFirst as CatchupMainUiState.Content
                val function = capturedSecond as KFunction<*>
                val composer = p1 as Composer
                StbCatchupsMainScreenKt.StbCatchupsMainScreen(content, function, composer,
                    Updater.updateChangedFlags(1))
            }
            15 -> {
                // Calls the STB catchup player screen again with its callback and the player
                // content state.
                val function = capturedFirst as (Any?) -> Unit
                val content = capturedSecond as CatchupPlayerUiState.Content
                val composer = p1 as Composer
                StbCatchupPlayerScreenKt.StbCatchupPlayerScreen(function, content, composer,
                    Updater.updateChangedFlags(1))
            }
            16 -> {
                // Builds inline a Canvas that takes the full height and its intrinsic maximum
                // width, and draws with the captured text measurer and style.
                val measurer = capturedFirst as TextMeasurer
                val style = capturedSecond as TextStyle
                val changed = p2 as Int
                val impl = p1 as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = SizeKt.fillMaxHeight(OffsetKt.width(Modifier.Companion,
                        IntrinsicSize.Max), 1.0f)
                    // The draw lambda is rebuilt when either the measurer or the style changes, so
                    // drawing never uses an outdated one of the pair.
                    val invalid = impl.changed(measurer) or impl.changed(style)
                    var onDraw = impl.rememberedValue()
                    if (invalid || onDraw === Composer.Companion.Empty) {
                        // The draw lambda captures the measurer and style together with the
                        // selector 28.
                        onDraw = `VodDao_Impl$$ExternalSyntheticLambda1`(28, measurer, style)
                        impl.updateRememberedValue(onDraw)
                    }
                    ImageKt.Canvas(modifier, onDraw as (Any?) -> Unit, impl, 6)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            17 -> {
                // Calls the mobile EPG screen again with its model and the plain callback it
                // receives.
                val model = capturedFirst as MobileEpgViewModel
                val function = capturedSecond as () -> Unit
                val composer = p1 as Composer
                MobileEpgScreenKt.MobileEpgScreen(model, function, composer, Updater.updateChangedFlags(49))
            }
            18 -> {
                // Calls the STB EPG top corner cell again with its modifier and callback.
                val modifier = capturedFirst as Modifier
                val function = capturedSecond as () -> Unit
                val composer = p1 as Composer
                StbEpgGridItemsKt.StbTopCornerCell(modifier, function, composer, Updater.updateChangedFlags(49))
            }
            19 -> {
                // Calls the mobile error screen again with its model and callback.
                val model = capturedFirst as MobileErrorViewModel
                val function = capturedSecond as () -> Unit
                val composer = p1 as Composer
                MobileErrorScreenKt.MobileErrorScreen(model, function, composer, Updater.updateChangedFlags(1))
            }
            20 -> {
                // Calls the STB error screen again with its model and callback.
                val model = capturedFirst as StbErrorViewModel
                val function = capturedSecond as () -> Unit
                val composer = p1 as Composer
                StbErrorScreenKt.StbErrorScreen(model, function, composer, Updater.updateChangedFlags(1))
            }
            21 -> {
                // Calls the mobile live events screen again with its model and callback.
                val model = capturedFirst as MobileLiveEventsViewModel
                val function = capturedSecond as () -> Unit
                val composer = p1 as Composer
                MobileLiveEventsScreenKt.MobileLiveEventsScreen(model, function, composer,
                    Updater.updateChangedFlags(49))
            }
            22 -> {
                // Calls the mobile live events list again with its content state and the action
                // function.
                val content = capturedFirst as MobileLiveEventsListUiState.Content
                val function = capturedSecond as KFunction<*>
                val composer = p1 as Composer
                MobileLiveEventsListScreenKt.MobileLiveEventsListScreen(content, function, composer,
                    Updater.updateChangedFlags(1))
            }
            23 -> {
                // Calls the mobile live event details screen again with the action function and
                // the preview content state.
                val function = capturedFirst as KFunction<*>
                val content = capturedSecond as MobileLiveEventsPreviewUiState.Content
                val composer = p1 as Composer
                MobileLiveEventsPreviewScreenKt.MobileLiveEventsDetailsScreen(function, content, composer,
                    Updater.updateChangedFlags(1))
            }
            24 -> {
                // Builds inline the STB live events screen. A derived UI state picks one of ten
                // views across the list, main, player and preview states. Around those views it
                // keeps the nav bar, logo, unavailable-content popup and back handling in step.
                val onAction = capturedFirst as KFunction<*>
                val model = capturedSecond as StbLiveEventsViewModel
                val changed = p2 as Int
                val impl = p1 as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The derived state is created once from the model with the selector 3 and
                    // reused on every later pass.
                    var derived = impl.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (derived === empty) {
                        derived = Updater.derivedStateOf(`ResourceFileSystem$$ExternalSyntheticLambda0`(model, 3))
                        impl.updateRememberedValue(derived)
                    }
                    val uiState = derived as State<StbLiveEventsUiState>
                    val navBarLocal = NavBarControllerKt.LocalNavBarController
                    val navBarController = impl.consume(navBarLocal) as NavBarController
                    // The key handler has no keys, so it is created once with the onAction, nav
                    // bar controller and derived state present at first composition.
                    var keyHandler = impl.rememberedValue()
                    if (keyHandler === empty) {
                        keyHandler = `StbLiveEventsScreenKt$StbLiveEventsScreen$2$onExternalKeyEvents$1$1`(onAction,
                            navBarController, uiState)
                        impl.updateRememberedValue(keyHandler)
                    }
                    // The navigation bar is visible by default for any main UI state, including
                    // Empty and Loading, and hidden for the list, player and preview states.
                    val onExternalKeyEvents = keyHandler as (Any?) -> Boolean
                    (impl.consume(navBarLocal) as NavBarController)
                        .updateBarDefaultVisibility(uiState.value is StbLiveEventsMainUiState)
                    val value = uiState.value
                    // List content is the only branch that needs an initial selection. The id and
                    // index below are computed once and stay fixed while the branch remains in
                    // composition.
                    if (value is StbLiveEventsListUiState.Content) {
                        impl.startReplaceGroup(208319245)
                        // The list is captured from the first Content value's paging data and not
                        // refreshed on later passes.
                        var rememberedList = impl.rememberedValue()
                        if (rememberedList === empty) {
                            rememberedList = value.pagingSourceItems.dataList
                            impl.updateRememberedValue(rememberedList)
                        }
                        val list = rememberedList as List<*>?
                        var rememberedId = impl.rememberedValue()
                        // The initial id is the selected item's id if there is one, otherwise the
                        // id of the first list entry, otherwise 0. For example, with no selected
                        // item and a list starting with id 42, the id becomes 42.
                        if (rememberedId === empty) {
                            val selectedItem: LiveEvent? = value.selectedItem
                            val id: Int
                            if (selectedItem != null) {
                                id = selectedItem.id
                            } else if (list != null) {
                                // The first entry is read as a BaseNameEntity, and its id comes
                                // from the BaseIdEntity side.
                                val entity: BaseIdEntity? = list.first() as BaseNameEntity?
                                if (entity != null) {
                                    id = entity.id
                                } else {
                                    id = 0
                                }
                            } else {
                                id = 0
                            }
                            rememberedId = id
                            impl.updateRememberedValue(rememberedId)
                        }
                        val selectedId = (rememberedId as Number).toInt()
                        // The start index is the position of the first entry whose id equals the
                        // selected id. If no entry matches, the scan returns -1, which is then
                        // stored as 0.
                        var rememberedIndex = impl.rememberedValue()
                        if (rememberedIndex === empty) {
                            var index: Int
                            // For example, with list ids 5, 9 and 12 and a selected id of 9, the
                            // scan stops at index 1. A selected id of 7 reaches the end and gives
                            // -1, then 0. A selected id of -1 or a null list gives 0 directly.
                            if (selectedId != -1 && list != null) {
                                val iterator = list.iterator()
                                index = 0
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        index = -1
                                        break
                                    }
                                    val entity: BaseIdEntity? = iterator.next() as BaseNameEntity?
                                    if (entity != null && entity.id == selectedId) {
                                        break
                                    }
                                    index++
                                }
                            } else {
                                index = 0
                            }
                            rememberedIndex = if (index == -1) 0 else index
                            impl.updateRememberedValue(rememberedIndex)
                        }
                        val selectedIndex = (rememberedIndex as Number).toInt()
                        // The list screen state starts scrolled to the computed index.
                        val listener = ImageSourceKt.rememberedListScreenState(selectedIndex, null, impl, 2)
                        val eventsState: LiveEventsState.List = value.state
                        // Passes the paging items, the selected id, the action function, a status
                        // derived from the event type, the header text for that type, the list
                        // navigation item, the list state, the start index and the key handler.
                        StbLiveEventsListScreenKt.StbLiveEventsListScreenContent(value.pagingSourceItems,
                            selectedId, onAction, SourceDataTypeKt.getStatusForEventType(eventsState.type),
                            eventsState.type, DataTypeUiUtilsKt.getTypeHeader(eventsState.type, false, impl, 1),
                            NavigationItems.LIVE_EVENTS_LIST, listener, selectedIndex, onExternalKeyEvents, impl,
                            905969712)
                        impl.end(false)
                    } else if (value == StbLiveEventsListUiState.Empty) {
                        impl.startReplaceGroup(209786940)
                        // The same default no-content view serves empty list, empty main and empty
                        // preview states.
                        StbTypeKt.StbNoContentDefault(false, null, impl, 0, 3)
                        impl.end(false)
                    } else if (value == StbLiveEventsListUiState.Loading) {
                        impl.startReplaceGroup(209889302)
                        ResIdUtilKt.StbBaseListScreenSkeleton(0, impl)
                        impl.end(false)
                    } else if (value is StbLiveEventsMainUiState.Content) {
                        impl.startReplaceGroup(210007970)
                        // The main screen gets the action function, the main navigation item, its
                        // content and the remembered key handler.
                        StbLiveEventsMainScreenContentKt.StbLiveEventsMainScreen(onAction,
                            NavigationItems.LIVE_EVENTS_MAIN, value, onExternalKeyEvents, impl, 3072)
                        impl.end(false)
                    } else if (value == StbLiveEventsMainUiState.Empty) {
                        impl.startReplaceGroup(210348412)
                        StbTypeKt.StbNoContentDefault(false, null, impl, 0, 3)
                        impl.end(false)
                    } else if (value == StbLiveEventsMainUiState.Loading) {
                        impl.startReplaceGroup(210450774)
                        ResIdUtilKt.StbSkeletonBaseMainScreen(0, impl)
                        impl.end(false)
                    } else if (value is StbLiveEventsPlayerUiState.Content) {
                        impl.startReplaceGroup(210566807)
                        // The player gets only the content and the action function; the key
                        // handler is not passed to it.
                        StbLiveEventsPlayerKt.StbLiveEventsPlayer(value, onAction, impl, 0)
                        impl.end(false)
                    } else if (value == StbLiveEventsPlayerUiState.Loading) {
                        impl.startReplaceGroup(210769764)
                        StbTypeKt.StbLoadingPlayerScreen(null, impl, 0, 1)
                        impl.end(false)
                    } else if (value is StbLiveEventsPreviewUiState.Content) {
                        impl.startReplaceGroup(210953935)
                        // The preview screen receives the key handler along with the content and
                        // the action function.
                        StbLiveEventsPreviewKt.StbLiveEventsPreviewScreenNew(value, onAction, onExternalKeyEvents,
                            impl, 384)
                        impl.end(false)
                    } else if (value == StbLiveEventsPreviewUiState.Empty) {
                        impl.startReplaceGroup(211206492)
                        StbTypeKt.StbNoContentDefault(false, null, impl, 0, 3)
                        impl.end(false)
                    } else {
                        // Only the preview Loading state is left to handle here. Any other value
                        // throws, so a new state type needs its own branch above.
                        if (value != StbLiveEventsPreviewUiState.Loading) {
                            throw `ViewBuilder$$ExternalSyntheticOutline0`.m(impl, 1530739620, false)
                        }
                        impl.startReplaceGroup(211311923)
                        ResIdUtilKt.StbBaseDetailsScreenSkeleton(0, impl)
                        impl.end(false)
                    }
                    // The logo shows only for main Content, which is narrower than the nav bar
                    // rule above, since that one also covers main Empty and Loading.
                    if (uiState.value is StbLiveEventsMainUiState.Content) {
                        impl.startReplaceGroup(211441472)
                        (impl.consume(StbLogoControllerKt.LocalStbLogoController) as StbLogoController)
                            .updateLogoVisibility(true)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(211527807)
                        (impl.consume(StbLogoControllerKt.LocalStbLogoController) as StbLogoController)
                            .updateLogoVisibility(false)
                        impl.end(false)
                    }
                    // The popup's result callback is rebuilt whenever onAction changes, using the
                    // selector 18.
                    val actionChanged = impl.changed(onAction)
                    var onDialogResult = impl.rememberedValue()
                    if (actionChanged || onDialogResult === empty) {
                        onDialogResult = `StbEpgScreenKt$$ExternalSyntheticLambda7`(onAction, 18)
                        impl.updateRememberedValue(onDialogResult)
                    }
                    StbUnAvailableContentDialogsKt.StbUnAvailableContentPopupDialog(0, 0, impl,
                        onDialogResult as (Any?) -> Unit)
                    // The back callback is remembered separately, also keyed on onAction, and
                    // built with the selector 11.
                    val actionChangedForBack = impl.changed(onAction)
                    var onBack = impl.rememberedValue()
                    if (actionChangedForBack || onBack === empty) {
                        onBack = `MobilePartnersGridScreenKt$$ExternalSyntheticLambda1`(onAction, 11)
                        impl.updateRememberedValue(onBack)
                    }
                    // The back handler is always enabled here, so the system back key is routed
                    // into that callback on every state.
                    EventTimerKt.BackHandler(true, onBack as () -> Unit, impl, 6, 0)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            25 -> {
                // Calls the bottom info area of the live event player again with its state handler
                // and two-argument callback.
                val handler = capturedFirst as StbPlayerStateHandler
                val function = capturedSecond as (Any?, Any?) -> Unit
                val composer = p1 as Composer
                StbLiveEventPlayerInfoKt.StbLiveEventPlayerBottomInfoContent(handler, function, composer,
                    Updater.updateChangedFlags(1))
            }
            26 -> {
                // Calls the STB live events player again with its content state and the action
                // function.
                val content = capturedFirst as StbLiveEventsPlayerUiState.Content
                val function = capturedSecond as KFunction<*>
                val composer = p1 as Composer
                StbLiveEventsPlayerKt.StbLiveEventsPlayer(content, function, composer,
                    Updater.updateChangedFlags(1))
            }
            27 -> {
                // Builds inline the clear icon of a text field. Tapping it runs a callback built
                // around the captured value-change function.
                val onValueChange = capturedFirst as (Any?) -> Unit
                val value = capturedSecond as TextFieldValue
                val changed = p2 as Int
                val impl = p1 as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The test tag "clear_text_button" lets UI tests find this icon.
                    val modifier = TestTagKt.testTag(Modifier.Companion, "clear_text_button")
                    // The clear action is rebuilt when the value-change function changes, using
                    // the selector 16.
                    val functionChanged = impl.changed(onValueChange)
                    var onClear = impl.rememberedValue()
                    if (functionChanged || onClear === Composer.Companion.Empty) {
                        onClear = `StbEpgGridKt$$ExternalSyntheticLambda5`(16, onValueChange)
                        impl.updateRememberedValue(onClear)
                    }
                    // The clear button stays in place but is invisible while the field is empty.
                    val clearModifier = ClipKt.alpha(ClickableKt.`clickable_oSLSa3U$default`(modifier, false, null,
                        onClear as () -> Unit, 15), if (value.annotatedString.text.length > 0) 1.0f else 0.0f)
                    // The click modifier is applied before alpha, and alpha does not block input,
                    // so tapping the invisible icon still runs the clear action. It is drawn with
                    // no content description and in the secondary colour.
                    IconKt.Icon_ww6aTOc(BitmapsKt.getClose(), null, clearModifier,
                        StbTypeKt.getAppColors(impl).textAndIcons.secondary, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            28 -> {
                // Calls the mobile login language screen again with the change-language state and
                // the action function.
                val language = capturedFirst as LoginDomainState.ChangeLanguage
                val function = capturedSecond as KFunction<*>
                val composer = p1 as Composer
                MobileLoginLanguageScreenKt.MobileLoginLanguageScreen(language, function, composer,
                    Updater.updateChangedFlags(1))
            }
            else -> {
                // Calls the mobile login screen again with its model and callback.
                val model = capturedFirst as MobileLoginViewModel
                val function = capturedSecond as () -> Unit
                val composer = p1 as Composer
                MobileLoginScreenKt.LoginScreen(model, function, composer, Updater.updateChangedFlags(49))
            }
        }
        // The function always returns Unit, including the hint callback, which composes nothing.
        return Unit
    }
}
