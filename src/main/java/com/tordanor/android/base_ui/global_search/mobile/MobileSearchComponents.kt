/*
 * Compose building blocks for a mobile global search screen: a styled search text field, the top
 * input row built on it, autocomplete and hint lists, a result grid split into main and secondary
 * sections, and a shimmer skeleton shown while content loads. The top input keeps a local copy of
 * the query that follows the caller's searchString, sends every change to requestAutocomplete, and
 * reports edits, clears and voice-search requests back to the caller. The grid reads its model
 * from GlobalSearchUiState.CommonSearch and chooses between a prompt, a loading state, a
 * no-results message and the split grid. Actions are sent by casting a KFunction<Unit> to (Action)
 * -> Unit, so callers must pass a function that takes a single Action. All colours and sizes come
 * from getAppColors and getAppDimens, so the theme controls how every piece looks.
 */
package com.tordanor.android.base_ui.global_search.mobile

import android.content.Context

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_bucket.ContentBucket
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDomainState
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.global_search.toGlobalSearchSourceType
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.common.Keyboard
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.common.keyboardAsState
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCardFeatured
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileSearchCardSizeNew
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.movie_night.mobile.MobileMovieNightCard
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SectionState
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SplitContentSection
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager

import kotlin.reflect.KFunction

import com.tordanor.android.base_ui.compose.shimmer

/**
 * One full-width autocomplete row with a tinted search icon and a title of up to two lines. The
 * selected flag makes the row taller and the text larger, so one composable covers both looks.
 */
@Composable
fun MobileSearchAutocompleteItem(
    title: String,
    onClick: (String) -> Unit,
    selected: Boolean
) {
    // A selected row uses the value56dp dimension and any other row uses value48dp.
    val value = if (selected) getAppDimens().value56dp else getAppDimens().value48dp
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(value)
            .semantics { contentDescription = "autocomplete_item" }
            .padding(horizontal = getAppDimens().value16dp)
            .noRippleClickable {
                // Sends the row's own title back, so one callback can serve every row without
                // knowing which row was tapped.
                onClick(title)
            },
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Holds textAndIcons.primary despite its name, and tints both the icon and the text.
        val accentTertiary = getAppColors().textAndIcons.primary
        Image(
            modifier = Modifier
                .semantics { contentDescription = "autocomplete_image" }
                .size(getAppDimens().value16dp),
            contentScale = ContentScale.FillWidth,
            painter = painterResource(id = R.drawable.ic_search_text_20_reg),
            contentDescription = "",
            colorFilter = ColorFilter.tint(accentTertiary)
        )
        // Only the text style changes here, from 16 to 18 bold; the weight of 1f lets the text
        // take all width left after the icon.
        if (selected) {
            TextLabel1B18Bold(
                modifier = Modifier.weight(1f),
                title,
                color = accentTertiary,
                maxLines = 2
            )
        } else {
            TextLabel1B16Bold(
                modifier = Modifier.weight(1f),
                title,
                color = accentTertiary,
                maxLines = 2
            )
        }
    }
}

/**
 * Scrollable autocomplete list that fills the screen and gets imePadding, so its last rows stay
 * above the on-screen keyboard.
 */
@Composable
fun MobileSearchAutocompleteList(
    autocompleteResults: List<String>,
    onItemClick: (String) -> Unit,
) {

    // This value is passed as the third positional argument of each row, which is its selected
    // flag, so on a tablet every row takes the taller, larger-text style.
    val isTablet = isTablet()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize(1f)
            .imePadding()
            .padding(horizontal = getAppDimens().value16dp)
            .background(Color.Transparent, RectangleShape)
    ) {
        // Keys are list positions, not strings, so two identical suggestions never share a key.
        itemsIndexed(items = autocompleteResults, key = { index, _ -> index }) { _, item ->
            MobileSearchAutocompleteItem(title = item, onClick = onItemClick, isTablet)
        }
    }
}

/**
 * Picks a card by the item's runtime type. Movies and TV shows share the vertical VOD card,
 * ChannelItem ignores size and orientation, and any other BaseNameEntity subtype draws nothing.
 */
