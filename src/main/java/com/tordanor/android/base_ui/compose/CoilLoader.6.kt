package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.common.Keyboard
import com.tordanor.android.my_list_ui.keyboardAsState
import com.tordanor.media_ui.cast.MobilePlayerButton
import com.tordanor.media_ui.cast.MobilePlayerFavoriteButton
import com.tordanor.media_ui.cast.MobilePlayerSubtitlesButton
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import kotlin.reflect.KFunction1

object CoilLoader {

    @Composable
    fun MobilePlayerBottomVerticalButtonsComponent(
        handler: MobilePlayerStateHandler,
        modifier: Modifier,
        controller: StbPLayerExtendedStateController,
        params: PlayerButtonsFeatureParams,
        isFullScreen: Boolean,
    ) {
        // Recreated only when the controller changes, so every button gets the same function
        // reference.
        val updateExtendedState = remember(controller) { controller::updateExtendedState }
        Column(modifier = modifier) {
            // Kept across recompositions; only the effect below replaces it.
            val settingsValues = remember { mutableStateOf(SettingsValues(null, null, null)) }
            // Track lists are reloaded on every player state change. Until the first load the
            // values are all null, so the settings button stays hidden.
            LaunchedEffect(handler.playerState.value) {
                settingsValues.value = handler.getSettingsValues()
            }
            // Opens settings with no preselected section.
            val settingsOnclick = remember<() -> Unit> {
                { controller.updateExtendedState(PlayerExtendedState.Settings(null)) }
            }
            // Settings are only offered when at least one of the track lists has entries
            val isSettingsAvailable = !settingsValues.value.subList?.data.isNullOrEmpty() ||
                !settingsValues.value.audio?.data.isNullOrEmpty() ||
                !settingsValues.value.videoList?.data.isNullOrEmpty()
            // Returns false so key events are never consumed here and continue to other handlers.
            val buttonModifier = remember { Modifier.onKeyEvent { false } }

            val sharingContentEnabled = AppConfigProvider.config.isSharingContentEnabled
            // Sharing is hidden for catchup content even when it is enabled in config.
            if (sharingContentEnabled &&
                handler.getCurrentTordanorMediaObject().mediaStatisticsType != MediaStatisticsType.CATCHUP
            ) {
                val onShareClick = remember<() -> Unit> { { handler.shareContent() } }
                MobilePlayerButton(
                    buttonModifier,
                    R.drawable.ic_sharing,
                    onShareClick,
                    null,
                    updateExtendedState,
                    "Info",
                    false,
                    false,
                )
            }

            // Subtitles are enabled only when the subtitle list has entries; a null list counts as
            // empty.
            MobilePlayerSubtitlesButton(handler, !settingsValues.value.subList?.data.isNullOrEmpty())

            // Favorites are never shown in guest mode.
            if (!AppConfigProvider.config.isGuestMode && params.isFavoriteEnabled) {
                val favorite = handler.getCurrentTordanorMediaObject().isFavorite
                val mediaAnalyticId = handler.getCurrentTordanorMediaObject().mediaAnalyticId
                // Recreated only when the handler changes.
                val onFavoriteClick = remember(handler) {
                    { isFavorite: Boolean -> handler.onFavoriteClick(isFavorite) }
                }
                MobilePlayerFavoriteButton(favorite, mediaAnalyticId, onFavoriteClick)
            }

            if (params.isInfoEnabled) {
                val onInfoClick = remember<() -> Unit> { {} }
                MobilePlayerButton(
                    buttonModifier,
                    R.drawable.ic_redesign_info,
                    onInfoClick,
                    PlayerExtendedState.InfoExtended(null),
                    updateExtendedState,
                    "Info",
                    false,
                    true,
                )
            }

            if (params.isItemsEnabling) {
                val onItemsClick = remember<() -> Unit> { {} }
                MobilePlayerButton(
                    buttonModifier,
                    R.drawable.ic_redesign_serious_outlined,
                    onItemsClick,
                    PlayerExtendedState.Items(null),
                    updateExtendedState,
                    "Items",
                    false,
                    true,
                )
            }

            if (isSettingsAvailable) {
                MobilePlayerButton(
                    buttonModifier,
                    R.drawable.ic_redesign_settings_outlined,
                    settingsOnclick,
                    null,
                    updateExtendedState,
                    "Settings",
                    false,
                    true,
                )
            }

            // The minimize flag gates the full-screen toggle, which shows either icon depending on
            // state.
            if (params.isMinimizeEnabled) {
                MobilePlayerFullScreenButton(updateExtendedState, buttonModifier, handler, isFullScreen)
            }
        }
    }

    @Composable
    fun MobilePlayerFakeTextField(
        getPinValue: () -> String,
        updatePinValue: (String) -> Unit,
        requester: FocusRequester,
        hideBars: () -> Unit,
    ) {
        val keyboardState = keyboardAsState()
        // Starts true so a keyboard close seen before the first focus event still clears focus.
        val isFocused = remember { mutableStateOf(true) }
        // Invisible 1dp field that only serves to receive keyboard input for the pin
        TextField(
            value = getPinValue(),
            onValueChange = { updatePinValue(it) },
            modifier = Modifier
                .focusable(true)
                .size(1.dp)
                .alpha(0f)
                .onFocusEvent { isFocused.value = it.isFocused }
                .focusRequester(requester),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.None),
        )
        val focusManager = LocalFocusManager.current
        // Runs again on every keyboard state change. Closing the keyboard while the field still
        // holds focus drops the focus and hides the bars.
        LaunchedEffect(keyboardState.value) {
            if (keyboardState.value == Keyboard.Closed && isFocused.value) {
                focusManager.clearFocus()
                hideBars()
            }
        }
        // Requests focus once when the field enters composition.
        LaunchedEffect(Unit) {
            requester.requestFocus()
        }
    }

    @Composable
    fun MobilePlayerFullScreenButton(
        updateExtendedState: KFunction1<PlayerExtendedState, Unit>,
        modifier: Modifier,
        handler: MobilePlayerStateHandler,
        isFullScreen: Boolean,
    ) {
        // Local copy so the icon flips as soon as it is clicked, before the caller passes a new
        // isFullScreen value.
        val isFullScreenState = remember { mutableStateOf(isFullScreen) }
        // Re-syncs the local copy whenever the caller's value changes, overriding any earlier
        // local toggle.
        LaunchedEffect(isFullScreen) {
            isFullScreenState.value = isFullScreen
        }
        // Created once without keys, so it keeps the handler from the first composition. It
        // toggles first and then reports the new value.
        val fullScreenClick = remember<() -> Unit> {
            {
                isFullScreenState.value = !isFullScreenState.value
                handler.onFullScreenClick(isFullScreenState.value)
            }
        }
        MobilePlayerButton(
            modifier,
            if (isFullScreenState.value) R.drawable.ic_redesign_minimize else R.drawable.ic_redesign_maximize,
            fullScreenClick,
            null,
            updateExtendedState,
            null,
            false,
            true,
        )
    }
}
