/*
 * Draws a settings list of media tracks for the set-top-box UI. StbTrackList lays the tracks out
 * in one scrolling focus group, with optional content after them. StbSettingsTrackItem draws each
 * track as a card that reports its track when clicked. Each card is told whether it is the first
 * row and whether it is the last row with nothing after it, and its key handler consumes Up on the
 * first and Down on the last, so focus stays in the list. StbTextBody1Bold draws each card's
 * title.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.mobile.extended_components.settings.formUiAutoHeader

/**
 * A null dto or null data draws no cards but still draws bottomContent. While isAnimatedVisibility
 * is true every card is disabled, so no card takes focus or reacts to a click.
 */
@Composable
fun StbTrackList(
    dto: ListDto<Track>?,
    onClick: (Track) -> Unit,
    modifier: Modifier,
    selectedTrack: Track?,
    bottomContent: (@Composable () -> Unit)? = null,
    isAnimatedVisibility: Boolean = false,
) {
    // Scrolling is applied before the caller's modifier, and focusGroup comes last, so the tracks
    // and the bottom content form a single focus group.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .then(modifier)
            .focusGroup(),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value12dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The second argument is true only for index 0 and the fourth only for the final index,
        // and the card hands them to stbEventHandle as its first and last flags. For three tracks
        // and no bottom content, Up is held at index 0 and Down at index 2.
        dto?.data?.forEachIndexed { index, track ->
            // the last item is only marked as last when no bottom content follows it
            StbSettingsTrackItem(
                track,
                index == 0,
                onClick,
                index == dto.data.lastIndex && bottomContent == null,
                selectedTrack,
                !isAnimatedVisibility
            )
        }

        // Bottom content scrolls with the tracks. Because no card is flagged last in that case,
        // Down on the final track is not consumed and can move focus here.
        bottomContent?.invoke()
    }
}

/**
 * One focusable card per track. Its title depends on the track type and its colours on focus. A
 * click while the card is enabled focuses the card and then calls onClick with the track.
 */
@OptIn(ExperimentalTvMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun StbSettingsTrackItem(
  track: Track,
  isSelected: Boolean,
  onClick: (Track) -> Unit,
  isAutoApiBPlatform: Boolean,
  currentTrack: Track?,
  isItemEnabled: Boolean = true,
) {

  // The container is dark while unfocused and switches to the constant light surface on focus,
  // paired below with the constant dark content colour.
  val cardColor = appColors.surface.dark
  val focusedCardColor = appColors.surface.constantLight

  val translator = LocalAppLocalizator.current
  val titleText: String? = if (track is AutoVideoTrack) {
    formUiAutoHeader(track.autoCaption, true)
  } else {
    // Remembered per track, so the title follows the track shown in this slot. Auto tracks skip
    // remember and reformat their caption on every recomposition. For caption "English" and
    // language "en" the title is "English (en)".
    remember(track) {
      when {
        // Localized "off" label with its first letter title-cased
        track is OffSubtitlesTrack -> translator.translateStringRes(R.string.off)
          .lowercase()
          .replaceFirstChar { it.titlecase() }

        // A null caption still yields the language in brackets: caption null and language "de"
        // gives " (de)".
        track.language != null -> "${track.caption ?: ""} (${track.language})"
        else -> track.caption
      }
    }
  }

  // The same interaction source is given to the Card, so isFocused follows the card's own focus
  // and picks the text colour below.
  val interactionSource = remember { MutableInteractionSource() }
  val focusRequester = remember { FocusRequester() }
  val isFocused by interactionSource.collectIsFocusedAsState()

  val itemTextColor = if (isFocused) appColors.surface.dark3 else appColors.accent.tertiary.startColor
  // Scale 1 in both states and no borders leave colour as the only sign of focus. The key
  // handler's result is returned from onKeyEvent, so a true result consumes the key.
  Card(
    modifier = Modifier
      .wrapContentSize()
      .focusGroup()
      .focusProperties { canFocus = isItemEnabled }
      .focusRequester(focusRequester)
      .onKeyEvent { stbEventHandle(it, isAutoApiBPlatform, isSelected) },
    onClick = remember(track, onClick, isItemEnabled) {
      {
        // A disabled card ignores clicks, in addition to focusProperties refusing it focus.
        if (isItemEnabled) {
          // Focus moves to the clicked card before the callback runs, so that card holds focus
          // after the selection.
          focusRequester.requestFocus()
          onClick.invoke(track)
        }
      }
    },
    shape = CardDefaults.shape(shape = RoundedCornerShape(appDimens.value24dp)),
    colors = CardDefaults.colors(
      containerColor = cardColor,
      contentColor = appColors.textAndIcons.primary,
      focusedContainerColor = focusedCardColor,
      focusedContentColor = appColors.textAndIcons.constantDark
    ),
    scale = CardDefaults.scale(scale = 1f, focusedScale = 1f),
    border = CardDefaults.border(
      border = Border.None,
      focusedBorder = Border.None,
      pressedBorder = Border.None
    ),
    interactionSource = interactionSource,
  ) {
    Column(
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Center
    ) {
      // A null title is shown as an empty string.
      StbTextBody1Bold(
        modifier = Modifier,
        textColor = itemTextColor,
        align = TextAlign.Center,
        text = titleText ?: ""
      )
    }
  }
}

/**
 * Bold bodyLarge text. The two branches differ only in whether a colour is passed to Text.
 */
@Composable
fun StbTextBody1Bold(
  text: String,
  maxLines: Int = 1000,
  overflow: TextOverflow = TextOverflow.Ellipsis,
  modifier: Modifier = Modifier,
  align: TextAlign? = null,
  textColor: Color? = null,
) {
  // With no textColor, Text gets no colour argument and uses its own default.
  if (textColor == null) {
    Text(
      modifier = modifier,
      text = text,
      fontWeight = FontWeight.Bold,
      textAlign = align,
      overflow = overflow,
      maxLines = maxLines,
      style = MaterialTheme.typography.bodyLarge
    )
  } else {
    Text(
      modifier = modifier,
      text = text,
      color = textColor,
      fontWeight = FontWeight.Bold,
      textAlign = align,
      overflow = overflow,
      maxLines = maxLines,
      style = MaterialTheme.typography.bodyLarge
    )
  }
}

/**
 * Keeps focus inside the track list: Up on the first row and Down on the last row are consumed.
 */
private fun stbEventHandle(event: KeyEvent, isLast: Boolean, isFirst: Boolean): Boolean =
    (isFirst && event.key == Key.DirectionUp) || (isLast && event.key == Key.DirectionDown)
