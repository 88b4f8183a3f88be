/*
 * Shows one catch-up programme in the full-screen mobile player, with the day's programmes in a
 * row beneath it. The composable keeps the latest UI state in a remembered holder so that lambdas
 * built once at first composition still read current values, and it rebuilds the player's media
 * item only when the selected programme changes. Next and Prev pick a neighbour from the programme
 * list with getNewItemForSelect and send it back as a select action. formMediaItemModel and
 * formatSubHeaderString turn the selected programme into the title, time label and first/last
 * flags the player needs.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import android.content.Context

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.formSmartCatchupCardLabelString
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState.Content
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

import kotlinx.collections.immutable.PersistentList

import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.MobileCatchupProgrammeCard
import com.tordanor.media_ui.compose.MediaAction
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0

/** The view model's media object flow, which the player plays. */
typealias PlayerExtendedStateUpdaterFun = KFunction0<StateFlow<TordanorMediaObject?>>

@Composable
internal fun MobileCatchupPlayerScreen(onAction: (Action) -> Unit, uiModel: Content, playerItemStateFlow: PlayerExtendedStateUpdaterFun) {
    // Remembered holder that the effect below refreshes on each new uiModel; the remembered
    // lambdas read it, so they see the current programme list and selection without being rebuilt.
    val savedUiContent = remember { mutableStateOf(uiModel) }
    val isTablet = isTablet()
    // Captured once by the remembered providers below and used to format times and labels.
    val context = LocalContext.current

    // Built from the first state only; later changes reach it through the effect below, never
    // through recomposition.
    val playerMediaItemModel = remember { mutableStateOf(formMediaItemModel(uiState = savedUiContent.value, context = context)) }

    // Runs again whenever uiModel changes, including a change that keeps the same programme; a
    // page view event is sent on every run.
    LaunchedEffect(key1 = uiModel, block = {
        savedUiContent.value = uiModel
        if (playerMediaItemModel.value.id != uiModel.selectedProgram.id) {
            // Replacing the model only on a new programme id keeps the player from reloading when
            // other parts of the state change.
            playerMediaItemModel.value = formMediaItemModel(uiState = savedUiContent.value, context = context)
        }

        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.PageView(
                AnalyticsScreenType.CATCHUPVIEW,
                0,
                "",
                0,
                "CATCHUP",
                savedUiContent.value.selectedCatchup.catchupChannel.name ?: "",
                savedUiContent.value.selectedProgram.name ?: "",
                "",
                "",
                "",
                "",
                "",
                ""
            )
        )
    })

    // Builds a fresh sub header from the saved state on each call rather than returning the cached one.
    val mediaItemModelProvider = remember {
        { formatSubHeaderString(uiContent = savedUiContent.value, context = context) }
    }
    // Next and previous play the neighbouring programme of the day's list; back leaves the player.
    val onMediaAction: (Any) -> Unit = remember {
        { action ->
            when (action) {
                // Both arrows share one branch, and comparing with Next gives the direction; a
                // null result, at either end of the list, sends no action.
                MediaAction.Next, MediaAction.Prev -> getNewItemForSelect(
                    savedUiContent.value.selectedProgram,
                    action == MediaAction.Next,
                    @Suppress("UNCHECKED_CAST") (savedUiContent.value.programs as PersistentList<CatchupProgramme>),
                )?.let { onAction(CatchupAction.SelectProgramAction(it)) }
                MediaAction.Back -> onAction(CatchupAction.OnBack)
                else -> {}
            }
        }
    }
    // Passed to the player component, which takes it along with the other player inputs.
    val playerExtendedStateController = rememberStbPLayerExtendedStateController()

    // Built once; reads the latest programme list and selection from the saved state
    val getNextContentLayout: (Boolean) -> @Composable () -> Unit = remember {
        { _ ->
            {
                // Rebuilt from the saved state each time it is invoked, so the row follows
                // selection changes.
                ActionRow(
                    programmeCatchup = savedUiContent.value.programs,
                    selectedProgram = savedUiContent.value.selectedProgram,
                    isTablet = isTablet,
                    onAction = onAction,
                )
            }
        }
    }

    // The media item is handed over as a lambda that reads the state holder, so a replacement made
    // by the effect reaches the player.
    MobilePlayerComponent(
        Modifier.fillMaxSize(),
        mediaItemModelProvider,
        playerItemStateFlow,
        onMediaAction,
        playerExtendedStateController,
        { _, _ -> getNextContentLayout(isTablet)() },
        // No info or favourite buttons; the items button opens the day's programmes.
        PlayerButtonsFeatureParams(false, false, true, false),
        false,
        { playerMediaItemModel.value },
        false,
        true,
    )
}

