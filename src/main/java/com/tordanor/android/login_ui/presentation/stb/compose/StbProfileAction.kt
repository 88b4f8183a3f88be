/*
 * Wraps a profile and a numeric id as a no-argument callable that sends one login action to the
 * view model when invoked.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel

/**
 * Implements Function0<Unit>, so an instance can be passed wherever a () -> Unit callback is
 * expected.
 */
class StbProfileAction(
    private val model: StbLoginViewModel,
    private val profile: Profile,
    private val classId: Int,
) : Function0<Unit> {
    // 0 opens profile creation for the profile, any other id chooses it
    override fun invoke() {
        when (classId) {
            0 -> {
                model.onAction(LoginAction.SelectCreateProfileStateAction(profile))
            }
            else -> {
                model.onAction(LoginAction.OnChooseProfileAction(profile))
            }
        }
    }
}
