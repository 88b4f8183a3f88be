/*
 * Routes the phone settings states to their pages and draws the main settings list with its
 * log-out confirmation. MobileSettingsSettings, MobileSettingsNavigationProfileScreen and
 * MobileSettingsVideoAndAudioScreen each pick a page composable by the state's type and draw
 * nothing for the other states. Pages change the shown screen by passing a SettingsDomainState to
 * changeScreen and send everything else up through onAction. In MobileSettingsMain the log-out
 * button only raises a remembered flag. LogOutDialog clears that flag on either button, and its
 * confirm path also leaves picture-in-picture before sending LogOutAction.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.journeyapps.barcodescanner.ScanContract
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.kids_profile.MobileKidsProfileTypeScreen
import com.tordanor.android.base_ui.compose.mobile.components.profiles.MobileCommonCreateProfileScreen
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.ActionTextButton
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItem
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItemState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getBottomBarPadding

/** A settings page of the phone settings screen, drawn from its state. */
@Composable
fun MobileSettingsSettings(
    stateDomain: MobileSettingsUiState,
    viewModel: MobileSettingsViewModel,
    changeScreen: (SettingsDomainState) -> Unit,
    onAction: (Action) -> Unit,
    uiState: MobileSettingsUiState.MainSettingsState,
) {
    // Global goes to another MobileSettingsSettings overload, one that also takes the model's
    // video preview parameters.
    when (val state = stateDomain) {
        is MobileSettingsUiState.Global -> MobileSettingsSettings(state, viewModel, changeScreen, onAction, state.model.videoPreviewParamsDTO)
        is MobileSettingsUiState.Language -> MobileSettingsLanguages(changeScreen, onAction)
        is MobileSettingsUiState.AccountInfo -> MobileSettingsAccountInfo(state.model, changeScreen)
        is MobileSettingsUiState.About -> MobileSettingsAbout(state.model, changeScreen)
        is MobileSettingsUiState.DeviceInfo -> MobileSettingsDeviceInfo(state.model, changeScreen)
        is MobileSettingsUiState.TOA -> MobileSettingsToa(state.model, changeScreen, onAction)
        is MobileSettingsUiState.Audio -> MobileSettingsAudio(changeScreen, onAction)
        is MobileSettingsUiState.VideoPreviewPreferences -> MobileSettingsVideoPreviewScreen(state.videoPreviewParamsDTO, onAction, changeScreen)
        is MobileSettingsUiState.ChangePassword -> MobileSettingsChangePassword(state.model, onAction, changeScreen)
        is MobileSettingsUiState.ChangeUserName -> MobileSettingsChangeUsername(state.model, onAction, changeScreen)
        is MobileSettingsUiState.QRScannerScreen -> MobileSettingsQRScreen(viewModel, changeScreen, state.model)
        // A kids profile is made on the kids form, with its avatar chosen there.
        is MobileSettingsUiState.ProfilesCreate -> if (state.profile.kidsProfile) {
            // The kids form sends the filled profile as OnCreateProfile, goes back through
            // OnBackToMainProfileAction and shows the model's internal error, if there is one. A
            // regular profile uses ProfileCreateScreen, whose result is invoked at once to draw
            // it.
            MobileCommonCreateProfileScreen(Modifier, state.profile, { onAction(SettingsAction.OnCreateProfile(it)) },
                remember(changeScreen) { OnBackToMainProfileAction(changeScreen) }, profileError = state.model.errorBlock?.internalError)
        } else ProfileCreateScreen(state.model, changeScreen, onAction)()
        // A chosen type updates an existing profile, or goes on to the kids form with a new one.
        is MobileSettingsUiState.SelectKidsProfileType -> MobileKidsProfileTypeScreen(state.profile, Modifier, state.kidsProfileType.filterIsInstance<KidsProfileType>(), { type ->
            val typed = state.profile.copy(kidsProfileTypeId = type.id)
            // Items that are not KidsProfileType are dropped from the list first. A profile with
            // an id already exists, so it is updated with the old profile and the typed copy. A
            // new one, with a null id, goes to CreateProfile carrying the chosen type id. Back
            // from the type screen is sent as OnBackAction.
            if (state.profile.id != null) onAction(SettingsAction.OnUpdateProfile(state.profile, typed, true))
            else changeScreen(SettingsDomainState.ProfileScreen(InternalProfileStates.CreateProfile(typed)))
        }, { onAction(SettingsAction.OnBackAction) })
        is MobileSettingsUiState.ProfilesEdit -> state.model.profilesDataDTO?.editProfile?.let {
            // Nothing is drawn when the model has no profile to edit; a kids profile gets its own
            // edit screen.
            if (it.kidsProfile) MobileSettingsEditKidsProfileScreen(it, state.model, changeScreen, onAction)
            else MobileSettingsEditProfile(Modifier, it, state.model, changeScreen, onAction)
        }
        // The other states have parts of their own on MobileSettingsScreen.
        else -> Unit
    }
}

/** The account's profiles. */
@Composable
fun MobileSettingsNavigationProfileScreen(changeScreen: (SettingsDomainState) -> Unit, onAction: (Action) -> Unit, viewModel: MobileSettingsViewModel) {
    (viewModel.uiState.value as? MobileSettingsUiState.ProfilesMain)?.let { MobileSettingsProfilesContent(viewModel, it.model, changeScreen).Content() }
}

