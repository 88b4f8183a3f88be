/*
 * Builds click callbacks for profile settings. Each function returns a lambda that reads the
 * mutable state only when it is invoked and hands the result to onAction.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.settings_core.entity.SettingsAction

/**
 * The type id comes from the state at click time, not from when the lambda was built.
 */
internal fun KidsProfileTypeAction(
  onAction: (Any) -> Unit,
  profile: Profile,
  kidsProfileType: MutableState<KidsProfileType>,
): () -> Unit = {
  onAction(profile.copy(kidsProfileTypeId = kidsProfileType.value.id))
}

/**
 * A blank field gives an empty name after trimming.
 */
internal fun ProfileNameAction(
  onAction: (Any) -> Unit,
  profile: Profile,
  nameField: MutableState<TextFieldValue>,
): () -> Unit = {
  val name = nameField.value.text.trim()
  // Keeps the id, sets the trimmed name and clears the third flag.
  onAction(profile.copy(profile.id, name, false))
}

/**
 * The dialog flag is cleared before the action is sent, and a null profile id is sent as null.
 */
internal fun DeleteProfileAction(
  isDialogVisible: MutableState<Boolean>,
  onAction: (Any) -> Unit,
  profile: Profile,
): () -> Unit = {
  isDialogVisible.value = false
  onAction(SettingsAction.OnDeleteProfile(profile.id?.toString()))
}
