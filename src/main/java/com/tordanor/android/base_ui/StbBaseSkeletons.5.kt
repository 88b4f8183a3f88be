/*
 * Renders a mobile featured channel tile as one full-size Box whose children stack in call order:
 * the optional actions menu, then the channel image, then the channel number, then a corner status
 * badge. Because later Box children draw on top, the number and badge always sit over the image.
 * The channel's locked flag chooses each branch: locked channels get a stretched locked background
 * with a lock icon and no badge. Unlocked channels get the resized logo, with a name placeholder,
 * and either a geoblock icon or the payment state.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.rememberAsyncImagePainter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.common.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.utils.getAppTypography

// Draws the featured channel card: its logo or locked background,
// the channel number, and the block or payment state shown at the card's edge.

@Composable
fun MobileChannelCardFeatured(
        item: ChannelItem,
        actionsMenu: (@Composable () -> Unit)? = null,
) {
    // This is remembered keyed on the logo URL, so the URL is recomputed when a later item
    // brings a different logo. A null logo becomes an empty string.
    val logoUrl = remember(item.channel.logoUrl) { GlideHelper.getUrlForSize(item.channel.logoUrl ?: "") }

    Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
    ) {

        // Invoked first, so anything it draws lies beneath the image and text that follow; when
        // null nothing is drawn.
        actionsMenu?.invoke()

        // The lambda is remembered keyed on item, so the image component receives the same
        // placeholder instance across recompositions until item changes.
        val externalPlaceHolder: @Composable () -> Unit = remember(item) {
            {
                ExternalPlaceHolder(item)
            }
        }

        val alignment: Alignment = Alignment.Center

        if (item.channel.locked) {
            // The background URL comes from getRandomLockedBigBg on each composition of this
            // branch and is not remembered here; FillBounds stretches it over the whole card.
            ImageCoilComponentNoOptimizing(
                    modifier = Modifier
                            .fillMaxSize()
                            .align(alignment),
                    logoUrl = LogoUrlDto(url = getRandomLockedBigBg()),
                    contentScale = ContentScale.FillBounds
            )

            // A fixed 48dp lock icon, centred over the stretched background.
            ImageCoilComponent(
                    modifier = Modifier
                            .align(alignment)
                            .size(getAppDimens().value48dp),
                    logoUrl = LogoUrlDto(resId = R.drawable.ic_redesign_lock_new),
                    contentScale = ContentScale.Fit,
            )
        } else {
            // The logo is limited to about half the card, for example a 300px by 254px card gives
            // roughly 151px by 134px. ContentScale.Inside only shrinks an image to fit and never
            // enlarges a smaller one.
            ImageGlideComponentNoOptimizing(
                    modifier = Modifier
                            .align(alignment)
                            .fillMaxWidth(0.5044f)
                            .fillMaxHeight(0.52755f),
                    contentScale = ContentScale.Inside,
                    logoUrl = LogoUrlDto(url = logoUrl),
                    placeholder = externalPlaceHolder
            )
        }

        // Drawn for every channel, locked or not, at the bottom-end corner with a 12dp inset; the
        // template turns the number into text.
        TextTitle1B14Bold(
                color = getAppColors().textAndIcons.secondary,
                modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(getAppDimens().value12dp),
                text = "${item.channel.channelNumber}"
        )

        // The badge area exists only for unlocked channels, so a locked card shows neither the
        // geoblock icon nor the payment state.
        if (!item.channel.locked) {
            val paddingModifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = getAppDimens().value8dp)

            // An ACL block takes precedence over payment data: a blocked channel shows the
            // geoblock icon even if it is free or purchased.
            if (item.channel.isBlockedByAcl) {
                // A 24dp box inset 8dp from the top and end holds a centred 20dp icon, leaving a
                // 2dp margin on each side. The empty contentDescription gives the icon no spoken
                // label.
                Box(
                        modifier = Modifier
                                .padding(
                                        top = getAppDimens().value8dp,
                                        end = getAppDimens().value8dp
                                )
                                .size(getAppDimens().value24dp)
                                .align(Alignment.TopEnd),
                        contentAlignment = Alignment.TopStart,
                        content = {
                            Icon(
                                    painter = rememberAsyncImagePainter(R.drawable.ic_stb_redesign_geoblock),
                                    contentDescription = "",
                                    modifier = Modifier
                                            .size(getAppDimens().value20dp)
                                            .align(Alignment.Center),
                                    tint = getAppColors().textAndIcons.secondary,
                            )
                        }
                )
            } else {
                // Placed at the top-start corner with the 8dp top padding; the free flag and
                // purchase info decide what it shows.
                MobilePaymentState(
                        modifier = paddingModifier,
                        purchaseInfo = item.channel.purchaseInfo,
                        isFreeItem = item.channel.free
                )
            }
        }
    }
}

/**
 * The locked case draws a plain rounded placeholder block filling the slot. Otherwise it shows the
 * channel name centred in up to three lines, ellipsized, with a null name shown as empty text.
 */
@Composable
private fun ExternalPlaceHolder(item: ChannelItem) {
    if (item.channel.locked) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(getAppDimens().value8dp))
                .background(getAppColors().graphicElements.placeholder)
        )
    } else {
        // The 24dp horizontal padding keeps long names clear of the card edges before wrapping.
        Text(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = getAppDimens().value24dp),
            text = item.channel.name ?: "",
            maxLines = 3,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            color = getAppColors().textAndIcons.secondary,
            style = getAppTypography().textStyle1B14Wide
        )
    }
}
