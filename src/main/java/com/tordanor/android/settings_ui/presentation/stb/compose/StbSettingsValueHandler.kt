/*
 * Applies a changed value according to the kind fixed at construction. Time format and autoplay go
 * straight into shared preferences, the last wrong-PIN time goes through onAction, and a profile
 * becomes the selected one before the edit page opens.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

internal class StbSettingsValueHandler(
    private val model: StbSettingsViewModel,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // Any kind other than the first three, not only EDIT_PROFILE, takes the profile branch and
        // casts the value to Profile.
        when (kind) {
            TIME_FORMAT -> {
                // Written straight to storage with no action sent, so the view model gets no
                // action for this change from here.
                model.useCase.repository.dataSource.sharedPreferencesGet.setTimeFormat(it as Int)
            }

            AUTO_PLAY_LAST_CHANNEL -> {
                model.useCase.repository.dataSource.sharedPreferencesGet.setIsAutoPlayLastChannelActive(it as Boolean)
            }

            LAST_INCORRECT_PIN_CODE_TIME -> {
                model.onAction(CommonAction.SetLastIncorrectPinCodeTime(it as Long))
            }

            else -> {
                val profile = it as Profile
                // Set before the action is sent, so the selection is in place when the edit page
                // state is requested.
                model.useCase.model.selectedProfile = profile
                model.onAction(
                    SettingsAction.UpdateModelAction(
                        4,
                        SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfileMain),
                    )
                )
            }
        }
    }

    companion object {
        // Kinds of value this handler applies
        const val TIME_FORMAT = 0
        const val AUTO_PLAY_LAST_CHANNEL = 1
        const val LAST_INCORRECT_PIN_CODE_TIME = 2
        const val EDIT_PROFILE = 3
    }
}
