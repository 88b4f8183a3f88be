/*
 * Shows a tablet details screen for a movie night: a vertical grid whose first, full-width cell is
 * the selected item's header, followed by one card per entry of the paging list. Tapping a card
 * sends a Select action unless that item is already selected. The header's taps set the
 * isMoreActive or isNeedShowOptions flags. LaunchedEffects watch those flags and push a dialog, or
 * null, into the shared crutch dialog controller. Closing or dismissing a dialog clears its flag,
 * which restarts the effect and pushes null. A header bar with the title and back action is drawn
 * over the grid, and its background follows bgVisibility.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.movie_night.MovieNightAction
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.movieNightItemStub
import com.tordanor.android.base_ui.compose.FadeDirection
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.gradientOverlay
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1b40
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.movie_night.MovieNightUiStateDetails
import com.tordanor.android.base_ui.compose.movie_night.rememberMovieNightPosterUrlForScreen
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.formLabelStringForMovieNight
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlin.reflect.KFunction1
import kotlinx.coroutines.flow.StateFlow

@Composable
fun TabletMoviesDetailsScreen(
    onActionFunc: KFunction1<MovieNightAction, Unit>,
    uiState: MovieNightUiStateDetails.Content,
) {
    // The selection is read through a State, so the effects and remembers keyed on it restart or
    // rebuild whenever uiState carries a different selectedItem.
    val selected by rememberUpdatedState(uiState.selectedItem)
    val state = rememberScrollState()
    // Layout is rebuilt from scratch when the orientation changes
    key(isPortrait().value) {
        // This small vertical card size serves twice: as the grid's minimum cell width and as the
        // size of each card, and its width feeds the column count below.
        val size = getMobileCardSize(
            PosterSize.S,
            PosterOrientation.Vertical,
            CustomContentType.MovieNight,
        )
        // The poster size sets the header's height; only that height is used here.
        val posterSize = getPosterSize()
        val bgVisibility = remember { mutableStateOf(false) }
        // The flag follows whether state's scroll value is above zero, turning true above it and
        // false back at zero; MobileBaseHeaderPart receives it as a State.
        LaunchedEffect(state) {
            snapshotFlow {
                state.value > 0
            }.collect{
                bgVisibility.value = it
            }
        }
        val backgroundGradient = getAppColors().background.dark.defaultValue
        // Holds the size of the whole screen Box, measured on layout; it starts at Size.Zero, so
        // the header skips its gradient until the first measurement.
        val boxSize = remember { mutableStateOf(Size.Zero)}
        val dialogCrutchHelper = LocalCrutchDialogController.current
        var isMoreActive by remember { mutableStateOf(false) }
        // Remembered once, so the dialog content is handed the same lambda on every recomposition;
        // calling it with false closes the more dialog through the effect below.
        val updateMoreState = remember { { value: Boolean -> isMoreActive = value } }
        val context = LocalContext.current

        // The effect reruns whenever the flag or the selection changes, so an open dialog is
        // rebuilt for the newly selected item. Both the close button (via updateMoreState) and the
        // second lambda clear the flag, and the rerun then pushes null.
        LaunchedEffect(isMoreActive, selected) {
            if (isMoreActive) {
                dialogCrutchHelper.updateCrutchDialogItem(
                    CrutchDialogWorkaroundContentEntity(
                        {
                            MovieNightMoreDialogContent(selected, updateMoreState)
                        },
                        {
                            updateMoreState.invoke(
                                false
                            )
                        },
                        false,
                    )
                )
            } else {
                dialogCrutchHelper.updateCrutchDialogItem(null)
            }
        }

        var isNeedShowOptions by remember { mutableStateOf(false) }
        // Rebuilt per selection so the id check compares against the current item; the two Boolean
        // parameters are ignored. Tapping the card whose id equals selected's id sends nothing.
        // With no selection, any item with a non-null id is sent as Select.
        val updateselected: (MovieNightItem, Boolean, Boolean) -> Unit = remember(selected) {
            { item, _, _ ->
                if (item.id != selected?.id) {
                    onActionFunc(MovieNightAction.Select(item))
                }
            }
        }
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        // Column count is computed once per orientation
        val gridSpacing = getAppDimens().value8dp
        // Worked example: a screen width of 800, spacing 8 and card width 152 give (800 + 8) /
        // (152 + 8) = 5.05, truncated to 5 columns. coerceAtLeast(1) keeps the modulo below from
        // dividing by zero when a card is wider than the screen.
        val columns = remember {
            ((screenWidthDp + gridSpacing.value) / (size.value.width.value + gridSpacing.value)).toInt().coerceAtLeast(1)
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { layoutCoordinates -> boxSize.value = layoutCoordinates.size.toSize() },
            contentAlignment = Alignment.TopCenter
        ) {
            val gridState = rememberLazyGridState()
            @Suppress("UNCHECKED_CAST")
            val mobileItems = (uiState.pagingSource.linkListFlow() as StateFlow<List<MovieNightItem?>>).collectAsState()
            LazyVerticalGrid(columns = GridCells.Adaptive(minSize = size.value.width),
                modifier = Modifier
                    .fillMaxWidth(),
                state = gridState,
                contentPadding = PaddingValues(bottom = getAppDimens().value64dp),
                verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
                horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp)) {
                // Keyed by the selected id so the header is treated as a new item when the
                // selection changes; it spans the whole line, whatever count the grid fits.
                item(key = selected?.id, span = { GridItemSpan(maxLineSpan) }) {
                    TabletMovieNightSelectedItemHeader(
                        posterSize = posterSize,
                        item = selected,
                        backgroundGradient = backgroundGradient,
                        boxSize = boxSize.value,
                        onMoreClick = { isMoreActive = true },
                        uiState = uiState,
                        onOptionsClick = { isNeedShowOptions = true },
                    )
                }
                // With zero or one entries, only the header is shown and no cards are laid out.
                if (mobileItems.value.size > 1) {
                    itemsIndexed(mobileItems.value) { gridItemPosition, item ->
                        val spanNumber = gridItemPosition % columns
                        val isFirstElementInPage = spanNumber == 0
                        val isLastElementInPage = spanNumber == (columns - 1)
                        // Null entries render movieNightItemStub, and a tap on one sends the stub
                        // to updateselected.
                        val finalItem = item ?: movieNightItemStub

                        // Keyed on the item and on the selection-bound callback, so a card never
                        // keeps a click lambda that compares against an old selection.
                        val cardClickAction = remember(finalItem, updateselected) {
                            {
                                updateselected.invoke(
                                    finalItem,
                                    false,
                                    false
                                )
                            }
                        }

                        // The padding comes after clickable, so the 16dp edge inset still lies
                        // inside the tappable area.
                        val itemModifier = Modifier
                            .clickable(
                                onClick = cardClickAction,
                            )
                            .padding(
                                start = if (isFirstElementInPage) getAppDimens().value16dp else 0.dp,
                                end = if (isLastElementInPage) getAppDimens().value16dp else 0.dp,
                            )

                        MobileMovieNightCard(
                            modifier = itemModifier,
                            item = finalItem,
                            size = size.value,
                            orientation = PosterOrientation.Vertical,
                        )
                    }
                }
            }

            val title = selected?.name
            // The header bar is declared after the grid in the same Box, so it draws on top of it
            // at the top centre.
            MobileBaseHeaderPart(
                title,
                remember {
                    {
                        onActionFunc(MovieNightAction.Back)
                    }
                },
                bgVisibility
            )
        }

        // The flag is reset when this part leaves composition, including when the orientation key
        // rebuilds the layout.
        DisposableEffect(Unit) {
            onDispose {
                isNeedShowOptions = false
            }
        }

        // `selected` is a delegated property and can't be smart-cast, so a local copy lets the
        // null check below narrow it to a non-null item for the dialog.
        val resultSelected = selected
        // This follows the same flag-driven pattern as the more dialog. The dialog's onDismiss and
        // the controller's second lambda both clear the flag, and the rerun pushes null.
        LaunchedEffect(isNeedShowOptions, resultSelected) {
            if (isNeedShowOptions && resultSelected != null) {
                dialogCrutchHelper.updateCrutchDialogItem(
                    CrutchDialogWorkaroundContentEntity(
                        {
                            MovieNightOptionsDialogContent(
                                resultSelected,
                                { isNeedShowOptions = false },
                                uiState,
                                context
                            )
                        },
                        {
                            isNeedShowOptions = false
                        },
                        false,
                    )
                )
            } else {
                dialogCrutchHelper.updateCrutchDialogItem(null)
            }
        }
    }
}

/**
 * The selected item's poster across the grid's width, fading into the background at its lower
 * edge, with its name, label line and overview (a tap on any opens "more") and the streaming
 * options button over it. Nothing shows while no item is selected.
 */
