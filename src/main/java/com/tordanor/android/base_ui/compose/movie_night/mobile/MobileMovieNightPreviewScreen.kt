/*
 * Builds the mobile details screen for a movie night item: a full-width poster header that fades
 * into the background, the item's name, label, overview and a streaming options button, then a
 * horizontal row of similar items, all inside one vertical scroll with a header bar drawn on top.
 * Local flags drive what floats over the screen: the scroll offset sets the header button state,
 * one flag pushes a more-info dialog through the crutch dialog controller, and another shows the
 * streaming options bottom sheet. A choice in that sheet goes to openMovieNightStreamingOption,
 * which sends an analytics event and then fires a view intent. Picking a similar item sends
 * MovieNightAction.Select through onActionFunc, and the back button sends MovieNightAction.Back.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.toSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightAction
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.domain.movie_night.StreamingOption
import com.tordanor.android.base_core.domain.movie_night.movieNightItemStub
import com.tordanor.android.base_ui.compose.FadeDirection
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.gradientOverlay
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1s32
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.movie_night.MovieNightUiStateDetails
import com.tordanor.android.base_ui.compose.movie_night.rememberMovieNightPosterUrlForScreen
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.formLabelStringForMovieNight
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlin.reflect.KFunction1
import kotlinx.coroutines.flow.StateFlow

/**
 * Renders one Content state. All user intent leaves through onActionFunc, except the dialog and
 * bottom sheet, which are driven by flags held inside this composable.
 */
