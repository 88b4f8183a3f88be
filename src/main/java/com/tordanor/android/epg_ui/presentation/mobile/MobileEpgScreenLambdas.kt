/*
 * Packs several small composable bodies, plus one branch that launches a coroutine, into one
 * Function2 class, choosing the body by an integer id fixed at construction. Each instance holds
 * two captured values and a Boolean, and invoke casts them to the types its branch expects. It
 * also casts p1 and p2, either to a composer plus changed bits or, in the scroll branch, to an
 * index plus a coroutine scope. Branches that check the changed bits jump to the group end when
 * the composer allows it, keeping their last output. The constructors differ in argument order and
 * in which id they fix, so each must put the captured values in the slots its branch reads.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.DensityKt
import androidx.compose.ui.unit.Dp
import androidx.sqlite.SQLite
import coil3.decode.DecodeUtils
import com.tordanor.android.base_ui.MenuItemData
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileCardSizeHelperKt
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarControllerKt
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarState
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.CustomBottomBarComponentKt
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarControllerKt
import com.tordanor.android.base_ui.compose.stb.StbAppColors
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.StbRowsVerticalComponentScrollTo
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import com.tordanor.android.base_ui.compose.stb.keyboard.AdditionalRowParams
import com.tordanor.android.base_ui.compose.stb.keyboard.StbNewKeyboardHorizontalKt
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbHorizontalNavBarKt
import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchComponentsKt
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.MobileCatchupsMainScreenKt
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.main.MobileLiveEventsMainScreenKt
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.MobileLiveEventsPreviewScreenKt
import com.tordanor.media_ui.compose.PlayerStateHandler
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.StbVodComponentsKt

/**
 * Composable and coroutine lambdas sharing one class; [lambdaId] selects the body that [invoke] runs.
 */
