/*
 * Builds the player's track settings list. Each row shows a track label, a Dolby badge for Dolby
 * audio tracks and a tick for the selected track, and a tap hands the row's Track to onTrackClick.
 * MobileSettingsTracksState passes a bare Modifier to MobileTrackList. MobileTrackList places the
 * rows in a height-limited column with a scrollbar and emits one MobileSettingsTrackItem for each
 * entry of trackList.data. The label comes from formUiAutoHeader for an auto video track, from the
 * localized "off" string for the off-subtitles entry, and otherwise from the caption with the
 * language added in parentheses.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.ScrollBarConfig
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.verticalScrollWithScrollbar
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.entity.AudioDolbyTrack
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.mobile.extended_components.settings.formUiAutoHeader
import java.util.Locale

/**
 * isDisabled only changes the label color here. Selection comes from track.isSelected as given.
 */
@Composable
fun MobileSettingsTrackItem(track: Track, onTrackClick: (Track) -> Unit) {
    // The localizator is a remember key, so a new localizator rebuilds the cached label.
    val appLocalizator = LocalAppLocalizator.current

    // The label can be null when caption is null and there is no language. The text call below
    // shows "" in that case.
    val valuesForm: String? = if (track is AutoVideoTrack) {
        // This branch is outside remember, so an auto video track's label is rebuilt on every
        // recomposition.
        formUiAutoHeader(track.autoCaption, false)
    } else {
        // The label is cached until the track (by equality) or the localizator changes. For
        // example, caption "English" with language "en" gives "English (en)", and a null caption
        // with language "en" gives " (en)".
        remember(track, appLocalizator) {
            // The localized "off" is lowercased, then its first letter is capitalized, so "OFF"
            // becomes "Off".
            if (track is OffSubtitlesTrack) "OFF".let {
                // Locale.ROOT keeps the lowercasing independent of the device locale.
                if (it == "OFF") appLocalizator.engine.translateById(R.string.off)
                    .lowercase(Locale.ROOT)
                    .replaceFirstChar { char -> char.titlecase() }
                else it
            }
            else if (track.language != null) {
                "${track.caption ?: ""} (${track.language})"
            } else track.caption
        }
    }
    // The context is used only as a key of the remembered click lambda.
    val context = LocalContext.current

    // Order matters: audio is tested first. OffSubtitlesTrack and AutoVideoTrack count as subtitle
    // and video whatever their track type.
    val testTag =
        if (track.trackType == TrackType.AUDIO) "mobile_audio_track_item"
        else if (track.trackType == TrackType.TEXT || track is OffSubtitlesTrack) "mobile_subtitle_track_item"
        else if (track.trackType == TrackType.VIDEO || track is AutoVideoTrack) "mobile_video_track_item"
        else "mobile_track_item"

    // The clickable comes before the 24dp side padding, so the whole 56dp-high row takes taps and
    // shows the indication across its full width.
    Box(
        modifier = Modifier.fillMaxWidth()
            .height(getAppDimens().value56dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = LocalIndication.current,
                onClick = remember(onTrackClick, track, context, testTag) {
                    {
                        // This passes the same Track instance the row was drawn from, so the
                        // handler gets its isSelected and type as shown.
                        onTrackClick.invoke(track)
                    }
                }
            )
            .semantics {
                // The description joins the test tag and the track's string form, for example
                // "mobile_audio_track_item -> " followed by that string.
                contentDescription = "$testTag -> $track"
            }
            .padding(
                start = getAppDimens().value24dp,
                end = getAppDimens().value24dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The explicit CenterStart alignment overrides the Box's TopStart, so the label block is
        // centered vertically.
        Column(
            modifier = Modifier.align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The 24dp minimum height keeps the label line at least that tall even with an empty
            // label.
            TextBodyB1Size16(
                Modifier.heightIn(min = getAppDimens().value24dp),
                valuesForm ?: "",
                if (track.isDisabled) getAppColors().textAndIcons.tertiary
                else getAppColors().textAndIcons.primary,
                fontWeight = FontWeight.Normal,
            )

            // The Dolby badge appears only for AudioDolbyTrack, below the label.
            if (track is AudioDolbyTrack) {
                // This leaves a 2dp gap between the label and the badge.
                Spacer(
                    modifier = Modifier
                        .size(getAppDimens().value2dp)
                )

                // The logo is fixed at 85dp by 12dp, scaled to fill its width and tinted with the
                // tertiary text color.
                Image(
                    painter = painterResource(R.drawable.ic_redesign_dolby_horizontal),
                    contentDescription = null,
                    modifier = Modifier
                        .width(getAppDimens().value85dp)
                        .height(getAppDimens().value12dp),
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(
                        color = getAppColors().textAndIcons.tertiary
                    ),
                )
            }
        }

        // The tick sits at the center end of the row, inside the 24dp end padding, tinted with the
        // start color of the accent tertiary gradient.
        if (track.isSelected) {
            Icon(
                painter = painterResource(R.drawable.ic_redesign_subtitles_tick_mobile),
                contentDescription = null,
                modifier = Modifier
                    .width(getAppDimens().value15dp)
                    .align(Alignment.CenterEnd),
                tint = getAppColors().accent.tertiary.startColor,
            )
        }
    }
}

/**
 * This adds nothing but the bare Modifier.
 */
@Composable
fun MobileSettingsTracksState(trackList: ListDto<Track>?, onTrackClick: (Track) -> Unit) {
    // Passes a bare Modifier, so the list uses only its own padding, height cap and scrollbar.
    MobileTrackList(
        trackList,
        onTrackClick = onTrackClick,
        modifier = Modifier,
    )
}

/**
 * The caller's modifier goes first. The 16dp bottom padding wraps the height limit, so the whole
 * list can be up to 256dp tall (240 + 16).
 */
@Composable
fun MobileTrackList(
    trackList: ListDto<Track>?,
    onTrackClick: (Track) -> Unit,
    modifier: Modifier,
) {
    // The scroll position starts at 0 and is kept across recompositions while this column stays in
    // the composition.
    val scrollState = rememberScrollState()
    // Capped at 240dp; longer lists scroll inside this column.
    Column(
        modifier = modifier
            .padding(bottom = getAppDimens().value16dp)
            .requiredHeightIn(max = getAppDimens().value240dp)
            .verticalScrollWithScrollbar(
                scrollState,
                ScrollBarConfig(
                    indicatorColor = getAppColors().surface.opacityLight10,
                    padding = (if (AppConfigProvider.config.isPhone) PaddingValues(
                        end = getAppDimens().value8dp
                    ) else PaddingValues(end = getAppDimens().value16dp))
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null list or null data draws nothing.
        trackList?.data?.forEach {
            // Rows have no key(), so remembered state follows list position. The label's remember
            // keys rebuild it when a different track lands at that position.
            MobileSettingsTrackItem(
                it,
                onTrackClick
            )
        }
    }
}
