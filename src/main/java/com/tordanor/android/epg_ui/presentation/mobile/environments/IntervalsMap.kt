package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.collection.MutableScatterMap

/**
 * count is stored alongside, not computed from the map. copy() shares the same map.
 */
data class IntervalsMap(
    val map: MutableScatterMap<Int, Int?>,
    val count: Int,
)
