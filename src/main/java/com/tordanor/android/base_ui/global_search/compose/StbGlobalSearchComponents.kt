/*
 * Compose UI for the set-top-box global search screen: a hint list on the left, then a column with
 * an optional microphone button and the typed text, a row of autocomplete chips and an on-screen
 * keyboard. StbHintsKeyboardContent keeps the typed text as local state; a keyboard edit, voice
 * result, hint click or chip click changes that text, and a LaunchedEffect keyed on it passes it
 * to the view model through onActionFunc. D-pad handlers built in StbHintsKeyboardContent move
 * focus between the regions through FocusRequesters it shares with StbHintsListComponent,
 * StbSearchAutocompleteRow and the microphone button. Up or Left at an edge can hand focus to the
 * nav bar through LocalNavBarController. The remaining composables pick a result card by entity
 * type, wrap a header so Up reaches the nav bar, and draw the single text line.
 */
package com.tordanor.android.base_ui.global_search.compose

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.channels.StbChannelTypeCardNew1
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.keyboard.BaseKeyboardUiSettings
import com.tordanor.android.base_ui.compose.stb.keyboard.StbCustomKeyboard
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.movie_night.StbMovieNightCard
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import com.tordanor.android.base_ui.compose.stb.voice_input.StbSimpleMicrophoneButtonNew
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState.CommonSearch
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import kotlin.reflect.KFunction1
import kotlinx.coroutines.launch

