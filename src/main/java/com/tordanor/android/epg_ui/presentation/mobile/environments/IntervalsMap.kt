/*
 * Pairs a scatter map from Int keys to programme lists with a separate integer count.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.collection.MutableScatterMap
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram

data class IntervalsMap(
    val map: MutableScatterMap<Int, List<EpgCompositeUiProgram>>,
    val count: Int,
)
