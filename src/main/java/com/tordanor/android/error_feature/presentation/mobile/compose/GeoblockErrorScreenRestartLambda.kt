/*
 * Captures the geoblock screen's two visibility flags and two callbacks, so GeoblockErrorScreen
 * can be redrawn by calling this object with a Composer.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class GeoblockErrorScreenRestartLambda(
    private val showFirst: Boolean,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val showSecond: Boolean,
    private val changedFlags: Int,
): (Composer, Int) -> Unit {
    override operator fun invoke(
        composer: Composer,
        flags: Int
    ) {
        // The flags captured at construction are passed on with bit 0b1 added, so 0b100 becomes
        // 0b101 before updateChangedFlags.
        GeoblockErrorScreen(
        showFirst = showFirst,
        onFirst = onFirst,
        onSecond = onSecond,
        showSecond = showSecond,
        composer = composer,
        changed = updateChangedFlags(changedFlags or 0b1)
    )
    }
}
