package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState

/** The part of the phone settings screen a MobileSettingsUiState.MainSettingsState shows. */
sealed class Block {
    /** The main list, or a guest's. */
    data object MainSettings : Block()

    /** A settings page, drawn from its state. */
    class Settings(val state: MobileSettingsUiState) : Block()

    /** The interface language page. */
    class LanguagesBlock(val state: MobileSettingsUiState) : Block()

    /** The account's profiles. */
    data object Profile : Block()

    /** The account portal. */
    data object AccountPortalBlock : Block()

    /** The video or audio quality preferences. */
    data object QualityMobileAndroidBlock : Block()
}
