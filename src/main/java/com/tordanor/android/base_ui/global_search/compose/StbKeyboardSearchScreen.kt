package com.tordanor.android.base_ui.global_search.compose

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.DpSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.global_search.toGlobalSearchSourceType
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SectionState
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SplitContentSection
import com.tordanor.android.base_ui.compose.stb.keyboard.StbCustomKeyboard
import com.tordanor.android.base_ui.compose.stb.voice_input.StbSimpleMicrophoneButtonNew
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import kotlin.reflect.KFunction
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

/** The keys of the search keyboard that leave typing: back, search and the microphone. */
enum class SearchButton { BACK, SEARCH, MICROPHONE }

/** Where a result was found: in the app's own catalogue, or in the outside providers' search. */
enum class StbSearchItemSource { INTERNAL, EXTERNAL }

/**
 * One search result as the TV search shows it: the found item, where it was found, whether the
 * user may open it, and the action that picking it sends (null when the item opens nothing).
 */
class StbSearchItem(val item: BaseNameEntity, val source: StbSearchItemSource, val isAvailable: Boolean, val action: Action?) {

    /** Opens an outside provider's offer of the item in the app that handles its link; false when there is none. */
    fun openExternally(context: Context): Boolean {
        val link = (item as? MovieNightItem)?.streamingOptions?.firstOrNull()?.link ?: return false
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}

/**
 * The results of one bucket as the screen's sections hold them: each item with its card's title,
 * and the action that picking it sends, as a click on it anywhere else in the app would.
 */
fun PersistentList<BaseNameEntity>.toStbSearchItems(source: StbSearchItemSource, context: Context): PersistentList<Pair<SearchHintItemData, StbSearchItem>> =
    mapIndexed { index, entity ->
        var searchItem = StbSearchItem(entity, source, true, null)
        doMediaItemClick(entity, NavigationItems.GLOBAL_SEARCH, entity.toGlobalSearchSourceType(), context, { data ->
            searchItem = StbSearchItem(entity, source, data.isContentAvailable, data.action)
        }, index) { _, item, action, to -> GlobalSearchAction.SelectAction(item, action, to) }
        SearchHintItemData(entity.id, entity.name) to searchItem
    }.toPersistentList()

/** What the search screen shows beside the results: the model's search string, the keyboard and the information title. */
class KeyboardScreenData(
    val searchString: String?,
    val onInputStringChanged: (String) -> Unit,
    val keyboardContent: @Composable ColumnScope.(Modifier) -> Unit,
    val informationTitle: @Composable () -> Unit,
)

/**
 * The on-screen keyboard with the typed text above it and the stored hints beside it. Every change
 * of the text, a picked hint and the search key hand the text to searchActionForString; back and
 * search report their key through showKeyboard. The keyboard takes focus when it opens, unless
 * skipFirst says the user is coming back to it.
 */
@Composable
fun KeyboardWithInput(
    modifier: Modifier,
    skipFirst: Boolean,
    autoSearch: Boolean,
    searchString: String,
    hints: List<SearchHintItemData>,
    navBarController: NavBarController,
    searchActionForString: KFunction<Unit>,
    showError: (String) -> Unit,
    showKeyboard: (SearchButton) -> Unit,
) {
    @Suppress("UNCHECKED_CAST")
    val search = searchActionForString as (Any?) -> Unit
    var text by remember(searchString, autoSearch) { mutableStateOf(searchString) }
    val keyboardRequester = remember { FocusRequester() }
    val updateText = { value: String ->
        text = value
        search(value)
    }
    LaunchedEffect(Unit) { if (!skipFirst) keyboardRequester.requestFocus() }

    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
        if (hints.isNotEmpty()) {
            Column(modifier = Modifier.width(appDimens.value336dp), verticalArrangement = Arrangement.spacedBy(appDimens.value8dp)) {
                hints.forEach { hint ->
                    StbTextTitle3Bold(
                        text = hint.hintValue ?: "",
                        color = appColors.textAndIcons.secondary,
                        modifier = Modifier.clickable { updateText(hint.hintValue ?: text) },
                    )
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp), verticalAlignment = Alignment.CenterVertically) {
                // Where the device offers speech recognition, the microphone opens the voice
                // dialog once the microphone may be used, else it shows the error.
                if (AppConfigProvider.config.isSpeechRecognitionAvailable) {
                    StbSimpleMicrophoneButtonNew(Modifier, remember { FocusRequester() }, { showKeyboard(SearchButton.MICROPHONE) }, checked = true, showError = { showError("") })
                }
                StbTextTitle3Bold(text, appColors.textAndIcons.primary, modifier = Modifier.testTag("STB_SEARCH_TEXT"))
            }
            StbCustomKeyboard(
                onClear = { updateText("") },
                onConfirm = {
                    search(text)
                    showKeyboard(SearchButton.SEARCH)
                },
                onBack = { showKeyboard(SearchButton.BACK) },
                initialBoxFocusRequester = keyboardRequester,
                startLocale = LocalConfiguration.current.locales[0],
                onAddSymbol = { symbol -> updateText(text + symbol) },
                onMinusSymbol = { updateText(text.dropLast(1)) },
                leftProgrammedPress = { navBarController.updateNavBarState(true, keyboardRequester) },
            )
        }
    }
}

