/*
 * Draws three mobile EPG preview rows for a programme that can't be played as normal: geo-blocked,
 * locked behind a PIN, or paid. Each draws a dark rounded box on the left, full height and 392
 * wide via getDpByValue, then a spacer and text beside it. The geo-blocked and paid variants
 * extend RowScope so their middle content can take weight(1f). In those two, isPortrait chooses
 * between showing the channel logo between 40 and 75 spacers (landscape) or ending with a 48
 * spacer (portrait).
 */
package com.tordanor.android.push

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.common.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

/**
 * Geo-blocked variant: a tinted icon sits centred in the box, and the localized title wraps to at
 * most two lines.
 */
@Composable
fun RowScope.MobileEpgPreviewGeoLocked(item: EpgItem, isPortrait: Boolean) {
    Box(modifier = Modifier
        .fillMaxHeight()
        .width(getAppDimens().getDpByValue(392f))
        .background(color = getAppColors().surface.dark, shape = RoundedCornerShape(getAppDimens().value4dp)),
        contentAlignment = Alignment.Center) {
        // remember keeps one LogoUrlDto across recompositions, so the image component gets the
        // same img instance each time.
        val geoBlockIcon = remember { LogoUrlDto(R.drawable.ic_stb_redesign_geoblock) }
        ImageGlideComponentNoOptimizing(modifier = Modifier.size(getAppDimens().value35dp), img = geoBlockIcon, contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary))
    }
    Spacer(modifier = Modifier.width(getAppDimens().value56dp))
    // weight(1f) makes the title absorb the width left after the fixed box and spacers, which
    // keeps the logo and trailing spacer at the row's end.
    TextTitle1B22Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.geoblock_title), color = getAppColors().textAndIcons.primary, modifier = Modifier.weight(1f), maxLines = 2)
    if (!isPortrait) {
        Spacer(modifier = Modifier.width(getAppDimens().value40dp))
        MobileEpgChannelPreviewLogo(item)
        Spacer(modifier = Modifier.width(getAppDimens().value75dp))
    } else {
        Spacer(modifier = Modifier.width(getAppDimens().value48dp))
    }
}

/**
 * Only this variant is clickable, and only its box reacts to taps. It is not a RowScope extension,
 * so its text gets no weight and no isPortrait handling.
 */
@Composable
fun MobileEpgPreviewLocked(onLockedClick: (EpgItem) -> Unit, item: EpgItem) {
    // Keyed on item and onLockedClick so the lambda is rebuilt when either changes; without the
    // keys a tap could report an earlier item.
    val onClick: () -> Unit = remember(item, onLockedClick) { { onLockedClick(item) } }
    Box(modifier = Modifier
        .fillMaxHeight()
        .width(getAppDimens().getDpByValue(392f))
        .clickable(onClick = onClick)
        .background(color = getAppColors().surface.dark, shape = RoundedCornerShape(getAppDimens().value4dp)),
        contentAlignment = Alignment.Center) {
        // remember has no key here, so the value from getRandomLockedBigBg is picked once and kept
        // while this composable stays in composition, even if item changes.
        val lockedBackground = remember { LogoUrlDto(com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg()) }
        ImageGlideComponentNoOptimizing(modifier = Modifier.fillMaxSize(), img = lockedBackground, contentScale = ContentScale.Fit)

        // Declared after the background image, so the lock icon is drawn on top of it, centred by
        // the outer box's alignment.
        Box(modifier = Modifier
            .size(getAppDimens().value56dp)) {
            val lockIcon = remember { LogoUrlDto(R.drawable.ic_redesign_lock_new) }
            ImageGlideComponentNoOptimizing(modifier = Modifier.fillMaxSize(), img = lockIcon, contentScale = ContentScale.Fit)
        }
    }

    Spacer(modifier = Modifier.width(getAppDimens().value56dp))
    TextTitle1B22Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.locked_content_pin), color = getAppColors().textAndIcons.primary, maxLines = 2)
    // The trailing 48 spacer is added unconditionally, and no channel logo is shown in either
    // orientation.
    Spacer(modifier = Modifier.width(getAppDimens().value48dp))
}

/**
 * Paid variant: the box holds a localized paid-content label, and the programme description sits
 * beside it.
 */
@Composable
fun RowScope.MobileEpgPreviewPaid(item: EpgItem, isPortrait: Boolean) {
    Box(modifier = Modifier
        .fillMaxHeight()
        .width(getAppDimens().getDpByValue(392f))
        .background(color = getAppColors().surface.dark, shape = RoundedCornerShape(getAppDimens().value4dp)),
        contentAlignment = Alignment.Center) {
        TextBodyB1Size16(text = LocalAppLocalizator.current.translateStringRes(R.string.paid_content), color = getAppColors().textAndIcons.primary)
    }

    Spacer(modifier = Modifier.width(getAppDimens().value56dp))
    // The weighted modifier is passed in from this RowScope, and isPortrait is forwarded so the
    // description can adapt to orientation.
    MobileEpgChannelPreviewDescription(item, Modifier.weight(1f), isPortrait)
    if (!isPortrait) {
        Spacer(modifier = Modifier.width(getAppDimens().value40dp))
        MobileEpgChannelPreviewLogo(item)
        Spacer(modifier = Modifier.width(getAppDimens().value75dp))
    } else {
        Spacer(modifier = Modifier.width(getAppDimens().value48dp))
    }
}