@Composable
fun MobileMoviesDetailsScreen(
    onActionFunc: KFunction1<MovieNightAction, Unit>,
    uiState: MovieNightUiStateDetails.Content,
) {
    // The Column scrolls with this state, and the effect below watches its offset.
    val verticalScrollingState = rememberScrollState()

    // Wrapped with rememberUpdatedState so the header, the effect keys and the bottom sheet all
    // read the latest selected item, even from lambdas created in earlier compositions.
    val selectedItemState = rememberUpdatedState(newValue = uiState.selectedItem)

    // Medium horizontal MovieNight card size; its value gives the row's item width and height and
    // each card's size.
    val cardSize = getMobileCardSize(
        PosterSize.M,
        PosterOrientation.Horizontal,
        CustomContentType.MovieNight,
    )
    val headerSize = getPosterSize()
    // True once the content is scrolled away from the top; it is passed to MobileBaseHeaderPart.
    val selectedHeaderButton = remember { mutableStateOf(false) }

    // Keyed on the scroll state object, so the collector starts once and keeps running.
    // snapshotFlow emits each new offset: 0 sets the flag false and any positive value, such as 1,
    // sets it true.
    LaunchedEffect(key1 = verticalScrollingState) {
        snapshotFlow { verticalScrollingState.value }
            .collect {
                if (it > 0)
                    selectedHeaderButton.value = true
                else
                    selectedHeaderButton.value = false
            }
    }

    val bgGradient = getAppColors().background.dark.defaultValue

    // Size of the whole screen box. It stays Size.Zero until the first layout pass, and the poster
    // gradient is skipped while its height is 0.
    val bgSize = remember { mutableStateOf(Size.Zero) }
    val crutchDialogWorkaroundController = LocalCrutchDialogController.current

    // Boolean flag that is true while the more-info dialog should be shown. Taps on the name,
    // label or overview set it.
    val selectedBackgroundIndex = remember { mutableStateOf(false) }
    // Remembered so the same setter instance goes to the dialog content and to its dismiss
    // callback.
    val updateMoreState: (Boolean) -> Unit = remember { { selectedBackgroundIndex.value = it } }

    val context = LocalContext.current

    // Reruns whenever the flag or the selected item changes. When the flag is true it pushes a
    // dialog entity whose dismiss callback resets the flag; when false it clears the controller
    // with null. Keying on the item rebuilds the dialog for a newly selected item.
    LaunchedEffect(key1 = selectedBackgroundIndex.value, key2 = selectedItemState.value) {
        if (selectedBackgroundIndex.value)
            crutchDialogWorkaroundController.updateCrutchDialogItem(
                CrutchDialogWorkaroundContentEntity(
                    {
                        MobileMovieNightMoreInfo(uiState, updateMoreState)
                    },
                    { updateMoreState(false) },
                    false
                )
            )
        else crutchDialogWorkaroundController.updateCrutchDialogItem(null)
    }

    // True while the streaming options bottom sheet is shown; the button sets it and the sheet's
    // dismiss callback clears it.
    val selectedStreaming = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned {
                // The recorded size is the denominator of the gradient fraction below.
                bgSize.value = it.size.toSize()
            }
    ) {
        // Header bounds in root coordinates, or null until the header has been laid out.
        val headerBounds = remember { mutableStateOf<Rect?>(null) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(verticalScrollingState)
                .semantics {
                },
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(headerSize.height)
                    .onGloballyPositioned {
                        // boundsInRoot is taken after the scroll is applied, so bounds.bottom
                        // shrinks as the user scrolls up.
                        headerBounds.value = it.boundsInRoot()
                    }
            ) {
                val headerItem = selectedItemState.value
                // The content is keyed by item id, so switching items discards and recreates the
                // poster and text subtree instead of reusing its state.
                key(headerItem?.id) {
                    headerItem?.let { item ->
                        var posterModifier = Modifier.fillMaxSize()
                        val bounds = headerBounds.value
                        // Fade the poster into the background once the header and the screen are measured
                        if (bounds != null && bgSize.value.height > 0f) {
                            // The fade position is the header's bottom as a fraction of the screen
                            // height. For example, a header bottom at 600 px on a 2000 px screen
                            // gives 0.3.
                            posterModifier = posterModifier.gradientOverlay(
                                headerSize.height,
                                bgGradient,
                                bounds.bottom / bgSize.value.height,
                                bgSize.value,
                                FadeDirection.BOTTOM_TO_TOP
                            )
                        }
                        // Loads the vertical poster URL into a cropped image. The black rectangle
                        // drawable is passed as the fallback resource.
                        ImageCoilComponentWithCustomCrossFadeNew(
                            posterModifier,
                            LogoUrlDto(rememberMovieNightPosterUrlForScreen(item, PosterOrientation.Vertical)),
                            ContentScale.Crop,
                            true,
                            R.drawable.black_rectangle_shape
                        )

                        Column(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxSize()
                                .padding(horizontal = getAppDimens().value16dp),
                            verticalArrangement = Arrangement.Bottom,
                        ) {
                            // A null name is shown as empty text rather than hiding the headline.
                            val movieName = item.name ?: ""
                            TextHeadline1s32(
                                Modifier.clickable {
                                    selectedBackgroundIndex.value = true
                                },
                                movieName,
                                getAppColors().textAndIcons.primary
                            )
                            Spacer(modifier = Modifier.height(getAppDimens().value8dp))

                            // The label is built from the item and the current context.
                            TextReserveR1B12Regular(
                                text = formLabelStringForMovieNight(item, LocalContext.current),
                                modifier = Modifier.clickable {
                                    selectedBackgroundIndex.value = true
                                },
                                color = getAppColors().textAndIcons.secondary,
                            )

                            // The overview and its spacer appear only when the text is non-null
                            // and non-empty, and the text is capped at three lines.
                            item.overview?.let {
                                if (it.isNotEmpty()) {
                                    Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                                    TextBodyB1Size14(
                                        modifier = Modifier
                                            .clickable {
                                                selectedBackgroundIndex.value = true
                                            },
                                        text = item.overview ?: "",
                                        color = getAppColors().textAndIcons.constantLight,
                                        maxLines = 3,
                                        fontWeight = FontWeight.Normal,
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(getAppDimens().value24dp))

                            // The button only sets the flag. The bottom sheet itself is composed
                            // at the end of the outer Box.
                            BaseMobileButton(
                                modifier = Modifier.testTag("streaming_options"),
                                text = LocalAppLocalizator.current.engine.translateById(R.string.streaming_options_button),
                                buttonClick = {
                                selectedStreaming.value = true
                            })
                            Spacer(modifier = Modifier.height(getAppDimens().value16dp))
                        }
                    }
                }
            }

            // The cast checks only that the flow is a StateFlow. Element types are not checked at
            // runtime, so the card lambda falls back to movieNightItemStub for any entry that
            // isn't a MovieNightItem.
            @Suppress("UNCHECKED_CAST")
            val morelikeRecommendations = (uiState.pagingSource.linkListFlow() as StateFlow<List<MovieNightItem?>>).collectAsState()
            val sliderTitle = LocalAppLocalizator.current.engine.translateById(R.string.more_like_this)
            val lazyListState = rememberLazyListState()
            // Remembered per selected item. A click forwards only MovieNightItem entries as a
            // Select action, and the second argument is ignored.
            val onItemClick = remember(selectedItemState.value) {
                { item: Any?, _: Any? ->
                    if (item is MovieNightItem) onActionFunc(MovieNightAction.Select(item))
                }
            }
            // The row is composed only when the list has at least two entries. With zero or one
            // entry, nothing is drawn below the header.
            if (morelikeRecommendations.value.size > 1) {
                MobileBaseHorizontalRowWithHeader(
                    ListDto(morelikeRecommendations.value),
                    { item, modifier ->
                        MobileMovieNightCard(modifier, item as? MovieNightItem ?: movieNightItemStub, cardSize.value, PosterOrientation.Horizontal)
                    },
                    sliderTitle,
                    onItemClick,
                    Dp.Infinity,
                    lazyListState,
                    cardSize.value.height,
                    null,
                    cardSize.value.width.value,
                    Modifier.padding(
                        top = getAppDimens().value16dp,
                        bottom = getAppDimens().value60dp
                    ),
                )
            }
        }

        // Composed after the Column inside the same Box, so the header bar sits above the
        // scrolling content. It is given an empty title, and its back callback sends
        // MovieNightAction.Back.
        MobileBaseHeaderPart(
            "", {
                onActionFunc(MovieNightAction.Back)
            },
            selectedHeaderButton
        )

        // The item is copied to a local so it can be smart-cast. The sheet needs both the flag and
        // a non-null item, and each chosen option opens with the state's openFrom value.
        val streamingItem = selectedItemState.value
        if (selectedStreaming.value && streamingItem != null) {
            StreamingOptionsBottomSheet(
                streamingItem,
                { selectedStreaming.value = false },
            ) { streamingOption ->
                openMovieNightStreamingOption(streamingItem, uiState.type.openFrom, streamingOption, context)
            }
        }
    }
}

