/*
 * Draws one row of a set-top-box track settings list: a title, a Dolby logo for AudioDolbyTrack
 * entries, and a check icon when the track is selected. On first composition it may pass the
 * supplied FocusRequester to saveRequest, after one frame, when the track is selected and
 * focusable or when it is the only item in the list. The caller owns the requester and the
 * checkTint state, whose value switches the logo's tint.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.entity.AudioDolbyTrack

import kotlinx.coroutines.android.awaitFrame

@Composable
fun ColumnScope.StbSettingsTrackItemContent(
    track: Track,
    canBeFocused: Boolean,
    isFirst: Boolean,
    isLast: Boolean,
    requester: FocusRequester,
    title: String?,
    checkTint: MutableState<Boolean>,
    checkColor: Color,
) {
    // Keyed on Unit, this block runs once when the item enters composition, so later changes to
    // isSelected or canBeFocused do not rerun it. When isFirst and isLast are both true the list
    // has a single item, and that item gets the request even if unselected or not focusable.
    LaunchedEffect(Unit, block = {
        if ((track.isSelected && canBeFocused) || (isFirst && isLast)) {
            // Waits for the next frame so the request happens after this row's first composition
            // rather than during it.
            awaitFrame()
            saveRequest(requester = requester)
        }
    })
    Row(
        modifier = Modifier
            .width(appDimens.value504dp)
            .height(appDimens.value82dp)
            .padding(start = appDimens.value24dp, end = appDimens.value24dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null title is shown as empty text, and passing a null color leaves the choice of
            // colour to StbTextTitle3Bold.
            StbTextTitle3Bold(text = title ?: "", color = null)
            if (track is AudioDolbyTrack) {
                Spacer(modifier = Modifier.size(appDimens.value4dp))
                // SrcIn keeps the logo's shape and fills it with a single colour: constantDark
                // when checkTint is true, otherwise secondary.
                Image(
                    painter = painterResource(id = R.drawable.ic_redesign_dolby_horizontal),
                    contentDescription = "",
                    modifier = Modifier.width(appDimens.value127dp),
                    contentScale = ContentScale.FillWidth,
                    colorFilter = BlendModeColorFilter(
                        if (checkTint.value) appColors.textAndIcons.constantDark else appColors.textAndIcons.secondary,
                        BlendMode.SrcIn
                    ),
                )
            }
        }
        // The weighted spacer takes all leftover width in the fixed-width row, which pushes the
        // check icon to the end edge.
        Spacer(modifier = Modifier.weight(1f))
        // Only the selected track shows the check, tinted with checkColor.
        if (track.isSelected) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                content = {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = "",
                        tint = checkColor
                    )
                }
            )
        }
    }
}
