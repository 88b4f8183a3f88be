/*
 * Two builders return composable ColumnScope lambdas that list settings entries separated by
 * dividers. Each state entry carries a SettingsDomainState that goes to onItemClick when tapped.
 * The QR entry instead launches the barcode scanner through the launcher the caller supplies, and
 * that launcher's registration handles the scan result. The full block offers QR only when the
 * config enables QR login and guest mode is off. The reduced block always offers it. Both blocks
 * use the same test tags for their profile and QR entries, so a test cannot tell which block it is
 * in from those tags alone.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItem
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItemState

/**
 * Items of the main settings block: profile, account, optional QR scan,
 * settings and about.
 */
internal fun MobileSettingsMainComponentsBlock(
    onItemClick: (domainState: SettingsDomainState) -> Unit, launcher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>
): @Composable ColumnScope.() -> Unit = {

    run {
        // The profile entry opens the profile screen in its MainProfile state.
        MobileSettingsClickItemState(
            action = SettingsDomainState.ProfileScreen(internalProfileStates = InternalProfileStates.MainProfile),
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.profile_other),
            onClick = onItemClick,
            modifier = Modifier.semantics { testTag = "settings_main_profile_btn" },
        )

        // Dividers sit only between entries, never before the first one or after the last.
        MobileComponentsDivider()

        // The account entry always shows here, unlike the column content, which checks the account
        // name first.
        MobileSettingsClickItemState(
            action = SettingsDomainState.AccountInfoScreen(),
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.account),
            onClick = onItemClick,
            modifier = Modifier.semantics { testTag = "settings_main_account_btn" },
        )

        // QR login scanning is offered only when enabled and not in guest mode
        if (AppConfigProvider.config.getIsLoginByQREnabled() && !AppConfigProvider.config.isGuestMode) {
            // This divider is inside the condition, so hiding QR still leaves exactly one divider
            // between the account and settings entries.
            MobileComponentsDivider()
            // This entry takes a plain onClick with no domain state, so tapping it never reaches
            // onItemClick.
            MobileSettingsClickItem(
                onClick = {
                    launcher.launch(ScanOptions().apply {
                        // Scanner setup: beep off, the barcode image included in the result, and
                        // orientation left unlocked so the scan view follows device rotation.
                        setPrompt("")
                        setCameraId(0)
                        setBeepEnabled(false)
                        setBarcodeImageEnabled(true)
                        setOrientationLocked(false)
                    })
                },
                staticText = LocalAppLocalizator.current.engine.translateById(R.string.scan_qr),
                modifier = Modifier.semantics { testTag = "settings_main_qr_btn" },
            )
        }

        // Unconditional, so it separates the account entry or the QR entry, whichever comes last,
        // from settings.
        MobileComponentsDivider()

        // Opens the global settings screen in its Main state.
        MobileSettingsClickItemState(
            action = SettingsDomainState.GlobalScreen(internalGlobalStates = InternalGlobalStates.Main),
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.settings),
            modifier = Modifier.semantics { testTag = "settings_main_settings_btn" },
            onClick = onItemClick,
        )

        MobileComponentsDivider()

        // About is the last entry and has no trailing divider.
        MobileSettingsClickItemState(
            action = SettingsDomainState.About(),
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.about),
            modifier = Modifier.semantics { testTag = "settings_main_about_btn" },
            onClick = onItemClick,
        )
    }

}

/**
 * Reduced settings block with only the profile item and the QR scan item.
 */
internal fun MobileSettingsMainProfileQrBlock(
    onItemClick: (domainState: SettingsDomainState) -> Unit, launcher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>
): @Composable ColumnScope.() -> Unit = {

    run {
        // Same action and test tag as the full block's profile entry.
        MobileSettingsClickItemState(
            action = SettingsDomainState.ProfileScreen(internalProfileStates = InternalProfileStates.MainProfile),
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.profile_other),
            onClick = onItemClick,
            modifier = Modifier.semantics { testTag = "settings_main_profile_btn" },
        )

        // Always drawn, since the QR entry below is always present.
        MobileComponentsDivider()

        // No config or guest-mode check happens in this block, so the caller decides when the
        // reduced block is used.
        MobileSettingsClickItem(
            onClick = {
                launcher.launch(ScanOptions().apply {
                    // These options repeat the full block's options, so a change to one set leaves
                    // the two scanners behaving differently unless both are edited.
                    setPrompt("")
                    setCameraId(0)
                    setBeepEnabled(false)
                    setBarcodeImageEnabled(true)
                    setOrientationLocked(false)
                })
            },
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.scan_qr),
            modifier = Modifier.semantics { testTag = "settings_main_qr_btn" },
        )
    }

}
