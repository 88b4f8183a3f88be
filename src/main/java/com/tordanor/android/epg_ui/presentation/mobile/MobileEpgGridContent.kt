/*
 * Holds ten grid parameters as a composable lambda object, so the mobile EPG grid can be handed
 * around as content and drawn later by MobileEpgGridComponentImplNew with exactly these values.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import androidx.compose.ui.Modifier

class MobileEpgGridContent(
    private val modifier: Modifier,
    private val dimensions: ProgramGuidePxDimensions,
    private val onProgramClick: (Any?) -> Unit,
    private val onProgramRemindClick: (Any?) -> Unit,
    private val onProgramDownloadClick: (Any?) -> Unit,
    private val onTimelineClick: (Any?) -> Unit,
    private val onLogoClick: (Any?) -> Unit,
    private val onLogoLongClick: Int,
    private val searchClickCount: Int,
    private val footerClickCount: Int
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // The arguments are positional, so their order must match the callee's parameter list,
        // including the three Int values after the click callbacks.
        MobileEpgGridComponentImplNew(
            modifier
            , dimensions
            , onProgramClick
            , onProgramRemindClick
            , onProgramDownloadClick
            , onTimelineClick
            , onLogoClick
            , onLogoLongClick
            , searchClickCount
            , footerClickCount
        )
    }
}
