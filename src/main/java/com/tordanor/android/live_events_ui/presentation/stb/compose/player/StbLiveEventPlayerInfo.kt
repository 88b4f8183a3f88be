/*
 * Renders the bottom info block of a set-top-box live event player: a live badge row with the
 * programme time range, then the content title row with an optional trailing slot. Two effects
 * keyed on the current media object feed one remembered ProgramData state. The first sets name and
 * live status from the media info flow. The second refreshes the access flag whenever it changes.
 * The badge row shows only once that state exists with isLiveVisible true, while the time range
 * comes from media info state collected directly during composition.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.collectLatest

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * All text and flags come from the handler's current media object; content is an optional
 * composable placed right of the title, and null draws nothing there.
 */
@Composable
fun StbLiveEventPlayerBottomInfoContent(playerStateHandler: StbPlayerStateHandler, content: (@Composable () -> Unit)?) {
    val appLocalizator = LocalAppLocalizator.current

    // Starts null, so the badge row stays hidden until the first media info emission creates a
    // ProgramData.
    val programState = remember {
        mutableStateOf<ProgramData?>(null)
    }

    // Tracks the current program name and whether playback is live (not time-shifted)
    LaunchedEffect(key1 = playerStateHandler.currentTordanorMediaObject, block = {
        playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.let {
            // A newer emission cancels handling of an older one; each handler only writes state,
            // so the latest value wins.
            it.mediaInfoState.collectLatest { mediainfo ->
                val isLive = mediainfo !is MediaInfoState.Shifted
                // Falls back to the localized no-program-data text when the media object has no
                // name.
                val currentName = it.getMediaObjectFromState().name ?: appLocalizator.engine.translateById(R.string.no_program_data)
                // Writes only on a change, avoiding recomposition for identical emissions. When
                // the state is null the first comparison is already true, so the non-null
                // assertion in the last clause runs only with existing state.
                if (programState.value?.name != currentName || programState.value == null || isLive != programState.value!!.isLive
                ) {
                    // Copying keeps the access flag the second effect may have set; only the first
                    // creation reads isAccessEnable here.
                    programState.value = if (programState.value != null) {
                        programState.value!!.copy(name = currentName, isLive = isLive)
                    } else {
                        ProgramData(currentName, isLive, playerStateHandler.currentTordanorMediaObject.isAccessEnable())
                    }
                }
            }
        }
    })

    // Keeps the access flag of the program in sync with the media object
    LaunchedEffect(key1 = playerStateHandler.currentTordanorMediaObject, block = {
        snapshotFlow {
            // snapshotFlow re-runs this read when snapshot state it touches changes and emits only
            // values that differ from the previous one.
            playerStateHandler.currentTordanorMediaObject.isAccessEnable()
        }.collectLatest {
            // Has no effect while the state is still null, since the safe call leaves it null.
            programState.value = programState.value?.copy(isLiveVisible = playerStateHandler.currentTordanorMediaObject.isAccessEnable())
        }
    })

    // The badge row needs the rewind object's start and end times, which ProgramData does not
    // hold.
    val tempo1State = playerStateHandler.currentTordanorMediaObject.provideMediaInfoEngine()?.mediaInfoState?.collectAsState()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null state counts as hidden.
        if (programState.value?.isLiveVisible == true) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .height(getAppDimens().getDpByValue(46.0f))
                        .background(if (programState.value?.isLive == true) getAppColors().additional.red3 else getAppColors().surface.dark2, RoundedCornerShape(getAppDimens().value4dp))
                        .padding(horizontal = getAppDimens().value12dp, vertical = getAppDimens().value5dp),
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_stb_player_live_new),
                        contentDescription = null,
                        modifier = Modifier
                            .height(getAppDimens().getDpByValue(36.0f)),
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
                    )
                    Spacer(modifier = Modifier.width(getAppDimens().value9dp))
                    StbTextTitle2Bold(
                        text = localizator(R.string.live),
                        color = getAppColors().textAndIcons.constantLight,
                    )
                }

                Spacer(modifier = Modifier.width(getAppDimens().value24dp))

                // Both bounds go through getRealTime, and the range text appears only when both
                // are present.
                val startTime = tempo1State?.value?.rewindObject?.startTime?.let { getRealTime(it) }
                val endTime = tempo1State?.value?.rewindObject?.endTime?.let { getRealTime(it) }

                if (startTime != null && endTime != null) {
                    StbTextTitle2Bold(
                        text = DateFormatUtilsProvider.utils.formProgrammeTimeString(startTime, endTime),
                        color = getAppColors().textAndIcons.primary,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(getAppDimens().value24dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title the width left after the 80dp spacer and trailing
            // content, so a long title is cut to one line.
            StbTextTitle0_1Bold(
                text = playerStateHandler.currentTordanorMediaObject.contentTitle,
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.weight(1.0f),
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(getAppDimens().value80dp))
            // With null content the spacer still ends the row.
            content?.invoke()
        }
    }
}
