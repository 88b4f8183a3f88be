/*
 * Holds a Catchup with mutable programme lists keyed by Long and their loading state, which starts
 * as ReadyForLoading with an empty map.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.LoadingState

data class CatchupItem(var catchup: Catchup,
                       var programmesMap: MutableMap<Long, List<CatchupProgramme>> = mutableMapOf(),
                       var programmeState: LoadingState = LoadingState.ReadyForLoading
)
