/*
 * Acts as a composable lambda that shows MobileSettingsAudio when classId is 0 and
 * MobileSettingsLanguages otherwise, passing both callbacks on unchanged.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable

class MobileSettingsScreenRecompose(
    val onAction: (Any) -> Unit,
    val onSelect: (Any) -> Unit,
    val classId: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (classId) {
            0 -> {
                MobileSettingsAudio(onAction, onSelect)
            }

            else -> {
                MobileSettingsLanguages(onAction, onSelect)
            }

        }

    }
}
