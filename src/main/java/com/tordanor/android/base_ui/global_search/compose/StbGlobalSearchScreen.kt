/*
 * Compose UI for a set-top-box global search screen. StbGlobalSearchScreen attaches a UiUpdater to
 * the view model for as long as it is composed. It provides that updater and a
 * CommonErrorController through composition locals, and it draws StbSearchMainContent only while
 * the state is CommonSearch. StbSearchMainContent owns the voice-dialog flag and the error
 * overlay, then hands callbacks to StbSearchContent. StbSearchContent turns the model's two
 * content buckets into two result sections, builds the keyboard block and drives an
 * information-block slide animation. A picked result goes back through onActionFunc to the view
 * model, is opened outside the app, or raises the unavailable-content dialog.
 */
package com.tordanor.android.base_ui.global_search.compose

import android.content.Context

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.content_bucket.ContentBucket
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.StbCommonErrorComponent
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SectionState
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SplitContentSection
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.stb.voice_input.StbInputComponentWithVoiceDialog
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel

import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

@Composable
fun StbGlobalSearchScreen(
    viewModel: StbGlobalSearchViewModel,
) {
    // Remembered so the same updater survives recomposition; the view model gets this instance in
    // the effect below.
    val uiUpdater: UiUpdater = remember { UiUpdater() }
    val commonErrorController: CommonErrorController = remember { CommonErrorController() }
    val navController = LocalNavBarController.current

    // Reading uiState inside derivedStateOf makes the screen recompose when the value it reads
    // changes.
    val uiState = remember { derivedStateOf { viewModel.uiState.value } }

    // Keyed on viewModel, so a new view model gets the updater; onDispose clears it, so the view
    // model holds no updater after the screen leaves composition.
    DisposableEffect(key1 = viewModel) {
        viewModel.uiUpdater = uiUpdater
        onDispose {
            viewModel.uiUpdater = null
        }
    }

    // Back sends true to the nav bar controller, the reverse of the false sent when a result card
    // gains focus.
    BackHandler {
        navController.updateNavBarState(true)
    }

    CompositionLocalProvider(LocalUiUpdater provides uiUpdater, LocalCommonErrorController provides commonErrorController) {
        // The search shows once the view model has a search state; before that the page is empty.
        (uiState.value as? GlobalSearchUiState.CommonSearch)?.let {
            StbSearchMainContent(
                viewModel,
                it,
                viewModel::onAction,
            )
        }
        // Composed whatever the state is, so the popup can show even before a search state exists.
        StbUnAvailableContentPopupDialog()
    }
}

