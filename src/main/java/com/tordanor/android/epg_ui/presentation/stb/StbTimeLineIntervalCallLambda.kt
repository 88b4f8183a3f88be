/*
 * Stores time-line interval arguments and replays them as composable content. One class targets
 * StbTimeLineInterval and the other targets MobileTimeLineInterval. Both convert the stored Float
 * to Dp, ignore the incoming int and pass the same fixed flags, so they differ only in the
 * composable they call.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.dp

import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.mobile.MobileTimeLineInterval

import kotlin.reflect.KFunction0

import kotlinx.coroutines.flow.StateFlow

/**
 * function is a reference to a getter of the time StateFlow. It is passed on as a reference and is
 * not invoked here.
 */
private class StbTimeLineIntervalCallLambda constructor(
    private val actionTypeContent: TimeIntervalParams,
    private val function: KFunction0<StateFlow<Long>>,
    private val parentHeaderWidth: Float,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, value: Int) {
        StbTimeLineInterval(
            actionTypeContent,
            function,
            parentHeaderWidth.dp,
            composer,
            updateChangedFlags(7),
        )
    }
}

private class MobileTimeLineIntervalCallLambda constructor(
    private val actionTypeContent: TimeIntervalParams,
    private val function: KFunction0<StateFlow<Long>>,
    private val parentHeaderWidth: Float,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, value: Int) {
        MobileTimeLineInterval(
            actionTypeContent,
            function,
            parentHeaderWidth.dp,
            composer,
            updateChangedFlags(7),
        )
    }
}
