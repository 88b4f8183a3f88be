/*
 * Draws a "live now" caption for a live event card: a Box with end padding centres a bold caption
 * whose text comes from the app localizator, on a red rectangle with its own padding. The lambda
 * has an AnimatedVisibilityScope receiver, so it can be used as the content of AnimatedVisibility.
 */
package com.tordanor.android.base_ui.compose.stb.live_events

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextCaption1Bold

// "Live now" badge shown on a live event card while the event is running.
val liveEventCardLiveNowBadge: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(modifier = Modifier.padding(end = getAppDimens().value24dp), contentAlignment = Alignment.Center) {
        // The localizator comes from a composition local, so the text follows whatever localizator
        // the enclosing tree provides.
        val theme = LocalAppLocalizator.current
        // The background comes before the padding in the chain, so the red fill covers the padded
        // area around the text.
        StbTextCaption1Bold(
            text = theme.translateStringRes(R.string.live_now),
            color = getAppColors().textAndIcons.primary,
            modifier = Modifier
                .background(getAppColors().additional.red3, RectangleShape)
                .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp)
        )
    }
}
