/*
 * Forwards a result from profile setup to StbLoginViewModel as a LoginAction, for one of two flows
 * chosen by the public constructor that built the instance. Flow 0 handles a chosen kids profile
 * type and flow 1 a chosen avatar for the held profile.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel

class StbLoginScreenKtExternalSyntheticLambda34 private constructor(
    val classId: Int,
    val profile: Profile,
    val viewModel: StbLoginViewModel,
) : (Any?) -> Any? {

    /**
     * Putting the profile first selects flow 0; the constructor at the end, which takes viewModel
     * first, selects flow 1.
     */
    constructor(profile: Profile, viewModel: StbLoginViewModel) : this(0, profile, viewModel)

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val newProfile = p1 as Profile
                val currentProfile = profile
                val id = currentProfile.id
                val model = viewModel
                // An existing profile gets its type updated, a new one gets the type selected
                if (id != null) {
                    model.onAction(LoginAction.UpdateProfileTypeAction(currentProfile, newProfile))
                } else {
                    model.onAction(LoginAction.SelectKidsProfileTypeAction(newProfile))
                }
                return Unit
            }
            else -> {
                // Only the avatar name is taken from the argument, and copy keeps every other
                // field of the held profile.
                val avatar = p1 as ProfileAvatar
                val name = avatar.name
                val updatedProfile = profile.copy(avatarName = name)
                val action = LoginAction.OnCreateProfileAction(updatedProfile)
                viewModel.onAction(action)
                return Unit
            }
        }
    }

    constructor(viewModel: StbLoginViewModel, profile: Profile) : this(1, profile, viewModel)
}
