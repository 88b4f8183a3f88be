/*
 * Re-runs MobileSettingsKidsProfileHeader with its captured back callback and flags when Compose
 * restarts that call.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class UiComponentsKtLambda6(
        private val back: () -> Unit,
        private val dirty: Int,
        private val changed: Int,
        private val default: Int
) :
        Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, int: Int) {
        // The incoming Int is not read. dirty and default are passed back unchanged, and back goes
        // last.
        MobileSettingsKidsProfileHeader(
                dirty,
                updateChangedFlags(changed or 0b0001),
                default,
                composer,
                back
        )
    }
}
