/*
 * Set-top-box composables for a player: a dot-and-label live badge, a titled live badge with an
 * icon on a rounded background, and a full-screen loading screen. Each reads colours and sizes
 * from the shared theme through getAppColors and getAppDimens. Both live badges build their label
 * the same way, from the localized live string, and cache it with remember.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.utils.ServerOverloadMarker

/**
 * Lays out a coloured dot, a 12dp gap and the label in one row. The default colours are read from
 * the theme each time the call leaves them out, and isSmall only switches between the caption and
 * body text styles.
 */
@Composable
fun StbLiveIndicator(
    modifier: Modifier,
    indicatorColor: Color = getAppColors().additional.red3,
    textColor: Color = getAppColors().textAndIcons.secondary,
    isSmall: Boolean,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(getAppDimens().value8dp)
                .background(indicatorColor, CircleShape),
        )

        Spacer(modifier = Modifier.width(getAppDimens().value12dp))

        // The local is read here, outside remember, because a remember calculation may not make
        // composable calls, and reading .current is one.
        val appLocalizator = LocalAppLocalizator.current
        // "Live" in lower case with a title-case first letter
        val liveIndicator = remember {
            appLocalizator.engine.translateById(R.string.live)
                .lowercase()
                .replaceFirstChar { it.titlecaseChar() }
        }
        if (isSmall) {
            StbTextCaption1Bold(liveIndicator, textColor)
        } else {
            StbTextBody1Bold(liveIndicator, textColor)
        }
    }
}

@Composable
fun StbLiveIndicatorTitleType(
    modifier: Modifier,
    background: Color,
    textColor: Color,
) {
    val dimens = getAppDimens()
    Row(
        modifier = modifier
            .background(color = background, shape = RoundedCornerShape(dimens.value4dp))
            .padding(horizontal = dimens.value12dp, vertical = dimens.value4dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon height comes from getDpByValue(36f), not from a named dimension like the other
        // sizes.
        Icon(
            modifier = Modifier.height(getAppDimens().getDpByValue(36f)),
            painter = painterResource(R.drawable.ic_stb_player_live_new),
            contentDescription = "Live indicator",
            tint = textColor,
        )

        Spacer(modifier = Modifier.width(dimens.value8dp))

        // This is the same keyless, cached label as in StbLiveIndicator, but fetched through
        // localizator instead of the composition local.
        val liveIndicator = remember {
            localizator(R.string.live)
                .lowercase()
                .replaceFirstChar { it.titlecaseChar() }
        }
        StbTextTitle3Bold(text = liveIndicator, color = textColor)
    }
}

/**
 * The default modifier fills the screen with a constant dark background, so a caller who passes
 * its own modifier loses both unless it adds them again.
 */
@Composable
fun StbLoadingPlayerScreen(
    modifier: Modifier = Modifier
        .fillMaxSize()
        .background(getAppColors().background.constantDark),
) {
    val colors = getAppColors()
    val dimens = getAppDimens()
    val indicatorColor = colors.accent.tertiary.startColor
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The bottom padding sits inside the tagged node and spaces the spinner from the marker
        // below it.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .testTag("progress_indicator")
                .padding(bottom = dimens.value16dp),
            color = indicatorColor,
        )
        ServerOverloadMarker()
    }
}