/** The video quality or the audio quality preferences, as the state holds them. */
@Composable
fun MobileSettingsVideoAndAudioScreen(
    stateDomain: SettingsDomainState,
    changeScreen: (SettingsDomainState) -> Unit,
    onAction: (Action) -> Unit,
    uiState: MobileSettingsUiState.MainSettingsState,
) {
    // Each quality state hands its possibly null settings to its own page; any other state draws
    // nothing.
    when (uiState) {
        is MobileSettingsUiState.VideoQualityPreferences -> MobileSettingsVideoQualityPrefs(uiState.videoAudioSettings, onAction, changeScreen)
        is MobileSettingsUiState.AudioQualityPreferences -> MobileSettingsAudioQualityPrefs(uiState.videoAudioSettings, onAction, changeScreen)
        else -> Unit
    }
}

/** Turns picture-in-picture on or off. */
fun enablePipMode(isActive: Boolean, mediaController: MediaController) {
    mediaController.updatePipModeState(isActive)
}

/**
 * The main settings list of a signed-in user, the account portal entry while the account has a
 * portal link and no kids profile is active, and "Log out" at the bottom with its confirmation. A
 * scanned QR code is handed to the use case. A guest gets the guest list.
 */
@Composable
fun MobileSettingsMain(
    changeScreen: (SettingsDomainState) -> Unit,
    onAction: (Action) -> Unit,
    exitPip: () -> Unit,
    profileList: RowWrapper?,
    uiState: MobileSettingsUiState.MainSettingsState?,
) {
    // A guest gets MobileSettingsGuest with the same callbacks and none of the signed-in list, so
    // the scan launcher and log-out flag below are not created for a guest.
    if (uiState is MobileSettingsUiState.MainGuest) {
        MobileSettingsGuest(changeScreen, onAction, exitPip)
        return
    }
    // A scan with no contents sends nothing; a read code goes up as OnQrCodeDetectedAction with
    // its text.
    val launcher = rememberLauncherForActivityResult(ScanContract()) { result ->
        result.contents?.let { onAction(SettingsAction.OnQrCodeDetectedAction(it)) }
    }
    val logOutDialogState = remember { mutableStateOf(false) }
    // Read from the global config on each composition: an empty portal link or an active kids
    // profile hides the portal entry.
    val isAccountPortalShown = AppConfigProvider.config.systemProvider.accountSettingsLink.isNotEmpty() &&
        !AppConfigProvider.config.getIsKidsProfileActive()
    MobileScreenColumnLayout(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // The first block gets changeScreen and the scan launcher to build its items from.
        MobileComponentsBlock(MobileSettingsMainComponentsBlock(changeScreen, launcher))
        // My List lives outside settings, so it opens through navigation, as on the TV box.
        MobileComponentsBlock {
            // Sends a BrainAction.NavigateAction toward MY_LIST_MAIN through onAction rather than
            // changeScreen, so the settings state does not change here.
            MobileSettingsClickItem(
                onClick = { onAction(BrainAction.NavigateAction(NavigationItems.SETTINGS, NavigationItems.MY_LIST_MAIN, NavigationItems.SETTINGS,
                    CommonAction.DirectNavigateAction(NavigationItems.MY_LIST_MAIN, null, NavigationItems.SETTINGS), false)) },
                staticText = LocalAppLocalizator.current.engine.translateById(R.string.my_list),
            )
        }
        if (isAccountPortalShown) {
            MobileComponentsBlock {
                // Opens the account portal page by passing AccountWebPage to changeScreen.
                MobileSettingsClickItemState(
                    action = SettingsDomainState.AccountWebPage,
                    staticText = LocalAppLocalizator.current.engine.translateById(R.string.account_settings),
                    onClick = changeScreen,
                )
            }
        }
        // The button only raises the dialog flag; its bottom padding comes from
        // getBottomBarPadding, after a fixed top gap.
        ActionTextButton(
            modifier = Modifier.padding(top = getAppDimens().value16dp, bottom = getBottomBarPadding()),
            caption = LocalAppLocalizator.current.engine.translateById(R.string.log_out),
            onClick = { logOutDialogState.value = true },
        )
    }
    // The dialog exists only while the flag is true, and both of its buttons write false back to
    // it.
    if (logOutDialogState.value) {
        // Logging out also leaves picture-in-picture.
        LogOutDialog(onAction = onAction, showDialog = logOutDialogState, exitPip = exitPip)
    }
}

/**
 * A confirmation popup for logging out. showDialog belongs to the caller; the dialog only writes
 * false to it, on confirm and on dismiss.
 */
@Composable
fun LogOutDialog(
    onAction: (action: Action) -> Unit,
    showDialog: MutableState<Boolean>,
    exitPip: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered per flag, exitPip and onAction, so the popup gets the same lambda until one of
    // them changes.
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
    // Dismiss only closes the dialog; nothing is sent.
    val dismissClick: () -> Unit = remember(showDialog) {
        {
            showDialog.value = false
        }
    }

    // Shows the localized question as the title with no body text, a Cancel button and a Log out
    // confirm button.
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
