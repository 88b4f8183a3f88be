/*
 * Bundles a grid click: the optional programme, its EpgItem and an optional callback to run on
 * success.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram

data class ClickedProgramDto(
    val clickedProgram: EpgCompositeUiProgram?,
    val epgItem: EpgItem,
    val successAction: (() -> Unit)?,
)
