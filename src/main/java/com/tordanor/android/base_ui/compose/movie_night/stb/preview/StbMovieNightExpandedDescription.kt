/*
 * Builds the expanded description area of the set-top-box movie night preview, driven by a
 * StbMovieNightExpandedState that the caller owns and changes through the update callbacks passed
 * in. The full-width text block shows the title, the labels and a focusable summary card: clicking
 * the card asks for Description state, and Down on it asks for Rows state. The full-description
 * wrapper returns to Common on Back or Right. In Rows state the more-like-this row slides up into
 * view and brightens, and once the slide settles focus moves into the row or back to the text
 * through a text FocusRequester.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie_night.MovieNightAction
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseTvLazyRowWithHeader
import com.tordanor.android.base_ui.compose.stb.movie_night.StbMovieNightCard
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.compose.stb.StbOnDemandFullDescription
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import kotlin.reflect.KFunction1

/**
 * Draws the more-like-this row and animates its position and alpha by state. Up or Back from
 * inside the row reports Common, and a click on a card forwards a Select action.
 */
@Composable
fun StbMovieNightExpandedDescriptionRows(
    modifier: Modifier,
    isMoreLikeThisVisible: Boolean,
    state: StbMovieNightExpandedState,
    moreLikeThisData: ListDto<BaseNameEntity>,
    onExpandedStateUpdate: (state: StbMovieNightExpandedState) -> Unit,
    textFocusRequester: FocusRequester,
    onActionFunc: KFunction1<Action, Unit>,
    contentUiState: StbDetailsContentUiState,
) {
    // Always enabled while this is composed, so Back is handled here and reports Common.
    BackHandler(true) {
        onExpandedStateUpdate(StbMovieNightExpandedState.Common)
    }

    // Remembered once. It assumes each clicked row item is a MovieNightItem, because the cast
    // fails for any other BaseNameEntity, and wraps that item in MovieNightAction.Select.
    val onActionClick: (item: BaseNameEntity) -> Unit = remember { { item: BaseNameEntity -> onActionFunc(MovieNightAction.Select(item as MovieNightItem)) } }

    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // The slide unit: the animated factor is multiplied by this value and the result is used as
    // dp. With screenHeightDp 720 it is 590.4, so Rows (-0.43) lifts the row by about 253.9dp,
    // Common (0.3) pushes it down about 177.1dp, and the starting 3f places it about 1771dp down,
    // far below a 720dp screen.
    val expandedRowOffset: Float = screenHeightDp * 0.82f

    // The row is fully opaque in Rows state and dimmed to 0.4 in every other state.
    var targetAlpha by remember { mutableFloatStateOf(if (state == StbMovieNightExpandedState.Rows) 1f else 0.4f) }
    val contentAlphaAnim = animateFloatAsState(
        targetValue = targetAlpha,
        label = ""
    )
    // The initial value is 3 or 0, but the effect below retargets it to -0.43 or 0.3. The focus
    // requests in finishedListener run when the animation settles at -0.43f or 0.3f while the
    // content is in Rows state.
    var targetFloat by remember { mutableFloatStateOf(if (state == StbMovieNightExpandedState.Rows) 0f else 3f) }
    // Keyed on state, so every state change retargets both animations. The first run also moves
    // the offset away from its initial 3f or 0f, which starts the first slide.
    LaunchedEffect(key1 = state, block = {
        targetFloat = if (state == StbMovieNightExpandedState.Rows) -0.43f else 0.3f
        targetAlpha = if (state == StbMovieNightExpandedState.Rows) 1f else 0.4f
    })
    // Attached to the row's focus group so that focus can be moved into the row once it has
    // finished expanding.
    val contentFocusRequester = remember { FocusRequester() }
    val expandedRowOffsetAnim = animateFloatAsState(
        targetValue = targetFloat,
        label = "",
        finishedListener = {
            if (contentUiState is StbDetailsContentUiState.Rows && it == -0.43f) {
                contentFocusRequester.requestFocus()
            } else if (contentUiState is StbDetailsContentUiState.Rows && it == 0.3f) {
                textFocusRequester.requestFocus()
            }
        },
    )
    val context = LocalContext.current
    // Remembered without keys, so the card size is computed once from the screen height at first
    // composition. It is then reused for every card and for the row's height and width.
    val moreLikeThisSize = remember {
        getStbCardSizeByOrientationAndSize(
            orientation = PosterOrientation.Horizontal,
            size = PosterSize.M,
            contentType = CustomContentType.MovieNight,
            containerHeight = screenHeightDp,
            isPartner = true,
            isPainfull = false,
            context = context
        )
    }
    // Cell renderer for the row. The index, focus flag and modifier arguments are ignored, and
    // each item is drawn as a card at moreLikeThisSize.
    val rowContent: @Composable (Int, BaseNameEntity, Boolean, Modifier) -> Unit =
        remember { { _, baseUiModelData, _, _ -> StbOnDemandPlayerPlaylistContent(baseUiModelData, moreLikeThisSize) } }

    // The caller's modifier is appended last, after the focus group, the offset, the full width
    // and the alpha layer. The alpha is read inside graphicsLayer, so the animated value is
    // applied at draw time.
    val mainModifier = Modifier
        .focusRequester(contentFocusRequester)
        .focusGroup()
        .offset(y = (expandedRowOffsetAnim.value * expandedRowOffset).dp)
        .fillMaxWidth()
        .graphicsLayer {
            this.alpha = contentAlphaAnim.value
        }
        .onKeyEvent {
            // Up leaves the row for Common. Left, Right, Center and Enter are passed on to the
            // row's own handling. Every other key, Down included, is consumed and goes no further.
            // Key type is not checked, so both key down and key up events reach these branches.
            when {
                it.key == Key.DirectionUp -> {
                    onExpandedStateUpdate(StbMovieNightExpandedState.Common)
                    true
                }
                it.key == Key.DirectionLeft -> false
                it.key == Key.DirectionRight -> false
                it.key == Key.DirectionCenter -> false
                it.key == Key.Enter -> false
                else -> true
            }
        }.then(modifier)

    // Item focus needs no reaction here, so the row is given a no-op.
    val onItemFocus: (item: BaseNameEntity) -> Unit = remember { { _: BaseNameEntity -> } }

    // With an empty list nothing is composed, not even the hidden row. Otherwise the first item's
    // id is passed to the row as mainId.
    if (moreLikeThisData.data.isNotEmpty()) {
        val mainId: Int = moreLikeThisData.data.first().id
        // Fades in and out with isMoreLikeThisVisible, separately from the slide and the
        // state-driven alpha.
        AnimatedVisibility(
            modifier = mainModifier,
            visible = isMoreLikeThisVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            StbBaseTvLazyRowWithHeader(
                moreLikeThisData,
                rowContent,
                onActionClick,
                moreLikeThisSize.height,
                mainId,
                LocalAppLocalizator.current.engine.translateById(R.string.more_like_this),
                Modifier.padding(top = getAppDimens().value100dp),
                moreLikeThisSize.width,
                onItemFocus,
            )
        }
    }
}

