/*
 * Draws two Compose pieces of the mobile UI: a square channel tile and a floating notification
 * banner. The tile stacks layers inside one Box, so each later child paints over the earlier ones:
 * a locked placeholder background with the channel name, or the channel logo once the card's delay
 * has passed; then the purchase state, an optional geo-block dimming overlay, and the channel
 * number. The banner collects notifications from a flow held by the mobile navigator, which it
 * reaches through TordanorMainController. It fades in while the latest collected value is
 * non-null. Both read sizes from getAppDimens and colors from getAppColors on every composition.
 */
package com.tordanor.android.base_ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.getRandomLockedSquareBg
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextBody2R14
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleM16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Renders one channel tile that fills its parent. When defaultBackground is true, the tile starts
 * on a placeholder and swaps to the logo after groupNumber milliseconds. Otherwise it shows the
 * logo at once.
 */
@Composable
fun MobileChannelSquareCard(
    imageUrl: String?,
    isGeoBlocked: Boolean,
    defaultBackground: Boolean,
    purchaseInfo: PurchaseInfo,
    isPlayingNow: Boolean,
    number: Int,
    groupNumber: Int,
    channelName: String?,
) {
    // A null imageUrl is turned into an empty string before it goes to GlideHelper, so the logo
    // request is always built from a non-null value.
    val urlForSize = GlideHelper.getUrlForSize(imageUrl ?: "")
    val isTablet = isTablet()

    // This state is seeded only on the first composition. A later change to defaultBackground does
    // not reset it; only the timed effect below flips it to false.
    val isDefaultBackgroundShown = remember { mutableStateOf(defaultBackground) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // This is remembered per URL, so the card follows a change of image URL.
        val logoUrl = remember(urlForSize) { LogoUrlDto(urlForSize) }
        if (defaultBackground) {
            // Placeholder background stays until the delay for this card has passed
            LaunchedEffect(Unit) {
                // The delay is in milliseconds, so groupNumber 300 keeps the placeholder for 300
                // ms before the logo appears. A zero or negative value makes delay return
                // immediately.
                delay(groupNumber.toLong())
                isDefaultBackgroundShown.value = false
            }
        }
        // Placeholder branch: a random locked square background scaled to fit, with the channel
        // name centred over it.
        if (isDefaultBackgroundShown.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                ImageCoilComponentNoOptimizing(
                    modifier = Modifier.fillMaxSize(),
                    url = LogoUrlDto(getRandomLockedSquareBg()),
                    contentScale = ContentScale.Fit,
                    placeholderModifier = Modifier,
                    filterQuality = FilterQuality.High,
                )
                // Tablets get the bold 16 label and phones the 14 label. Both wrap to at most two
                // centred lines, and a null channelName shows as empty text.
                if (isTablet) {
                    TextLabel1B16Bold(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = getAppDimens().value12dp),
                        text = channelName ?: "",
                        color = getAppColors().textAndIcons.primary,
                        maxLines = 2,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    TextLabel1S14(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = getAppDimens().value12dp),
                        text = channelName ?: "",
                        color = getAppColors().textAndIcons.primary,
                        maxLines = 2,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        } else {
            // The logo is inset by 12dp horizontally and 30dp vertically. ContentScale.Inside only
            // shrinks an image that is larger than that area and never enlarges a small one.
            ImageGlideComponentNoOptimizing(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = getAppDimens().value12dp, vertical = getAppDimens().value30dp),
                url = logoUrl,
                contentScale = ContentScale.Inside,
            )
        }

        // Placed after the image, so the purchase/playing badge is drawn on top of the logo or the
        // placeholder.
        MobilePaymentState(modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = getAppDimens().value8dp), purchaseInfo = purchaseInfo, isPlayingNow = isPlayingNow)

        // This dark overlay covers every layer drawn before it, including the payment badge. The
        // channel number is drawn after it and so stays undimmed.
        if (isGeoBlocked) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(getAppColors().surface.opacityDark80, shape = RectangleShape),
                contentAlignment = Alignment.TopStart,
            ) {
                // The geo-block icon is a 24dp icon in the top-right corner, tinted with the
                // primary icon color and inset 8dp from the top and right edges.
                Image(
                    painter = painterResource(id = com.net11tvplayer.android.R.drawable.ic_stb_redesign_geoblock),
                    modifier = Modifier
                        .padding(end = getAppDimens().value8dp, top = getAppDimens().value8dp)
                        .size(getAppDimens().value24dp)
                        .align(Alignment.TopEnd),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(color = getAppColors().textAndIcons.primary),
                )
            }
        }

        // The channel number is the last layer and sits in the bottom-right corner, with 8dp
        // horizontal and 6dp vertical padding.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
            TextTitleS16(
                modifier = Modifier.padding(
                    horizontal = getAppDimens().getDpByValue(8f),
                    vertical = getAppDimens().getDpByValue(6f),
                ),
                text = number.toString(),
                color = getAppColors().textAndIcons.secondary,
            )
        }
    }
}

/**
 * Shows the most recent notification emitted by the navigator's flow as a card with an avatar,
 * title, message and optional channel row. The card is pinned to the top-right corner on tablets
 * and spans the full width on phones.
 */