/**
 * Builds the hint list, text line, chips and keyboard, and owns the search text; the caller resets
 * it by changing initialSearchString or searchStarted, and receives each new text through
 * onActionFunc.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StbHintsKeyboardContent(
    viewModel: StbGlobalSearchViewModel,
    modifier: Modifier,
    requester: FocusRequester,
    data: ListDto?,
    onActionFunc: KFunction1<String, Unit>,
    onBackAction: () -> Unit,
    changeVoiceDialogVisibility: (Boolean) -> Unit,
    showError: (Boolean) -> Unit,
    initialSearchString: String,
    searchStarted: Boolean,
    configuration: Boolean,
) {
    // uiState is read as state, so a new view model state recomposes this; chips come only from a
    // CommonSearch state and are empty for any other state.
    val uiState = viewModel.uiState
    val autocompleteResults = (uiState.value as? CommonSearch)?.autocompleteResults ?: emptyList()

    // searchString is the text on screen, and requestedText is the last text passed to
    // onActionFunc; both start at the caller's initial text.
    var searchString by remember { mutableStateOf(initialSearchString) }
    var requestedText by remember { mutableStateOf(initialSearchString) }
    // Resets both values together, so the effect keyed on searchString finds them equal and sends
    // no request for the reset text.
    LaunchedEffect(initialSearchString, searchStarted) {
        searchString = initialSearchString
        requestedText = initialSearchString
    }

    // derivedStateOf reads uiState.value, so hasSearchResult updates whenever the state changes to
    // or from CommonSearch.
    val hasSearchResult by remember { derivedStateOf { uiState.value is CommonSearch } }
    // True only while the text is non-empty; it gates the keyboard's search action and is also
    // passed to the keyboard.
    val searchVisibleState = remember(uiState.value) { derivedStateOf { searchString.isNotEmpty() } }

    val scrollState = rememberScrollState()

    // On first composition searchString still equals initialSearchString, so this starts false; it
    // turns true through enableSearchMode or when the effect sees a new non-empty text.
    var inSearchMode by remember { mutableStateOf(searchString != initialSearchString && searchString.isNotEmpty()) }
    // Fires on every keystroke, since each keyboard action rewrites searchString. Text equal to
    // the last requested text is skipped, so the initial text is not requested again on first
    // composition or after a reset.
    LaunchedEffect(key1 = searchString) {
        if (searchString != requestedText) {
            requestedText = searchString
            // Search mode follows the new text: going from "ab" to "a" keeps it on, while clearing
            // to "" turns it off.
            inSearchMode = searchString.isNotEmpty()
            onActionFunc(searchString)
        }
    }

    // Scope for the deferred focus requests and the text-line scrolls started from event
    // callbacks.
    val scope = rememberCoroutineScope()
    // Repeats the request for the same text when there is no result yet, otherwise changes the text
    val onSearch: (String) -> Unit = remember(onActionFunc) {
        { text: String ->
            if (text == searchString && !hasSearchResult) {
                // Assigning the same text again would not change the state, so the effect would
                // not run; the request is sent directly instead.
                onActionFunc(text)
            } else {
                // A different text goes through the state, and the effect keyed on searchString
                // sends the request.
                searchString = text
            }
        }
    }
    // The scroll state is the one StbSearchScrollingTextView scrolls, so entering search mode also
    // shows the end of the text.
    val enableSearchMode: () -> Unit = remember(scope, scrollState) {
        {
            inSearchMode = true
            scope.launch { scrollState.scrollTo(scrollState.maxValue) }
        }
    }
    // The passed requester is ignored; a hint with a null value searches the current text again.
    val onHintClicked: (SearchHintItemData, FocusRequester) -> Unit = remember(onActionFunc) {
        { item: SearchHintItemData, _: FocusRequester -> onSearch(item.hintValue ?: searchString) }
    }

    // Chips appear only once the trimmed text has three characters: " ab " trims to length 2 and
    // shows none, while "abc" shows the view model's results.
    val suggestions = if (searchString.trim().length < 3) {
        emptyList()
    } else {
        autocompleteResults
    }

    // With no hints the column gets a fixed start padding; with hints, the list and the spacer
    // after it come before the column and no padding is used.
    val paddings = if (data?.data.isNullOrEmpty()) PaddingValues(start = appDimens.value374dp) else PaddingValues(0.dp, 0.dp)
    // One requester per hint entry, matched by index in StbHintsListComponent; the list is rebuilt
    // when the entry count changes.
    val rowDpadListRequesters = remember(data?.data?.size) { List(data?.data?.size ?: 0) { FocusRequester() } }
    // Becomes the first chip's requester in StbSearchAutocompleteRow, so focusing it focuses the
    // chip row.
    val autocompleteRowRequester = remember { FocusRequester() }
    // Given to the microphone button as its main requester; Up from a chip and the keyboard's
    // navigate action target it.
    val searchButtonRequester = remember { FocusRequester() }
    val navBarController = LocalNavBarController.current
    val context = LocalContext.current
    // These config flags choose whether the nav bar is reached with Left (vertical) or Up
    // (horizontal), and whether the microphone button is shown.
    val verticalNavBar = AppConfigProvider.config.isVerticalNavBar
    val speechRecognitionAvailable = AppConfigProvider.config.isSpeechRecognitionAvailable
    val focusManager = LocalFocusManager.current

    // Any result hides the voice dialog, an OK result puts the first recognised text into the field
    // and enters search mode, and every other result code, including a cancel, shows the error.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        changeVoiceDialogVisibility(false)
        if (result.resultCode == Activity.RESULT_OK) {
            // Only the first recognised string is used; with no result list the text stays as it
            // was, but search mode is still entered, and the searchString effect sends any new
            // text.
            result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let { searchString = it }
            enableSearchMode()
        } else {
            showError(true)
        }
    }

    // Focuses the first hint from a coroutine; it does nothing when there are no hints, because
    // the requester list is then empty.
    val requestHintsFocus: () -> Unit = remember(data?.data?.size, scope) {
        {
            scope.launch { rowDpadListRequesters.firstOrNull()?.requestFocus() }
            // The explicit Unit makes the lambda return Unit instead of the Job from launch.
            Unit
        }
    }
    // Only true does anything, and it moves focus to the nav bar.
    val showNavBar: (Boolean) -> Unit = remember(navBarController) {
        { show: Boolean -> if (show) navBarController.requestFocus() }
    }
    // Defers the focus request into a coroutine on the composition scope instead of running it
    // inside the calling key or click handler.
    val requestFocusLater: (FocusRequester) -> Unit = remember(scope) {
        { focusRequester: FocusRequester ->
            scope.launch { focusRequester.requestFocus() }
            // Same as above: Unit is returned instead of the Job.
            Unit
        }
    }
    // Key handling for hints, called with the hint's index (unused) and whether it is the first
    // row; only KeyDown is handled.
    val onHintsExternalKeyEvents: (Int, KeyEvent, Boolean) -> Boolean =
        remember(verticalNavBar, showNavBar, requester, focusManager) {
            { _: Int, event: KeyEvent, isFirst: Boolean ->
                if (event.type != KeyEventType.KeyDown) {
                    false
                } else {
                    when (event.key) {
                        // Up on the first hint goes to a horizontal nav bar; otherwise it moves
                        // focus up, and the event is consumed only if focus actually moved.
                        Key.DirectionUp -> if (isFirst && !verticalNavBar) {
                            showNavBar(true)
                            true
                        } else {
                            focusManager.moveFocus(FocusDirection.Up)
                        }

                        // Left leaves the list only for a vertical nav bar; otherwise the event is
                        // left unconsumed.
                        Key.DirectionLeft -> if (verticalNavBar) {
                            showNavBar(true)
                            true
                        } else {
                            false
                        }

                        // Right always jumps to the caller's requester, skipping whatever lies
                        // between.
                        Key.DirectionRight -> {
                            requester.requestFocus()
                            true
                        }

                        else -> false
                    }
                }
            }
        }

    // The row fills the width and up to half the available height; the caller's modifier is
    // applied after these.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(fraction = 0.5f)
            .then(modifier),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        val hintsList = data?.data
        // The hint list and the spacer after it exist only when there are hints, which is also
        // when requestHintsFocus can focus anything.
        if (!hintsList.isNullOrEmpty()) {
            StbHintsListComponent(
                rowDpadListRequesters,
                hintsList,
                onHintClicked,
                onHintsExternalKeyEvents,
            )
            Spacer(modifier = Modifier.size(appDimens.value111dp))
        }

        Column(
            modifier = Modifier
                .padding(paddings)
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Top line: microphone button, when speech is enabled, followed by the text line.
            Row(modifier = Modifier.wrapContentSize(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                if (speechRecognitionAvailable) {
                    // Remembered without keys, so it keeps the context, launcher and
                    // enableSearchMode from the first composition; without a recognizer on the
                    // device it only enters search mode.
                    val onVoiceTextStart: () -> Unit = remember {
                        {
                            if (SpeechRecognizer.isRecognitionAvailable(context)) {
                                changeVoiceDialogVisibility(true)
                                launcher.launch(
                                    Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                                )
                            } else {
                                enableSearchMode()
                            }
                        }
                    }
                    // Key handling for the microphone button; only KeyDown is handled.
                    val onMicrophoneKeyEvent: (KeyEvent) -> Boolean = remember(
                        verticalNavBar, showNavBar, suggestions, requestFocusLater, requester, data, requestHintsFocus
                    ) {
                        { event: KeyEvent ->
                            if (event.type != KeyEventType.KeyDown) {
                                false
                            } else {
                                when (event.key) {
                                    Key.DirectionDown -> {
                                        // Down goes to the first chip when chips exist, deferred,
                                        // and otherwise straight to the caller's requester.
                                        if (suggestions.isNotEmpty()) requestFocusLater(autocompleteRowRequester) else requester.requestFocus()
                                        true
                                    }

                                    // Left goes to the hints if there are any, otherwise to a
                                    // vertical nav bar; in every case the event is consumed, so
                                    // focus never leaves the button sideways.
                                    Key.DirectionLeft -> when {
                                        !data?.data.isNullOrEmpty() -> {
                                            requestHintsFocus()
                                            true
                                        }

                                        verticalNavBar -> {
                                            showNavBar(true)
                                            true
                                        }

                                        else -> true
                                    }

                                    // Up reaches the nav bar only when it is horizontal; otherwise
                                    // it is left unconsumed.
                                    Key.DirectionUp -> if (!verticalNavBar) {
                                        showNavBar(true)
                                        true
                                    } else {
                                        false
                                    }

                                    else -> false
                                }
                            }
                        }
                    }
                    // softClearUnblock hides the error through showError(false).
                    StbSimpleMicrophoneButtonNew(
                        modifier = Modifier.onKeyEvent(onMicrophoneKeyEvent),
                        mainRequester = searchButtonRequester,
                        onClick = onVoiceTextStart,
                        micWidth = appDimens.value32dp,
                        softClearUnblock = remember(showError) { { showError(false) } },
                    )
                    Spacer(Modifier.width(appDimens.value40dp))
                }

                // inSearchMode decides whether the text line scrolls and jumps to its end.
                StbSearchScrollingTextView(searchString, inSearchMode, scrollState)
            }
            Spacer(modifier = Modifier.size(appDimens.value16dp))
            // Key handling for the chips, called with the chip index (unused) and whether it is
            // the first chip; only KeyDown is handled.
            val searchAutocompleteKeyEvents: (Int, KeyEvent, Boolean) -> Boolean =
                remember(speechRecognitionAvailable, verticalNavBar, showNavBar, requestHintsFocus) {
                    { _: Int, event: KeyEvent, isFirst: Boolean ->
                        if (event.type != KeyEventType.KeyDown) {
                            false
                        } else if (event.key == Key.DirectionUp) {
                            // Up is always consumed: it goes to the microphone when speech is
                            // enabled, else to a horizontal nav bar, else nowhere.
                            if (speechRecognitionAvailable) {
                                searchButtonRequester.requestFocus()
                            } else if (!verticalNavBar) {
                                showNavBar(true)
                            }
                            true
                        } else if (event.key == Key.DirectionLeft && isFirst) {
                            // Left is handled only on the first chip: hints first, then a vertical
                            // nav bar; later chips let it through so the row can move left.
                            if (!data?.data.isNullOrEmpty()) {
                                requestHintsFocus()
                            } else if (verticalNavBar) {
                                showNavBar(true)
                            }
                            true
                        } else {
                            false
                        }
                    }
                }

            // A chip click enters search mode, searches the chip text, then focuses the first chip
            // again after recomposition.
            val onAutocompleteSearch: (String) -> Unit = remember {
                { text: String ->
                    enableSearchMode()
                    onSearch(text)
                    requestFocusLater(autocompleteRowRequester)
                }
            }
            StbSearchAutocompleteRow(suggestions, onAutocompleteSearch, searchAutocompleteKeyEvents, autocompleteRowRequester)
            Spacer(modifier = Modifier.size(appDimens.value24dp))

            // Searching from the keyboard does nothing while the text is empty.
            val onKeyboardSearch: () -> Unit = remember(searchVisibleState, onSearch, enableSearchMode) {
                {
                    if (searchVisibleState.value) {
                        enableSearchMode()
                        onSearch(searchString)
                    }
                }
            }
            // Each edit rewrites searchString, so the effect sends a request; a backspace on empty
            // text leaves "" unchanged, so nothing is sent.
            val onBackspace: () -> Unit = { searchString = searchString.dropLast(1) }
            val onTextChange: (String) -> Unit = { text: String -> searchString = text }
            val onClearAll: () -> Unit = { searchString = "" }

            // null is passed when there are no hints and the nav bar is horizontal, since then
            // neither target of this action exists.
            val moveToListAction: (() -> Unit)? = if (data?.data.isNullOrEmpty() && !verticalNavBar) {
                null
            } else {
                remember(data, requestHintsFocus, verticalNavBar, showNavBar, requester) {
                    {
                        // Hints take priority over a vertical nav bar.
                        if (!data?.data.isNullOrEmpty()) {
                            requestHintsFocus()
                        } else if (verticalNavBar) {
                            showNavBar(true)
                        }
                    }
                }
            }

            // Picks the first available target: chips, then the microphone, then a horizontal nav
            // bar, otherwise the keyboard's own requester.
            val onNavigateToSearchAction: () -> Unit = remember(suggestions, verticalNavBar) {
                {
                    when {
                        suggestions.isNotEmpty() -> requestFocusLater(autocompleteRowRequester)
                        speechRecognitionAvailable -> requestFocusLater(searchButtonRequester)
                        !verticalNavBar -> showNavBar(true)
                        else -> requester.requestFocus()
                    }
                }
            }

            val avoidHintItemId = "a"
            val settings = BaseKeyboardUiSettings(
                appDimens.value8dp,
                appDimens.value72dp,
                appDimens.value150dp,
                appDimens.value150dp,
                appDimens.value150dp,
                appDimens.value150dp,
            )

            // The keyboard edits the text through these callbacks; searchVisibleState.value is
            // passed as read at composition time, and the last lambda marks its semantics with
            // test tags as resource ids.
            StbCustomKeyboard(
                onClearAll,
                onKeyboardSearch,
                onBackAction,
                requester,
                LocalConfiguration.current.locale,
                onTextChange,
                onBackspace,
                null,
                settings,
                moveToListAction,
                onNavigateToSearchAction,
                avoidHintItemId,
                configuration,
                searchVisibleState.value,
                { testTagsAsResourceId = true },
            )
        }
    }
}

/**
 * Lazy vertical list of hints inside a focus group; entries that are not SearchHintItemData are
 * skipped, and each item gets the requester and index-bound key handler matching its list index.
 */