@Composable
fun MobileSearchContentCardHorizontal(
    item: BaseNameEntity,
    size: DpSize,
    posterOrientation: PosterOrientation
) {
    when (item) {
        is Movie -> MobileVodVerticalCard(item = item, size = size, orientation = posterOrientation)
        is TvShow -> MobileVodVerticalCard(item = item, size = size, orientation = posterOrientation)
        is LiveEvent -> MobileEventCard(event = item, size = size, orientation = posterOrientation)
        is ChannelItem -> MobileChannelCardFeatured(item = item)
        is MovieNightItem -> MobileMovieNightCard(modifier = Modifier, item = item, size = size, orientation = posterOrientation)
        else -> {}
    }
}

/**
 * Single-line search field drawn with BasicTextField, with a rounded translucent background, an
 * optional leading icon, a placeholder and a clear button that fades in. Focus follows the soft
 * keyboard, and the IME action key is Search, which runs keyboardActions.onSearch.
 */
@Composable
fun MobileSearchFieldComponentNew(
    modifier: Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    placeholder: @Composable () -> Unit,
    textValue: TextFieldValue,
    onTextChanged: (TextFieldValue) -> Unit,
    keyboardActions: KeyboardActions,
    primary: Color,
    focusRequester: FocusRequester = FocusRequester(),
    iconRes: Int = R.drawable.ic_search_text_20_reg,
    clearInputFieldAction: () -> Unit
) {

    // The keyboard state is the key of the effect below, so the effect runs again each time the
    // keyboard opens or closes.
    val keyboardTypeMutableState = keyboardAsState()
    val isFocused = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // When the keyboard closes while this field holds focus, the focus is cleared so the cursor
    // goes away. When the keyboard opens, this field's requester asks for focus.
    LaunchedEffect(keyboardTypeMutableState.value) {
        if (keyboardTypeMutableState.value == Keyboard.Closed) {
            if (isFocused.value) focusManager.clearFocus()
        } else {
            focusRequester.requestFocus()
        }
    }

    // Background colour of the text field's pill.
    val opacityLight: Color = getAppColors().surface.opacityLight10

    // Recreated when textValue changes, and true only when there is at least one character, which
    // drives whether the clear button shows.
    val showClearText: Boolean by remember(textValue) { derivedStateOf { textValue.annotatedString.isNotEmpty() } }

    // The clear icon fades over 50 ms between 0 and 1 instead of jumping.
    val clearAlpha by animateFloatAsState(targetValue = if (showClearText) 1f else 0f, animationSpec = tween(50))

    Column(
        modifier = modifier
            .semantics { contentDescription = "search_field_new" }
            .then(modifier)
    ) {
        // Colours both the cursor and the selection handles.
        val cursorColor = getAppColors().accent.tertiary.startColor
        // Remembered without a key, so the selection colours keep the cursor colour from the first
        // composition even if the theme changes later.
        val customTextSelectionColors = remember {
            TextSelectionColors(
                handleColor = cursorColor,
                backgroundColor = cursorColor.copy(alpha = 0.4f)
            )
        }
        // The custom selection colours apply only to the text field inside this block.
        CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
            BasicTextField(
                modifier = Modifier
                    .semantics { contentDescription = "search_field_internal" }
                    .background(color = opacityLight, shape = RoundedCornerShape(size = getAppDimens().value44dp))
                    .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value12dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged { isFocused.value = it.isFocused },
                textStyle = LocalTextStyle.current.copy(color = primary),
                value = textValue,
                onValueChange = onTextChanged,
                singleLine = true,
                maxLines = 1,
                cursorBrush = SolidColor(cursorColor),
                decorationBox = { innerTextField ->

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {

                        // Passing -1 as iconRes removes both the leading icon and the 16 dp spacer
                        // after it.
                        if (iconRes != -1) {
                            Icon(
                                modifier = Modifier
                                    .semantics { contentDescription = "search_field_icon" }
                                    .size(getAppDimens().value24dp),
                                painter = painterResource(id = iconRes),
                                contentDescription = null,
                                tint = primary
                            )
                            Spacer(modifier = Modifier.width(width = getAppDimens().value16dp))
                        }

                        // The weight of 1f gives the text area all width between the icon and the
                        // clear button.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .semantics { contentDescription = "search_field_text" }
                                .padding(horizontal = getAppDimens().value5dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The placeholder and the inner text field sit in the same Box, so the
                            // placeholder shows under the cursor only while the text is empty.
                            if (textValue.annotatedString.isEmpty())
                                placeholder()
                            innerTextField()
                        }

                        // The clear icon stays in the layout when hidden, with alpha 0, so the
                        // text area keeps the same width when the first character is typed.
                        Image(
                            modifier = Modifier
                                .graphicsLayer { this.alpha = clearAlpha }
                                .semantics { contentDescription = "search_field_clear" }
                                .size(getAppDimens().value16dp)
                                .clickable(enabled = clearAlpha == 1f, null, null) {
                                    // Clicks are on only once clearAlpha reaches exactly 1f, so
                                    // taps during the 50 ms fade-in, or on the invisible icon, do
                                    // nothing.
                                    clearInputFieldAction()
                                },
                            painter = painterResource(id = R.drawable.ic_close_in_circle_16_reg),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary)
                        )
                    }
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrect = false,
                    keyboardType = keyboardType,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = keyboardActions
            )
        }
    }
}

