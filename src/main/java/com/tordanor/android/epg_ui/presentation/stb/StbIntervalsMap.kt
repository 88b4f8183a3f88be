/*
 * Pairs the shared interval map with its entry count so each change yields a distinct state value.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.collection.MutableScatterMap
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

data class StbIntervalsMap(val map: MutableScatterMap<Int, List<SmartCatchUpProgrammeItem>>, val count: Int)
