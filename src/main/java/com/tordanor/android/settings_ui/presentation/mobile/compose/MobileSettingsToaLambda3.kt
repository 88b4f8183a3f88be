/*
 * Holds a settings model and two callbacks so that a settings screen can later be shown through a
 * single @Composable call, with classId choosing which screen gets them.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

/**
 * Recomposes one of the settings screens; [classId] selects which one.
 */
class MobileSettingsToaLambda3(
    val model: SettingsUiModel,
    val function: (Any?) -> Unit,
    val function1: (Any?) -> Unit,
    flags: Int,
    val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // classId 0 shows MobileSettingsToa, 1 shows MobileSettingsChangePassword, and every other
        // value, negatives included, shows MobileSettingsChangeUsername; all three get the same
        // three arguments.
        when (classId) {
            0 -> {
                MobileSettingsToa(
                    model,
                    function,
                    function1
                )
            }
            1 -> {
                MobileSettingsChangePassword(
                    model,
                    function,
                    function1
                )
            }
            else -> {
                MobileSettingsChangeUsername(
                    model,
                    function,
                    function1
                )
            }
        }
    }
}
