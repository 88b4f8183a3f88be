/*
 * Builds the expanded description panel of a set-top-box movie details page in Jetpack Compose: a
 * trailer preview and a focusable text summary side by side, a "more like this" row of cards
 * below, and a full-description overlay. The top-level content composable owns one
 * StbVodDetailsExpandedState value and passes a single filtered update callback to every child, so
 * D-pad keys in the video box, text box and rows all change state through it. Common shows the
 * summary with the rows lowered and dimmed, Rows slides the row up and hides the summary, and
 * Description adds the full-text overlay. The outer StbDetailsContentUiState, changed through
 * onChangeContentState, decides whether the panel is shown at all, and any change to it resets the
 * local state.
 */
@file:Suppress("FunctionNaming")

package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbOnDemandFullDescription
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.vod_ui.presentation.stb.common.details.formMoreLikeThisAction
import kotlin.reflect.KFunction
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.ui.focus.FocusState

/**
 * Draws the trailer preview picture through ImageCoilComponent, cropped to fill the given
 * modifier's bounds; a null url is passed on inside LogoUrlDto as it is.
 */
@Composable
fun StbVodBgImageTrailer(url: String?, modifier: Modifier) {
    ImageCoilComponent(modifier, LogoUrlDto(url), ContentScale.Crop)
}

/**
 * Composes the panel and decides what each part shows from expandedState: Rows hides the details
 * and the overlay, Common shows only the details, and any other state, such as Description, shows
 * the details plus the full-description overlay. The rows panel is always composed and is hidden
 * only while the overlay is up.
 */