/**
 * Result area for a common search. Main-bucket and Secondary-bucket results become two
 * SplitContentSection entries, and the model's search string and loading flags decide whether a
 * hint, a loading view, a no-results message or the grid is shown. A tap on a card goes through
 * doMediaItemClick and then either sends an Action or opens the unavailable-content dialog.
 */
@Composable
fun MobileSearchGridComponent(
    state: GlobalSearchUiState.CommonSearch,
    onActionFunc: KFunction<Unit>,
    noContentState: @Composable (String) -> Unit,
    loadingState: @Composable () -> Unit,
    backgroundColor: Color,
    gridContentItem: @Composable (BaseNameEntity) -> Unit,
    movieMinQueryLength: Int
) {
    // Every value below is read from this snapshot of the model, taken on each recomposition.
    val model = state.model
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current
    val localizator = LocalAppLocalizator.current

    // Both result lists are recomputed only when model.searchItems changes.
    val moviesSearchResult = remember(model.searchItems) { model.getSearchItems(ContentBucket.Main) }
    val seriesSearchResult = remember(model.searchItems) { model.getSearchItems(ContentBucket.Secondary) }

    val searchLoading = model.searchLoading
    val langCode = model.langCode

    // Rebuilt when either list, the loading flag or the language code changes. In each section a
    // bucket that is still loading shows Loading even if it has old results; otherwise it shows
    // Data when it has items and Empty when it has none. The second section's title depends on
    // whether the Main bucket found anything.
    val sections = remember(moviesSearchResult, seriesSearchResult, searchLoading, langCode) {

        val result = listOf(

            SplitContentSection(
                title = localizator.engine.translateById(R.string.search_result_header),
                state = if (model.isSearchLoading(ContentBucket.Main)) SectionState.Loading else if (moviesSearchResult.isNotEmpty()) SectionState.Data(moviesSearchResult) else SectionState.Empty,
                isPrimary = true
            ),

            SplitContentSection(
                title = if (moviesSearchResult.isNotEmpty()) localizator.engine.translateById(R.string.search_external_results_title) else localizator.engine.translateById(R.string.search_only_external_results_found_title),
                state = if (model.isSearchLoading(ContentBucket.Secondary)) SectionState.Loading else if (seriesSearchResult.isNotEmpty()) SectionState.Data(seriesSearchResult) else SectionState.Empty,
                isPrimary = false
            )
        )
        // Always exactly two sections: the primary one first, then the secondary one.
        result
    }

    // Ignores the context and boolean arguments and just passes the item to the given action, so
    // movieSelectAction reaches onItemAction.
    val contentClickHandler = remember {
        { _: Context, item: BaseNameEntity, _: Boolean, onAction: (BaseNameEntity) -> Unit ->
            onAction(item)
        }
    }

    // The item's action goes to onActionFunc (which must take an Action) when the
    // content is available and not blocked; otherwise the unavailable-content dialog opens.
    // Remembered without keys, so the first dialogManager and onActionFunc are kept for the life
    // of this composition.
    val onItemAction = remember {
        { item: BaseNameEntity ->
            doMediaItemClick(item, NavigationItems.GLOBAL_SEARCH, item.toGlobalSearchSourceType(), context, { data ->
                if (data.isContentAvailable && !data.isBlockedAcl) (onActionFunc as (Action) -> Unit)(data.action)
                else dialogManager.showUnavailableContentDialog(item.name.orEmpty(), item.id)
            }, 0) { _, selected, action, to -> GlobalSearchAction.SelectAction(selected, action, to) }
        }
    }

    // The click handler handed to the grid; it forwards each tapped item to onItemAction.
    val movieSelectAction = remember {
        { item: BaseNameEntity ->
            contentClickHandler(context, item, true, onItemAction)
        }
    }

    // Keyed only on langCode, so the text is translated again only when the language changes.
    val noMovieFound = remember(model.langCode) {
        localizator.engine.translateById(R.string.search_no_external_results_found_error)
    }

    // The order of checks matters. A null search string shows the minimum-length hint, filled in
    // with movieMinQueryLength; if any bucket is still loading, the whole loading state is shown;
    // only after that are two empty lists reported as no results.
    if (model.searchString == null) {
        noContentState(localizator.translateStringRes(R.string.search_min_lengths_hint, movieMinQueryLength.toString()))
    } else if (model.isAnySearchLoading()) {
        loadingState()
    } else if (moviesSearchResult.isEmpty() && seriesSearchResult.isEmpty() && !model.isAnySearchLoading()) {
        // The no-results message has the current search string inserted into it.
        val error: String = localizator.translateStringRes(R.string.search_no_results, model.searchString)
        noContentState(error)
    } else {
        // Shown when both buckets have finished loading and at least one has items. noMovieFound
        // is the text for an empty secondary section, and subSelected and searchString are passed
        // as the default vertical scroll values.
        MobileSplitSectionsGrid(
            sections = sections,
            onItemClick = movieSelectAction,
            contentCard = gridContentItem,
            cardSize = getMobileSearchCardSizeNew(),
            secondaryEmptyText = noMovieFound,
            verticalDefaultScroll = model.subSelected,
            verticalDefaultScrollDirection = model.searchString,
            showSectionPlaceholdersInContent = model.isMovieNightEnabled
        )
    }
}