@Composable
fun StbHintsListComponent(
    requesters: List<FocusRequester>,
    hintsList: List<*>,
    hintClickedAction: (SearchHintItemData, FocusRequester) -> Unit,
    onExternalKeyEvents: (Int, KeyEvent, Boolean) -> Boolean,
) {
    val modifier = Modifier
        .width(appDimens.value545dp)
        .focusGroup()

    val scrollState = rememberLazyListState()

    LazyColumn(
        modifier = modifier,
        state = scrollState,
        verticalArrangement = Arrangement.spacedBy(appDimens.value16dp),
    ) {
        items(hintsList.size) { index ->
            val item = hintsList[index] as? SearchHintItemData
            if (item != null) {
                // Only index 0 is flagged as the first row; the requester is null when the list
                // has fewer requesters than entries.
                StbSearchHintItem(
                    item,
                    index == 0,
                    requesters.getOrNull(index),
                    hintClickedAction,
                    remember(onExternalKeyEvents, index) {
                        { event: KeyEvent, isFirst: Boolean -> onExternalKeyEvents(index, event, isFirst) }
                    },
                )
            }
        }
    }
}

/**
 * Horizontally scrolling row of chips; the first chip uses the caller's requester so outside code
 * can focus the row, and an empty list still draws an empty row of fixed height.
 */
