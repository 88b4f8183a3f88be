package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.journeyapps.barcodescanner.ScanContract
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel

/**
 * The phone's settings route: the page of the view model's current state. Back leaves settings
 * through exitDialog from the main lists and steps back inside settings elsewhere.
 */
@Composable
fun MobileSettingsScreen(viewModel: MobileSettingsViewModel, exitDialog: () -> Unit) {
    val state = viewModel.uiState.value
    // As the R8 bag's branch 17 (MoviesUseCaseExternalSyntheticLambda0, kept out) does it.
    BackHandler {
        if (state !is MobileSettingsUiState.MainSimple && state !is MobileSettingsUiState.MainGuest) {
            viewModel.onAction(SettingsAction.OnBackAction)
        } else {
            exitDialog()
        }
    }
    when (state) {
        is MobileSettingsUiState.MainSimple -> MobileSettingsMainSimple(viewModel::changeScreen, viewModel::onAction)
        // Leaving for another provider also leaves picture-in-picture, as the kept-out dispatcher's exitPip does.
        is MobileSettingsUiState.MainGuest -> LocalMediaController.current.let { controller ->
            MobileSettingsGuest(viewModel::changeScreen, viewModel::onAction) { if (AppConfigProvider.config.isPipFeatureSupported) controller.updatePipModeState(false) }
        }
        is MobileSettingsUiState.Global -> MobileSettingsSettings(state, viewModel, viewModel::changeScreen, viewModel::onAction, state.model.videoPreviewParamsDTO)
        is MobileSettingsUiState.Language -> MobileSettingsLanguages(viewModel::changeScreen, viewModel::onAction)
        is MobileSettingsUiState.AccountInfo -> MobileSettingsAccountInfo(state.model, viewModel::changeScreen)
        is MobileSettingsUiState.About -> MobileSettingsAbout(state.model, viewModel::changeScreen)
        is MobileSettingsUiState.DeviceInfo -> MobileSettingsDeviceInfo(state.model, viewModel::changeScreen)
        is MobileSettingsUiState.AudioQualityPreferences -> MobileSettingsAudioQualityPrefs(state.videoAudioSettings, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.AccountWeb -> MobileSettingsAccountWebPage(viewModel::changeScreen, AppConfigProvider.config.systemProvider.accountSettingsLink)
        is MobileSettingsUiState.TOA -> MobileSettingsToa(state.model, viewModel::changeScreen, viewModel::onAction)
        is MobileSettingsUiState.Audio -> MobileSettingsAudio(viewModel::changeScreen, viewModel::onAction)
        is MobileSettingsUiState.VideoQualityPreferences -> MobileSettingsVideoQualityPrefs(state.videoAudioSettings, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.VideoPreviewPreferences -> MobileSettingsVideoPreviewScreen(state.videoPreviewParamsDTO, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.ChangePassword -> MobileSettingsChangePassword(state.model, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.ChangeUserName -> MobileSettingsChangeUsername(state.model, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.QRScannerScreen -> MobileSettingsQRScreen(viewModel, viewModel::changeScreen, state.model)
        is MobileSettingsUiState.ProfilesMain -> MobileSettingsProfilesContent(viewModel, state.model, viewModel::changeScreen).Content()
        is MobileSettingsUiState.ProfilesCreate -> ProfileCreateScreen(state.model, viewModel::changeScreen, viewModel::onAction)()
        is MobileSettingsUiState.ProfilesEdit -> state.model.profilesDataDTO?.editProfile?.let {
            if (it.kidsProfile) MobileSettingsEditKidsProfileScreen(it, state.model, viewModel::changeScreen, viewModel::onAction)
            else MobileSettingsEditProfile(Modifier, it, state.model, viewModel::changeScreen, viewModel::onAction)
        }
        // The other states' pages are not in the build yet (see the part's report).
        else -> Unit
    }
}

/**
 * The main settings list of a signed-in user. A scanned QR code is handed to the use case.
 */
@Composable
fun MobileSettingsMainSimple(changeScreen: (SettingsDomainState) -> Unit, onAction: (Action) -> Unit) {
    val launcher = rememberLauncherForActivityResult(ScanContract()) { result ->
        result.contents?.let { onAction(SettingsAction.OnQrCodeDetectedAction(it)) }
    }
    MobileScreenColumnLayout {
        MobileComponentsBlock(MobileSettingsMainComponentsBlock(changeScreen, launcher))
    }
}
