/*
 * Draws the set-top settings area. StbSettingsScreen picks one subscreen from the view model's
 * current ui state and wires its callbacks, while StbSettingsMainScreen draws the top-level rows
 * and an optional log out button. User choices become actions passed to the view model's onAction,
 * often through the small handler classes of this package. Focus is tied to the nav bar
 * controller: a left press hands the row's FocusRequester to the nav bar, and the list's requester
 * is registered so focus can come back. A keyboard controller and an error controller reach every
 * subscreen through composition locals.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardState
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.profiles.StbProfilesScreenRemake
import com.tordanor.android.base_ui.compose.stb.profiles.StbSelectKidsProfileTypeScreen
import com.tordanor.android.base_ui.compose.stb.profiles.StbSettingsEditProfileMainScreen
import com.tordanor.android.base_ui.compose.stb.profiles.StbSettingsTextButton
import com.tordanor.android.base_ui.compose.stb.StbToaScreen
import com.tordanor.android.base_ui.compose.common.kids_profile.StbSelectAvatarScreen
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import kotlinx.coroutines.android.awaitFrame
import kotlin.reflect.KFunction1

/**
 * Draws the main menu. Both the row list and the first focused row depend on whether account
 * settings are usable, which needs a non-empty account link, the config flag and no active kids
 * profile.
 */
@Composable
fun StbSettingsMainScreen(
    onKeyLeft: (FocusRequester) -> Unit,
    onActionFunc: KFunction1<Action, Unit>,
    uiState: StbSettingsUiState.MainScreen,
) {
    val isAccountSettingsEnabled =
        AppConfigProvider.config.systemProvider.accountSettingsLink.isNotEmpty() &&
            AppConfigProvider.config.isAccountSettingsEnable
    val isKidsProfileActive = AppConfigProvider.config.getIsKidsProfileActive()
    // Kept with no remember key, so the list is built once while this screen stays in composition;
    // a later uiState or config change does not rebuild it.
    val settingsScreenItems: List<StbSettingsScreenItems> =
        remember { getItemsListByUiState(uiState, isAccountSettingsEnabled && !isKidsProfileActive) }

    // Only one case differs: with account settings usable the account web page row is focused
    // first, and every other case, kids profile or not, starts on My List.
    val initialFocusItemType =
        when {
            isAccountSettingsEnabled && !isKidsProfileActive -> SettingsDomainState.AccountWebPage
            isKidsProfileActive -> SettingsDomainState.MyList
            else -> SettingsDomainState.MyList
        }

    val navBarController = LocalNavBarController.current
    // The requester argument is ignored; a left press only restores the nav bar's default
    // visibility before onKeyLeft moves focus.
    val actionToTarget = remember<(Any) -> Unit> {
        {
            navBarController.updateBarDefaultVisibility(
                true,
            )
        }
    }
    val firstRequester = remember { FocusRequester() }

    // Keyed on Unit, so the requester is registered once per entry into composition; the empty
    // onDispose leaves it registered after the screen goes.
    DisposableEffect(Unit) {
        // Focus returns to the settings list when the nav bar hands it back
        navBarController.setBasicContentRequesterForFeature(firstRequester)

        onDispose {}
    }

    val listState = rememberLazyListState()
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .wrapContentSize()
                    .focusRequester(firstRequester)
                    .focusGroup(),
            state = listState,
            contentPadding = PaddingValues(all = getAppDimens().value6dp),
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
        ) {
            items(settingsScreenItems) { mainScreenItem ->
                val itemRequester = remember { FocusRequester() }

                // Runs each time the row enters composition. The row whose state equals the one
                // the user came back from asks for focus, and with no previous state the initial
                // item is used; e.g. account settings usable and previousState null picks the
                // AccountWebPage row.
                LaunchedEffect(Unit) {
                    if (mainScreenItem.state == (uiState.previousState ?: initialFocusItemType)) {
                        itemRequester.saveRequest()
                    }
                }

                // Each row gets its own StbSettingsMainScreenItemAction, so a click dispatches
                // that row's action through onActionFunc.
                StbSettingsTextButton(
                    text = mainScreenItem.stringRes,
                    onClick = StbSettingsMainScreenItemAction(mainScreenItem, onActionFunc),
                    requester = itemRequester,
                    onLeft = { requester: FocusRequester ->
                        actionToTarget(requester)
                        onKeyLeft(requester)
                    },
                )
            }
        }

        // The log out button sits outside the LazyColumn, pinned near the bottom, so it is not
        // part of the list's focus group and needs its own requester.
        if (AppConfigProvider.config.isLogoutVisibility) {
            val logoutRequester = remember { FocusRequester() }
            // Rebuilt only when onKeyLeft changes; it hands the log out requester to the nav bar
            // so focus can return to this button.
            val onLogoutLeft = remember(onKeyLeft) {
                {
                    actionToTarget(logoutRequester)
                    onKeyLeft(logoutRequester)
                }
            }
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(alignment = Alignment.BottomCenter)
                    .padding(bottom = getAppDimens().value83dp),
            ) {
                // Coming back from the log out screen puts focus on the log out button
                LaunchedEffect(Unit) {
                    if (uiState.previousState is SettingsDomainState.LogOut) {
                        // Suspends until the next frame before asking for focus, so the request
                        // comes after the frame in which the button is first composed.
                        awaitFrame()
                        logoutRequester.saveRequest()
                    }
                }

                // Only opens the log out screen. The actual SettingsAction.LogOutAction is sent from that
                // screen's yes action.
                val onLogoutEnter = remember(onActionFunc) {
                    { onActionFunc.invoke(SettingsAction.UpdateModelAction(4, SettingsDomainState.LogOut)) }
                }

                StbSettingsTextButton(
                    text = R.string.log_out,
                    onClick = onLogoutEnter,
                    requester = logoutRequester,
                    onLeft = { onLogoutLeft() },
                )
            }
        }
    }
}

