/*
 * Applies a value entered on the current settings page, choosing what to do from the ui state it
 * was built with: an avatar while editing, a username, or a kids profile type. Each branch casts
 * the value to the type that page yields and sends one action to the view model; states without a
 * branch ignore the value.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

internal class StbSettingsInputHandler(
    private val uiState: StbSettingsUiState,
    private val model: StbSettingsViewModel,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        when (uiState) {
            is StbSettingsUiState.ProfilesEditAvatar -> {
                // A value of the wrong type for the state makes the cast throw ClassCastException.
                it as ProfileAvatar
                model.onAction(
                    SettingsAction.OnUpdateProfile(
                        uiState.profile,
                        uiState.profile.copy(
                            avatarName = it.name
                        ),
                        false,
                    )
                )
            }

            is StbSettingsUiState.ChangeUsername -> {
                it as String
                // Blank or unchanged input only steps back; e.g. current name "tv1" with input
                // "tv1" sends OnBackAction, while "tv2" sends OnChangeUsername.
                if (it.isNotEmpty() && it != uiState.currentUsername)
                    model.onAction(SettingsAction.OnChangeUsername(ChangeUsernameDto(username = it)))
                else
                    model.onAction(SettingsAction.OnBackAction)
            }

            is StbSettingsUiState.SelectKidsProfileType -> {
                // For a new profile (null id) only kidsProfileTypeId is kept from the value; the
                // avatar page starts from a fresh kids profile with an empty name.
                it as Profile

                // An existing profile is updated, a new one goes on to avatar selection
                if (uiState.profile.id != null) model.onAction(
                    SettingsAction.OnUpdateProfile(
                        uiState.profile,
                        it,
                        true,
                    )
                ) else model.onAction(
                    SettingsAction.UpdateModelAction(
                        4,
                        state = SettingsDomainState.ProfileScreen(
                            internalProfileStates = InternalProfileStates.SelectAvatar(
                                profile = Profile(
                                    name = "",
                                    kidsProfile = true,
                                    kidsProfileTypeId = it.kidsProfileTypeId,
                                ),
                            ),
                        ),
                    )
                )
            }

            else -> {}
        }
    }
}
