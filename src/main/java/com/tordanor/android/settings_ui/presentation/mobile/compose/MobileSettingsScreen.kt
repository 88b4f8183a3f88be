package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.formSignInLinkWithToken
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel

/**
 * Draws nothing unless the view model state is MainSettingsState, then draws exactly one screen
 * chosen by selectedBlock.
 */
@Composable
fun MobileSettingsScreen(
    viewModel: MobileSettingsViewModel,
    exitDialog: () -> Unit
) {
    val isTablet = !DeviceProperties.isPhone(LocalContext.current)
    val mediaPlayer = LocalMediaController.current
    val isPip = AppConfigProvider.config.isPipFeatureSupported()
    val dialogManager = LocalDialogManager.current
    // Remembered without keys, so the lambda keeps the isPip and mediaPlayer values from the first
    // composition.
    val exitPip = remember {
        {
            if (isPip) {
                enablePipMode(false, mediaPlayer)
            }
        }
    }
    // One controller instance is kept across recompositions and shared with every block below
    // through LocalCommonErrorController.
    val errorController = remember { CommonErrorController() }
    val state = viewModel.uiState.value

    CompositionLocalProvider(LocalCommonErrorController provides errorController) {
        if (state is MobileSettingsUiState.MainSettingsState) {
            val uiState = state as MobileSettingsUiState.MainSettingsState
            when (uiState.selectedBlock) {
                is Block.MainSettings -> {
                    MobileSettingsMain(
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction,
                        exitPip = exitPip,
                        profileList = viewModel.currentUiModel.partners,
                        uiState = uiState
                    )
                }

                is Block.Settings -> {
                    val blockState = uiState.selectedBlock as Block.Settings
                    MobileSettingsSettings(
                        stateDomain = blockState.state,
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction,
                        pipMode = uiState.pipMode,
                        uiState = uiState
                    )
                }

                is Block.LanguagesBlock -> {
                    val blockState = uiState.selectedBlock as Block.LanguagesBlock
                    // Languages reuse the settings screen and also pass the block's current
                    // profile.
                    MobileSettingsSettings(
                        stateDomain = blockState.state,
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction,
                        pipMode = uiState.pipMode,
                        currentProfile = blockState.currentProfile,
                        uiState = uiState
                    )
                }

                is Block.Profile -> {
                    MobileSettingsNavigationProfileScreen(
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction
                    )
                }

                is Block.EditProfile -> {
                    val blockState = uiState.selectedBlock as Block.EditProfile
                    // Editing and adding share this screen. addProfile always sends
                    // OnCreateProfile, and the trailing lambda records the last incorrect PIN code
                    // time.
                    MobileSettingsProfileScreen(
                        profile = blockState.modifiedProfile,
                        viewModel.currentUiModel.profiles,
                        viewModel.currentUiModel.isLoadingProgress,
                        addProfile = { profile ->
                            viewModel.onAction(SettingsAction.OnCreateProfile(profile))
                        },
                        editProfile = viewModel::onEditProfile,
                        viewModel.currentUiModel.currentProfile,
                        clearSelectProfile = viewModel::clearSelectedPartner,
                        profileIconList = viewModel.currentUiModel.profileIconList
                    ) { viewModel.onAction(CommonAction.SetLastIncorrectPinCodeTime(it)) }
                }

                is Block.AddProfileBlock -> {
                    val blockState = uiState.selectedBlock as Block.AddProfileBlock
                    // Same wiring as the edit branch; only the block type supplying
                    // modifiedProfile differs.
                    MobileSettingsProfileScreen(
                        profile = blockState.modifiedProfile,
                        viewModel.currentUiModel.profiles,
                        viewModel.currentUiModel.isLoadingProgress,
                        addProfile = { profile ->
                            viewModel.onAction(SettingsAction.OnCreateProfile(profile))
                        },
                        editProfile = viewModel::onEditProfile,
                        viewModel.currentUiModel.currentProfile,
                        clearSelectProfile = viewModel::clearSelectedPartner,
                        profileIconList = viewModel.currentUiModel.profileIconList
                    ) {
                        viewModel.onAction(
                            CommonAction.SetLastIncorrectPinCodeTime(
                                it
                            )
                        )
                    }
                }

                is Block.DevicesBlock -> {
                    val blockState = uiState.selectedBlock as Block.DevicesBlock
                    MobileSettingsDevicesScreen(
                        stateDomain = blockState.state,
                        changeScreen = viewModel::changeScreen,
                        archiveOrDeleteTokens = viewModel::archiveOrDeleteTokens,
                        onAction = viewModel::onAction,
                        uiState = uiState
                    )
                }

                is Block.AccountPortalBlock -> {
                    MobileSettingsAccountPortalScreen(
                        viewModel = viewModel,
                        exitPip = exitPip
                    )
                }

                is Block.AdditionalInfoBlock -> {
                    val blockState = uiState.selectedBlock as Block.AdditionalInfoBlock
                    MobileSettingsPoliciesScreen(
                        stateScreen = blockState.state,
                        type = blockState.type,
                        uiState = uiState
                    )
                }

                is Block.PartnersBlock -> {
                    MobileSettingsPartnersScreen(
                        uiState = uiState,
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction,
                        exitPip = exitPip
                    )
                }

                is Block.QualityMobileAndroidBlock -> {
                    // The domain state is fixed here rather than taken from the block.
                    MobileSettingsVideoAndAudioScreen(
                        stateDomain = SettingsDomainState.QualityMobileAndroidScreen,
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction,
                        uiState = uiState
                    )

                }

                is Block.QualityExoPlayerSettings -> {
                    val blockState = uiState.selectedBlock as Block.QualityExoPlayerSettings
                    // The stream type is always HLS_STREAM, whatever playerType is. Track profiles
                    // and header indices come from the block, and the player view model and media
                    // options are the stub instances.
                    TapeQualityControllerMobile(
                        onQualityItemSelected = { index, trackGroup ->
                            viewModel.onAction(
                                SettingsAction.OnSetQualityForPlayer(
                                    StreamType.HLS_STREAM,
                                    index,
                                    trackGroup
                                )
                            )

                        },
                        exitMenu = exitDialog,
                        availableQualityUrls = blockState.qualityItems,
                        availableQualityProfileTracks = blockState.qualityProfileTrackItems,
                        hlsQualityHeaderIndex = blockState.hlsQualityHeaderIndex,
                        dashQualityHeaderIndex = blockState.dashQualityHeaderIndex,
                        playerType = uiState.selectedPlayerType,
                        viewModel = MobilePlayerTapeStub(),
                        stbMediaOptions = MobilePlayerStbMediaOptionsStub()
                    )
                }

                is Block.QualityVLCLionSettings -> {
                    // This player has no profile tracks or header indices, so those are null and
                    // the list comes from uiState.vlcLionQualities.
                    TapeQualityControllerMobile(
                        onQualityItemSelected = { index, trackGroup ->
                            viewModel.onAction(
                                SettingsAction.OnSetQualityForPlayer(
                                    streamType = StreamType.HLS_STREAM,
                                    level = index,
                                    trackGroup = trackGroup
                                )
                            )
                        },
                        exitMenu = exitDialog,
                        availableQualityUrls = uiState.vlcLionQualities,
                        availableQualityProfileTracks = null,
                        hlsQualityHeaderIndex = null,
                        dashQualityHeaderIndex = null,
                        playerType = uiState.selectedPlayerType,
                        viewModel = MobilePlayerTapeStub(),
                        stbMediaOptions = MobilePlayerStbMediaOptionsStub()
                    )
                }

                is Block.AudioEquaLizer -> {
                    // count is derived from the same list, so an empty preset list gives 0.
                    TapePlayerEqualizerMobileScreen(
                        onCloseMenu = exitDialog,
                        count = uiState.equalizerPresets.count(),
                        presetsInfoList = uiState.equalizerPresets,
                        selectedPreset = uiState.selectedPresetId,
                        setEqualizerPresets = {
                            viewModel.onAction(
                                SettingsAction.SetEqualizerPresetsClick(
                                    it
                                )
                            )
                        }
                    )
                }

                is Block.DeleteProfileBlock -> {
                    val blockState = uiState.selectedBlock as Block.DeleteProfileBlock
                    // The deleting profile comes from the block and the current profile from
                    // uiState.
                    ShowPinCodeDialogForDeleteProfile(
                        selectedProfile = blockState.deletingProfile,
                        changeScreen = viewModel::changeScreen,
                        currentProfile = uiState.currentProfile,
                        onAction = viewModel::onAction,
                        viewModel = viewModel
                    )
                }

                is Block.LogOutDialogBlock -> {
                    // Cancel goes back to MainScreen; logging out goes through onLogOutClick.
                    TapeSettingsLogOutDialog(
                        onLogOut = viewModel::onLogOutClick,
                        onCancel = { viewModel.changeScreen(SettingsDomainState.MainScreen) },
                        dvrEventsInfoList = uiState.dvrEventsCount
                    )
                }

                is Block.ScheduledRecordingsPeriodBlock -> {
                    TapeSettingsRecordingsDialog(
                        selectDaysCount = viewModel::selectDaysCount,
                        dvrEventsPeriod = uiState.selectedRecordingsPeriod,
                        dvrEventsInfoList = uiState.scheduledRecordingPeriods
                    )
                }

                is Block.AccountDa -> {
                    TapeSettingsLegalDialog(
                        uiState = (state as MobileSettingsUiState.MainSettingsState)
                    )
                }
            }

            // Composed after whichever block is selected, so it is present for every block.
            BlockingDialog()
        }
    }
}