/**
 * Summary block: a more indicator at the top end, then the Directors, Stars and Description
 * sections, each drawn only when its string is non-empty.
 */
@Composable
fun StbMovieNightExpandedDescriptionTextContent(stars: String, directors: String, description: String, modifier: Modifier) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Box(modifier = Modifier
            .fillMaxWidth(),
            contentAlignment = Alignment.TopStart) {
            // A decorative three-dot icon with no content description, pinned to the top end of a
            // full-width box.
            Icon(
                imageVector = Icons.Filled.MoreHoriz,
                contentDescription = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .height(getAppDimens().value30dp)
                    .align(Alignment.TopEnd),
                tint = getAppColors().textAndIcons.secondary)
        }

        if (directors.isNotEmpty()) {
            StbTextTitle3Bold(LocalAppLocalizator.current.engine.translateById(R.string.directors) + ":", getAppColors().textAndIcons.secondary)
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            // minLines equals maxLines, so a one-line list still takes two lines and the section
            // height stays fixed. Longer text is limited to two lines.
            StbTextTitle2Regular(text = directors, color = getAppColors().textAndIcons.primary,
                maxLines = 2, minLines = 2)
            // Each of the first two sections ends in a value32dp gap. The description section has
            // none because it comes last.
            Spacer(modifier = Modifier.height(getAppDimens().value32dp))
        }

        if (stars.isNotEmpty()) {
            StbTextTitle3Bold(LocalAppLocalizator.current.engine.translateById(R.string.stars) + ":", getAppColors().textAndIcons.secondary)
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            StbTextTitle2Regular(text = stars, color = getAppColors().textAndIcons.primary,
                maxLines = 2, minLines = 2)
            Spacer(modifier = Modifier.height(getAppDimens().value32dp))
        }

        if (description.isNotEmpty()) {
            StbTextTitle3Bold(LocalAppLocalizator.current.engine.translateById(R.string.description) + ":", getAppColors().textAndIcons.secondary)
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            // The description takes at least two and at most six lines.
            StbTextTitle2Regular(text = description, color = getAppColors().textAndIcons.primary,
                maxLines = 6, minLines = 2)
        }
    }
}

/**
 * Full-description wrapper. The labels arrive already formatted as one string and are shown as the
 * label row.
 */
