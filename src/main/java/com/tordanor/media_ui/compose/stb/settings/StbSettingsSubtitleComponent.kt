/*
 * Builds the subtitle page of the set-top-box player settings: a pair of top-level buttons that
 * open either the subtitle track list or a nested custom style menu. StbSettingsSubtitleComponent
 * keeps which inner screen is open in local state, reports every change through
 * updateSettingsState, and returns to the buttons on a Back key-up that no focused child consumed.
 * StbCustomSubtitlesSettingsComponent runs its own screen state inside the custom menu. For each
 * style screen it pairs the full option list with the value stored in subsSettings, and passes
 * clicks up through subtitlesSettingsClick.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.selectActualSubtitlesTrack
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

@Composable
fun StbCustomSubtitlesSettingsComponent(
    subtitlesSettingsClick: (BaseSubsSetting) -> Unit,
    resetSettingsAction: () -> Unit,
    subsSettings: CustomSubsSetting,
    updateSettingsState: (PlayerSettingsState) -> Unit,
) {
    // The nested menu always starts on Main(null). Because the state is remembered here, it goes
    // back to Main whenever this component leaves composition and is shown again.
    val innerState = remember { mutableStateOf<InnerCustomSubsState>(InnerCustomSubsState.Main(null)) }
    // Switches between the custom settings screens and reports the new screen upwards
    val changeInnerState: (InnerCustomSubsState) -> Unit = remember {
        { newState ->
            innerState.value = newState
            updateSettingsState.invoke(PlayerSettingsState.Subs(newState))
        }
    }

    // Options of the currently opened setting and the value chosen for it
    val items: ListDto<BaseSubsSetting>
    val selectedSetting: BaseSubsSetting?
    when (innerState.value) {
        is InnerCustomSubsState.BackgroundColor -> {
            items = ListDto(SubsColorSettings.TextBackgroundColor.getTextBackgroundColorsList())
            selectedSetting = subsSettings.textBackgroundColor
        }

        is InnerCustomSubsState.FontColor -> {
            items = ListDto(SubsColorSettings.FontColor.getAllFontColors())
            selectedSetting = subsSettings.fontColor
        }

        is InnerCustomSubsState.FontSize -> {
            items = ListDto(CustomSubsFontSize.getAllFontSizes())
            selectedSetting = subsSettings.fontSize
        }

        is InnerCustomSubsState.FontOpacity -> {
            items = ListDto(SubsOpacitySettings.FontOpacity.getAllFontOpacities())
            selectedSetting = subsSettings.fontOpacity
        }

        InnerCustomSubsState.BackgroundOpacity -> {
            items = ListDto(SubsOpacitySettings.TextBackgroundOpacity.getAllTextBackgroundOpacities())
            selectedSetting = subsSettings.textBackgroundOpacity
        }

        InnerCustomSubsState.CharacterEdgeStyle -> {
            items = ListDto(CustomSubsCharacterEdgeStyle.getAllEdges())
            selectedSetting = subsSettings.characterEdgeStyle
        }

        InnerCustomSubsState.FontFamily -> {
            items = ListDto(CustomSubsFontFamily.getAllFontFamilies())
            selectedSetting = subsSettings.fontFamily
        }

        InnerCustomSubsState.WindowColor -> {
            items = ListDto(SubsColorSettings.WindowColor.getAllWindowColors())
            selectedSetting = subsSettings.windowColor
        }

        InnerCustomSubsState.WindowOpacity -> {
            items = ListDto(SubsOpacitySettings.WindowOpacity.getAllWindowOpacities())
            selectedSetting = subsSettings.windowOpacity
        }

        else -> {
            items = ListDto(emptyList())
            selectedSetting = null
        }
    }

    // Main passes its prevState to the main screen. Every other state opens the shared option
    // screen with the items and selection chosen above.
    if (innerState.value is InnerCustomSubsState.Main) {
        StbSettingsCustomSubsMainState(
            (innerState.value as InnerCustomSubsState.Main).prevState,
            changeInnerState,
            resetSettingsAction,
            subsSettings,
        )
    } else {
        StbPlayerSettingsSubsStylesState(
            changeInnerState,
            subtitlesSettingsClick,
            items,
            selectedSetting,
            innerState.value,
        )
    }
}

@Composable
fun StbSettingsSubtitleComponent(
    subsClick: ListDto<Track>?,
    subsFunc: (Track) -> Unit,
    subtitlesSettingsClick: (BaseSubsSetting) -> Unit,
    resetSettingsAction: () -> Unit,
    playerStateHandler: StbPlayerStateHandler,
    updateSettingsState: (PlayerSettingsState) -> Unit,
) {
    val state = playerStateHandler.playerRuntimeSettings
    // Holds the inner screen that was last left with Back. Its prevState decides which top-level
    // button takes focus on return; null means nothing has been left yet.
    val containerState = remember { mutableStateOf<PlayerSettingsState.Subs>(PlayerSettingsState.Subs(null)) }
    // null shows the two buttons, Main shows the custom style menu, and SubsList shows the track
    // list.
    val customSettingsState = remember {
        mutableStateOf<InnerCustomSubsState?>(null)
    }

    // Keeps the player's subtitle track in sync with the actual one from the list
    val subsTrack = selectActualSubtitlesTrack(subsClick)
    val selectedTrack = subsClick?.data?.firstOrNull { it.isSelected }
    // Runs during composition, so the action is sent on every recomposition while the two differ.
    // For example, if the list marks track A but the actual track is B and subtitles are visible,
    // B is selected with false as the flag. While subtitles are hidden, nothing is sent.
    if (selectedTrack != subsTrack && state.value.subsSettings.isSubtitlesVisible) {
        playerStateHandler.doMediaAction(MediaAction.SelectSubtitleTrack(subsTrack, false), null)
    }

    // Keyed on the inner screen, so the parent hears about every switch, including the return to
    // null. onDispose has nothing to clean up.
    DisposableEffect(
        key1 = Unit,
        key2 = customSettingsState.value,
        effect = {
            updateSettingsState.invoke(PlayerSettingsState.Subs(customSettingsState.value))
            onDispose {}
        },
    )

    // Consumes only the key-up of Up, Down and Center, so those releases stop at the custom
    // button. Their key-down events, and every other key, pass through.
    fun handleStubKeyEvents(event: KeyEvent): Boolean {
        return when (event.key) {
            Key.DirectionUp, Key.DirectionDown, Key.DirectionCenter -> {
                event.type == KeyEventType.KeyUp
            }

            else -> {
                false
            }
        }
    }

    Column(
        modifier = Modifier
            .focusGroup()
            .onKeyEvent { stubKeyEvent ->
                // Back from an inner screen returns to the buttons and remembers which one to focus
                if (stubKeyEvent.key == Key.Back &&
                    stubKeyEvent.type == KeyEventType.KeyUp &&
                    customSettingsState.value != null
                ) {
                    // The open screen must be copied before it is cleared, because after the next
                    // line customSettingsState holds null.
                    containerState.value = PlayerSettingsState.Subs(customSettingsState.value)
                    customSettingsState.value = null
                    true
                } else {
                    false
                }
            }
            .fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value10dp),
    ) {
        // Each branch replaces the whole content of the Column, so only one of the buttons, the
        // track list or the custom menu is composed at a time.
        when {
            customSettingsState.value is InnerCustomSubsState.Main -> {

                StbCustomSubtitlesSettingsComponent(
                    subtitlesSettingsClick,
                    resetSettingsAction,
                    subsSettings = state.value.subsSettings,
                    updateSettingsState,
                )
            }

            customSettingsState.value is InnerCustomSubsState.SubsList -> {
                // Remembered inside this branch, so each new entry into the track list gets a
                // fresh requester and a fresh focus request.
                val listRequester = remember { FocusRequester() }
                StbTrackList(dto = subsClick, subsFunc, Modifier.focusRequester(listRequester), subsTrack)
                // The list takes focus once it is drawn, as the audio and quality pages do.
                LaunchedEffect(Unit) { requestFocusOnFrame(listRequester) }
            }

            else -> {
                // Shows "off" while subtitles are hidden, whatever track is marked. Otherwise it
                // shows the actual track's caption, which can be null and then leaves the
                // information line out.
                val text = run {
                    val currentValue = if (state.value.subsSettings.isSubtitlesVisible.not()) {
                        OffSubtitlesTrack()
                    } else {
                        subsTrack
                    }
                    when (currentValue) {
                        is OffSubtitlesTrack -> {
                            // Normalises the translated word: a translation of "OFF" or "off" is
                            // shown as "Off".
                            LocalAppLocalizator.current.engine.translateById(R.string.off).lowercase()
                                .replaceFirstChar { it.titlecase() }
                        }

                        else -> {
                            currentValue?.caption
                        }
                    }
                }
                // Focuses the language button on first opening (prevState is null) and after Back
                // from the track list (prevState equals SubsList()).
                StbPlayerCustomSettingsButtonContent(
                    modifier = Modifier.semantics {
                        role = Role.Button
                    },
                    interactionSource = remember { MutableInteractionSource() },
                    isFocused = containerState.value.prevState == null ||
                        containerState.value.prevState == InnerCustomSubsState.SubsList(),
                    onClick = { customSettingsState.value = InnerCustomSubsState.SubsList() },
                    title = LocalAppLocalizator.current.engine.translateById(R.string.language),
                    information = text,
                )

                // Focuses the custom-settings button after Back from the custom menu, since that
                // menu is always opened as Main(null) and so saved as Main(null).
                StbPlayerCustomSettingsButtonContent(
                    modifier = Modifier
                        .onKeyEvent {
                            handleStubKeyEvents(it)
                        }
                        .semantics {
                            role = Role.Button
                        },
                    interactionSource = remember { MutableInteractionSource() },
                    isFocused = containerState.value.prevState == InnerCustomSubsState.Main(null),
                    onClick = { customSettingsState.value = InnerCustomSubsState.Main(null) },
                    title = LocalAppLocalizator.current.engine.translateById(R.string.custom_setting),
                    information = LocalAppLocalizator.current.engine.translateById(R.string.custom_settings_description),
                )
            }
        }
    }
}

/**
 * One of the two top-level subtitle buttons: a card with a title and, when given, an information
 * line. It takes focus on first composition when isFocused is true.
 */
@Composable
fun StbPlayerCustomSettingsButtonContent(
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    isFocused: Boolean,
    onClick: () -> Unit,
    title: String,
    information: String?,
) {
    // The caller's modifier, with its semantics role and any key handler, is applied to the Box
    // that wraps the item.
    Box(modifier = modifier) {
        // The fourth argument is true only when an information string was given, so a null caption
        // gives an item without the line.
        StbPlayerSubsSettingsItem(isFocused, onClick, title, information != null, null, information, 0)
    }
}
