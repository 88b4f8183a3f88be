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

@Composable
internal fun MobileCatchupPlayerScreen(onAction: (Action) -> Unit, uiModel: Content, playerItemStateFlow: PlayerExtendedStateUpdaterFun) {
    // Holds the latest uiModel. The lambdas remembered below are built once and read it through
    // this state, so they see new programmes and selection without being recreated.
    val savedUiContent = remember { mutableStateOf(uiModel) }
    val isTablet = isTablet()
    val context = LocalContext.current
    val mediaController = LocalMediaController.current

    // Rebuilt only when the selected programme id changes, so updates that keep the same programme
    // leave the player's current item untouched.
    val playerMediaItemModel = remember { mutableStateOf(formMediaItemModel(uiState = savedUiContent.value, context = context)) }

    // Reruns for every new uiModel, so a page view is reported on each update, even when the
    // selected programme is the same.
    LaunchedEffect(key1 = uiModel, block = {
        savedUiContent.value = uiModel
        if (playerMediaItemModel.value.id != uiModel.selectedProgram.id) {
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

    // Builds a fresh model from the saved state on each call rather than returning the cached one.
    val mediaItemModelProvider = remember {
        { formMediaItemModel(uiState = savedUiContent.value, context = context) }
    }
    val playerExtendedStateController = rememberStbPLayerExtendedStateController()

    // Built once; reads the latest programme list and selection from the saved state
    val getNextContentLayout: (Boolean) -> @Composable () -> Unit = remember {
        { _ ->
            {
                ActionRow(
                    programmeCatchup = savedUiContent.value.programs,
                    selectedProgram = savedUiContent.value.selectedProgram,
                    isTablet = isTablet,
                    onAction = onAction,
                    playerMediaController = mediaController,
                )
            }
        }
    }

    MobilePlayerComponent(
        Modifier.fillMaxSize(),
        mediaItemModelProvider,
        playerItemStateFlow,
        getNextContentLayout,
        playerExtendedStateController,
        { _, _ -> StubTopBar() },
        PlayerButtonsFeatureParams(
            isSubtitleAvailable = false,
            isHardwareRateAvailable = false,
        ),
        false,
        { playerMediaItemModel.value },
        false,
        true,
        { action -> onAction(action) }
    )
}

fun formMediaItemModel(uiState: Content, context: Context): MediaItemModel {
    val selectedProgramme = uiState.selectedProgram

    // This is -1 when the selection is missing from the list. isFirst is then false, and isLast is
    // true only for an empty list, where lastIndex is also -1.
    val selectedIndex = uiState.programs.indexOfFirst { selectedProgramme.id == it.id }

    return MediaItemModel(
        selectedProgramme.id,
        selectedProgramme.name ?: "",
        formatSubHeaderString(uiContent = uiState, context = context),
        ItemPositionParams(
            isLast = selectedIndex == uiState.programs.lastIndex,
            isFirst = selectedIndex == 0,
            isFavAvailable = false,
            isLocked = !isContentAvailable(restrictedAgeAvailable = true, lockControl = null)
        ),
        false
    )
}

fun formatSubHeaderString(uiContent: Content, context: Context): String {
    val selectedProgramme: CatchupProgramme = uiContent.selectedProgram
    val startSecond = DateFormatUtilsProvider.utils.formTimeString(selectedProgramme.startSec)
    val endSecond = DateFormatUtilsProvider.utils.formTimeString(selectedProgramme.endSec)

    return formSmartCatchupCardLabelString(
        startSec = startSecond,
        endSec = endSecond,
        second = selectedProgramme.startSec,
        day = "",
        weekDay = "",
        isCatchupEnded = false,
        showYear = false,
        context = context,
        endLong = selectedProgramme.endSec
    )
}

/**
 * Returns the neighbour of item in list, or null at either end. If item is null or absent, the
 * index is -1, so next yields list[0] and previous yields null. For three items, next from index 2
 * and previous from index 0 both give null.
 */
fun getNewItemForSelect(item: CatchupProgramme?, isNext: Boolean, list: PersistentList<CatchupProgramme>): CatchupProgramme? {
    if (list.isNotEmpty()) {
        val elementIndex = list.indexOfFirst { catchupProgramme ->
            item != null && item.id == catchupProgramme.id
        }

        return if (isNext && elementIndex != list.lastIndex) list[elementIndex + 1]
        else if (!isNext && elementIndex > 0) list[elementIndex - 1]
        else null
    } else return null
}
