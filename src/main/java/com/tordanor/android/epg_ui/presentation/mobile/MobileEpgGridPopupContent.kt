/*
 * Two composable content holders that defer drawing. MobileEpgGridPopupContent forwards its fields
 * to MobileEpgGrid, passing result as the epgFeature argument. MobileEpgGridPopupContent2 shows
 * MobileBasePopupContent with the programme timing and a cancel action that writes into the shared
 * visibility state.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import kotlin.reflect.KFunction

class MobileEpgGridPopupContent(
    private val dimensions: ProgramGuidePxDimensions,
    private val onProgramClick: KFunction<Unit>,
    private val zapAction: KFunction<Unit>,
    private val result: Int,
    private val epgLogoSize: Int,
    private val channelAndSelectedProgram: Pair<Int, EpgCompositeUiProgram>,
    private val mainCategoryId: Int,
    private val sourceType: SourceDataType
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // result is passed on as epgFeature; the other arguments keep their names.
        MobileEpgGrid(
            dimensions = dimensions,
            onProgramClick = onProgramClick,
            zapAction = zapAction,
            epgFeature = result,
            epgLogoSize = epgLogoSize,
            channelAndSelectedProgram = channelAndSelectedProgram,
            mainCategoryId = mainCategoryId,
            sourceType = sourceType
        )
    }
}

class MobileEpgGridPopupContent2(
    private val id: String,
    private val dataTitle: String,
    private val onOkClickAction: () -> Unit,
    private val isLockContent: () -> Unit,
    private val endTime: Int,
    private val currentPlayTime: Int,
    private val startTime: Int,
    private val state: MutableState<Boolean>
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember has no keys, so the first lambda is kept; it writes whatever flag the popup
        // passes into state, letting the owner of state decide whether the popup stays shown.
        val onCancelClickAction = remember {
            { isShown: Boolean -> state.value = isShown }
        }

        // Positional order here is endTime, currentPlayTime, startTime, then null, not the
        // constructor's order, and it must match the callee's parameters.
        MobileBasePopupContent(
            endTime,
            currentPlayTime,
            startTime,
            null,
            id,
            dataTitle,
            onOkClickAction,
            isLockContent,
            onCancelClickAction
        )

    }

}
