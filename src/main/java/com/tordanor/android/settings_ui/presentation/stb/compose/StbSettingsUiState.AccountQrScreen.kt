/*
 * Field-less settings UI state; as a data object it is a singleton.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

data object AccountQrScreen : com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState()