@Composable
fun StbSearchContent(
    viewModel: StbGlobalSearchViewModel,
    state: GlobalSearchUiState.CommonSearch,
    onActionFunc: KFunction<Unit>,
    changeVoiceDialogVisibility: (Boolean) -> Unit,
    showError: (String) -> Unit,
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current
    val navBarController = LocalNavBarController.current
    val appLocalizator = LocalAppLocalizator.current

    val curModel = state.model

    // Keyed on the combined item list, so conversion reruns only when that list changes;
    // main-bucket items are tagged INTERNAL and secondary ones EXTERNAL.
    val mainSearchItems = remember(curModel.getAllSearchItems()) {
        curModel.getSearchItems(ContentBucket.Main).toStbSearchItems(StbSearchItemSource.INTERNAL, context)
    }
    val secondarySearchItems = remember(curModel.getAllSearchItems()) {
        curModel.getSearchItems(ContentBucket.Secondary).toStbSearchItems(StbSearchItemSource.EXTERNAL, context)
    }
    // In auto search the field starts empty even if the model has a string; otherwise a null model
    // string becomes "".
    val searchString: String = remember(curModel.isAutoSearch, curModel.searchString) {
        if (curModel.isAutoSearch) {
            ""
        } else {
            curModel.searchString ?: ""
        }
    }

    // Internal items go to the app itself, the rest is opened outside of it
    val openSearchItem: (Context, StbSearchItem, (StbSearchItem) -> Unit, () -> Unit) -> Unit = remember {
        { itemContext, item, onInternalItem, onUnavailable ->
            when {
                item.source == StbSearchItemSource.INTERNAL -> onInternalItem(item)
                // When openExternally returns true nothing more happens; only a false result falls
                // back to onUnavailable.
                !item.openExternally(itemContext) -> onUnavailable()
            }
        }
    }
    // Available items reach onActionFunc through a cast to a plain function type; unavailable ones
    // open the dialog with the item's id and its name, where a null name becomes "".
    val onContentAction: (StbSearchItem) -> Unit = remember {
        { item ->
            if (item.isAvailable) {
                // The view model's onAction takes any value, a picked item among them.
                (onActionFunc as (Any?) -> Unit)(item)
            } else {
                dialogManager.showUnavailableContentDialog(item.item.name ?: "", item.item.id)
            }
        }
    }
    // Both paths end in onContentAction: internal items go there directly, and external ones only
    // after openExternally fails. An unopenable external item is therefore still sent to the view
    // model if it is available.
    val searchAction: (StbSearchItem) -> Unit = remember {
        { item ->
            openSearchItem(context, item, onContentAction) { onContentAction(item) }
        }
    }

    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Remembered without a key, so the card size comes from the screen height at first composition
    // only.
    val cardSize = remember { getStbCardSizeByType(screenHeight, SourceDataType.LiveEventsBaseType) }

    val cardContent: @Composable (Pair<SearchHintItemData, StbSearchItem>, Int, Boolean, LazyListState, FocusRequester?, (Boolean) -> Unit) -> Unit = remember {
        { data, i, isFirst, scrollState, focusRequester, onFocusChanged ->
            SearchItemItemCard(data, cardSize, i, isFirst, scrollState, focusRequester, onFocusChanged)
        }
    }

    // Null hints stay null here and reach the keyboard as an empty list.
    val helpHints = remember(curModel.searchHints) {
        curModel.searchHints?.let {
            ListDto(it)
        }
    }

    val currentSearchString = curModel.searchString

    val searchLoading = curModel.searchLoading

    // Keyed on searchLoading too, so a loading change rebuilds sections. Example: main still
    // loading with old items gives Loading; main empty with 3 secondary items gives main Empty,
    // secondary Data.
    val searchSections = remember(mainSearchItems, secondarySearchItems, searchLoading) {
        val mainState = when {
            curModel.isSearchLoading(ContentBucket.Main) -> SectionState.Loading
            mainSearchItems.isNotEmpty() -> SectionState.Data(mainSearchItems)
            else -> SectionState.Empty
        }

        val secondaryState = when {
            curModel.isSearchLoading(ContentBucket.Secondary) -> SectionState.Loading
            secondarySearchItems.isNotEmpty() -> SectionState.Data(secondarySearchItems)
            else -> SectionState.Empty
        }

        // With no main results the secondary section takes the "only external results found" title
        // instead.
        val secondarySectionName = if (mainSearchItems.isNotEmpty()) { // switch internal/external
            appLocalizator.translateStringRes(R.string.search_external_results_title)
        } else {
            appLocalizator.translateStringRes(R.string.search_only_external_results_found_title)
        }

        // The main section comes first and is the only one marked primary.
        listOf(
            SplitContentSection(
                title = appLocalizator.translateStringRes(R.string.search_result_header),
                state = mainState,
                isPrimary = true,
            ),
            SplitContentSection(
                title = secondarySectionName,
                state = secondaryState,
                isPrimary = false,
            ),
        )
    }

    // Starts true and is updated by onInputStringChanged on every input change.
    var isTextContentEmpty: Boolean by remember { mutableStateOf(true) }

    // Offset(1F, 0F) is the resting position and Offset.Zero the slid-in one, as the effect below
    // uses them.
    val infoBlockOffset: Animatable<Offset, AnimationVector2D> = remember { Animatable(Offset(1F, 0F), Offset.VectorConverter) }

    // Slides the information block in only when auto search is idle and nothing internal was found
    LaunchedEffect(searchSections, isTextContentEmpty) {
        // Typed text or a non-auto search snaps the block back at once; a key change also cancels
        // any slide still running.
        if (!isTextContentEmpty || !state.model.isAutoSearch) {
            infoBlockOffset.snapTo(Offset(1F, 0F))
        } else if (searchSections.any { section ->
                (section.state as? SectionState.Data)?.items?.any { ((it as Pair<*, *>).second as StbSearchItem).source == StbSearchItemSource.INTERNAL } == true
            }) {
            // Internal results exist: snap back only if the target is not already the resting
            // offset, so a settled block is not snapped again.
            if (infoBlockOffset.targetValue != Offset(1F, 0F)) {
                infoBlockOffset.snapTo(Offset(1F, 0F))
            }
        } else {
            // No internal results: slide in over 2000 ms at constant speed.
            infoBlockOffset.animateTo(Offset.Zero,
                animationSpec = tween(2000, easing = LinearEasing)
            )
        }
    }

    val searchString2 = curModel.searchString
    val isAutoSearch2 = curModel.isAutoSearch
    val searchFieldResyncToggle = curModel.searchFieldResyncToggle

    // Rebuilt when the search string, auto-search flag, resync toggle or hints change, so the
    // keyboard picks up a new string or hints.
    val keyboardContent: @Composable ColumnScope.(Modifier) -> Unit = remember(searchString2, isAutoSearch2, searchFieldResyncToggle, helpHints) {
        { modifier ->
            KeyboardWithInput(
                modifier = modifier,
                skipFirst = state.isAfterCameFromKeyboard,
                autoSearch = state.model.isAutoSearch,
                searchString = searchString,
                hints = helpHints?.data ?: emptyList(),
                navBarController = navBarController,
                searchActionForString = onActionFunc,
                showError = showError,
                showKeyboard = { searchButton ->
                    when (searchButton) {
                        // Sends false and then true to the nav bar controller in that order.
                        SearchButton.BACK -> {
                            navBarController.apply {
                                updateNavBarState(false)
                                updateNavBarState(true)
                            }
                        }

                        SearchButton.SEARCH -> Unit
                        // Sets the flag in StbSearchMainContent that composes the voice dialog.
                        SearchButton.MICROPHONE -> changeVoiceDialogVisibility(true)
                    }
                },
            )
        }
    }

    // Not remembered, so a new lambda is built each recomposition; the title pair follows the
    // auto-search flag.
    val informationTitle: @Composable () -> Unit = {
        if (state.model.isAutoSearch) {
            InformationTitle(
                appLocalizator.translateStringRes(R.string.internal_search_header),
                appLocalizator.translateStringRes(R.string.internal_search_description_text),
            )
        } else {
            InformationTitle(
                appLocalizator.translateStringRes(R.string.search),
                appLocalizator.translateStringRes(R.string.search_in_all_providers),
            )
        }
    }

    // The index is ignored; only gaining focus sends false, and losing focus does nothing.
    val onFocusChanged: (Boolean, Int) -> Unit = remember(navBarController) {
        { isFocused, _ ->
            if (isFocused) navBarController.updateNavBarState(false)
        }
    }

    val focusRequester = remember { FocusRequester() }

    // 100 ms tween handed to the search screen along with the offset animatable.
    val infoBlockAnimationSpec: TweenSpec<Offset> = remember { tween(100) }

    val density = LocalDensity.current

    // BoxWithConstraints supplies maxWidth, converted to pixels for the info block width.
    // Interaction is blocked while the field holds text.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        KeyboardSearchScreen(
            screenData = KeyboardScreenData(
                searchString = currentSearchString,
                onInputStringChanged = { inputStr: String ->
                    isTextContentEmpty = inputStr.isEmpty()
                },
                keyboardContent = keyboardContent,
                informationTitle = informationTitle,
            ),
            searchSections = searchSections,
            cardSize = cardSize,
            onContentItemClicked = searchAction,
            focusRequester = focusRequester,
            infoBlockOffset = infoBlockOffset,
            infoBlockAnimationSpec = infoBlockAnimationSpec,
            infoBlockWidthPx = with(density) { maxWidth.toPx() },
            blockInteractionWhenSlideIn = !isTextContentEmpty,
            itemContent = cardContent,
            onFocusChanged = onFocusChanged,
        )
    }
}

