/*
 * Turns a tap on a profile into its activation, sent to a settings view model as
 * SettingsAction.OnActivateProfile. The action is sent at once or, when the profile is locked,
 * from the callback of a LockedProfileDialogDto handed to the dialog manager. The class implements
 * (Any) -> Unit so it can serve as a plain item callback, and the set-top and mobile view models
 * get the same handling.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.lifecycle.ViewModel
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedProfileDialogDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

internal class ProfileActivationHandler(
    private val lockEnabled: Boolean,
    private val lockIfNotKids: Boolean,
    private val dialogManager: DialogManager,
    private val viewModel: ViewModel,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val profile = it as Profile
        // Locked non-kids profiles ask for confirmation before activation
        val lock = if (lockEnabled && !profile.kidsProfile) {
            // Locks only when all three hold: the flag is on, the profile is not a kids one, and
            // lockIfNotKids is true; a regular profile with lockIfNotKids false activates
            // directly.
            lockIfNotKids
        } else false

        // A view model of any other type makes the tap do nothing.
        when (viewModel) {
            is StbSettingsViewModel -> {
                if (lock) {
                    val dto = LockedProfileDialogDto(profile) {
                        viewModel.onAction(SettingsAction.OnActivateProfile(profile))
                    }
                    dialogManager.updateDialogDto(dto)
                } else {
                    viewModel.onAction(SettingsAction.OnActivateProfile(profile))
                }
            }

            is MobileSettingsViewModel -> {
                if (lock) {
                    val dto = LockedProfileDialogDto(profile) {
                        viewModel.onAction(SettingsAction.OnActivateProfile(profile))
                    }
                    dialogManager.updateDialogDto(dto)
                } else {
                    viewModel.onAction(SettingsAction.OnActivateProfile(profile))
                }
            }
        }
    }
}