@Composable
fun StbSearchAutocompleteRow(
    autocompleteResults: List<String>,
    onSearchAction: (String) -> Unit,
    onExternalKeyEvents: (Int, KeyEvent, Boolean) -> Boolean,
    firstItemRequester: FocusRequester,
) {
    val scrollState = rememberScrollState()
    // Rebuilt when the count changes; index 0 always reuses firstItemRequester, so the size always
    // matches the result list.
    val autocompleteItemRequesters = remember(autocompleteResults.size) {
        List(autocompleteResults.size) { if (it == 0) firstItemRequester else FocusRequester() }
    }
    Row(
        modifier = Modifier
            .height(appDimens.value48dp)
            .horizontalScroll(scrollState),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
    ) {
        // Each chip's key handler is bound to its index and remembered per index.
        autocompleteResults.forEachIndexed { index, value ->
            StbSearchAutocompleteItem(
                value,
                autocompleteItemRequesters[index],
                onSearchAction,
                index == 0,
                remember(onExternalKeyEvents, index) {
                    { event: KeyEvent, isFirst: Boolean -> onExternalKeyEvents(index, event, isFirst) }
                },
            )
        }
    }
}

/**
 * One chip: only the focused state gets a filled container, and the text turns dark on it; Right
 * moves focus to the next chip and every other key goes to the row handler.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StbSearchAutocompleteItem(
    value: String,
    itemRequester: FocusRequester,
    onSearchAction: (String) -> Unit,
    firstButton: Boolean,
    onExternalKeyEvents: (KeyEvent, Boolean) -> Boolean,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val focusManager = LocalFocusManager.current
    val shape = RoundedCornerShape(appDimens.value44dp)

    val focusedContainerColor = appColors.surface.constantLight
    val textColor = if (isFocused) {
        appColors.surface.dark
    } else {
        focusedContainerColor
    }

    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Keeps the focused chip visible inside the horizontally scrolling row.
    LaunchedEffect(key1 = isFocused) {
        if (isFocused) bringIntoViewRequester.bringIntoView()
    }

    Card(
        onClick = { onSearchAction(value) },
        modifier = Modifier
            .widthIn(max = appDimens.value952dp)
            .bringIntoViewRequester(bringIntoViewRequester)
            .focusRequester(itemRequester)
            .semantics { testTagsAsResourceId = true }
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight) {
                    // moveFocus returns false when there is nothing to the right, so at the last
                    // chip the event is left unconsumed.
                    focusManager.moveFocus(FocusDirection.Right)
                } else {
                    onExternalKeyEvents(event, firstButton)
                }
            },
        shape = CardDefaults.shape(shape),
        colors = CardDefaults.colors(
            Color.Transparent, Color.Transparent, focusedContainerColor, Color.Transparent,
        ),
        scale = CardDefaults.scale(scale = 1f, focusedScale = 1f),
        border = CardDefaults.border(Border.None, Border.None, Border.None),
        interactionSource = interactionSource,
    ) { Box { StbTextTitle3Bold(value, textColor, 1) } }
}

/**
 * Picks a card by entity type: TvShow and Movie share the vertical VOD card, and only those and
 * ChannelItem receive itemModifier; a LiveEvent card draws the extra content after itself, and any
 * other type draws nothing.
 */