@Composable
fun MobileSearchHintItemPhone(
    item: SearchHintItemData,
    clickAction: (SearchHintItemData) -> Unit,
) {
    val shape = RoundedCornerShape(getAppDimens().value44dp)
    val backgroundColor = Color.Transparent
    val contentColor = getAppColors().textAndIcons.constantLight
    val accentTertiary = getAppColors().accent.tertiary.startColor
    val borderColor = BorderStroke(getAppDimens().value1dp, accentTertiary)
    // The modifier order shapes the chip. clickable comes first, so the whole chip, padding
    // included, takes taps; the border is drawn before the padding, so it sits on the outer edge;
    // the transparent background is applied inside the padding.
    val containerModifier = Modifier
        .clickable { clickAction(item) }
        .wrapContentWidth()
        .semantics { contentDescription = "search_item_hint" }
        .height(getAppDimens().value40dp)
        .border(border = borderColor, shape = shape)
        .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp)
        .background(color = backgroundColor, shape = shape)

    Row(
        modifier = containerModifier,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value12dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier
                .size(getAppDimens().value16dp),
            contentScale = ContentScale.FillWidth,
            painter = painterResource(id = R.drawable.ic_search_text_14_reg),
            contentDescription = "",
            colorFilter = ColorFilter.tint(accentTertiary)
        )
        TextLabel1B16Bold(
            text = item.hintValue ?: "",
            color = contentColor,
            maxLines = 1
        )
    }
}

/**
 * Tablet version of the hint chip. It matches the phone chip except for a 42 dp height and an 18
 * bold label.
 */
@Composable
fun MobileSearchHintItemTablet(
    item: SearchHintItemData,
    clickAction: (SearchHintItemData) -> Unit,
) {
    val shape = RoundedCornerShape(getAppDimens().value44dp)
    val backgroundColor = Color.Transparent
    val contentColor = getAppColors().textAndIcons.constantLight
    val accentTertiary = getAppColors().accent.tertiary.startColor
    val borderColor = BorderStroke(getAppDimens().value1dp, accentTertiary)
    val containerModifier = Modifier
        .clickable { clickAction(item) }
        .wrapContentWidth()
        .semantics { contentDescription = "search_item_hint" }
        .height(getAppDimens().value42dp)
        .border(border = borderColor, shape = shape)
        .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp)
        .background(color = backgroundColor, shape = shape)

    Row(
        modifier = containerModifier,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value12dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier
                .size(getAppDimens().value16dp),
            contentScale = ContentScale.FillWidth,
            painter = painterResource(id = R.drawable.ic_search_text_14_reg),
            contentDescription = "",
            colorFilter = ColorFilter.tint(accentTertiary)
        )
        TextLabel1B18Bold(
            text = item.hintValue ?: "",
            color = contentColor,
            maxLines = 1
        )
    }
}

