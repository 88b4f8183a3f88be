/*
 * Holds an optional current programme together with the timestamp it applies to.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

data class CurrentProgramData(
    val programmeItem: SmartCatchUpProgrammeItem?,
    val now: Long
)
