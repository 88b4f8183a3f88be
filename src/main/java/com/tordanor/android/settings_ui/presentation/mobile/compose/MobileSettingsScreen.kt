/*
 * Shows the mobile settings area by choosing one composable for the selected block of the view
 * model's MainSettingsState, inside a CommonErrorController that all child screens share through a
 * composition local. The back key either sends a back action to the view model or calls the exit
 * dialog, depending on the current state. The account portal screen fetches a token once, builds a
 * signed link and tries to open it with an external VIEW intent. A three-way flag then picks what
 * to show: nothing while the attempt is pending, an in-app web page if it failed, or the main
 * settings screen if it succeeded.
 */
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
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel

@Composable
fun MobileSettingsScreen(
    viewModel: MobileSettingsViewModel,
    exitDialog: () -> Unit
) {
    val isTablet = !DeviceProperties.isPhone(LocalContext.current)
    val mediaPlayer = LocalMediaController.current
    val isPip = AppConfigProvider.config.isPipFeatureSupported
    val dialogManager = LocalDialogManager.current
    // The lambda is remembered without keys, so it keeps the isPip and mediaPlayer values from the
    // first composition.
    val exitPip = remember {
        {
            if (isPip) {
                enablePipMode(false, mediaPlayer)
            }
        }
    }
    // One controller per screen instance survives recomposition and is what the provider below
    // hands to every child screen.
    val errorController = remember { CommonErrorController() }
    // The back handler and the block switch both read this one snapshot of the state.
    val state = viewModel.uiState.value
    // Back on a page steps back; on a main list it asks whether to leave settings.
    BackHandler {
        // Only MainSimple and MainGuest count as main lists, so every other state,
        // MainSettingsState included, sends OnBackAction.
        if (state !is MobileSettingsUiState.MainSimple && state !is MobileSettingsUiState.MainGuest) {
            viewModel.onAction(SettingsAction.OnBackAction)
        } else {
            exitDialog()
        }
    }

    CompositionLocalProvider(LocalCommonErrorController provides errorController) {
        // Any state other than MainSettingsState renders nothing inside the provider.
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
                    // The cast repeats the branch's type check so the block's own domain state can
                    // be passed on.
                    val blockState = uiState.selectedBlock as Block.Settings
                    MobileSettingsSettings(
                        stateDomain = blockState.state,
                        viewModel = viewModel,
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction,
                        uiState = uiState
                    )
                }

                is Block.LanguagesBlock -> {
                    val blockState = uiState.selectedBlock as Block.LanguagesBlock
                    // Languages reuse the settings screen.
                    MobileSettingsSettings(
                        stateDomain = blockState.state,
                        viewModel = viewModel,
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction,
                        uiState = uiState
                    )
                }

                is Block.Profile -> {
                    MobileSettingsNavigationProfileScreen(
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction,
                        viewModel = viewModel
                    )
                }

                is Block.AccountPortalBlock -> {
                    // exitPip is passed on so the main screen that this screen may fall back to
                    // can leave picture-in-picture.
                    MobileSettingsAccountPortalScreen(
                        viewModel = viewModel,
                        exitPip = exitPip
                    )
                }

                is Block.QualityMobileAndroidBlock -> {
                    // The domain state is fixed here instead of being read from the block.
                    MobileSettingsVideoAndAudioScreen(
                        stateDomain = SettingsDomainState.QualityMobileAndroidScreen,
                        changeScreen = viewModel::changeScreen,
                        onAction = viewModel::onAction,
                        uiState = uiState
                    )

                }
            }
        }
    }
}

@Composable
fun MobileSettingsAccountPortalScreen(
    viewModel: MobileSettingsViewModel,
    exitPip: () -> Unit
) {
    // This unsigned link is the in-app fallback when no signed link can be built.
    val url = AppConfigProvider.config.systemProvider.accountSettingsLink
    val context = LocalContext.current
    var linkToken by remember { mutableStateOf<String?>(null) }
    var portalLink by remember { mutableStateOf<String?>(null) }
    // null means the launch attempt has not finished, false means it failed and true means the
    // browser opened.
    var showInBrowser by remember { mutableStateOf<Boolean?>(null) }

    // Builds the signed-in portal link and tries to open it in an external browser
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs this block once each time the screen enters composition, not
        // on every recomposition.
        linkToken = AppConfigProvider.config.getShoppingCartToken()
        portalLink = formSignInLinkWithToken(url, linkToken)
        val link = portalLink
        showInBrowser = if (link != null) {
            // Any exception from startActivity, for example when no app handles the VIEW intent,
            // gives false, and so does a null link.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                true
            } catch (e: Exception) {
                false
            }
        } else {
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
                // If the signed link is null, the page loads the plain account settings link
                // instead.
                MobileSettingsAccountWebPage(viewModel::changeScreen, portalLink ?: url)
            }

            // Opened externally: return to the main settings screen
            true -> {
                // This call runs during composition, so it repeats on every recomposition while
                // showInBrowser is true.
                viewModel.changeScreen(SettingsDomainState.MainScreen)
                MobileSettingsMain(
                    changeScreen = viewModel::changeScreen,
                    onAction = viewModel::onAction,
                    exitPip = exitPip,
                    profileList = viewModel.currentUiModel.partners,
                    uiState = null
                )
            }

            // Until the effect finishes, the box stays empty.
            null -> Unit
        }
    }
}