/** The information block's two lines: a title and a description. */
@Composable
fun InformationTitle(title: String, description: String) {
    Column(verticalArrangement = Arrangement.spacedBy(appDimens.value8dp)) {
        StbTextTitle3Bold(title, appColors.textAndIcons.primary)
        StbTextTitle3Bold(description, appColors.textAndIcons.secondary)
    }
}

/** A result's card: its title on a plain tile of the card size, outlined while focused. */
@Composable
fun SearchItemItemCard(
    data: Pair<SearchHintItemData, StbSearchItem>,
    cardSize: DpSize,
    index: Int,
    isFirst: Boolean,
    scrollState: LazyListState,
    focusRequester: FocusRequester?,
    onFocusChanged: (Boolean) -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .size(cardSize)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged {
                focused = it.isFocused
                onFocusChanged(it.isFocused)
            }
            .focusable()
            .background(appColors.background.constantDark)
            .then(if (focused) Modifier.border(appDimens.value2dp, appColors.textAndIcons.primary) else Modifier)
            .padding(appDimens.value8dp),
    ) {
        StbTextTitle3Bold(data.first.hintValue ?: "", appColors.textAndIcons.primary)
    }
}

/**
 * The search page: the keyboard content above, the result sections below it, each a row of cards
 * under its title, and the information block sliding in over the results from the right by
 * infoBlockOffset (x in widths of infoBlockWidthPx). The center key on a card picks it, except
 * while blockInteractionWhenSlideIn holds and the block is in view. The first card of the first
 * section carries focusRequester.
 */
@Composable
fun KeyboardSearchScreen(
    screenData: KeyboardScreenData,
    searchSections: List<SplitContentSection>,
    cardSize: DpSize,
    onContentItemClicked: (StbSearchItem) -> Unit,
    focusRequester: FocusRequester,
    infoBlockOffset: Animatable<Offset, AnimationVector2D>,
    infoBlockAnimationSpec: TweenSpec<Offset>,
    infoBlockWidthPx: Float,
    blockInteractionWhenSlideIn: Boolean,
    itemContent: @Composable (Pair<SearchHintItemData, StbSearchItem>, Int, Boolean, LazyListState, FocusRequester?, (Boolean) -> Unit) -> Unit,
    onFocusChanged: (Boolean, Int) -> Unit,
) {
    LaunchedEffect(screenData.searchString) { screenData.onInputStringChanged(screenData.searchString ?: "") }
    // The page starts beside the menu: the vertical menu's width, else the top menu's side margin.
    val start = if (AppConfigProvider.config.isVerticalNavBar) appDimens.value109dp else appDimens.value56dp
    Column(modifier = Modifier.fillMaxSize().padding(start = start, top = appDimens.value24dp, end = appDimens.value24dp, bottom = appDimens.value24dp), verticalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
        screenData.keyboardContent(this, Modifier)
        Box {
            Column(verticalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                searchSections.forEachIndexed { sectionIndex, section ->
                    @Suppress("UNCHECKED_CAST")
                    val items = (section.state as? SectionState.Data)?.items as List<Pair<SearchHintItemData, StbSearchItem>>? ?: return@forEachIndexed
                    StbTextTitle3Bold(section.title, appColors.textAndIcons.secondary)
                    val rowState = rememberLazyListState()
                    LazyRow(state = rowState, horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                        itemsIndexed(items) { index, item ->
                            val isFirst = sectionIndex == 0 && index == 0
                            Box(modifier = Modifier.onKeyEvent { event ->
                                val pick = event.type == KeyEventType.KeyUp && (event.key == Key.DirectionCenter || event.key == Key.Enter)
                                if (pick && !(blockInteractionWhenSlideIn && infoBlockOffset.value.x < 1f)) onContentItemClicked(item.second)
                                pick
                            }) {
                                itemContent(item, index, isFirst, rowState, if (isFirst) focusRequester else null) { focused -> onFocusChanged(focused, index) }
                            }
                        }
                    }
                }
                // With no results yet: the minimum-length hint before a query, a spinner while it
                // is searched, else the query's no-results text.
                if (searchSections.none { it.state is SectionState.Data }) {
                    val localizator = LocalAppLocalizator.current
                    when {
                        screenData.searchString == null -> StbTextTitle3Bold(localizator.translateStringRes(R.string.search_min_lengths_hint, "3"), appColors.textAndIcons.secondary)
                        searchSections.any { it.state is SectionState.Loading } -> CircularProgressIndicator(Modifier.size(appDimens.value80dp), color = appColors.accent.tertiary.startColor)
                        else -> StbTextTitle3Bold(localizator.translateStringRes(R.string.search_no_results, screenData.searchString), appColors.textAndIcons.secondary)
                    }
                }
            }
            Box(modifier = Modifier.graphicsLayer { translationX = infoBlockOffset.value.x * infoBlockWidthPx }) {
                screenData.informationTitle()
            }
        }
    }
}