@Composable
fun StbVodDetailsExpandedDescriptionContent(
    videoBoxRequester: FocusRequester,
    textFocusRequester: FocusRequester,
    name: String,
    description: String,
    directors: String,
    stars: String,
    showVideo: Boolean?,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    onTrailerAction: () -> Unit,
    previewUrl: String?,
    modifier: Modifier,
    contentUiState: StbDetailsContentUiState,
    moreLikeThisData: ListDto<BaseNameEntity>,
    onActionFunc: KFunction<Unit>,
    requestFocusLiveDataKeyListener: Int?,
    descriptionParentFocusRequester: FocusRequester,
    labelsRow: String
) {
    // Local expanded state, kept across recompositions and starting at Common; it is written only
    // through onExpandedStateUpdate and the reset effect below.
    var expandedState by remember { mutableStateOf<StbVodDetailsExpandedState>(StbVodDetailsExpandedState.Common) }
    // Rows are only opened when there is something to show in them
    val currentMoreLikeThisData by rememberUpdatedState(moreLikeThisData)
    // The lambda is remembered once and handed to several children, so it reads the list through
    // currentMoreLikeThisData; a plain capture would keep the first list. Example: with an empty
    // list, a Down press asking for Rows is ignored and the state stays put, while Common or
    // Description always pass.
    val onExpandedStateUpdate = remember {
        { newState: StbVodDetailsExpandedState ->
            if (newState != StbVodDetailsExpandedState.Rows || currentMoreLikeThisData.data.isNotEmpty()) {
                expandedState = newState
            }
        }
    }
    // This runs on first composition and again whenever the key value or the content state
    // changes, so each new key, and the page's return to Top, returns the screen to Common.
    LaunchedEffect(requestFocusLiveDataKeyListener, contentUiState) {
        expandedState = StbVodDetailsExpandedState.Common
    }

    val rightFrontFR = remember { FocusRequester() }

    // Each branch of the when below assigns both flags exactly once, which Kotlin's
    // definite-assignment check needs for these vals.
    val showDetails: Boolean
    val showFullDescription: Boolean
    when (expandedState) {
        StbVodDetailsExpandedState.Rows -> {
            try {
                rightFrontFR.requestFocus()
            } catch (e: Exception) {
            }
            showDetails = false
            showFullDescription = false
        }
        StbVodDetailsExpandedState.Common -> {
            showDetails = true
            showFullDescription = false
        }
        else -> {
            showDetails = true
            showFullDescription = true
        }
    }

    val navBarController = LocalNavBarController.current
    // The panel is shown whenever the content state is not Top; it slides in from below by its
    // full height and out again in 250 ms. The key handler is attached before the caller's
    // modifier, so a Left press inside the panel that no child consumed asks the navigation bar
    // controller to open, passing the panel's parent focus requester, and consumes the key.
    AnimatedVisibility(
        visible = contentUiState != StbDetailsContentUiState.Top,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.92f)
            .focusRequester(descriptionParentFocusRequester)
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
                    navBarController.updateNavBarState(true, descriptionParentFocusRequester, false)
                    true
                } else {
                    false
                }
            }
            .then(modifier),
        enter = slideInVertically(animationSpec = tween(durationMillis = 250)) { it },
        exit = slideOutVertically(animationSpec = tween(durationMillis = 250)) { it }
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(1.0f)
                .background(appColors.background.constantDark, RectangleShape)
        ) {
            // Only a true showVideo gives the video box and the rows a requester; null or false
            // leaves it null, so the trailer card is not composed and the rows fall back to the
            // text requester when they hand focus back.
            val videoFocusRequester = if (showVideo == true) videoBoxRequester else null
            // Fades the summary out in 100 ms, quicker than the default fade-in, when the state
            // becomes Rows.
            AnimatedVisibility(
                visible = showDetails,
                enter = fadeIn(),
                exit = fadeOut(tween(durationMillis = 100))
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    StbVodDetailsExpandedDescriptionVideoBox(
                        name = name,
                        videoBoxRequester = videoFocusRequester,
                        onChangeContentState = onChangeContentState,
                        previewUrl = previewUrl,
                        onTrailerAction = onTrailerAction,
                        showPIP = showVideo == true,
                        onContentStateUpdate = onExpandedStateUpdate,
                        modifier = Modifier.padding(appDimens.value52dp),
                        labelsRow = labelsRow
                    )
                    StbVodDetailsExpandedDescriptionText(
                        stars = stars,
                        directors = directors,
                        description = description,
                        focusRequester = textFocusRequester,
                        onChangeContentState = onChangeContentState,
                        onContentStateUpdate = onExpandedStateUpdate,
                        modifier = Modifier
                    )
                }
            }
            // Bottom-aligned in the same Box, so its vertical offset is measured from the panel's
            // bottom edge; it gets the raw expanded state to drive its own slide and fade, and is
            // hidden only while the full description is shown.
            StbVodDetailsExpandedDescriptionRows(
                modifier = Modifier.align(Alignment.BottomCenter),
                visibility = !showFullDescription,
                state = expandedState,
                moreLikeThisData = moreLikeThisData,
                onExpandedStateUpdate = onExpandedStateUpdate,
                textFocusRequester = textFocusRequester,
                onActionFunc = onActionFunc,
                contentUiState = contentUiState,
                focusRequester = videoFocusRequester
            )
        }
    }

    // The overlay sits outside the sliding panel as a sibling and fades in only in the states that
    // set showFullDescription.
    AnimatedVisibility(
        visible = showFullDescription,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        StbVodDetailsExpandedDescriptionTextFull(
            stars,
            directors,
            description,
            onExpandedStateUpdate,
            textFocusRequester,
            name,
            labelsRow
        )
    }
}

/**
 * Left column of the summary at 41% of the width: title up to two lines with ellipsis, the labels
 * line, a translated trailer heading and, when showPIP is true, a clickable trailer card. Its Up
 * and Down keys mirror the text box: Up asks the page to return to Top, Down asks for Rows through
 * the filtered callback.
 */