@Composable
fun StbMovieNightExpandedDescriptionTextFull(
    stars: String,
    directors: String,
    description: String,
    onContentStateUpdate: (state: StbMovieNightExpandedState) -> Unit,
    textFocusRequester: FocusRequester,
    name: String,
    labels: String
) {
    // Focus moves to the text before the full description closes.
    BackHandler {
        textFocusRequester.requestFocus()
        onContentStateUpdate(StbMovieNightExpandedState.Common)
    }
    StbOnDemandFullDescription(
        modifier = Modifier
            .onKeyEvent {
                // Right also closes it. Other keys are not consumed.
                if (it.key == Key.DirectionRight) {
                    textFocusRequester.requestFocus()
                    onContentStateUpdate(StbMovieNightExpandedState.Common)
                    true
                } else {
                    false
                }
            },
        name = name,
        labelRow = labels,
        description = description,
        directors = directors,
        stars = stars
    )
}

/**
 * Shows the title, the label row and a focusable summary card. The card is the D-pad target that
 * opens the full description on click and hands off to the top grid or to the rows.
 */
@Composable
fun StbMovieNightExpandedDescriptionTextFullWidth(
    stars: String,
    directors: String,
    description: String,
    focusRequester: FocusRequester,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    onContentStateUpdate: (state: StbMovieNightExpandedState) -> Unit,
    modifier: Modifier,
    name: String,
    labelsRow: String
) {
    // Used as the card background only while the card is focused. Otherwise the background is
    // transparent.
    val itemUnselectBackgroundColor = getAppColors().surface.opacityLight10
    // Tracks the card's focus only to tint its background.
    val focused = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        StbTextTitle0_1Bold(
            text = name,
            color = getAppColors().textAndIcons.primary,
            modifier = Modifier.padding(start = getAppDimens().value24dp),
            maxLines = 2
        )

        Spacer(modifier = Modifier.height(getAppDimens().value16dp))

        StbTextBody1Bold(
            text = labelsRow,
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier.padding(start = getAppDimens().value24dp)
        )

        Spacer(modifier = Modifier.height(getAppDimens().value40dp))

        // Clicking the card requests Description state. The given focusRequester lets other code
        // move focus back onto this card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier)
                .dpadFocusable(
                    onClick = { onContentStateUpdate(StbMovieNightExpandedState.Description) },
                    focusChanged = { focused.value = it.isFocused },
                    focusRequester = focusRequester
                )
                .background(
                    color = if (focused.value) itemUnselectBackgroundColor else Color.Transparent,
                    shape = RoundedCornerShape(getAppDimens().value12dp)
                )
                .onKeyEvent {
                    // Up goes back to the top grid, Down opens the rows (only when there are
                    // some, the state updater decides); on key down only.
                    when {
                        it.type != KeyEventType.KeyDown -> false
                        it.key == Key.DirectionUp -> {
                            onChangeContentState(StbDetailsContentUiState.Top)
                            true
                        }
                        it.key == Key.DirectionDown -> {
                            onContentStateUpdate(StbMovieNightExpandedState.Rows)
                            true
                        }
                        else -> false
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The padding sits inside the focus background, so the text starts value24dp in from
            // the rounded edge.
            StbMovieNightExpandedDescriptionTextContent(
                stars = stars,
                directors = directors,
                description = description,
                modifier = Modifier.padding(getAppDimens().value24dp)
            )
        }
    }
}

/** A more-like-this card: the movie night item's poster at the row's card size. */
@Composable
fun StbOnDemandPlayerPlaylistContent(item: BaseNameEntity, size: DpSize) {
    // An item that is not a MovieNightItem renders nothing.
    if (item is MovieNightItem) StbMovieNightCard(item, size, PosterOrientation.Horizontal)
}

/** The full description of the item, closed by Back or Right to the common expanded state. */
@Composable
fun StbMovieNightFullDescription(
    item: MovieNightItem?,
    onExpandedStateUpdate: (StbMovieNightExpandedState) -> Unit,
    textFocusRequester: FocusRequester,
) {
    // A null item yields an empty name, stars, directors and description. The cast and director
    // lists are joined with ", ", so the names ["A", "B"] become "A, B".
    StbMovieNightExpandedDescriptionTextFull(
        stars = item?.cast.orEmpty().joinToString(", "),
        directors = item?.directors.orEmpty().joinToString(", "),
        description = item?.overview.orEmpty(),
        onContentStateUpdate = onExpandedStateUpdate,
        textFocusRequester = textFocusRequester,
        name = item?.title.orEmpty(),
        labels = formLabelStringForMovieNight(item, LocalContext.current),
    )
}