/** The day's programmes under the player; the playing one is highlighted and a tap plays another. */
@Composable
private fun ActionRow(
    programmeCatchup: PersistentList<*>,
    selectedProgram: CatchupProgramme,
    isTablet: Boolean,
    onAction: (Action) -> Unit,
) {
    // The cast is unchecked; a non-programme element would fail only where it is used as one.
    @Suppress("UNCHECKED_CAST")
    val programmes = programmeCatchup as PersistentList<CatchupProgramme>
    // Opens scrolled to the playing programme, or at the start when it is not in the list.
    val state = rememberLazyListState(programmes.indexOfFirst { it.id == selectedProgram.id }.coerceAtLeast(0))
    LazyRow(
        state = state,
        contentPadding = PaddingValues(horizontal = appDimens.value16dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
    ) {
        // Items are keyed by programme id, so a tile keeps its identity when the list changes;
        // Compose rejects duplicate keys in a lazy list.
        items(programmes, key = { it.id }) { programme ->
            Box(
                modifier = Modifier
                    .width(appDimens.getDpByValue(if (isTablet) 240f else 180f))
                    .height(appDimens.getDpByValue(80f))
                    .background(
                        if (programme.id == selectedProgram.id) appColors.surface.opacityLight10 else Color.Transparent,
                        RoundedCornerShape(appDimens.value8dp),
                    )
                    .clickable { onAction(CatchupAction.SelectProgramAction(programme)) },
            ) {
                // The tile shows the programme name and its start and end seconds.
                MobileCatchupProgrammeCard(programme.name, programme.startSec, programme.endSec)
            }
        }
    }
}

/**
 * Builds the player's title, sub header and position flags for the selected programme.
 */
fun formMediaItemModel(uiState: Content, context: Context): MediaItemModel {
    val selectedProgramme = uiState.selectedProgram

    // Each element is cast to CatchupProgramme?, so the result is -1 when no id matches.
    val selectedIndex = uiState.programs.indexOfFirst { selectedProgramme.id == (it as CatchupProgramme?)?.id }

    // Example: with 5 programmes and the third selected, the index is 2, so isLast and isFirst are
    // both false; paid is the negation of the channel's availability.
    return MediaItemModel(
        selectedProgramme.id,
        selectedProgramme.name ?: "",
        formatSubHeaderString(uiContent = uiState, context = context),
        // isLast, isFirst, isCircleType (a programme list has ends), isPaid.
        ItemPositionParams(
            selectedIndex == uiState.programs.lastIndex,
            selectedIndex == 0,
            false,
            !isContentAvailable(uiState.selectedCatchup.catchupChannel.free, uiState.selectedCatchup.catchupChannel.purchaseInfo)
        ),
        false
    )
}

/**
 * Forms the time label under the player title from the selected programme's start and end seconds.
 */
fun formatSubHeaderString(uiContent: Content, context: Context): String {
    val selectedProgramme: CatchupProgramme = uiContent.selectedProgram
    // Start and end are formatted separately, and the label is built from these strings along with
    // the raw start seconds.
    val startSecond = DateFormatUtilsProvider.utils.formTimeString(selectedProgramme.startSec)
    val endSecond = DateFormatUtilsProvider.utils.formTimeString(selectedProgramme.endSec)

    // Day names are empty and the time-left label is off; the end seconds also serve as the
    // expiration time.
    return formSmartCatchupCardLabelString(
        startTimeString = startSecond,
        endTimeString = endSecond,
        startTime = selectedProgramme.startSec,
        today = "",
        tomorrow = "",
        isTimeLeftLabel = false,
        withoutDate = false,
        context = context,
        expirationTime = selectedProgramme.endSec
    )
}

/**
 * Returns the programme next to item in list, or null when there is no neighbour in that
 * direction.
 */
fun getNewItemForSelect(item: CatchupProgramme?, isNext: Boolean, list: PersistentList<CatchupProgramme>): CatchupProgramme? {
    // An empty list always gives null.
    if (list.isNotEmpty()) {
        // A null item never matches, and neither does an item whose id is not in the list.
        val elementIndex = list.indexOfFirst { catchupProgramme ->
            item != null && item.id == catchupProgramme.id
        }

        // Example: with 3 programmes and item at index 2, Next gives null because 2 is lastIndex,
        // and Prev gives index 1; at index 0, Prev gives null.
        return if (isNext && elementIndex != list.lastIndex) list[elementIndex + 1]
        else if (!isNext && elementIndex > 0) list[elementIndex - 1]
        else null
    } else return null
}