@Composable
fun StbVodDetailsExpandedDescriptionVideoBox(
    name: String,
    videoBoxRequester: FocusRequester?,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    previewUrl: String?,
    onTrailerAction: () -> Unit,
    showPIP: Boolean,
    onContentStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    modifier: Modifier,
    labelsRow: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(0.41f)
            .clipToBounds()
            .then(modifier)
    ) {
        // Title
        StbTextTitle0_1Bold(name, appColors.textAndIcons.primary, 2, TextOverflow.Ellipsis)
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        StbTextBody1Bold(labelsRow, appColors.textAndIcons.secondary)

        Spacer(modifier = Modifier.height(appDimens.value40dp))
        StbTextTitle3Bold(
            LocalAppLocalizator.current.engine.translateById(R.string.trailer),
            appColors.textAndIcons.primary
        )
        Spacer(modifier = Modifier.size(appDimens.value40dp))

        // The requester is attached only when one was given, so a null requester leaves the card
        // without one.
        val videoBoxModifier: Modifier = if (videoBoxRequester != null) Modifier.focusRequester(videoBoxRequester) else Modifier

        // Fills the size placeholder in the preview address with a fixed 1280x720 size; a null
        // previewUrl stays null.
        val vodImg = previewUrl?.replace("{{size}}", "1280x720")
        if (showPIP) {
            // Card height is a fixed share of the screen height in dp, for example 720 dp ×
            // 0.33981 ≈ 244.7 dp. Border and glow are removed and the container is transparent, so
            // focus does not change the card's look.
            Card(
                onClick = onTrailerAction,
                modifier = Modifier
                    .fillMaxWidth()
                    .height((LocalConfiguration.current.screenHeightDp * 0.33981).dp)
                    .onKeyEvent(
                        remember(onChangeContentState) {
                            { event: KeyEvent ->
                                when {
                                    // Only KeyDown is handled; KeyUp and other event types return
                                    // false so they continue to ancestors.
                                    event.type != KeyEventType.KeyDown -> false
                                    event.key == Key.DirectionUp -> {
                                        onChangeContentState(StbDetailsContentUiState.Top)
                                        true
                                    }
                                    event.key == Key.DirectionDown -> {
                                        // Goes through the filtered update, so with no rows data
                                        // the press is still consumed but the state stays as it
                                        // is.
                                        onContentStateUpdate(StbVodDetailsExpandedState.Rows)
                                        true
                                    }
                                    else -> false
                                }
                            }
                        }
                    )
                    .then(videoBoxModifier),
                shape = CardDefaults.shape(shape = RectangleShape),
                colors = CardDefaults.colors(containerColor = Color.Transparent),
                border = CardDefaults.border(border = Border.None, focusedBorder = Border.None),
                glow = CardDefaults.glow(focusedGlow = Glow.None)
            ) {
                StbVodBgImageTrailer(vodImg, Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * Full-screen description overlay shown in the Description state. Both Back and Center/Enter leave
 * it by setting Common and then requesting focus on the summary text box, so focus returns to the
 * box that opened it; an exception from the focus request is caught and ignored.
 */
@Composable
fun StbVodDetailsExpandedDescriptionTextFull(
    stars: String,
    directors: String,
    description: String,
    onContentStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    textFocusRequester: FocusRequester,
    name: String,
    labels: String
) {
    BackHandler {
        onContentStateUpdate(StbVodDetailsExpandedState.Common)
        try {
            textFocusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }

    // Remembered per text requester; Center and Enter on KeyDown are consumed, and every other key
    // is returned unhandled.
    val keyHandlerPlayer = remember(textFocusRequester) {
        { event: KeyEvent ->
            if (event.type == KeyEventType.KeyDown && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                onContentStateUpdate(StbVodDetailsExpandedState.Common)
                try {
                    textFocusRequester.requestFocus()
                } catch (e: Exception) {
                }
                true
            } else {
                false
            }
        }
    }

    StbOnDemandFullDescription(
        Modifier.onKeyEvent(keyHandlerPlayer),
        name,
        labels,
        description,
        directors,
        stars
    )
}

/**
 * Right column of the summary at 49.5% of the width. dpadFocusable makes it focusable through the
 * given requester; a click asks for the Description state, and focus changes drive isFocused,
 * which switches the rounded background between transparent and a light surface tint. Up returns
 * the page to Top and Down asks for Rows.
 */
@Composable
fun StbVodDetailsExpandedDescriptionText(
    stars: String,
    directors: String,
    description: String,
    focusRequester: FocusRequester,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    onContentStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    modifier: Modifier
) {
    val focusedBackground = appColors.surface.opacityLight10

    var isFocused by remember {
        mutableStateOf(false)
    }
    val contentModifier = Modifier.padding(appDimens.value52dp)
    // The caller's modifier comes before dpadFocusable and the background, so sizing or padding
    // given by the caller applies outside the focus highlight.
    Box(
        modifier = Modifier
            .fillMaxWidth(0.495f)
            .then(modifier)
            .dpadFocusable(
                onClick = remember { { onContentStateUpdate(StbVodDetailsExpandedState.Description) } },
                focusChanged = remember { { state: FocusState -> isFocused = state.isFocused } },
                focusRequester = focusRequester
            )
            .background(
                color = if (!isFocused) Color.Transparent else focusedBackground,
                shape = RoundedCornerShape(appDimens.value12dp)
            )
            .onKeyEvent(
                remember(onChangeContentState) {
                    { event: KeyEvent ->
                        when {
                            event.type != KeyEventType.KeyDown -> false
                            event.key == Key.DirectionUp -> {
                                onChangeContentState(StbDetailsContentUiState.Top)
                                true
                            }
                            event.key == Key.DirectionDown -> {
                                onContentStateUpdate(StbVodDetailsExpandedState.Rows)
                                true
                            }
                            else -> false
                        }
                    }
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        StbVodDetailsExpandedDescriptionTextContent(
            stars = stars,
            directors = directors,
            description = description,
            modifier = contentModifier
        )
    }
}

/**
 * Stacks a "more" icon at the top right and then the directors, stars and description sections,
 * each only when its string is non-empty. Each section has a translated label plus a colon, then
 * the value with ellipsis: directors and stars at two lines, the description at maxLinesValue
 * lines, six by default. With all three empty only the icon is drawn.
 */
@Composable
fun StbVodDetailsExpandedDescriptionTextContent(
    stars: String,
    directors: String,
    description: String,
    modifier: Modifier,
    maxLinesValue: Int = 6
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .then(modifier)
    ) {
        // Full-width box so that TopEnd alignment puts the icon at the right edge of the column.
        Box(modifier = Modifier.fillMaxWidth(1.0f)) {
            Icon(
                imageVector = Icons.Filled.MoreHoriz,
                contentDescription = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .height(appDimens.value30dp)
                    .align(Alignment.TopEnd),
                tint = appColors.textAndIcons.secondary
            )
        }
        // Directors
        if (directors.isNotEmpty()) {
            val directorsLabel = LocalAppLocalizator.current.engine.translateById(R.string.directors) + ":"
            StbTextTitle3Bold(directorsLabel, appColors.textAndIcons.secondary)
            Spacer(modifier = Modifier.height(appDimens.value8dp))
            StbTextTitle2Regular(
                text = directors,
                color = appColors.textAndIcons.primary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(appDimens.value32dp))
        }

        // Star Casts
        if (stars.isNotEmpty()) {
            val starLabel = LocalAppLocalizator.current.engine.translateById(R.string.stars) + ":"
            StbTextTitle3Bold(starLabel, appColors.textAndIcons.secondary)
            Spacer(modifier = Modifier.height(appDimens.value8dp))
            StbTextTitle2Regular(
                text = stars,
                color = appColors.textAndIcons.primary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(appDimens.value32dp))
        }

        // Description
        if (description.isNotEmpty()) {
            val desciptionLabel = LocalAppLocalizator.current.engine.translateById(R.string.description) + ":"
            StbTextTitle3Bold(desciptionLabel, appColors.textAndIcons.secondary)
            Spacer(modifier = Modifier.height(appDimens.value8dp))
            // The description has no trailing spacer, since it is always the last section.
            StbTextTitle2Regular(
                text = description,
                color = appColors.textAndIcons.primary,
                maxLines = maxLinesValue,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Full-width version of the text box with its own title, one line with ellipsis, and labels line,
 * both indented 24 dp to match the 24 dp content padding. Key and click handling match
 * StbVodDetailsExpandedDescriptionText: a click asks for Description, Up returns to Top, Down asks
 * for Rows.
 */
@Composable
fun StbVodDetailsExpandedDescriptionTextFullWidth(
    stars: String,
    directors: String,
    description: String,
    focusRequester: FocusRequester,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    onContentStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    modifier: Modifier,
    name: String,
    labelsRow: String
) {
    val focusedBackground = appColors.surface.opacityLight10

    var isFocused by remember {
        mutableStateOf(false)
    }
    val contentModifier = Modifier.padding(appDimens.value24dp)
    val titleModifier = Modifier.padding(start = appDimens.value24dp)
    Column(modifier = Modifier.fillMaxWidth(1f)) {
        StbTextTitle0_1Bold(name, appColors.textAndIcons.primary, 1, TextOverflow.Ellipsis, titleModifier)
        Spacer(modifier = Modifier.height(appDimens.value16dp))
        StbTextBody1Bold(labelsRow, appColors.textAndIcons.secondary, modifier = titleModifier)
        Spacer(modifier = Modifier.height(appDimens.value40dp))
        // As in the half-width box, the caller's modifier comes before dpadFocusable and the
        // background, so it applies outside the focus highlight.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .then(modifier)
                .dpadFocusable(
                    onClick = remember { { onContentStateUpdate(StbVodDetailsExpandedState.Description) } },
                    focusChanged = remember { { state: FocusState -> isFocused = state.isFocused } },
                    focusRequester = focusRequester
                )
                .background(
                    color = if (isFocused) focusedBackground else Color.Transparent,
                    shape = RoundedCornerShape(appDimens.value12dp)
                )
                .onKeyEvent(
                    remember(onChangeContentState) {
                        { event: KeyEvent ->
                            when {
                                event.type != KeyEventType.KeyDown -> false
                                event.key == Key.DirectionUp -> {
                                    onChangeContentState(StbDetailsContentUiState.Top)
                                    true
                                }
                                event.key == Key.DirectionDown -> {
                                    onContentStateUpdate(StbVodDetailsExpandedState.Rows)
                                    true
                                }
                                else -> false
                            }
                        }
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            StbVodDetailsExpandedDescriptionTextContent(
                stars = stars,
                directors = directors,
                description = description,
                modifier = contentModifier,
                maxLinesValue = 6
            )
        }
    }
}

/**
 * Bottom panel of "more like this" cards that slides and fades with the expanded state. In Rows it
 * moves up and reaches full opacity; in any other state it sits lower at 40% opacity. Focus moves
 * only once each slide ends, so it does not jump before the row has arrived. Nothing is composed
 * when the list is empty.
 */
@Composable
fun StbVodDetailsExpandedDescriptionRows(
    modifier: Modifier,
    visibility: Boolean,
    state: StbVodDetailsExpandedState,
    moreLikeThisData: ListDto<BaseNameEntity>,
    onExpandedStateUpdate: (StbVodDetailsExpandedState) -> Unit,
    textFocusRequester: FocusRequester,
    onActionFunc: KFunction<Unit>,
    contentUiState: StbDetailsContentUiState,
    focusRequester: FocusRequester?
) {
    // The handler is active in every expanded state except Common while this panel is composed.
    // Back then resets the state to Common.
    BackHandler(state != StbVodDetailsExpandedState.Common, remember { { onExpandedStateUpdate(StbVodDetailsExpandedState.Common) } })

    // Maps a clicked item through formMoreLikeThisAction; a null result sends no action, otherwise
    // onActionFunc is called as a one-argument function with that result.
    @Suppress("UNCHECKED_CAST")
    val onItemClick = remember { { item: BaseNameEntity -> formMoreLikeThisAction(item)?.let { (onActionFunc as (Any?) -> Unit)(it) } } }

    // Offsets below are fractions of 82% of the screen height in dp; with a 720 dp screen,
    // screenHeight is 590.4.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val screenHeight = 0.82f * screenHeightDp
    // Start values apply only on first composition; afterwards the effect below changes the
    // targets and the animations follow.
    var targetAlpha by remember {
        mutableFloatStateOf(if (state == StbVodDetailsExpandedState.Rows) 1f else 0.4f)
    }
    val alphaAnim = animateFloatAsState(targetValue = targetAlpha, label = "")
    // Outside Rows the first target is 3, three times screenHeight below the anchor, which is off
    // screen; the effect then retargets it to 0.4, so the row slides up into its lowered position
    // when the panel first appears.
    var targetFloat by remember {
        mutableFloatStateOf(if (state == StbVodDetailsExpandedState.Rows) 0.0f else 3f)
    }
    // Runs on every state change. Rows gives -0.43 × 590.4 ≈ -253.9 dp, lifting the row; any other
    // state gives 0.4 × 590.4 ≈ 236.2 dp, pushing it down toward the bottom edge.
    LaunchedEffect(state) {
        targetFloat = if (state == StbVodDetailsExpandedState.Rows) -0.43f else 0.4f
        targetAlpha = if (state == StbVodDetailsExpandedState.Rows) 1f else 0.4f
    }

    // Attached to the rows' focus group through rowsModifier; onOffsetFinished requests it after
    // the upward slide.
    val rightFrontFR = remember { FocusRequester() }

    // Moves focus to where the rows have finished sliding
    val onOffsetFinished: (Float) -> Unit = remember(contentUiState, focusRequester, textFocusRequester) {
        { value: Float ->
            try {
                // A negative end value means the Rows position, so focus goes into the row; a
                // non-negative end means the row has dropped back, and focus goes to the video
                // box, or the text box when there is no video requester, unless the page is back
                // at Top. Exceptions from the requests are caught and ignored.
                if (value < 0f) {
                    rightFrontFR.requestFocus()
                } else if (contentUiState != StbDetailsContentUiState.Top) {
                    (focusRequester ?: textFocusRequester).requestFocus()
                }
            } catch (e: Exception) {
            }
        }
    }
    // Animates the offset fraction toward targetFloat with the default spring; the listener gets
    // the value at which each animation ends.
    val offsetRows = animateFloatAsState(
        targetValue = targetFloat,
        label = "",
        finishedListener = onOffsetFinished
    )
    // Card size is computed once from the first screen height and the movies-last-added card type;
    // later height changes do not resize the cards.
    val sizeCardDp = remember { getStbCardSizeByType(screenHeightDp, SourceDataType.MoviesLastAddedType) }

    // Each card is sized to sizeCardDp and shows the item's name, or an empty string when it has
    // none, in the primary color when focused and secondary otherwise.
    val cardContent: @Composable (BaseNameEntity, Boolean, Modifier, () -> Unit) -> Unit = remember {
        { item, isFocused, cardModifier, onClick ->
            Card(
                onClick = onClick,
                modifier = cardModifier.size(sizeCardDp)
            ) {
                StbTextTitle3Bold(
                    item.name.orEmpty(),
                    if (isFocused) appColors.textAndIcons.primary else appColors.textAndIcons.secondary
                )
            }
        }
    }

    // The requester targets the focus group holding the cards, and the offset moves the whole row
    // by the animated fraction. Alpha is read inside graphicsLayer, so its animation only redraws.
    // An Up KeyDown that no card consumed returns to Common, and the caller's alignment is added
    // last.
    val rowsModifier = Modifier
        .focusRequester(rightFrontFR)
        .focusGroup()
        .offset(y = (offsetRows.value * screenHeight).dp)
        .fillMaxWidth(1f)
        .graphicsLayer { alpha = alphaAnim.value }
        .onKeyEvent(
            remember {
                { event: KeyEvent ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                        onExpandedStateUpdate(StbVodDetailsExpandedState.Common)
                        true
                    } else {
                        false
                    }
                }
            }
        )
        .then(modifier)

    // Items are read from the current data on each recomposition; an empty list skips the whole
    // row, including its AnimatedVisibility.
    val rowItems = moreLikeThisData.data
    val itemKey = remember { { item: BaseNameEntity -> item.id } }
    if (rowItems.isNotEmpty()) {
        val firstItemId = rowItems.first().id
        AnimatedVisibility(
            visible = visibility,
            modifier = rowsModifier,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Keyed by the first item's id, so a list whose first item changes gets a fresh
            // LazyRow, with scroll position and per-card focus state reset, instead of reusing the
            // old one.
            key(firstItemId) {
                LazyRow(
                    modifier = Modifier.height(sizeCardDp.height),
                    horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)
                ) {
                    // Items are keyed by id, so per-card state follows its item when the list
                    // shifts; LazyRow requires these keys to be unique within one list.
                    items(items = rowItems, key = itemKey) { item ->
                        var isFocused by remember { mutableStateOf(false) }
                        // Each card tracks its own focus through onFocusChanged and passes it to
                        // cardContent for the text color; a click routes through onItemClick.
                        cardContent(
                            item,
                            isFocused,
                            Modifier.onFocusChanged { isFocused = it.isFocused },
                            { onItemClick(item) }
                        )
                    }
                }
            }
        }
    }
}