@Composable
fun StbSearchContentCardHorizontal(
    item: BaseNameEntity,
    itemModifier: Modifier,
    content: (@Composable () -> Unit)?,
    color: Color,
    posterOrientation: PosterOrientation,
    source: MutableInteractionSource,
) {
    when (item) {
        is TvShow -> StbVodVerticalSimpleCard(item, itemModifier, content, color, posterOrientation)
        is Movie -> StbVodVerticalSimpleCard(item, itemModifier, content, color, posterOrientation)
        is MovieNightItem -> StbMovieNightCard(item, color, posterOrientation)
        is LiveEvent -> {
            StbLiveEventCard(item, color, posterOrientation)
            content?.invoke()
        }

        is ChannelItem -> StbChannelTypeCardNew1(item, source, itemModifier, {}, content, color)
        else -> { }
    }
}

/**
 * Places the header with fixed start and top padding and gives it a key handler that sends Up to
 * the nav bar; the header decides where to apply it.
 */
@Composable
fun StbSearchScreenHeaderComponent(
    headerContent: @Composable (Modifier, FocusRequester) -> Unit,
    headerComponentsRequester: FocusRequester,
) {
    val navBarController = LocalNavBarController.current

    Column(
        modifier = Modifier.padding(start = appDimens.value144dp, top = appDimens.value80dp, bottom = 0.dp, end = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val onHeaderKeyEvent: (KeyEvent) -> Boolean = remember(navBarController) {
            { event: KeyEvent ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    // Only a KeyDown Up is consumed; other keys continue to the header's own
                    // handling.
                    navBarController.requestFocus()
                    true
                } else {
                    false
                }
            }
        }
        headerContent(
            Modifier.onKeyEvent(onHeaderKeyEvent),
            headerComponentsRequester,
        )
    }
}

