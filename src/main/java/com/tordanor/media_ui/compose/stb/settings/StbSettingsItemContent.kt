/*
 * Draws one fixed-size settings row: a weighted column with the title and subtitle, followed by a
 * forward arrow, with the caller's FocusRequester attached to the row. The caller passes in every
 * colour, so it decides all styling, and isSelected only controls whether the arrow shows.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.tv.material3.Icon
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.stb.StbTextCaption2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.media_ui.compose.entity.AudioDolbyTrack

@Composable
internal fun StbSettingsItemContent(
    focusRequester: FocusRequester,
    isSelected: Boolean,
    iconTint: Color,
    title: String,
    titleColor: Color,
    track: Track,
    subtitle: String,
    subtitleColor: Color
) {
    // Width, height and start/end padding all come from getAppDimens, and the FocusRequester
    // modifier is applied before them on the same Row.
    Row(
        modifier = Modifier
            .then(Modifier.focusRequester(focusRequester = focusRequester))
            .width(width = getAppDimens().value504dp)
            .height(height = getAppDimens().value82dp)
            .padding(start = getAppDimens().value40dp, end = getAppDimens().value40dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the text column all the width left after the value40dp spacer and the
        // icon, so long text narrows the column instead of pushing the arrow out.
        Column(
            modifier = Modifier.Companion.weight(weight = 1F)
        ) {
            StbTextTitle3Bold(
                text = title,
                color = titleColor,
            )
            // An AudioDolbyTrack shows its subtitle next to a Dolby logo with no top spacer; every
            // other track gets a value4dp spacer and the plain subtitle.
            if (track is AudioDolbyTrack) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    StbTextCaption2Regular(
                        color = subtitleColor,
                        text = subtitle
                    )
                    Spacer(modifier = Modifier.width(width = getAppDimens().value8dp))
                    // FillWidth scales the logo to the value127dp width, and the SrcIn filter
                    // paints its opaque pixels in subtitleColor so the logo matches the caption.
                    Image(
                        painter = painterResource(id = R.drawable.ic_redesign_dolby_horizontal),
                        contentDescription = "",
                        modifier = Modifier.width(width = getAppDimens().value127dp),
                        contentScale = ContentScale.FillWidth,
                        colorFilter = BlendModeColorFilter(subtitleColor, BlendMode.SrcIn),
                    )
                }
            } else {
                Spacer(modifier = Modifier.size(size = getAppDimens().value4dp))
                StbTextCaption2Regular(
                    color = subtitleColor,
                    text = subtitle,
                )
            }
        }
        Spacer(modifier = Modifier.width(width = getAppDimens().value40dp))
        // The arrow is always laid out and only hidden by alpha 0 when the row is not selected, so
        // selected and unselected rows keep the same layout.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
            contentDescription = "",
            modifier = Modifier
                .size(size = getAppDimens().value32dp)
                .alpha(if (isSelected) 1F else 0F),
            tint = iconTint,
        )
    }
}
