/*
 * Replays MobileEpgEmptyPlace with two stored floats and a Boolean, and neither changed value
 * reaches the call.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class MobileEpgGridItemsLambda22(
    private val first: Float,
    private val second: Float,
    private val videoQualityColor: Boolean,
    changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // 0 or 1 is 1, so only the lowest bit is set.
        val label = Updater.updateChangedFlags(0 or 1)
        MobileEpgEmptyPlace(first, second, videoQualityColor, p1, label)
    }
}