/**
 * Horizontal scrolling row of search hints. The hintItem slot lets the caller choose the phone or
 * tablet chip, and every chip gets the same clickAction.
 */
@Composable
fun MobileSearchHintsComponent(
    searchHints: List<SearchHintItemData>,
    clickAction: (SearchHintItemData) -> Unit,
    hintItem: @Composable (
        item: SearchHintItemData,
        clickAction: (SearchHintItemData) -> Unit,
    ) -> Unit,
) {
    val listState = rememberLazyListState()

    LazyRow(
        modifier = Modifier
            .fillMaxWidth(1f)
            .wrapContentHeight(),
        state = listState,
        contentPadding = PaddingValues(horizontal = getAppDimens().value16dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
        verticalAlignment = Alignment.Top,
    ) {

        // Keys are positions, so duplicate hint data never produces clashing keys.
        itemsIndexed(items = searchHints, key = { index, _ -> index }) { _, item ->
            hintItem(item, clickAction)
        }
    }
}

/**
 * Shimmering placeholder that copies the search screen's layout: a search bar block, a row of hint
 * chips, a header bar and a grid of cards. The counts and sizes change with tablet and
 * orientation.
 */
@Composable
fun MobileSearchSkeleton() {
    val isTablet = isTablet()
    val isPortrait by isPortrait()

    // shimmer() is chained after the size modifiers, so the effect covers the whole column.
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(
                top = getAppDimens().value24dp,
            )
            .height(IntrinsicSize.Min)
            .then(shimmer()),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value24dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // Placeholder for the full-width search bar.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = getAppDimens().value16dp)
                .background(colorB3B3B3, RoundedCornerShape(getAppDimens().value8dp))
                .height(getAppDimens().value48dp)
        )

        // Hint-chip placeholders, padded only at the start so the row can run to the right edge.
        Row(modifier = Modifier
            .fillMaxWidth(1f)
            .padding(start = getAppDimens().value16dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp, Alignment.Start)) {
            // A tablet shows three fixed-width chips. A phone shows one chip and then a strip
            // rounded only on its left corners, which fills the remaining width and looks like a
            // chip cut off at the screen edge.
            if (isTablet) {
                repeat(3) {
                    Box(
                        modifier = Modifier
                            .width(getAppDimens().value193dp)
                            .background(colorB3B3B3, RoundedCornerShape(getAppDimens().value44dp))
                            .height(getAppDimens().value42dp)
                    )
                }
            } else {
                Box(
                    modifier = Modifier
                        .width(getAppDimens().value200dp)
                        .background(colorB3B3B3, RoundedCornerShape(getAppDimens().value44dp))
                        .height(getAppDimens().value40dp)
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .clip(RoundedCornerShape(getAppDimens().value44dp, 0.dp, 0.dp, getAppDimens().value44dp))
                        .background(colorB3B3B3, RectangleShape)
                        .height(getAppDimens().value40dp)
                )
            }
        }

        // Placeholder for the section header, 271 by 28 on a tablet and 240 by 26 on a phone.
        Box(
            modifier = Modifier
                .width(if (isTablet) getAppDimens().value271dp else getAppDimens().value240dp)
                .padding(horizontal = getAppDimens().value16dp)
                .background(colorB3B3B3, RoundedCornerShape(getAppDimens().value8dp))
                .height(if (isTablet) getAppDimens().value28dp else getAppDimens().value26dp)
        )

        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = getAppDimens().value16dp),
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            // Uses the same card size as the real results grid, so the placeholder rows match the
            // height of real cards.
            val mobileSearchCardSizeDP = getMobileSearchCardSizeNew()
            // A tablet shows 7 rows in portrait and 5 in landscape; a phone always shows 7.
            val rowCount = if (isTablet) if (isPortrait) 7 else 5 else 7
            repeat(rowCount) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f),
                    horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top
                ) {
                    if (isTablet) {
                        // A tablet shows 3 cards per row in portrait and 4 in landscape. Each card
                        // has weight 1f, so on a tablet in landscape four cards share the width
                        // left after three 8 dp gaps.
                        repeat(if (isPortrait) 3 else 4) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .background(colorB3B3B3, RoundedCornerShape(getAppDimens().value8dp))
                                    .height(mobileSearchCardSizeDP.height)
                            )
                        }
                    } else {
                        // A phone always shows two equal-width cards per row.
                        repeat(2) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .background(colorB3B3B3, RoundedCornerShape(getAppDimens().value8dp))
                                    .height(mobileSearchCardSizeDP.height)
                            )
                        }
                    }

                }
            }
        }
    }
}

