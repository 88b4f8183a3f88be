/*
 * Draws the about section's rows in a fixed order: an optional terms row, the device information
 * row, an optional credits row, then the app version and the model's version. Click rows report
 * through `onTerms` with a SettingsDomainState naming the target, except credits, which calls
 * `onCredits`. A divider follows every row except the last.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItemState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsInfoItem

/**
 * The two flags decide whether the terms and credits rows appear; all other rows are always drawn.
 */
internal class MobileSettingAboutRows(
    private val showTerms: Boolean,
    private val onTerms: (SettingsDomainState) -> Unit,
    private val showCredits: Boolean,
    private val onCredits: () -> Unit,
    private val model: SettingsUiModel
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
    ) {
        if (showTerms) {
            MobileSettingsClickItemState(
                onClick = onTerms,
                action = SettingsDomainState.TOA,
                staticText = LocalAppLocalizator.current.engine.translateById(R.string.terms_of_agreements)
            )
            MobileComponentsDivider()
        }
        // This row shares `onTerms` with the terms row, so that callback must tell the two apart
        // by the state it receives: TOA or DeviceInfoScreen.
        MobileSettingsClickItemState(
            onClick = onTerms,
            action = SettingsDomainState.DeviceInfoScreen,
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.device_information)
        )
        MobileComponentsDivider()

        if (showCredits) {
            // The wrapper drops the About state the row passes in, because `onCredits` takes no
            // argument.
            MobileSettingsClickItemState(
                onClick = { onCredits() },
                action = SettingsDomainState.About(),
                staticText = LocalAppLocalizator.current.engine.translateById(R.string.credits_title)
            )
            MobileComponentsDivider()
        }

        // The app version comes from the global app config, not from the model.
        MobileSettingsInfoItem(
            LocalAppLocalizator.current.engine.translateById(R.string.app_version),
            AppConfigProvider.config.appVersion
        )
        MobileComponentsDivider()
        // The version is null when `settingsDataDTO` is null, so this row can have no value to
        // show.
        MobileSettingsInfoItem(
            LocalAppLocalizator.current.engine.translateById(R.string.mw_version),
            model.settingsDataDTO?.version
        )
    }
}