/**
 * Hosts every settings subscreen. Each recomposition reads the view model's ui state, hides the
 * logo, sets the nav bar default visibility, installs the back handler and draws the page for that
 * state.
 */
@Composable
internal fun StbSettingsScreen(viewModel: StbSettingsViewModel) {
    val topErrorAction = LocalNavBarController.current
    val stbLogoController = LocalStbLogoController.current
    // Runs on every recomposition, so the logo is hidden again each time this screen recomposes.
    stbLogoController?.updateLogoVisibility(false)
    val state = viewModel.uiState.value

    // Default nav bar visibility is on only for the two top-level screens, main and guest; every
    // deeper page turns it off. This also runs on every recomposition.
    topErrorAction.updateBarDefaultVisibility(
        when (state) {
            is StbSettingsUiState.MainScreen, is StbSettingsUiState.GuestScreen -> true
            else -> false
        },
    )

    // On the top-level screens, back only moves focus to the nav bar. Elsewhere it steps back once
    // inside settings. It is keyed on state so the lambda sees the current screen.
    val onBackClick = remember(viewModel, state, topErrorAction) {
        {
            when (state) {
                is StbSettingsUiState.MainScreen, is StbSettingsUiState.GuestScreen ->
                    topErrorAction.updateNavBarState(true, null, false)

                else -> viewModel.onAction(SettingsAction.OnBackAction)
            }
        }
    }

    BackHandler(onBack = onBackClick)

    // Read only as a remember key, so onKeyLeft is rebuilt whenever the nav bar state changes.
    val navBarState = topErrorAction.navBarState
    // Shared left-edge handler. It focuses the nav bar with the given requester, so the nav bar
    // can return focus there.
    val onKeyLeft = remember(navBarState, topErrorAction) {
        { requester: FocusRequester ->
            topErrorAction.updateNavBarState(true, requester, false)
        }
    }

    // Remembered here so the subscreens share one instance across screen switches.
    val keyBoardController = remember { StbKeyboardController() }
    // Same single-instance rule as the keyboard controller; a new one is made only when
    // StbSettingsScreen itself re-enters composition.
    val commonErrorController = remember { CommonErrorController() }

    CompositionLocalProvider(
        LocalStbKeyboardController provides keyBoardController,
        LocalCommonErrorController provides commonErrorController,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // States not listed fall to the empty branch and draw no page; the keyboard component
            // and popup host below are still drawn.
            when (state) {
                is StbSettingsUiState.MainScreen -> {
                    StbSettingsMainScreen(
                        onKeyLeft = onKeyLeft,
                        onActionFunc = viewModel::onAction,
                        uiState = state,
                    )
                }

                is StbSettingsUiState.GuestScreen -> {
                    // The guest screen gets the same left-key and action callbacks as the main
                    // screen.
                    StbSettingsGuestScreen(onKeyLeft, viewModel::onAction, state)
                }

                is StbSettingsUiState.About -> {
                    StbSettingsAboutScreen(state.dataDTO, viewModel::onAction, state)
                }

                // The profiles: activating one (a locked regular one from a kids profile through its dialog), editing one, creating one.
                is StbSettingsUiState.ProfilesMain -> state.profilesUiData?.let { data ->
                    StbProfilesScreenRemake(data, state.selectedProfile, true, ProfileActivationHandler(AppConfigProvider.config.profilePinProtectionEnabled, state.selectedProfile?.kidsProfile == true, LocalDialogManager.current, viewModel), { isKids ->
                        val profile = Profile(kidsProfile = isKids) // a kids profile has its type chosen first, as in StbEpgGridLambda's create click
                        // With no profilesUiData the profiles page draws nothing. Creating a kids
                        // profile goes to type selection with the known types, or an empty list
                        // when none were sent, while a regular one goes straight to CreateProfile.
                        // The activation handler locks using the pin-protection flag and whether
                        // the selected profile is a kids one, with no selected profile counting as
                        // not kids. Editing goes through StbSettingsValueHandler with
                        // EDIT_PROFILE, which makes the picked profile the selected one first.
                        viewModel.onAction(SettingsAction.UpdateModelAction(4, SettingsDomainState.ProfileScreen(if (isKids) InternalProfileStates.SelectKidsProfileType(data.kidsProfileTypes ?: emptyList<Any>(), profile) else InternalProfileStates.CreateProfile(profile))))
                    }, StbSettingsValueHandler(viewModel, StbSettingsValueHandler.EDIT_PROFILE))
                }

                is StbSettingsUiState.ProfilesEditMain -> StbSettingsEditProfileMainScreen(state.profile, viewModel::onAction, state.selectedProfile)

                is StbSettingsUiState.SelectKidsProfileType -> StbSelectKidsProfileTypeScreen(state.profile, state.kidsProfileTypes.filterIsInstance<KidsProfileType>(), { type ->
                    StbSettingsInputHandler(state, viewModel)(state.profile.copy(kidsProfileTypeId = type.id))
                }, StbSettingsBackAction(viewModel))

                is StbSettingsUiState.ProfilesDelete -> {
                    StbDeleteProfileScreen(state.editProfile, viewModel::onAction)
                }

                is StbSettingsUiState.ChangePassword -> {
                    StbSettingsChangePasswordScreen(viewModel::onAction)
                }

                is StbSettingsUiState.DeviceInfo -> {
                    StbSettingsDeviceInfoScreen(state.dataDTO)
                }

                is StbSettingsUiState.AccountSettings -> {
                    StbSettingsAccountInfoScreen(state.dataDTO, viewModel::onAction, state)
                }

                is StbSettingsUiState.AccountQrScreen -> StbSettingsAccountQrScreen()

                is StbSettingsUiState.InnerSettings -> {
                    StbInnerSettingsScreen(viewModel, state)
                }

                is StbSettingsUiState.Logout -> {
                    // Yes sends the log out itself; no sends the same back action as the other
                    // subscreens.
                    StbLogOutScreen(
                        onYesAction = { viewModel.onAction(SettingsAction.LogOutAction) },
                        onNoAction = StbSettingsBackAction(viewModel),
                    )
                }

                is StbSettingsUiState.AudioLanguage -> {
                    StbAudioLanguageScreen(viewModel::onAction)
                }

                is StbSettingsUiState.VideoPreview -> {
                    StbSettingsVideoPreviewScreen(viewModel::onAction, state.videoPreviewParamsDTO)
                }

                is StbSettingsUiState.InterfaceLanguage -> {
                    StbAppLangScreen(viewModel::onAction)
                }

                is StbSettingsUiState.ChangeUsername -> {
                    StbSettingsChangeUsernameScreen(state, viewModel)
                }

                is StbSettingsUiState.VideoAudioPreferences -> {
                    // Until video and audio settings are present, this page draws nothing.
                    state.videoAudioSettings?.let { StbSettingsVideoAudioPrefs(viewModel::onAction, it) }
                }

                is StbSettingsUiState.NetworkDetails -> {
                    StbSettingsNetworkDetailsScreen(state.dataDTO, state.connectionEngine, viewModel::onAction)
                }

                is StbSettingsUiState.MainMenuOrientation -> {
                    StbNavBarOrientationSettingsScreen(viewModel::onAction)
                }

                is StbSettingsUiState.Toa -> {
                    StbToaScreen(announcement = state.toa, onBack = StbSettingsBackAction(viewModel))
                }

                // A new profile's avatar: the choice goes on to creating the profile.
                is StbSettingsUiState.SelectAvatar -> {
                    StbSelectAvatarScreen(state.profile, StbSettingsBackAction(viewModel)) { avatar ->
                        viewModel.onAction(
                            SettingsAction.UpdateModelAction(
                                4,
                                SettingsDomainState.ProfileScreen(
                                    InternalProfileStates.CreateProfile(state.profile.copy(avatarName = avatar.name)),
                                ),
                            ),
                        )
                    }
                }

                // A new profile's name (after its avatar) and an edited profile's name share the name entry.
                is StbSettingsUiState.ProfilesCreate -> {
                    StbProfileNameSettingsScreen(viewModel::onAction, state.profile, state.errorBlock)
                }

                is StbSettingsUiState.ProfilesEditName -> {
                    StbProfileNameSettingsScreen(viewModel::onAction, state.profile, state.errorBlock)
                }

                is StbSettingsUiState.ProfilesEditAvatar -> {
                    // The avatar pick goes through StbSettingsInputHandler, which sends
                    // OnUpdateProfile with the old profile and a copy carrying the new avatar
                    // name.
                    StbSelectAvatarScreen(
                        state.profile,
                        StbSettingsBackAction(viewModel),
                        StbSettingsInputHandler(state, viewModel),
                    )
                }

                else -> {}
            }

            // Drawn after the page inside the Box, so both stack on top of whichever page is
            // showing.
            StbSettingsKeyboardComponent(
                onActionFunc = viewModel::onAction,
            )
            // The popups the pages hand to the dialog manager, such as a locked profile's PIN screen.
            StbUnAvailableContentPopupDialog()
        }
    }
}