/**
 * A tap on a streaming service: reports it, then opens the service's link in the app that handles
 * it, if any.
 */
internal fun openMovieNightStreamingOption(
    movieNightItem: MovieNightItem,
    openFrom: String,
    option: StreamingOption,
    context: Context,
) {
    // When no analytics engine is set, no event is sent, but the link below still opens. The
    // content type maps SERIES to "tv", MOVIE to "vod", and anything else to an empty string.
    AnalyticsEngineProvider.analyticsEngine?.onEvent(
        AnalyticsEvent.UiAction(
            uiElementType = "button",
            uiElementName = "provider_button",
            actionName = "tap",
            contentName = movieNightItem.title,
            openFrom = openFrom,
            contentType = when (movieNightItem.showType) {
                MovieNightItemType.SERIES -> "tv"
                MovieNightItemType.MOVIE -> "vod"
                else -> ""
            },
            serviceName = option.service.name,
            accessInfo = option.type.name
        )
    )

    // If no installed app handles the link, ActivityNotFoundException is caught and the tap has no
    // visible effect. Any other exception from parsing or starting the activity propagates to the
    // caller.
    try {
        val uri = Uri.parse(option.link)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
    }
}

/** The "more info" dialog of the selected item. */
@Composable
fun MobileMovieNightMoreInfo(uiState: MovieNightUiStateDetails.Content, updateMoreState: (Boolean) -> Unit) {
    // Only the state's selectedItem and the dismiss setter are passed to the dialog content.
    MovieNightMoreDialogContent(uiState.selectedItem, updateMoreState)
}
