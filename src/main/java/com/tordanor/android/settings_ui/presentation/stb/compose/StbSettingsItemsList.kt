/*
 * Maps a settings UI state to the ordered rows that state lists. The main-screen list depends only
 * on isGuest. The inner-settings and About lists depend on flags in AppConfigProvider.config, and
 * the inner-settings list also depends on the state's dataDTO. Any state without its own branch
 * gets an empty list.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems

fun getItemsListByUiState(uiState: StbSettingsUiState, isGuest: Boolean): List<StbSettingsScreenItems> {
    val appConfig = AppConfigProvider.config
    when (uiState) {
        is StbSettingsUiState.MainScreen -> {
            // The list order is the order the items are shown in.
            return buildList<StbSettingsScreenItems> {
                // With isGuest true, AccountSettings comes first, giving five rows. Otherwise
                // there are four, starting with Profiles.
                if (isGuest) add(StbSettingsScreenItems.AccountSettings.INSTANCE)
                add(StbSettingsScreenItems.Profiles.INSTANCE)
                add(StbSettingsScreenItems.AccountInfo.INSTANCE)
                add(StbSettingsScreenItems.InnerSettings.INSTANCE)
                add(StbSettingsScreenItems.About.INSTANCE)
            }
        }

        is StbSettingsUiState.GuestScreen -> {
            // A fixed list that ignores both isGuest and the config.
            return listOf(
                StbSettingsScreenItems.SignIn.INSTANCE,
                StbSettingsScreenItems.InnerSettings.INSTANCE,
                StbSettingsScreenItems.About.INSTANCE,
            )
        }

        is StbSettingsUiState.InnerSettings -> {
            // Each optional entry depends on the app config read once at the start of the call.
            return buildList<StbSettingsScreenItems> {
                // Audio language is listed unless the config hides audio and subtitle settings.
                if (!appConfig.isHideAudioAndSubtitlesSettings) {
                    add(StbSettingsScreenItems.AudioLanguage.INSTANCE)
                }
                // The five unconditional rows always appear in this order. With no optional flag
                // set, the list is VideoAudioPreferences, InterfaceLanguage, MainMenuOrientation,
                // TimeFormat and NetworkDetails, and with every optional entry it grows to nine.
                add(StbSettingsScreenItems.VideoAudioPreferences.INSTANCE)

                if (appConfig.isAutoPlayLastChannelEnabled) add(StbSettingsScreenItems.AutoPlayChannel.INSTANCE)
                add(StbSettingsScreenItems.InterfaceLanguage.INSTANCE)
                add(StbSettingsScreenItems.MainMenuOrientation.INSTANCE)
                add(StbSettingsScreenItems.TimeFormat.INSTANCE)

                add(StbSettingsScreenItems.NetworkDetails.INSTANCE)

                if (appConfig.isPinLockInSettingsEnabled) {
                    add(StbSettingsScreenItems.PinLock.INSTANCE)
                }
                // The profile lock, where the account offers it, outside a kids profile and guest mode.
                if (!appConfig.getIsKidsProfileActive() && !appConfig.isGuestMode && uiState.dataDTO?.profilePinSettingsEnabled == true) {
                    add(StbSettingsScreenItems.ProfilesPinLock.INSTANCE)
                }
            }
        }

        is StbSettingsUiState.About -> {
            // When isToaEnable is set, Toa comes before DeviceInfo. Otherwise DeviceInfo is the
            // only row.
            return if (appConfig.isToaEnable) {
                listOf(
                    StbSettingsScreenItems.Toa.INSTANCE,
                    StbSettingsScreenItems.DeviceInfo.INSTANCE,
                )
            } else {
                listOf(
                    StbSettingsScreenItems.DeviceInfo.INSTANCE,
                )
            }
        }

        is StbSettingsUiState.AccountSettings -> {
            // Always the same two rows, whatever the config says.
            return listOf(
                StbSettingsScreenItems.ChangeUsername.INSTANCE,
                StbSettingsScreenItems.ChangePassword.INSTANCE,
            )
        }
        else -> {}
    }

    // Reached for any settings state not matched above.
    return emptyList()
}
