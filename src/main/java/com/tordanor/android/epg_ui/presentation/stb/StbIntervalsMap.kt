package com.tordanor.android.epg_ui.presentation.stb

import androidx.collection.MutableScatterMap

/**
 * count changes with each fill, so updates emit despite the shared map.
 */
data class StbIntervalsMap(val map: MutableScatterMap<Int, List<Any>>, val count: Int)
