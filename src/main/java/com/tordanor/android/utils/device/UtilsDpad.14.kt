/*
 * Draws one season entry for a TV show list: a transparent Card with no border or glow wraps the
 * season content, and pressing it runs clickAction. A key handler on the card blocks right-arrow
 * presses for low positions. While the card is focused and a season size is known, an episode
 * count label is drawn at the right end of the same Box.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import androidx.tv.material3.Card
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextTitle2Regular

/**
 * getSeasonSize is called with seasonNumber on each recomposition, and a null result hides the
 * count label.
 */
@Composable
fun StbTvShowSeasonCardTextType(
    name: String,
    focusRequester: FocusRequester,
    interactionSource: MutableInteractionSource,
    clickAction: () -> Unit,
    isFocused: Boolean,
    getSeasonSize: (Int) -> Int?,
    seasonNumber: Int,
    position: Int,
) {
    Box(modifier = Modifier.fillMaxWidth(1f), contentAlignment = Alignment.TopStart) {
        // Keyed on clickAction, so the Card gets the same lambda across recompositions until a new
        // clickAction is passed.
        val onClick = remember(clickAction) { { clickAction() } }
        // Returning true from onKeyEvent consumes the key, so focus does not move. Only a right
        // press with position below 3 is consumed: position 2 gives true and stays put, while
        // position 3 gives false and lets focus move right.
        val binRightPosition = remember(position) {
            { keyEvent: KeyEvent ->
                when (keyEvent.key) {
                    Key.DirectionDown -> false
                    Key.DirectionLeft -> false
                    Key.DirectionRight -> position < 3
                    Key.DirectionUp -> false
                    Key.Enter -> false
                    else -> false
                }
            }
        }
        // The container, border and glow are all cleared, so any focus styling comes from the
        // content, which gets the shared interactionSource and isFocused.
        Card(
            onClick = onClick,
            modifier = Modifier
                .wrapContentWidth()
                .align(alignment = Alignment.CenterStart)
                .onKeyEvent(
                    onKeyEvent = binRightPosition,
                )
                .focusRequester(focusRequester),
            shape = CardDefaults.shape(RectangleShape),
            colors = CardDefaults.colors(containerColor = Color.Transparent),
            border = CardDefaults.border(focusedBorder = Border.None),
            glow = CardDefaults.glow(focusedGlow = Glow.None),
            interactionSource = interactionSource,
            content = {
                StbTvShowSeasonCardTypeContent(interactionSource, isFocused, name)
            },
        )

        val seasonSize = getSeasonSize(seasonNumber)
        // return@Box leaves only the Box content lambda, so the card above is still drawn. A size
        // of 0 is not null and still shows a label.
        if (seasonSize == null || !isFocused) return@Box

        val seasonText = LocalAppLocalizator.current
            .translateStringRes(R.string.episodes)
            .lowercase()

        // With seasonSize 5, the text is "5 " followed by the lowercased translated string.
        StbTextTitle2Regular(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = getAppDimens().value149dp),
            text = "$seasonSize $seasonText",
            color = getAppColors().textAndIcons.secondary,
        )
    }
}
