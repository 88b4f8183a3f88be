/*
 * Shows one page of the TV player settings panel at a time, chosen from a remembered page state
 * that clicks and the subtitle component overwrite. The common page draws three buttons, each with
 * a second line taken from the first selected track in its list. The audio and video pages hand
 * their list to StbTrackList, and the subtitle page goes to StbSettingsSubtitleComponent. Track
 * rows on every page report clicks through one onTrackClick lambda. Key events reaching the panel
 * column go to SettingsScreenCallbacks together with the page state object itself.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.mobile.extended_components.settings.formUiAutoHeader
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * The TV player's settings panel: the common page with the audio, subtitles and quality buttons, and
 * the page each opens. A track row hands its track to selectTrack; a disabled one goes to
 * onSettingsClick instead. Back on a page returns to the common page.
 */
@Composable
fun StbPlayerSettingsScreen(
    modifier: Modifier,
    subtitles: ListDto<Track>?,
    audioTrack: ListDto<Track>?,
    videoTrack: ListDto<Track>?,
    playerStateHandler: StbPlayerStateHandler,
    initialState: PlayerSettingsState,
    mainPopUpFocusRequester: FocusRequester,
    selectTrack: (SettingsClickedItem) -> Unit,
    setSubtitlesTrack: (BaseSubsSetting) -> Unit,
    onSettingsClick: (SettingsClickedItem) -> Unit,
    onAction: (MediaAction) -> Unit,
) {
    // Keyed on initialState, so a new initialState from the caller replaces whatever page the user
    // has moved to; with the same initialState, page writes survive recomposition.
    val settingsState: MutableState<Any> = remember(initialState) { mutableStateOf(initialState) }
    // Every write in this function stores either a PlayerSettingsState page or the value the
    // subtitle component hands back; any other value stored here would make this cast throw
    // ClassCastException.
    val state = settingsState.value as PlayerSettingsState
    // Recreated on each composition; the wrapped item always carries mainPopUpFocusRequester,
    // whichever of the two callbacks receives it.
    val onTrackClick: (Track) -> Unit = { track ->
        val item = SettingsClickedItem(track, mainPopUpFocusRequester)
        if (track.isDisabled) onSettingsClick(item) else selectTrack(item)
    }
    Column(
        modifier = modifier
            .fillMaxHeight()
            .onKeyEvent { SettingsScreenCallbacks(settingsState, 0)(it) as Boolean }
            .focusRequester(mainPopUpFocusRequester)
            .focusGroup(),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value10dp),
    ) {
        // Subs is matched by type because it holds a value, as in Subs(null), while Audio and
        // Video are compared as single objects.
        when (state) {
            is PlayerSettingsState.Common -> {
                val localizator = LocalAppLocalizator.current.engine
                // Only the Audio button, at index 0, is passed isFocused true. On the second line,
                // a selected AutoVideoTrack shows formUiAutoHeader(autoCaption, true) and any
                // other selected track shows its caption. A null list, or one with nothing
                // selected, leaves the line null.
                listOf(
                    Triple(PlayerSettingsState.Audio, R.string.language, audioTrack),
                    Triple(PlayerSettingsState.Subs(null), R.string.subtitles, subtitles),
                    Triple(PlayerSettingsState.Video, R.string.quality, videoTrack),
                ).forEachIndexed { index, (page, title, tracks) ->
                    StbPlayerCustomSettingsButtonContent(
                        modifier = Modifier,
                        interactionSource = remember { MutableInteractionSource() },
                        isFocused = index == 0,
                        onClick = { settingsState.value = page },
                        title = localizator.translateById(title),
                        information = tracks?.data?.firstOrNull { it.isSelected }
                            ?.let { if (it is AutoVideoTrack) formUiAutoHeader(it.autoCaption, true) else it.caption },
                    )
                }
            }

            // The selected track is looked up the same way as for the common page's button, so
            // null means no track in the list is selected.
            PlayerSettingsState.Audio -> StbTrackList(audioTrack, onTrackClick, Modifier, audioTrack?.data?.firstOrNull { it.isSelected })

            PlayerSettingsState.Video -> StbTrackList(videoTrack, onTrackClick, Modifier, videoTrack?.data?.firstOrNull { it.isSelected })

            is PlayerSettingsState.Subs -> StbSettingsSubtitleComponent(
                subtitles,
                onTrackClick,
                setSubtitlesTrack,
                { onAction(MediaAction.ResetSubtitlesSettings) },
                playerStateHandler,
                { settingsState.value = it },
            )
        }
    }
    // Each page takes focus once it is drawn.
    LaunchedEffect(state::class) { requestFocusOnFrame(mainPopUpFocusRequester) }
}