@Composable
fun StbSearchMainContent(
    viewModel: StbGlobalSearchViewModel,
    state: GlobalSearchUiState.CommonSearch,
    onActionFunc: KFunction<Unit>,
) {
    // Taken from the composition local provided by StbGlobalSearchScreen, so both screens share
    // one controller.
    val commonErrorController: CommonErrorController = LocalCommonErrorController.current
    val localizator = LocalAppLocalizator.current
    val appColors = getAppColors()

    var showVoicePermissionMessageDialog: Boolean by remember { mutableStateOf(false) }
    // Translated once and then reused; a language change after first composition does not update
    // it.
    val voiceMessageText = remember { localizator.translateStringRes(R.string.microphone_access_required_notification) }
    val changeVoiceDialogVisibility = remember {
        { show: Boolean -> showVoicePermissionMessageDialog = show }
    }
    // The passed string is ignored; every call shows the microphone-access message.
    val showError = remember {
        { _: String ->
            commonErrorController.showError(voiceMessageText)
        }
    }

    // Shown while the flag is true; its close callback clears the flag, and a refused microphone
    // shows the error.
    if (showVoicePermissionMessageDialog) {
        // The cast assumes onActionFunc takes one String. The error wrapper forwards only when its
        // flag is true.
        @Suppress("UNCHECKED_CAST")
        StbInputComponentWithVoiceDialog(
            state = state,
            onActionFunc = onActionFunc as KFunction1<String, Unit>,
            changeVoiceDialogVisibility = changeVoiceDialogVisibility,
            showError = { show -> if (show) showError("") },
        )
    }

    // The error component comes after the content in the Box, so it draws on top, inset from the
    // start edge.
    Box(modifier = Modifier.fillMaxSize()) {
        StbSearchContent(
            viewModel,
            state,
            onActionFunc,
            changeVoiceDialogVisibility = changeVoiceDialogVisibility,
            showError = showError,
        )

        StbCommonErrorComponent(
            modifier = Modifier.padding(start = getAppDimens().value109dp),
        )
    }
}