@Composable
fun TabletMovieNightSelectedItemHeader(
    posterSize: DpSize,
    item: MovieNightItem?,
    backgroundGradient: AngleLinearGradient,
    boxSize: Size,
    onMoreClick: () -> Unit,
    uiState: MovieNightUiStateDetails.Content,
    onOptionsClick: () -> Unit,
) {
    // No selection means nothing is emitted, not even the poster-height box.
    if (item == null) return
    // Holds the header's bounds in root coordinates, captured on each layout, for placing the fade
    // relative to the whole screen.
    val bounds = remember { mutableStateOf<Rect?>(null) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(posterSize.height)
            .onGloballyPositioned { bounds.value = it.boundsInRoot() },
    ) {
        var posterModifier = Modifier.fillMaxSize()
        val gradientBound = bounds.value
        // The fade waits until both the header bounds and the screen box are measured, which also
        // avoids dividing by a zero height. Example: a header bottom at 600 px in a 2000 px box
        // gives 0.3 as the third argument.
        if (gradientBound != null && boxSize.height > 0f) {
            posterModifier = posterModifier.gradientOverlay(
                posterSize.height,
                backgroundGradient,
                gradientBound.bottom / boxSize.height,
                boxSize,
                FadeDirection.BOTTOM_TO_TOP,
            )
        }
        // The poster fills the header and is cropped to it. The URL comes from
        // rememberMovieNightPosterUrlForScreen for the vertical orientation.
        ImageCoilComponentWithCustomCrossFadeNew(
            posterModifier,
            LogoUrlDto(rememberMovieNightPosterUrlForScreen(item, PosterOrientation.Vertical)),
            ContentScale.Crop,
            true,
            R.drawable.black_rectangle_shape,
        )
        // The column fills the header with bottom arrangement, so the text and button stack upward
        // from the poster's lower edge, inset 16dp at the sides.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxSize()
                .padding(horizontal = getAppDimens().value16dp),
            verticalArrangement = Arrangement.Bottom,
        ) {
            // A missing name shows as an empty headline that still opens the more dialog on tap.
            TextHeadline1b40(Modifier.clickable(onClick = onMoreClick), item.name ?: "", getAppColors().textAndIcons.primary)
            Spacer(modifier = Modifier.height(getAppDimens().value12dp))
            TextLabel1S14(
                modifier = Modifier.clickable(onClick = onMoreClick),
                text = formLabelStringForMovieNight(item, LocalContext.current),
                color = getAppColors().textAndIcons.secondary,
            )
            val overview = item.overview
            // Both null and empty overviews are skipped together with their spacer, so the label
            // is followed directly by the 24dp gap.
            if (!overview.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                TextBodyB1Size16(
                    modifier = Modifier.clickable(onClick = onMoreClick),
                    text = overview,
                    color = getAppColors().textAndIcons.secondary,
                    maxLines = 3,
                    fontWeight = FontWeight.Normal,
                )
            }
            Spacer(modifier = Modifier.height(getAppDimens().value24dp))
            // The button is at least 280dp wide, and its test tag lets UI tests locate it.
            BaseMobileButton(
                modifier = Modifier
                    .defaultMinSize(minWidth = getAppDimens().value280dp)
                    .testTag("streaming_options"),
                text = LocalAppLocalizator.current.engine.translateById(R.string.streaming_options_button),
                buttonClick = onOptionsClick,
            )
            Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        }
    }
}