@Composable
fun MobileNotification() {
    val isTablet = isTablet()

    // Holds the notification on screen. The banner shows only while this value is non-null, and
    // only the collected flow ever changes it.
    val currentNotification = remember { mutableStateOf<NotificationDTO?>(null) }

    // Modifier order sets the layout. Padding placed before clip and background acts as an outer
    // margin, and padding placed after them insets the content inside the coloured card. The
    // tablet card is 384dp wide with a 56dp minimum height; the phone card fills the width minus
    // margins with a 60dp minimum height.
    val contentBoxModifier = (
        if (isTablet) {
            Modifier
                .width(getAppDimens().value384dp)
                .heightIn(min = getAppDimens().value56dp)
                .padding(top = getAppDimens().value16dp, end = getAppDimens().value17dp)
                .clip(RoundedCornerShape(getAppDimens().value8dp))
                .background(color = getAppColors().surface.constantLight, shape = RectangleShape)
                .padding(start = getAppDimens().value24dp, top = getAppDimens().value16dp, bottom = getAppDimens().value16dp)
        } else {
            Modifier
                .padding(start = getAppDimens().value18dp, top = getAppDimens().value20dp, end = getAppDimens().value14dp)
                .fillMaxWidth(1f)
                .heightIn(min = getAppDimens().value60dp)
                .clip(RoundedCornerShape(getAppDimens().value16dp))
                .background(getAppColors().surface.constantLight, shape = RectangleShape)
                .padding(start = getAppDimens().value18dp)
        }
        )

    // Keyed on Unit, so collection starts once when the banner enters composition. Because it uses
    // the effect's own scope, it is cancelled when the banner leaves.
    LaunchedEffect(Unit) {
        // The navigator's flow is read once at this point. If its holder is null, an empty flow is
        // used and the banner never appears. drop(1) discards the first value the flow delivers,
        // so only later emissions reach the banner.
        val sl = TordanorMainController.getBridge(ApiRegistry.API_INTEGER_STB).getMobileBaseGraphNavigator().notificationFlow.value?.drop(1) ?: emptyFlow()
        sl.onEach {
            currentNotification.value = it
        }.launchIn(this)
    }

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // The fade-in lasts 250 ms and the fade-out 100 ms. Which one runs is decided by whether
        // currentNotification is null.
        AnimatedVisibility(
            modifier = if (isTablet) Modifier.align(Alignment.TopEnd) else Modifier,
            visible = currentNotification.value != null,
            enter = fadeIn(animationSpec = tween(250)),
            exit = fadeOut(animationSpec = tween(100)),
            content = {
                Box(modifier = contentBoxModifier) {
                    Column {
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Box(modifier = Modifier.padding(end = getAppDimens().value16dp)) {
                                // The sender avatar is loaded through Coil and clipped to a 44dp
                                // circle, with the ic_avatar drawable as its placeholder.
                                AsyncImage(
                                    modifier = Modifier
                                        .clip(CircleShape)
                                        .size(getAppDimens().value44dp),
                                    model = currentNotification.value?.senderAvatarUrl,
                                    placeholder = painterResource(id = com.net11tvplayer.android.R.drawable.ic_avatar),
                                    contentDescription = "mobile user avatar",
                                )
                            }
                            Column {
                                // The title is kept to one line with an ellipsis and shows as
                                // empty text when it is null.
                                TextTitleM16(
                                    text = currentNotification.value?.title ?: "",
                                    maxLines = 1,
                                    color = getAppColors().textAndIcons.primary,
                                    overflow = TextOverflow.Ellipsis,
                                    modifier = Modifier.padding(bottom = getAppDimens().value2dp),
                                )
                                // removePrefix strips only an exact leading match. "Notification:
                                // New film" becomes " New film" with its leading space kept, and
                                // text without the prefix is unchanged.
                                TextBody2R14(
                                    text = currentNotification.value?.message?.removePrefix("Notification:") ?: "",
                                    maxLines = 1,
                                    color = getAppColors().textAndIcons.primary,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                        // The channel row is built only when channelLogoUrl is present and
                        // non-empty. Otherwise the card ends after the title and message row.
                        if (currentNotification.value != null && currentNotification.value?.channelLogoUrl?.isNotEmpty() == true) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(1f)
                                    .fillMaxHeight()
                                    .padding(top = getAppDimens().value8dp, end = getAppDimens().value8dp)
                                    .background(Color.Black, shape = RoundedCornerShape(6.dp)),
                            ) {
                                // The channel logo URL goes through the same GlideHelper sizing as
                                // the channel tile's logo.
                                val target = GlideHelper.getUrlForSize(currentNotification.value?.channelLogoUrl ?: "")
                                // The logo sits in the left 25% of the black box, and the channel
                                // name takes the right 75%. The two fractions add up to the full
                                // width, so the halves do not overlap.
                                ImageGlideComponentNoOptimizing(
                                    url = LogoUrlDto(target),
                                    modifier = Modifier
                                        .align(Alignment.CenterStart)
                                        .fillMaxWidth(0.25f)
                                        .fillMaxHeight()
                                        .padding(vertical = getAppDimens().value8dp, horizontal = getAppDimens().value0dp),
                                    contentScale = ContentScale.Inside,
                                )
                                // The channel name may wrap to two lines before it is truncated
                                // with an ellipsis, and it uses the secondary text color.
                                TextBody2R14(
                                    text = currentNotification.value?.channelName ?: "",
                                    maxLines = 2,
                                    color = getAppColors().textAndIcons.secondary,
                                    modifier = Modifier
                                        .align(Alignment.CenterEnd)
                                        .fillMaxWidth(0.75f)
                                        .fillMaxHeight()
                                        .padding(vertical = getAppDimens().value6dp, horizontal = getAppDimens().value6dp),
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            },
        )
    }
}
