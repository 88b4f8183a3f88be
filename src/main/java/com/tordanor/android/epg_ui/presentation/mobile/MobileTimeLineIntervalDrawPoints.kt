/*
 * Publishes a computed list of timeline points by replacing drawPoints' whole value.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState

private fun mobileTimeLineIntervalDrawPoints(result: List<Long>, drawPoints: MutableState<List<Long>>) {
    drawPoints.value = result
}
