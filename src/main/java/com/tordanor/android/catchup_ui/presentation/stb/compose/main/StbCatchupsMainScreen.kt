/*
 * Renders the set-top catchup main screen from a content state: a top spacer, the category row,
 * then either a no-content message, the catchup grids or a loading screen. A remembered copy of
 * the catchup data, filled by a launched effect, decides which of the three is drawn, because the
 * effect clears and refills that copy whenever the selected type changes. Focus requesters and
 * focus managers are remembered here so they survive recomposition and are handed to the child
 * layouts.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState

import kotlinx.coroutines.delay

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

@Composable
fun StbCatchupsMainScreen(
    state: CatchupMainUiState.Content,
    onAction: KFunction1<CatchupAction, Unit>
) {
    // This single requester is passed to both the category row and the grids, so both refer to the
    // same focus target.
    val mainActionFunctionRequester = remember { FocusRequester() }
    val categoriesActionFunctionRequester = remember { CustomFocusManager(true) }
    val channelsFocusManager = remember { CustomFocusManager(true) }
    val programmesFocusManager = remember { CustomFocusManager(true) }

    // Held apart from state.catchups; null means either no data has been taken yet or a type
    // switch is in progress.
    val catchupsList: MutableState<CatchupsDto?> = remember { mutableStateOf(null) }

    // The effect restarts whenever a different state arrives, cancelling any delay still running
    // from the previous one.
    LaunchedEffect(state) {
        // Show the loading screen briefly while the data of a newly selected type is swapped in
        if (catchupsList.value == null || state.featureState.type.typeId != catchupsList.value?.typeId) {
            catchupsList.value = null
            // Example: the held data has typeId 2 and the new state selects type 3, so the copy
            // becomes null and the loading screen shows for about 150 ms before the new list is
            // set.
            delay(150L)
            // If these catchups carry a typeId other than the selected type, the checks below keep
            // the loading screen up until a later state brings matching data.
            catchupsList.value = state.catchups
        }
    }

    val stbTypes = state.types
    val featureState = state.featureState

    Column(modifier = Modifier.fillMaxSize()) {

        Spacer(Modifier.height(appDimens.value80dp))

        StbCatchupsScreenCategories(
            types = @Suppress("UNCHECKED_CAST") (stbTypes as PersistentList<SourceDataType>),
            typeId = featureState.type.typeId,
            onAction = onAction,
            gridRequester = mainActionFunctionRequester
        )

        // No-content is shown only once data is held for the selected type and its list is empty;
        // any other case falls through to the grids or the loading screen.
        if (catchupsList.value != null && catchupsList.value!!.typeId == featureState.type.typeId  && catchupsList.value!!.persistentList.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                StbNoContentDefault(
                    willHaveFocusRequest = false
                )
            }
        } else{
            if (catchupsList.value != null && catchupsList.value!!.typeId == featureState.type.typeId) {

                // The channel and program section is visible only when featureState.backFromScreen
                // is non-null; the selected program id, or null when none is selected, goes in as
                // mainLoadingProgressMode.
                StbCatchupsMainScreenGrids(
                    modifier = Modifier
                        .weight(1f),
                    mainLoadingProgressMode = state.selectedProgram?.id,
                    selectedCatchup = state.selectedCatchup,
                    data = state.selectedCatchupData,
                    catchups = catchupsList.value!!.persistentList,
                    catchupProgramTime = state.selectedDate,
                    onAction = onAction,
                    requester = mainActionFunctionRequester,
                    customFocusManagerForChannels = channelsFocusManager,
                    customFocusManagerForDates = categoriesActionFunctionRequester,
                    customFocusManagerForPrograms = programmesFocusManager,
                    isChannelsProgramSectionVisible = featureState.backFromScreen != null,
                    type = featureState.type,
                )

            } else {
                // Reached while the held data is null or belongs to a type other than the selected
                // one.
                StbLoadingPlayerScreen()
            }
        }
    }
}
