/*
 * Replays MobileEpgOneProgramCollapsed with two stored floats, a click action and a Boolean,
 * ignoring both changed values.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class MobileEpgGridItemsLambda24(
    private val offsetX: Float,
    private val translateX: Float,
    private val action: () -> Unit,
    private val videoQualityColor: Boolean,
    changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // A fixed flags value is adjusted by Updater.updateChangedFlags on every call.
        val label = Updater.updateChangedFlags(385)
        MobileEpgOneProgramCollapsed(offsetX, translateX, action, videoQualityColor, p1, label)
    }
}