class MobileEpgScreenLambdas private constructor(
    @JvmField val lambdaId: Int,
    @JvmField val firstCaptured: Any?,
    @JvmField val secondCaptured: Any?,
    @JvmField val flag: Boolean,
) : Function2<Any?, Any?, Any> {

    /**
     * Stores lambdaId, first, second and flag in that order; the leading Int is not stored.
     */
    constructor(unusedArg: Int, lambdaId: Int, first: Any?, second: Any?, flag: Boolean) : this(lambdaId, first, second, flag)

    /**
     * Same fields as above, given with the flag first and the id last.
     */
    constructor(flag: Boolean, first: Any?, second: Any?, lambdaId: Int) : this(lambdaId, first, second, flag)

    /**
     * Fixes id 5 with the KFunction in firstCaptured and the MenuItemData in secondCaptured,
     * matching the casts in branch 5.
     */
    constructor(flag: Boolean, kFunction: KFunction<*>, item: MenuItemData, unusedArg: Int) : this(5, kFunction, item, flag)

    /**
     * Fixes id 4 and stores edit as flag; branch 4 ORs it with params.isLangRow, so for a language
     * row the buttons get a true edit argument even when edit is false.
     */
    constructor(params: AdditionalRowParams, edit: Boolean, inputAction: Function1<*, *>) : this(4, params, inputAction, edit)

    /**
     * Fixes id 9 with onBuyError in firstCaptured and battonAction in secondCaptured, the reverse
     * of the parameter order; branch 9 reads them back in that swapped order.
     */
    constructor(battonAction: () -> Unit, flag: Boolean, onBuyError: () -> Unit, unusedArg: Int) : this(9, onBuyError, battonAction, flag)

    /**
     * Takes the id from the caller and stores the KFunction as secondCaptured, so it suits
     * branches that read a KFunction from that slot, such as 2, 7 and 8.
     */
    constructor(first: Any?, function: KFunction<*>, flag: Boolean, unusedArg: Int, lambdaId: Int) : this(lambdaId, first, function, flag)

    /**
     * Every branch returns Unit; ids 0 to 10 have their own branch and any other id falls to the
     * title-text branch. If the captured values or p1 and p2 lack the types a branch casts to, the
     * cast throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (lambdaId) {
            0 -> {
                val viewModel = firstCaptured as MobileEpgViewModel
                val onBackPressed = secondCaptured as () -> Unit
                val impl = p1 as ComposerImpl
                val changed = p2 as Int
                // The second argument is false only when the low two changed bits equal 2, for
                // example changed = 2 gives 2 and 3 = 2, while changed = 0 or 3 gives true. When
                // shouldExecute returns false, skipToGroupEnd keeps the previous output.
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // On first composition rememberedValue returns Composer.Empty, so the derived
                    // state is built once and stored; later passes read the same instance back
                    // from this slot.
                    var uiStateHolder = impl.rememberedValue()
                    val empty = Composer.Empty
                    if (uiStateHolder === empty) {
                        // Because the derived state reads epgScreenUiState, a change there makes
                        // this body re-read the state and render the matching branch.
                        uiStateHolder = Updater.derivedStateOf { viewModel.epgScreenUiState.value }
                        impl.updateRememberedValue(uiStateHolder)
                    }
                    val epgUiState = uiStateHolder as State<EpgMainUiState>
                    val topBarController = impl.consume(TopAppBarControllerKt.LocalTopBarController)
                    // Uses flag as the top-bar setting on every pass, while the bottom bar's
                    // visibility is forced to true on the next line.
                    topBarController.updateBarVisibility(flag)
                    impl.consume(BottomBarControllerKt.LocalBottomBarController)
                        .ChangeCurrentVisibility(true, impl, 6)
                    // changed() runs before rememberedValue so that a different view model
                    // instance replaces the stored handler reference. Slot reads are positional,
                    // so these calls must keep the same order on every pass.
                    val viewModelChanged = impl.changed(viewModel)
                    var handlerHolder = impl.rememberedValue()
                    if (viewModelChanged || handlerHolder === empty) {
                        handlerHolder = viewModel::handleUnAvailableItemButtons
                        impl.updateRememberedValue(handlerHolder)
                    }
                    val unButtonHandler = handlerHolder as KFunction<*>
                    // Each state branch runs in its own replace group with a distinct key, so
                    // switching between Loading, Empty and Content replaces that group's slots.
                    // The Content branch remembers a value of its own, which would otherwise shift
                    // the slot positions of the code after it.
                    when (val state = epgUiState.value) {
                        EpgMainUiState.Loading -> {
                            impl.startReplaceGroup(1119590246)
                            DecodeUtils.MobileEpgSkeleton(flag, impl, 6)
                            impl.end(false)
                        }

                        EpgMainUiState.Empty -> {
                            impl.startReplaceGroup(1119746517)
                            MobileButtonsKt.MobileNoContentDefault(false, null, null, true, 0, impl, 3078, 22)
                            impl.end(false)
                        }

                        is EpgMainUiState.Content -> {
                            impl.startReplaceGroup(1119899316)
                            // The preview-key function reference is remembered the same way as the
                            // handler, rebuilt only when the view model instance changes.
                            val previewChanged = impl.changed(viewModel)
                            var previewHolder = impl.rememberedValue()
                            if (previewChanged || previewHolder === empty) {
                                previewHolder = viewModel::getNeedShowPreviewKey
                                impl.updateRememberedValue(previewHolder)
                            }
                            DensityKt.MobileEpgMainScreen(unButtonHandler, state, flag, previewHolder as KFunction<*>, impl, 384)
                            impl.end(false)
                        }
                    }

                    // The popup callback is rebuilt only when the handler reference changes;
                    // otherwise the same lambda instance reaches the dialog on each pass, and it
                    // calls the handler as a one-argument function.
                    val handlerChanged = impl.changed(unButtonHandler)
                    var popupHolder = impl.rememberedValue()
                    if (handlerChanged || popupHolder === empty) {
                        popupHolder = { action: Any? -> (unButtonHandler as (Any?) -> Unit).invoke(action) }
                        impl.updateRememberedValue(popupHolder)
                    }
                    SQLite.MobileUnAvailableContentPopupDialog(0, 0, impl, popupHolder as (Any?) -> Unit)

                    val backChanged = impl.changed(onBackPressed)
                    var backHolder = impl.rememberedValue()
                    // The back callback is keyed on onBackPressed, and BackHandler gets true, so
                    // back presses go to that callback for as long as this content is composed.
                    if (backChanged || backHolder === empty) {
                        backHolder = { onBackPressed.invoke() }
                        impl.updateRememberedValue(backHolder)
                    }
                    EventTimerKt.BackHandler(true, backHolder as () -> Unit, impl, 6, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            // Draws a checkbox whose checked value is flag, using the captured modifier and change
            // callback.
            1 -> {
                val modifier = firstCaptured as Modifier
                val onCheckChange = secondCaptured as (Boolean) -> Unit
                MobileButtonsKt.MobileCheckBox(
                    modifier,
                    flag,
                    onCheckChange,
                    p1 as Composer,
                    Updater.updateChangedFlags(385),
                )

                return Unit
            }

            // Lays out the bottom bar as a row filling the available space, with one box per bar
            // item and then a profile box at the end.
            2 -> {
                val barState = firstCaptured as State<BottomBarState>
                val inputAction = secondCaptured as KFunction<*>
                val impl = p1 as ComposerImpl
                val changed = p2 as Int
                val alignment = Alignment.TopStart
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val paddingByItem: Dp
                    // When flag is false the horizontal padding depends on the item count: 3 items
                    // give value52dp, 4 give value35dp, 5 give value26dp and any other count gives
                    // value82dp. When flag is true it is value26dp whatever the count. For
                    // example, four items with flag false pad the row by value35dp on each side.
                    if (!flag) {
                        impl.startReplaceGroup(373690661)
                        when (barState.value.barItems.size) {
                            3 -> {
                                impl.startReplaceGroup(373958594)
                                paddingByItem = StbTypeKt.getAppDimens(impl).value52dp
                                impl.end(false)
                            }

                            4 -> {
                                impl.startReplaceGroup(373854434)
                                paddingByItem = StbTypeKt.getAppDimens(impl).value35dp
                                impl.end(false)
                            }

                            5 -> {
                                impl.startReplaceGroup(373750274)
                                paddingByItem = StbTypeKt.getAppDimens(impl).value26dp
                                impl.end(false)
                            }

                            else -> {
                                impl.startReplaceGroup(374065730)
                                paddingByItem = StbTypeKt.getAppDimens(impl).value82dp
                                impl.end(false)
                            }
                        }
                        // Closes the outer group opened for the count-based choice.
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(374185266)
                        paddingByItem = StbTypeKt.getAppDimens(impl).value26dp
                        impl.end(false)
                    }
                    // boxModifier starts as the plain Modifier and is padded only after the item
                    // loop, so the item boxes read the unpadded value.
                    var boxModifier: Modifier = Modifier
                    val rowModifier = boxModifier.fillMaxWidth(1.0f).fillMaxHeight(1.0f).padding(horizontal = paddingByItem)
                    // Tablets centre the items; other devices spread them with SpaceBetween, so
                    // the first and last items sit at the padded edges.
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        if (MobileCardSizeHelperKt.isTablet(impl)) Arrangement.Center else Arrangement.SpaceBetween,
                        Alignment.CenterVertically,
                        impl,
                        48,
                    )
                    val rowKeyHash = impl.compositeKeyHashCode.hashCode()
                    val rowLocals = impl.currentCompositionLocalScope()
                    val rowMaterialized = ZIndexModifierKt.materializeModifier(impl, rowModifier)
                    // Emits the row's layout node, creating it when inserting and reusing the
                    // existing one otherwise, then applies measure policy, composition locals, key
                    // hash and modifier. The row stays open until the final end(true).
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(impl, rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, rowKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, rowMaterialized, ComposeUiNode.SetModifier)
                    impl.startReplaceGroup(-1985905183)
                    // Each bar item gets a TopStart box, padded by value26dp horizontally on
                    // tablets, that holds CustomBottomBar with the selected items and the shared
                    // inputAction. With an empty item list no item boxes are drawn, the count 0
                    // falls to value82dp padding, and the profile box is still added.
                    for (feature in barState.value.barItems) {
                        val pathModifier: Modifier
                        if (MobileCardSizeHelperKt.isTablet(impl)) {
                            // Both tablet branches open and close a group, so every pass has the
                            // same group structure whichever way isTablet goes.
                            impl.startReplaceGroup(450621439)
                            pathModifier = boxModifier.padding(horizontal = StbTypeKt.getAppDimens(impl).value26dp)
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(450731241)
                            impl.end(false)
                            pathModifier = boxModifier
                        }
                        val itemPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
                        val itemKeyHash = impl.compositeKeyHashCode.hashCode()
                        val itemLocals = impl.currentCompositionLocalScope()
                        val itemMaterialized = ZIndexModifierKt.materializeModifier(impl, pathModifier)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(ComposeUiNode.Constructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, itemPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(impl, itemLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.init_impl(impl, itemKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(impl, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(impl, itemMaterialized, ComposeUiNode.SetModifier)
                        CustomBottomBarComponentKt.CustomBottomBar(barState.value.selectedBarItems, feature, inputAction, impl, 0)
                        // end(true) closes this item's node before the next iteration starts a
                        // sibling node.
                        impl.end(true)
                    }
                    impl.end(false)
                    // The profile box gets the same tablet padding, applied to boxModifier here.
                    if (MobileCardSizeHelperKt.isTablet(impl)) {
                        impl.startReplaceGroup(-1432930457)
                        boxModifier = boxModifier.padding(horizontal = StbTypeKt.getAppDimens(impl).value26dp)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-1432828591)
                        impl.end(false)
                    }
                    val profilePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
                    val profileKeyHash = impl.compositeKeyHashCode.hashCode()
                    val profileLocals = impl.currentCompositionLocalScope()
                    val profileMaterialized = ZIndexModifierKt.materializeModifier(impl, boxModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(ComposeUiNode.Constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, profilePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(impl, profileLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, profileKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, profileMaterialized, ComposeUiNode.SetModifier)
                    CustomBottomBarComponentKt.CustomBottomBarProfile(inputAction, impl, 0)
                    // The first end(true) closes the profile box node and the second closes the
                    // row node opened before the loop.
                    impl.end(true)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            // Not composable: p1 is the target index and p2 the coroutine scope. It returns right
            // after launch, so the scroll, built from flag, the grid state, the index and the list
            // metrics, runs later in that scope, and the returned Job is not kept.
            3 -> {
                val scrollToRowState = firstCaptured as LazyGridState
                val metriks = secondCaptured as MinaListState
                val selectedElement = p1 as Int
                val scope = p2 as CoroutineScope
                scope.launch(
                    block = StbRowsVerticalComponentScrollTo(flag, scrollToRowState, selectedElement, metriks),
                )
                return Unit
            }

            // Draws one additional-row keyboard button per entry in params.content.data, each
            // value72dp wide, and marks only index 0 as selected. For example, three entries give
            // three buttons with the first selected, and an empty list draws nothing.
            4 -> {
                val params = firstCaptured as AdditionalRowParams
                val inputAction = secondCaptured as (Any?) -> Unit
                val impl = p1 as ComposerImpl
                val changed = p2 as Int
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    params.content.data.forEachIndexed { index, text ->
                        val buttonWidth = StbTypeKt.getAppDimens(impl).value72dp
                        // edit is the same for every button, since it depends only on flag and
                        // params.isLangRow.
                        val edit = flag || params.isLangRow
                        val isSelected = index == 0
                        StbNewKeyboardHorizontalKt.StbCustomAdditionalRowButton_AxmokPg(
                            buttonWidth,
                            isSelected,
                            text,
                            params.action,
                            inputAction,
                            edit,
                            impl,
                            0,
                        )
                    }
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            // Branches 5 to 10 pass flag and the two captured values to a single composable. They
            // read p1 as the composer, do not check the changed bits and do not read p2.
            5 -> {
                val inputAction = firstCaptured as KFunction<*>
                val item = secondCaptured as MenuItemData
                val composer = p1 as Composer
                StbHorizontalNavBarKt.MenuItemHorizontal(
                    flag,
                    inputAction,
                    item,
                    composer,
                    Updater.updateChangedFlags(1),
                )

                return Unit
            }

            // Passes the captured text, flag and the captured scroll state to the search scrolling
            // text view.
            6 -> {
                val text = firstCaptured as String
                val scrollState = secondCaptured as ScrollState
                val composer = p1 as Composer
                StbGlobalSearchComponentsKt.StbSearchScrollingTextView(
                    text,
                    flag,
                    scrollState,
                    composer,
                    Updater.updateChangedFlags(1),
                )

                return Unit
            }

            // Branches 7 and 8 pass the content state, the KFunction from secondCaptured and flag
            // to the catchup and live-event main screens.
            7 -> {
                val screenState = firstCaptured as CatchupMainUiState.Content
                val inputAction = secondCaptured as KFunction<*>
                val composer = p1 as Composer
                MobileCatchupsMainScreenKt.MobileCatchupsMainScreen(
                    screenState,
                    inputAction,
                    flag,
                    composer,
                    Updater.updateChangedFlags(385),
                )

                return Unit
            }

            8 -> {
                val screenState = firstCaptured as MobileLiveEventsMainUiState.Content
                val inputAction = secondCaptured as KFunction<*>
                val composer = p1 as Composer
                MobileLiveEventsMainScreenKt.MobileLiveEventsMainScreen(
                    screenState,
                    inputAction,
                    flag,
                    composer,
                    Updater.updateChangedFlags(385),
                )

                return Unit
            }

            // The two callbacks are read from the swapped slots set by the id-9 constructor and
            // passed in the order the poster component takes them.
            9 -> {
                val onBuyError = firstCaptured as () -> Unit
                val battonAction = secondCaptured as () -> Unit
                val composer = p1 as Composer
                MobileLiveEventsPreviewScreenKt.MobileLiveEventDetailsPosterComponent(
                    battonAction,
                    flag,
                    onBuyError,
                    composer,
                    Updater.updateChangedFlags(1),
                )

                return Unit
            }

            // Passes the captured player handler, flag and the captured modifier to the subtitles
            // button.
            10 -> {
                val handler = firstCaptured as PlayerStateHandler
                val modifier = secondCaptured as Modifier
                val composer = p1 as Composer
                StbVodComponentsKt.MobilePlayerSubtitlesButton(
                    handler,
                    flag,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(385),
                )

                return Unit
            }

            else -> {
                // Fallback for every id not listed above: a bold title whose text is localized
                // from titleRes.value and whose colour is primary when flag is true and secondary
                // otherwise.
                val textAndIcons = (firstCaptured as StbAppColors).textAndIcons
                val titleRes = secondCaptured as MutableState<Int>
                val impl = p1 as ComposerImpl
                val changed = p2 as Int
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // titleRes.value is read inside composition, so a new title id recomposes this
                    // body with the new localized text.
                    val text = AppLocalizatorKt.localizator(titleRes.value)
                    val color = if (flag) textAndIcons.primary else textAndIcons.secondary
                    StbTypeKt.StbTextTitle2Bold_8GsrgG4(1, 0, 384, 56, impl, null, color, null, text)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
