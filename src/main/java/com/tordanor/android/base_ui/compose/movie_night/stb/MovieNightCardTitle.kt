/*
 * Shows a movie night item's name as a bold title, centred in a box that fills the space it is
 * given. The box has rounded corners and horizontal padding, and the title uses the app's primary
 * text colour.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign

import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

@Composable
fun MovieNightCardTitle(
    item: MovieNightItem,
) {
    // The clip comes before the padding, so the rounded corners follow the box's outer edge and
    // the padding only insets the title. The title's own align(Center) overrides the box's
    // TopStart alignment.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(shape = RoundedCornerShape(appDimens.value12dp))
            .padding(horizontal = appDimens.value16dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null name becomes an empty string, so the text call always gets a non-null value.
        val title = item.name ?: ""
        StbTextTitle2Bold(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            align = TextAlign.Center,
            color = appColors.textAndIcons.primary,
        )
    }
}
