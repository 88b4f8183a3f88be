/*
 * Renders the mobile catch-up main screen: a category row on top, then one of a loading spinner,
 * an empty-content placeholder or the programme grids. User choices from the categories and grids
 * reach the caller as CatchupAction values through onAction. The branch below the categories
 * depends on whether the loaded catchups belong to the type currently selected in featureState.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

@Composable
fun MobileCatchupsMainScreen(
    state: CatchupMainUiState.Content,
    onAction: KFunction1<CatchupAction, Unit>,
    isExpanded: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = if (isExpanded) appDimens.value64dp else appDimens.value10dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        state.run {
            // The cast is unchecked, so a list holding other element types fails only when an
            // element is read.
            @Suppress("UNCHECKED_CAST") val types = types as PersistentList<SourceDataType>
            MobileCatchupsScreenCategories(types = types, selectedCategoryId = featureState.type.typeId, onAction = onAction)
            val enableCatchups = catchups

            // A null list, or one loaded for a different type than the selected one, shows the
            // spinner until data for the current type arrives.
            if (enableCatchups != null && enableCatchups.typeId == featureState.type.typeId) {
                if (enableCatchups.persistentList.isEmpty()) {
                    // weight(1f) gives the placeholder the height left below the categories, so it
                    // is centred in that space.
                    Box(modifier = Modifier.fillMaxHeight().weight(1f), contentAlignment = Alignment.Center) {
                        MobileNoContentDefault(false)
                    }
                } else {
                    // The grids also take the remaining height through weight(1f).
                    MobileCatchupsMainScreenGrids(
                        modifier = Modifier.weight(1f),
                        selectedProgramId = selectedProgram?.id,
                        selectedCatchup = selectedCatchup,
                        topTitle = selectedCatchupData,
                        catchups = enableCatchups.persistentList,
                        programId = selectedDate,
                        type = featureState.type,
                        onAction = onAction,
                    )
                }
            } else {
                MobileCircularProgress()
            }
        }
    }
}
