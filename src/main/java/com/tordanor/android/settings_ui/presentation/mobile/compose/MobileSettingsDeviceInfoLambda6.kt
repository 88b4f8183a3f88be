package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

/**
 * Restart block of the mobile settings info blocks: [classId] 0 recomposes the device info block,
 * any other value recomposes the account info block.
 */
class MobileSettingsDeviceInfoLambda6(
    val model: SettingsUiModel,
    changed: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Called when a recompose scope of an info block restarts, so the block re-enters with the
     * model captured at creation.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // Flag 1 forces the restarted block to run its body instead of skipping.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                MobileSettingsToaKt.MobileSettingsDeviceInfoBlock(model, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = Updater.updateChangedFlags(1)
                MobileSettingsToaKt.MobileSettingsAccountInfoBlock(model, composer, updateChangedFlags)
            }
        }
    }
}