/**
 * One hint row with a bell-style icon and the hint text; a focused row gets a light border, and
 * D-pad click calls clickAction with the hint and its requester.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StbSearchHintItem(
    item: SearchHintItemData,
    firstRow: Boolean,
    requester: FocusRequester?,
    clickAction: (SearchHintItemData, FocusRequester) -> Unit,
    onExternalKeyEvents: (KeyEvent, Boolean) -> Boolean,
) {
    // Set by dpadFocusable's focus callback and read to choose the border colour.
    val isFocused = remember { mutableStateOf(false) }
    // Uses the list's requester when given, otherwise its own, so the row is focusable either way.
    val focusRequester = remember(requester) { if (requester == null) FocusRequester() else requester }
    val shape = RoundedCornerShape(appDimens.value44dp)
    val transparent = Color.Transparent
    val textColor = appColors.textAndIcons.constantLight
    val iconColor = appColors.accent.tertiary.startColor

    // The border is always 2dp wide and only its colour changes with focus.
    val rowBorder = if (isFocused.value) {
        BorderStroke(appDimens.value2dp, textColor)
    } else {
        BorderStroke(appDimens.value2dp, transparent)
    }

    Row(
        modifier = Modifier
            .widthIn(max = appDimens.value545dp)
            .height(appDimens.value66dp)
            .dpadFocusable(
                onClick = remember(clickAction, item) {
                    { clickAction(item, focusRequester) }
                },
                onFocusChanged = { focused: Boolean -> isFocused.value = focused },
                focusRequester = focusRequester,
            )
            .onKeyEvent { event -> onExternalKeyEvents(event, firstRow) }
            .border(rowBorder.width, rowBorder.brush, shape)
            .semantics { testTagsAsResourceId = true }
            .padding(start = appDimens.value24dp, top = appDimens.value16dp, end = appDimens.value24dp, bottom = appDimens.value16dp)
            .background(transparent, shape),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value20dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            modifier = Modifier.size(appDimens.value24dp),
            painter = painterResource(id = R.drawable.ic_notification),
            contentDescription = "",
            contentScale = ContentScale.FillWidth,
            colorFilter = ColorFilter.tint(iconColor),
        )
        // A hint with a null value shows empty text.
        StbTextTitle3Bold(item.hintValue ?: "", textColor, 1)
    }
}

/**
 * One-line text field display: a placeholder when empty, and in search mode a horizontal scroll
 * that follows the end of the text.
 */
