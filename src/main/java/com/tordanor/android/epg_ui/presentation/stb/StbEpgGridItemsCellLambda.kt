/*
 * Builds a composable lambda that captures one grid cell's row, EPG item, link-state getter, click
 * handler, interval and time, and renders a StbProgramBlockCell with them when invoked.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import kotlin.reflect.KFunction0
import kotlinx.coroutines.flow.StateFlow

fun StbEpgGridItemsCellLambda(
    rowIndex: Int,
    epgItem: EpgItem,
    linkStateGetter: KFunction0<StateFlow<Long>>,
    onProgramClick: (Long) -> Unit,
    intervalParams: TimeIntervalParams,
    intervalIndex: Int,
    timeMillis: Long,
): @Composable () -> Unit {
    // The arguments are captured when this is built, so the lambda keeps these values until a new
    // one is built.
    return {
        StbProgramBlockCell(
            rowIndex,
            epgItem,
            linkStateGetter,
            onProgramClick,
            intervalParams,
            intervalIndex,
            timeMillis
        )
    }
}
