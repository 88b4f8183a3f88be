package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.journeyapps.barcodescanner.ScanContract
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.kids_profile.MobileKidsProfileTypeScreen
import com.tordanor.android.base_ui.compose.mobile.components.profiles.MobileCommonCreateProfileScreen
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.formSignInLinkWithToken
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.ActionTextButton
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItemState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getBottomBarPadding

/**
 * The phone's settings route: the page of the view model's current state. Back leaves settings
 * through exitDialog from the main lists and steps back inside settings elsewhere.
 */
@Composable
fun MobileSettingsScreen(viewModel: MobileSettingsViewModel, exitDialog: () -> Unit) {
    val state = viewModel.uiState.value
    // Back on a page steps back; on a main page it asks whether to exit.
    BackHandler {
        if (state !is MobileSettingsUiState.MainSimple && state !is MobileSettingsUiState.MainGuest) {
            viewModel.onAction(SettingsAction.OnBackAction)
        } else {
            exitDialog()
        }
    }
    when (state) {
        is MobileSettingsUiState.MainSimple -> MobileSettingsMainSimple(viewModel::changeScreen, viewModel::onAction)
        // Leaving for another provider also leaves picture-in-picture.
        is MobileSettingsUiState.MainGuest -> LocalMediaController.current.let { controller ->
            MobileSettingsGuest(viewModel::changeScreen, viewModel::onAction) { if (AppConfigProvider.config.isPipFeatureSupported) controller.updatePipModeState(false) }
        }
        is MobileSettingsUiState.Global -> MobileSettingsSettings(state, viewModel, viewModel::changeScreen, viewModel::onAction, state.model.videoPreviewParamsDTO)
        is MobileSettingsUiState.Language -> MobileSettingsLanguages(viewModel::changeScreen, viewModel::onAction)
        is MobileSettingsUiState.AccountInfo -> MobileSettingsAccountInfo(state.model, viewModel::changeScreen)
        is MobileSettingsUiState.About -> MobileSettingsAbout(state.model, viewModel::changeScreen)
        is MobileSettingsUiState.DeviceInfo -> MobileSettingsDeviceInfo(state.model, viewModel::changeScreen)
        is MobileSettingsUiState.AudioQualityPreferences -> MobileSettingsAudioQualityPrefs(state.videoAudioSettings, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.AccountWeb -> MobileSettingsAccountPortalScreen(viewModel)
        is MobileSettingsUiState.TOA -> MobileSettingsToa(state.model, viewModel::changeScreen, viewModel::onAction)
        is MobileSettingsUiState.Audio -> MobileSettingsAudio(viewModel::changeScreen, viewModel::onAction)
        is MobileSettingsUiState.VideoQualityPreferences -> MobileSettingsVideoQualityPrefs(state.videoAudioSettings, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.VideoPreviewPreferences -> MobileSettingsVideoPreviewScreen(state.videoPreviewParamsDTO, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.ChangePassword -> MobileSettingsChangePassword(state.model, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.ChangeUserName -> MobileSettingsChangeUsername(state.model, viewModel::onAction, viewModel::changeScreen)
        is MobileSettingsUiState.QRScannerScreen -> MobileSettingsQRScreen(viewModel, viewModel::changeScreen, state.model)
        is MobileSettingsUiState.ProfilesMain -> MobileSettingsProfilesContent(viewModel, state.model, viewModel::changeScreen).Content()
        // A kids profile is made on the kids form, with its avatar chosen there.
        is MobileSettingsUiState.ProfilesCreate -> if (state.profile.kidsProfile) {
            MobileCommonCreateProfileScreen(Modifier, state.profile, { viewModel.onAction(SettingsAction.OnCreateProfile(it)) },
                remember(viewModel) { OnBackToMainProfileAction(viewModel::changeScreen) }, profileError = state.model.errorBlock?.internalError)
        } else ProfileCreateScreen(state.model, viewModel::changeScreen, viewModel::onAction)()
        // A chosen type updates an existing profile, or goes on to the kids form with a new one.
        is MobileSettingsUiState.SelectKidsProfileType -> MobileKidsProfileTypeScreen(state.profile, Modifier, state.kidsProfileType.filterIsInstance<KidsProfileType>(), { type ->
            val typed = state.profile.copy(kidsProfileTypeId = type.id)
            if (state.profile.id != null) viewModel.onAction(SettingsAction.OnUpdateProfile(state.profile, typed, true))
            else viewModel.changeScreen(SettingsDomainState.ProfileScreen(InternalProfileStates.CreateProfile(typed)))
        }, { viewModel.onAction(SettingsAction.OnBackAction) })
        is MobileSettingsUiState.ProfilesEdit -> state.model.profilesDataDTO?.editProfile?.let {
            if (it.kidsProfile) MobileSettingsEditKidsProfileScreen(it, state.model, viewModel::changeScreen, viewModel::onAction)
            else MobileSettingsEditProfile(Modifier, it, state.model, viewModel::changeScreen, viewModel::onAction)
        }
    }
}

/**
 * The main settings list of a signed-in user, the account portal entry while the account has a
 * portal link and no kids profile is active, and "Log out" at the bottom with its confirmation. A
 * scanned QR code is handed to the use case.
 */
@Composable
fun MobileSettingsMainSimple(changeScreen: (SettingsDomainState) -> Unit, onAction: (Action) -> Unit) {
    val launcher = rememberLauncherForActivityResult(ScanContract()) { result ->
        result.contents?.let { onAction(SettingsAction.OnQrCodeDetectedAction(it)) }
    }
    // This uses remember, not rememberSaveable, so the flag resets to false if the composition is
    // recreated.
    val logOutDialogState = remember { mutableStateOf(false) }
    val isAccountPortalShown = AppConfigProvider.config.systemProvider.accountSettingsLink.isNotEmpty() &&
        !AppConfigProvider.config.getIsKidsProfileActive()
    MobileScreenColumnLayout(modifier = Modifier.verticalScroll(rememberScrollState())) {
        MobileComponentsBlock(MobileSettingsMainComponentsBlock(changeScreen, launcher))
        if (isAccountPortalShown) {
            MobileComponentsBlock {
                MobileSettingsClickItemState(
                    action = SettingsDomainState.AccountWebPage,
                    staticText = LocalAppLocalizator.current.engine.translateById(R.string.account_settings),
                    onClick = changeScreen,
                )
            }
        }
        ActionTextButton(
            modifier = Modifier.padding(top = getAppDimens().value16dp, bottom = getBottomBarPadding()),
            caption = LocalAppLocalizator.current.engine.translateById(R.string.log_out),
            onClick = { logOutDialogState.value = true },
        )
    }
    if (logOutDialogState.value) {
        // Logging out also leaves picture-in-picture.
        val mediaController = LocalMediaController.current
        val exitPip: () -> Unit = remember(mediaController) { { if (AppConfigProvider.config.isPipFeatureSupported) mediaController.updatePipModeState(false) } }
        LogOutDialog(onAction = onAction, showDialog = logOutDialogState, exitPip = exitPip)
    }
}

@Composable
fun LogOutDialog(
    onAction: (action: Action) -> Unit,
    showDialog: MutableState<Boolean>,
    exitPip: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on every captured value, so the lambda is rebuilt when any of them changes instead of
    // calling stale ones.
    val confirmClick: () -> Unit = remember(showDialog, exitPip, onAction) {
        {
            // The order is: hide the dialog, leave picture-in-picture, then log out. The use case
            // signs out at the server, clears the stored sign-in and hands the app back to
            // sign-in.
            showDialog.value = false
            exitPip()
            onAction(SettingsAction.LogOutAction)
        }
    }
    // Only hides the dialog; nothing else changes.
    val dismissClick: () -> Unit = remember(showDialog) {
        {
            showDialog.value = false
        }
    }

    MobileBasePopup(
        onDismiss = dismissClick,
        onConfirm = confirmClick,
        title = LocalAppLocalizator.current.engine.translateById(R.string.logout_confirmation),
        text = null,
        cancelButtonTitleRes = R.string.cancel,
        textButton = R.string.log_out,
        isCancelButtonVisible = true,
    )
}

/**
 * Opens the account portal in an external app when possible, otherwise in an in-app page.
 */
@Composable
fun MobileSettingsAccountPortalScreen(
    viewModel: MobileSettingsViewModel,
) {
    val url = AppConfigProvider.config.systemProvider.accountSettingsLink
    val context = LocalContext.current
    var linkToken by remember { mutableStateOf<String?>(null) }
    var portalLink by remember { mutableStateOf<String?>(null) }
    // null means the launch attempt has not finished, so nothing is drawn yet.
    var showInBrowser by remember { mutableStateOf<Boolean?>(null) }

    // Builds the signed-in portal link and tries to open it in an external browser
    LaunchedEffect(Unit) {
        linkToken = AppConfigProvider.config.getShoppingCartToken()
        // portalLink can be null, which is handled below.
        portalLink = formSignInLinkWithToken(url, linkToken)
        val link = portalLink
        showInBrowser = if (link != null) {
            try {
                // startActivity throws when no app handles ACTION_VIEW. Any exception leads to the
                // in-app page.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                true
            } catch (e: Exception) {
                false
            }
        } else {
            // With no link to open, the in-app page is used.
            false
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(),
        contentAlignment = Alignment.TopCenter
    ) {
        when (showInBrowser) {
            // No browser available: show the portal inside the app
            false -> {
                // Without a token link, the plain accountSettingsLink is loaded.
                MobileSettingsAccountWebPage(viewModel::changeScreen, portalLink ?: url)
            }

            // Opened externally: return to the main settings screen
            true -> {
                // Switches the domain state back to MainScreen. Until that takes effect, the main
                // list is drawn here.
                viewModel.changeScreen(SettingsDomainState.MainScreen)
                MobileSettingsMainSimple(viewModel::changeScreen, viewModel::onAction)
            }

            null -> Unit
        }
    }
}