@Composable
fun StbSearchScrollingTextView(inputString: String, searchVisible: Boolean, scrollState: ScrollState) {
    val appColors = appColors
    // Empty text uses the tertiary colour for the placeholder; any other text uses the constant
    // light colour.
    val textColor by remember(inputString) {
        derivedStateOf {
            if (inputString.isEmpty()) appColors.textAndIcons.tertiary else appColors.textAndIcons.constantLight
        }
    }
    // Only the first 300 characters are shown
    val restrictedInput = remember(inputString) { inputString.take(300) }

    // Runs on every text change and when search mode toggles, so newly typed characters at the end
    // stay in view.
    LaunchedEffect(key1 = inputString, key2 = searchVisible) {
        if (searchVisible) scrollState.scrollTo(scrollState.maxValue)
    }

    StbTextTitle2Regular(
        Modifier
            .width(appDimens.value840dp)
            .then(
                if (searchVisible) {
                    // The scroll is added only in search mode; outside it the text is drawn
                    // without any horizontal scroll.
                    Modifier.horizontalScroll(scrollState, searchVisible)
                } else {
                    Modifier
                },
            ),
        if (restrictedInput.isEmpty()) {
            // The placeholder is taken from the app's localizator by string resource id.
            LocalAppLocalizator.current.engine.translateById(R.string.search_field_placeholder)
        } else {
            restrictedInput
        },
        color = textColor,
        maxLines = 1,
    )
}
