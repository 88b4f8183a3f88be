/*
 * Captures every argument of MobileLoginProfileItem so the call can be made again later as a
 * function of a composer and a changed value, with the stored flags used in place of the caller's.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.Profile

internal class CommonComponentsLambda2(
    private val modifier: Modifier,
    private val isSelected: Boolean,
    private val profile: Profile,
    private val position: Int?,
    private val onClick: () -> Unit,
    private val isFocused: Boolean,
    private val isEnabled: Boolean,
    private val badge: Int?,
    private val title: String?,
    private val changedFlags: Int,
    private val changedFlagsDefault: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Bit 1 is forced on in the first flags word, so 0 becomes 1. The default mask passes
        // through unchanged, and the incoming changed value is ignored.
        val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
        val updateChangedFlags2 = changedFlagsDefault
        MobileLoginProfileItem(
            modifier,
            isSelected,
            profile,
            position,
            onClick,
            isFocused,
            isEnabled,
            badge,
            title,
            composer,
            updateChangedFlags,
            updateChangedFlags2,
        )
    }
}