/**
 * The item's full description card: name and close button, label line, the whole overview, then
 * its directors (creators for a series) and stars.
 */
@Composable
fun MovieNightMoreDialogContent(item: MovieNightItem?, updateMoreState: (Boolean) -> Unit) {
    // Dimensions, colours and the localizator are read once and reused for every text below.
    val dimens = getAppDimens()
    val colors = getAppColors()
    val localizator = LocalAppLocalizator.current.engine
    // When directors is an empty list, creators are used instead. When directors is null, ifEmpty
    // never runs, so the result is empty even if creators exist. Example: ["A", "B"] gives "A, B".
    val directors = (item?.directors?.ifEmpty { item.creators } ?: emptyList()).joinToString(", ")
    // A null item or a null cast gives an empty string, which hides the stars section below.
    val stars = item?.cast?.joinToString(", ") ?: ""
    // The height is capped at 80% of the screen, e.g. 800dp on a 1000dp screen. The background is
    // applied before verticalScroll, so it stays fixed while the padded content scrolls within the
    // cap.
    Column(
        modifier = Modifier
            .width(if (isTablet()) dimens.value496dp else dimens.value343dp)
            .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.8f).dp)
            .background(colors.surface.dark2, RoundedCornerShape(dimens.value8dp))
            .verticalScroll(rememberScrollState())
            .padding(dimens.value24dp),
        verticalArrangement = Arrangement.spacedBy(dimens.value8dp),
    ) {
        // The title takes the remaining width via weight, leaving the 48dp close button at the
        // row's end.
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextTitle1B18Bold(modifier = Modifier.weight(1f), text = item?.name ?: "", color = colors.textAndIcons.primary)
            // Closing goes through updateMoreState(false); the screen's effect then reacts to the
            // flag change.
            IconButton(onClick = { updateMoreState(false) }, modifier = Modifier.size(dimens.value48dp)) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null, tint = colors.textAndIcons.primary)
            }
        }
        // The same label line as the header, in a smaller text style.
        TextReserveR1B12Regular(text = formLabelStringForMovieNight(item, LocalContext.current), color = colors.textAndIcons.secondary)
        // Here the overview is shown whole, without the header's three-line limit.
        item?.overview?.takeIf { it.isNotEmpty() }?.let {
            TextBodyB1Size14(text = it, color = colors.textAndIcons.constantLight, fontWeight = FontWeight.Normal)
        }
        // The heading and the names appear only together, and only when the joined string is
        // non-empty.
        if (directors.isNotEmpty()) {
            TextBodyB1Size14(text = localizator.translateById(R.string.directors) + ":", color = colors.textAndIcons.secondary)
            TextBodyB1Size14(text = directors, color = colors.textAndIcons.primary, fontWeight = FontWeight.Normal)
        }
        // Like directors, the stars heading is shown only when at least one cast name was joined.
        if (stars.isNotEmpty()) {
            TextBodyB1Size14(text = localizator.translateById(R.string.stars) + ":", color = colors.textAndIcons.secondary)
            TextBodyB1Size14(text = stars, color = colors.textAndIcons.primary, fontWeight = FontWeight.Normal)
        }
    }
}

/** The tablet's streaming options: the centre dialog, whose taps report and open the service. */
@Composable
fun MovieNightOptionsDialogContent(
    item: MovieNightItem,
    onDismiss: () -> Unit,
    uiState: MovieNightUiStateDetails.Content,
    context: Context,
) {
    // Each chosen option is passed to openMovieNightStreamingOption with the item, the open-from
    // value of uiState's type and the context.
    StreamingOptionsCenterDialog(item, onDismiss) { option ->
        openMovieNightStreamingOption(item, uiState.type.openFrom, option, context)
    }
}
