/*
 * Handles a click in the profile chooser for one of two flows chosen by classId: 0 starts creating
 * a profile from a kids flag, and any other value picks an existing Profile. Either flow may first
 * open the locked profile dialog through DialogManager, passing it a StbProfileAction. Otherwise
 * it sends a LoginAction straight to StbLoginViewModel. Every path returns Unit.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedProfileDialogDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel

class StbChooseProfileClick(
    uiState: LoginScreenUiState,
    dialogManager: DialogManager,
    viewModel: StbLoginViewModel,
    classId: Int,
) : (Any?) -> Any? {
    val classId: Int = classId
    val uiState: LoginScreenUiState = uiState
    val dialogManager: DialogManager = dialogManager
    val viewModel: StbLoginViewModel = viewModel

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // The argument must be a Boolean here, the kids flag of the profile to create; any
                // other type throws ClassCastException.
                val booleanValue = p1 as Boolean
                val profile = Profile(kidsProfile = booleanValue)
                // Both branches need uiState to be LoginScreenUiState.ChooseProfile, or this cast
                // throws.
                val profiles = (uiState as LoginScreenUiState.ChooseProfile).state.profilesUiData.profiles
                val model = viewModel
                // A locked profile exists: confirm through the locked profile dialog first
                if (profiles.any { it.locked }) {
                    val dto = LockedProfileDialogDto(null, StbProfileAction(model, profile, 0))
                    dialogManager.updateDialogDto(dto)
                    return Unit
                }
                model.onAction(LoginAction.SelectCreateProfileStateAction(profile))
                return Unit
            }
            else -> {
                val profile = p1 as Profile
                val kidsProfile = profile.kidsProfile
                val model = viewModel
                // Only a locked adult profile can open the dialog, and only when the list also
                // holds a kids profile. A locked adult profile with no kids profiles in the list
                // falls through and is chosen at once.
                if (!kidsProfile && profile.locked) {
                    val profiles = (uiState as LoginScreenUiState.ChooseProfile).state.profilesUiData.profiles
                    if (profiles.any { it.kidsProfile }) {
                        val dto = LockedProfileDialogDto(profile, StbProfileAction(model, profile, 1))
                        dialogManager.updateDialogDto(dto)
                        return Unit
                    }
                }
                // For example, a kids profile whose kidsProfileTypeId is null goes to type
                // selection, while a kids profile that has a type, or any adult profile, is
                // chosen.
                if (profile.kidsProfile && profile.kidsProfileTypeId == null) {
                    model.onAction(LoginAction.SelectChooseKidsProfileTypeState(profile))
                } else {
                    model.onAction(LoginAction.OnChooseProfileAction(profile))
                }
                return Unit
            }
        }
    }
}