/**
 * Search header row: the search field plus an optional microphone button. The typed text lives in
 * a local state that follows the caller's searchString, and each change is also sent to the
 * caller, requested for autocomplete and used when the IME search key is pressed.
 */
@Composable
fun MobileSearchTopInputComponent(
    showErrorAction: (Color, Color) -> Unit,
    onActionFunc: KFunction<Unit>,
    requestFocus: Boolean,
    searchString: TextFieldValue,
    onSearchStringChanged: (TextFieldValue) -> Unit,
    searchAction: (String) -> Unit,
    hintPlaceholder: @Composable () -> Unit,
    isMicrophoneEnabled: Boolean
) {

    // A local copy lets typing update the field at once, without waiting for the caller to send
    // the new value back.
    val currentUserInput = remember { mutableStateOf(searchString) }

    // When the caller sends a different searchString, it replaces the local value, overwriting any
    // edit that has not been sent yet.
    LaunchedEffect(searchString) {
        currentUserInput.value = searchString
    }

    LaunchedEffect(currentUserInput.value) {
        // Runs on first composition and again on every change of the local value, so the initial
        // text is also sent for autocomplete. onActionFunc must take an Action, or the cast fails.
        requestAutocomplete(onActionFunc as (Action) -> Unit, currentUserInput)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = getAppDimens().value16dp)
            .height(getAppDimens().value48dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp, Alignment.Start)
    ) {

        val focusRequester = remember { FocusRequester() }

        // Keyed on Unit, so requestFocus is read only when this row first enters composition;
        // later changes to it have no effect.
        LaunchedEffect(Unit) {
            if (requestFocus) {
                // The requester may not be attached to a focus target yet
                runCatching { focusRequester.requestFocus() }
            }
        }

        // Secondary colour for the empty field and constantLight once there is text; this becomes
        // the field's text and icon colour.
        val textColor = if (currentUserInput.value.annotatedString.text.isEmpty()) {
            getAppColors().textAndIcons.secondary
        } else {
            getAppColors().textAndIcons.constantLight
        }

        // Each edit updates the local value first and then tells the caller. The IME search key
        // sends the local text to searchAction.
        MobileSearchFieldComponentNew(
            modifier = Modifier
                .weight(1f)
                .semantics { contentDescription = "search_input" },
            placeholder = hintPlaceholder,
            textValue = currentUserInput.value,
            onTextChanged = {
                currentUserInput.value = it
                onSearchStringChanged(it)
            },
            keyboardActions = KeyboardActions(
                onSearch = {
                    searchAction(currentUserInput.value.text)
                }
            ),
            primary = textColor,
            clearInputFieldAction = {
                currentUserInput.value = TextFieldValue("")
                onSearchStringChanged(TextFieldValue(""))
                (onActionFunc as (Action) -> Unit)(GlobalSearchAction.ClearAction)
            }
        )

        // These two colours are what the microphone error callback passes to showErrorAction.
        val accentPrimary = getAppColors().additional.yellow
        val contentColor = getAppColors().textAndIcons.constantDark

        // When the microphone is enabled, a tap asks to switch the domain state to VoiceSearch,
        // and an error is reported through showErrorAction.
        if (isMicrophoneEnabled) {
            MobileMicrophoneButtonNew(
                onClick = {
                    (onActionFunc as (Action) -> Unit)(GlobalSearchAction.ChangeState(GlobalSearchDomainState.VoiceSearch))
                },
                modifier = Modifier.size(getAppDimens().value48dp),
                isListening = false,
                requestPermission = true,
                containerColor = Color.Transparent,
                onShowError = {
                    showErrorAction(accentPrimary, contentColor)
                }
            )
        }
    }
}
