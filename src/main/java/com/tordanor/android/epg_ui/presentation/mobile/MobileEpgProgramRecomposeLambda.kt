/*
 * Restart block that recomposes one programme cell with the arguments captured at construction:
 * variant 0 calls MobileEpgOneProgram, and any other value calls
 * MobileEpgExtendingProgramWithForeground with identical arguments.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import kotlin.reflect.KFunction

class MobileEpgProgramRecomposeLambda(
    val item: SmartCatchUpProgrammeItem,
    val itemWidth: Float,
    val itemHeight: Float,
    val onClick: () -> Unit,
    val isSelected: Boolean,
    val onSelectProgram: KFunction<*>,
    val onProgramAction: (Any?) -> Unit,
    val changed: Int,
    val variant: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Both calls build the mask from the captured changed value with its lowest bit ORed in and
     * passed through updateChangedFlags, rather than from changedFlags.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (this.variant) {
            0 -> MobileEpgOneProgram(
                item,
                itemWidth,
                itemHeight,
                onClick,
                isSelected,
                onSelectProgram,
                onProgramAction,
                composer,
                updateChangedFlags(changed or 1)
            )
            else -> MobileEpgExtendingProgramWithForeground(
                item,
                itemWidth,
                itemHeight,
                onClick,
                isSelected,
                onSelectProgram,
                onProgramAction,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
