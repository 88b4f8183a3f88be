/*
 * Recomputes the edit flag from the current submit flag and from whether the name or avatar differ
 * from the stored profile, and writes the result into shared Compose state.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_ui.utils.getAvatarByName

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.utils.ProfileAvatar

import kotlinx.coroutines.CoroutineScope

internal class ActionButtonsEnabledUpdate(
    private val editEnabled: MutableState<Boolean>,
    private val submitEnabled: MutableState<Boolean>,
    private val editProfile: Profile,
    private val profileNameEdited: MutableState<TextFieldValue>,
    private val selectedAvatar: ProfileAvatar
) : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        // The name check uses the untrimmed text, so "Ann" edited to "Ann " counts as changed, and
        // the result is always false while submitEnabled is false.
        editEnabled.value = submitEnabled.value && (editProfile.name != profileNameEdited.value.text || selectedAvatar != getAvatarByName(editProfile.avatarName, true))
    }
}
