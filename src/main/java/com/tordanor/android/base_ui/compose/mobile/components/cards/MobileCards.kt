/*
 * Builds the Compose cards of the mobile catalogue: content bundles, TV channels in regular,
 * featured and hot forms, locked VOD titles, category chips, and TV show episodes and seasons.
 * Each card fills the space its caller gives it and stacks layers in a Box, where later children
 * draw over earlier ones: artwork first, then text, then corner badges. Remote image URLs are
 * sized through GlideHelper, wrapped in LogoUrlDto and handed to image components together with a
 * remembered placeholder composable. Locked channels swap their logo for a lock background.
 * ACL-blocked channels put a premium lock icon in the top-end corner in place of the
 * MobilePaymentState badge. isTablet() selects larger text styles, different paddings or a
 * different centre element.
 */
@file:JvmName("MobileBundleCardKt")

package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import coil3.compose.rememberAsyncImagePainter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.common.getLockedVodVerticalCard
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.common.getRandomLockedSquareBg
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.bottomCardOverlay
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto


/**
 * Measures the space it is given, then turns the bundle into display values: a background resource
 * picked by list index, a cover URL sized to the card in pixels, and a localized item count. The
 * final layout is left to MobileBundleCardContentNew.
 */
@Composable
fun MobileBundleCard(
    item: BundleItem,
    index: Int,
) {
    // BoxWithConstraints supplies maxHeight and maxWidth. Because of fillMaxSize, these are the
    // parent's bounds and not the size of the image.
    BoxWithConstraints(modifier = Modifier
        .fillMaxSize(1f)
        .testTag("bundle_item")) {
        // The Dp bounds are turned into pixels through appDimens, so the requested image size
        // matches the screen density rather than the dp value.
        val heightPx = appDimens.getPxByDpDensity(maxHeight)
        val widthPx = appDimens.getPxByDpDensity(maxWidth)

        // This remember has no key, so a slot keeps the background it picked on its first
        // composition even if index later changes.
        val bgId = remember { getBundleBgId(index) }
        // Rebuilt when the cover URL or the size changes. Height is
        // passed before width, and both are truncated to Int. A null coverImageUrl gives a null
        // imagePath.
        val imagePath = remember(item.coverImageUrl, heightPx, widthPx) {
            item.coverImageUrl?.let { path ->
                GlideHelper.formUrlByViewSize(
                    heightPx.toInt(),
                    widthPx.toInt(),
                    path,
                )
            }
        }
        // The count is converted to text and filled into the item_other string through the current
        // localizator. This value is not remembered, so it is resolved again on every
        // recomposition.
        val quantityString = LocalAppLocalizator.current.translateStringRes(R.string.item_other, item.contentQuantity.toString())

        // The BoxWithConstraints receiver is passed on as a BoxScope so the content function can
        // use align on its children.
        MobileBundleCardContentNew(
            this,
            item.name,
            quantityString,
            item.purchaseInfo,
            bgId,
            imagePath
        )
    }
}

/**
 * Draws a bundle card inside the caller's BoxScope in three layers: the cropped cover image with
 * its bottom overlay, a title and description column anchored bottom-start, and a payment badge
 * anchored top-start. A null title or description is shown as empty text rather than being left
 * out.
 */
@Composable
fun MobileBundleCardContentNew(
    scope: BoxScope,
    title: String?,
    description: String?,
    purchaseInfo: PurchaseInfo?,
    defaultBgId: Int,
    logoUrl: String?,
) {
    // with(scope) brings the BoxScope align modifier into reach; outside that scope the align
    // calls below would not compile.
    with(scope) {
        // Shown while the cover image is not available
        val placeholder: @Composable () -> Unit = remember {
            // The enclosing remember has no key, so this lambda keeps the defaultBgId it captured
            // first, even if a later call passes a different one.
            @Composable {
                Image(
                    painter = painterResource(defaultBgId),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }

        // This is drawn first so the text and badge land on top of it. logoUrl may be null, and it
        // is wrapped as given; what happens then is up to ImageCoilComponentNoOptimizing and its
        // placeholder.
        ImageCoilComponentNoOptimizing(
            modifier = Modifier.fillMaxSize(1f),
            logoUrlDto = LogoUrlDto(logoUrl),
            contentScale = ContentScale.Crop,
            placeholder = placeholder,
            overlayModifier = Modifier.bottomCardOverlay(appColors.surface.dark, 0f),
        )

        // The column has 16dp padding on its start, end and bottom and none on top, so it grows
        // upward from the bottom-left corner as its text wraps.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(
                    start = appDimens.value16dp,
                    end = appDimens.value16dp,
                    bottom = appDimens.value16dp,
                ),
        ) {

            // An empty string keeps the title row in place when the name is null, so the
            // description stays at the same spot.
            TextTitle1B14Bold(text = title ?: "", color = appColors.textAndIcons.primary)

            // The 4dp top padding separates the item count from the title above it.
            TextReserveR1B12Regular(
                modifier = Modifier.padding(top = appDimens.value4dp),
                text = description ?: "", color = appColors.textAndIcons.secondary,
            )
        }

        // The badge sits 12dp from the top with no start padding, flush with the card's left edge.
        MobilePaymentState(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = appDimens.value12dp),
            info = purchaseInfo, forceState = false,
        )
    }
}

/**
 * Shows a channel tile in two ways. A locked channel gets a lock background with its name centred.
 * An unlocked channel gets its sized logo, with the name as a text placeholder. Over either view
 * go the channel number at bottom-end, either the ACL lock icon or the payment badge at the top,
 * and, when showCatchupState is set and the item has a catchupItem, a catch-up icon at
 * bottom-start.
 */
@Composable
fun MobileChannelCard(
    item: ChannelItem,
    showCurrentPlayingState: Boolean = true,
    showCatchupState: Boolean = false,
) {
    // Keyed on the logo URL, so a new logo URL on the same item slot is picked up. A null
    // logoUrl is turned into an empty string before sizing.
    val logoDto = remember(item.channel.logoUrl) { LogoUrlDto(GlideHelper.getUrlForSize(item.channel.logoUrl ?: "")) }
    // The result is read once here and used to choose between the two text styles in the locked
    // branch.
    val isTablet = isTablet()

    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .testTag("channel_card_${item.id}"),
        contentAlignment = Alignment.TopStart,
    ) {
        // Locked channels never load their own logo; a locked square background is used in its
        // place.
        if (item.channel.locked) {
            ImageCoilComponentNoOptimizing(
                modifier = Modifier.fillMaxSize(1f),
                logoUrlDto = LogoUrlDto(getRandomLockedSquareBg()),
                contentScale = ContentScale.Fit,
            )

            // Tablets use the bold 16 label and phones the 14 label. Both wrap to at most two
            // centred lines with 12dp side padding.
            if (isTablet)
                TextLabel1B16Bold(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = appDimens.value12dp),
                    text = item.channel.name ?: "",
                    color = appColors.textAndIcons.primary,
                    maxLines = 2,
                    textAlign = TextAlign.Center,
                )
            else TextLabel1S14(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = appDimens.value12dp),
                text = item.channel.name ?: "",
                color = appColors.textAndIcons.primary,
                maxLines = 2,
                textAlign = TextAlign.Center,
            )
        } else {
            // Keyed on the channel name, so the placeholder text follows a rename on the same
            // slot.
            val placeholder: @Composable () -> Unit = remember(item.channel.name) {
                @Composable {
                    TextLabel1S14(
                        text = item.channel.name ?: "",
                        color = appColors.textAndIcons.primary,
                        maxLines = 2,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // The logo box is a fixed fraction of the card. For example, a 200dp by 100dp card
            // gives a box about 156dp wide and 43dp tall. ContentScale.Inside shrinks a larger
            // logo to fit and never enlarges a small one.
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.7798f)
                    .fillMaxHeight(0.43119f),
                logoUrlDto = logoDto,
                contentScale = ContentScale.Inside,
                placeholder = placeholder,
            )
        }

        // Drawn after the artwork, so it stays visible over both branches. A null channelNumber
        // gives empty text.
        TextTitle1B14Bold(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = appDimens.value8dp,
                    bottom = appDimens.value8dp,
                ),
            text = item.channel.channelNumber?.toString() ?: "",
            color = appColors.textAndIcons.secondary
        )

        // The ACL icon and the payment badge never appear together. The icon takes the top-end
        // corner, while the badge would sit at top-start.
        if (item.channel.isBlockedByAcl) {
            Box(
                modifier = Modifier
                    .padding(top = appDimens.value8dp, end = appDimens.value8dp)
                    .size(appDimens.value24dp)
                    .align(Alignment.TopEnd)
            ) {
                // The 20dp icon is centred in a 24dp box, which leaves 2dp on each side inside the
                // 8dp corner inset.
                Icon(
                    painter = rememberAsyncImagePainter(R.drawable.ic_premium_lock),
                    contentDescription = "",
                    tint = appColors.textAndIcons.secondary,
                    modifier = Modifier
                        .size(appDimens.value20dp)
                        .align(Alignment.Center)
                )
            }
        } else {
            // forceState gets the channel's free flag, so the badge depends both on purchaseInfo
            // and on whether the channel is free.
            MobilePaymentState(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = appDimens.value8dp),
                info = item.channel.purchaseInfo,
                forceState = item.channel.free
            )
        }

        // Both conditions must hold. Either showCatchupState is off, or the item has no
        // catchupItem, and nothing is drawn in this corner.
        if (showCatchupState) {
            if (item.catchupItem != null) {
                // Only the height is set: 20dp on tablets and 16dp on phones.
                val smallCatchupIconSize = if (isTablet()) appDimens.value20dp else appDimens.value16dp
                // Catch-up availability icon
                Icon(
                    painter = painterResource(R.drawable.ic_redesign_catchup_small),
                    tint = appColors.textAndIcons.secondary,
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = appDimens.value8dp, bottom = appDimens.value8dp)
                        .height(smallCatchupIconSize),
                )
            }
        }
    }
}

/**
 * Shows the larger featured channel tile. A locked channel gets a stretched lock background with a
 * 48dp lock icon in the centre. An unlocked channel gets its logo through the Glide-based image
 * component, with the name as the placeholder. The channel number is always shown. The ACL icon or
 * payment badge is drawn only for unlocked channels, so the centre icon is the only lock mark on a
 * locked tile.
 */
@Composable
fun MobileChannelCardFeatured(
    item: ChannelItem,
) {
    // Only the sized URL string is remembered, per logo URL. A new LogoUrlDto is built on each
    // recomposition.
    val logoUrl = remember(item.channel.logoUrl) { GlideHelper.getUrlForSize(item.channel.logoUrl ?: "") }

    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .testTag("channel_card_featured_${item.id}"),
        contentAlignment = Alignment.TopStart,
    ) {
        // Built for both branches, but only the unlocked branch below uses it.
        val placeholder: @Composable () -> Unit = remember(item.channel.name) {
            @Composable {
                TextLabel1S14(
                    text = item.channel.name ?: "",
                    color = appColors.textAndIcons.primary,
                    maxLines = 2,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // FillBounds stretches the background to the card's exact bounds and ignores its aspect
        // ratio.
        if (item.channel.locked) {
            ImageCoilComponentNoOptimizing(
                modifier = Modifier
                    .fillMaxSize(1f)
                    .align(Alignment.Center),
                logoUrlDto = LogoUrlDto(getRandomLockedBigBg()),
                contentScale = ContentScale.FillBounds,
            )

            // The lock icon has a fixed 48dp size and does not scale with the card.
            ImageCoilComponent(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(appDimens.value48dp),
                link = LogoUrlDto(R.drawable.ic_redesign_lock_new),
                contentScale = ContentScale.Fit,
            )
        } else {
            // For example, in a 226dp by 127dp card this box is about 114dp by 67dp. Inside keeps
            // a small logo at its own size.
            ImageGlideComponentNoOptimizing(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.5044f)
                    .fillMaxHeight(0.52755f),
                link = LogoUrlDto(logoUrl),
                contentScale = ContentScale.Inside,
                placeholder = placeholder,
            )
        }

        // The 12dp padding on every side puts the number further from the corner than on the
        // regular card, which uses 8dp.
        TextTitle1B14Bold(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(appDimens.value12dp),
            text = item.channel.channelNumber?.toString() ?: "",
            color = appColors.textAndIcons.secondary,
        )

        // Locked tiles skip the whole top-corner layer, and the ACL check is made only for
        // unlocked ones.
        if (!item.channel.locked) {
            if (item.channel.isBlockedByAcl) {
                Box(
                    modifier = Modifier
                        .padding(top = appDimens.value8dp, end = appDimens.value8dp)
                        .size(appDimens.value24dp)
                        .align(Alignment.TopEnd)
                ) {
                    Icon(
                        painter = rememberAsyncImagePainter(R.drawable.ic_premium_lock),
                        contentDescription = "",
                        tint = appColors.textAndIcons.secondary,
                        modifier = Modifier
                            .size(appDimens.value20dp)
                            .align(Alignment.Center)
                    )
                }
            } else {
                MobilePaymentState(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = appDimens.value8dp),
                    info = item.channel.purchaseInfo,
                    forceState = item.channel.free
                )
            }
        }
    }
}

/**
 * Shows a channel tile for the hot row. It shows the locked view only while the channel is locked
 * and is not the id held in PinCodeLockedUtils.lastEnabledId. Because of the && above, that flow
 * is collected only for locked channels, and a change in it recomposes the card. The ACL icon or
 * payment badge is drawn regardless of the lock state, and showPins decides whether the channel
 * number appears.
 */
@Composable
fun MobileChannelCardHot(
    item: ChannelItem,
    showPins: Boolean,
) {
    // The sized logo DTO is remembered per logo URL. A null URL becomes an empty string before
    // sizing.
    val logoDto = remember(item.channel.logoUrl) { LogoUrlDto(GlideHelper.getUrlForSize(item.channel.logoUrl ?: "")) }

    // A locked channel stays hidden unless it is the one last unlocked with the PIN
    val showName = item.channel.locked && PinCodeLockedUtils.lastEnabledId.collectAsState().value != item.id
    val isTablet = isTablet()

    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .testTag("channel_card_hot_${item.id}"),
        contentAlignment = Alignment.TopStart,
    ) {
        // showName being true selects the locked view, not a name-only view.
        if (showName) {
            ImageCoilComponentNoOptimizing(
                modifier = Modifier.fillMaxSize(1f),
                logoUrlDto = LogoUrlDto(getRandomLockedBigBg()),
                contentScale = ContentScale.Fit,
            )

            // Tablets show item.name on one line here, not item.channel.name. Phones show a 40dp
            // lock icon instead of any text.
            if (isTablet)
                TextTitle1B14Bold(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = appDimens.value8dp),
                    text = item.name ?: "",
                    maxLines = 1,
                )
            else Box(
                modifier = Modifier
                    .size(appDimens.value40dp)
                    .align(Alignment.Center),
            ) {
                ImageCoilComponentNoOptimizing(
                    modifier = Modifier.fillMaxSize(1f),
                    logoUrlDto = LogoUrlDto(R.drawable.ic_redesign_lock_new),
                    contentScale = ContentScale.Fit,
                )
            }
        } else {
            // Same placeholder and logo sizing as the unlocked branch of MobileChannelCard.
            val placeholder: @Composable () -> Unit = remember(item.channel.name) {
                @Composable {
                    TextLabel1S14(
                        text = item.channel.name ?: "",
                        color = appColors.textAndIcons.primary,
                        maxLines = 2,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.7798f)
                    .fillMaxHeight(0.43119f),
                logoUrlDto = logoDto,
                contentScale = ContentScale.Inside,
                placeholder = placeholder,
            )
        }

        // When showPins is false, the bottom-end corner is left empty.
        if (showPins) {
            TextTitle1B14Bold(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = appDimens.value8dp,
                        bottom = appDimens.value8dp,
                    ),
                text = item.channel.channelNumber?.toString() ?: "",
                color = appColors.textAndIcons.secondary
            )
        }

        // Unlike the featured card, this check also runs for locked channels, so a locked,
        // ACL-blocked tile shows both the lock view and the premium icon.
        if (item.channel.isBlockedByAcl) {
            Box(
                modifier = Modifier
                    .padding(top = appDimens.value8dp, end = appDimens.value8dp)
                    .size(appDimens.value24dp)
                    .align(Alignment.TopEnd)
            ) {
                Icon(
                    painter = rememberAsyncImagePainter(R.drawable.ic_premium_lock),
                    contentDescription = "",
                    tint = appColors.textAndIcons.secondary,
                    modifier = Modifier
                        .size(appDimens.value20dp)
                        .align(Alignment.Center)
                )
            }
        } else {
            MobilePaymentState(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = appDimens.value8dp),
                info = item.channel.purchaseInfo,
                forceState = item.channel.free
            )
        }
    }
}

/**
 * Draws a placeholder card for a locked VOD title: a dark2 base, locked artwork stretched over it,
 * a 56dp lock icon in the centre, the name along the bottom, and an optional season count badge at
 * top-start. Tablets and phones use the same text style and differ only in the name's padding: 8dp
 * on tablets and 12dp on phones.
 */
@Composable
fun MobileLockedVodCard(name: String, numOfSeasons: String?) {
    val isTablet = isTablet()

    Box(
        modifier = Modifier
            .background(color = appColors.surface.dark2, shape = RectangleShape)
            .fillMaxSize(1f),
        contentAlignment = Alignment.TopStart,
    ) {
        // One value serves as both width and height, so the lock icon box is a 56dp square.
        val heightDp = appDimens.value56dp
        ImageCoilComponentNoOptimizing(
            modifier = Modifier.fillMaxSize(1f),
            logoUrlDto = LogoUrlDto(getLockedVodVerticalCard()),
            contentScale = ContentScale.FillBounds,
        )

        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(heightDp),
        ) {
            ImageCoilComponentNoOptimizing(
                modifier = Modifier.fillMaxSize(1f),
                logoUrlDto = LogoUrlDto(R.drawable.ic_redesign_lock_new),
                contentScale = ContentScale.Fit,
            )
        }

        // The name is centred and limited to two lines, so longer titles are cut off at the second
        // line.
        if (isTablet) TextTitle1B16Bold(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(appDimens.value8dp),
            text = name,
            maxLines = 2,
            textAlign = TextAlign.Center,
        ) else TextTitle1B16Bold(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(appDimens.value12dp),
            text = name,
            maxLines = 2,
            textAlign = TextAlign.Center,
        )

        // A null numOfSeasons leaves out the badge entirely. An empty string still draws an empty
        // red badge at least 20dp tall.
        if (numOfSeasons != null) {
            // Padding comes before clip and background, so the 8dp inset lies outside the red
            // area. The clip then rounds the rectangular background to 4dp corners, and
            // wrapContentWidth lets the badge be only as wide as its text.
            Box(
                modifier = Modifier
                    .padding(horizontal = appDimens.value8dp, vertical = appDimens.value8dp)
                    .wrapContentWidth()
                    .heightIn(min = appDimens.value20dp)
                    .align(Alignment.TopStart)
                    .clip(RoundedCornerShape(appDimens.value4dp))
                    .background(
                        shape = RectangleShape,
                        color = appColors.additional.red3,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                TextReserveR1B12Bold(
                    modifier = Modifier.padding(
                        horizontal = appDimens.value6dp,
                        vertical = appDimens.value2dp,
                    ),
                    text = numOfSeasons,
                    color = appColors.textAndIcons.primary,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Draws a category chip as a single clickable text label. The selected chip gets a light
 * translucent background with primary text, and the others get a transparent background with
 * secondary text.
 */
@Composable
fun MobileTvCategoryItem(
    value: String,
    selected: Boolean,
    click: () -> Unit,
) {
    // Both vals are declared without a value and assigned exactly once in each branch, which
    // Kotlin's definite assignment check allows.
    val backgroundColor: Color
    val textColor: Color

    if (selected) {
        backgroundColor = appColors.surface.opacityLight10
        textColor = appColors.textAndIcons.primary
    } else {
        backgroundColor = Color.Transparent
        textColor = appColors.textAndIcons.secondary
    }

    val isTablet = isTablet()

    // The test tag is built from value, so two chips with the same label share a tag. The fixed
    // 36dp height includes the 8dp top and bottom padding, which leaves 20dp for the text. Because
    // padding follows clickable, the touch area and the rounded background cover the padding too.
    if (isTablet) TextLabel1B16Bold(
        modifier = Modifier
            .testTag("category_item_$value")
            .height(appDimens.value36dp)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(appDimens.value8dp),
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = LocalIndication.current,
                enabled = true,
                role = Role.Button,
                onClick = click,
            )
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value8dp),
        text = value,
        color = textColor,
        maxLines = 1,
    ) else TextLabel1S14(
        modifier = Modifier
            .testTag("category_item_$value")
            .height(appDimens.value36dp)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(appDimens.value8dp),
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = LocalIndication.current,
                enabled = true,
                role = Role.Button,
                onClick = click,
            )
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value8dp),
        text = value,
        color = textColor,
        maxLines = 1,
    )
}

/**
 * Wraps an episode thumbnail in a BoxWithConstraints whose content comes from
 * mobileTvShowContentCardContent. The arguments are passed on under that function's names: free as
 * isPaymentRequired, watchedDuration as title, timeStamp as progress and watched as isCurrent. The
 * caller's modifier sets the card size.
 */
@Composable
fun MobileTvShowEpisodeCard(
    imageUrl: String?,
    purchaseInfo: PurchaseInfo?,
    free: Boolean,
    modifier: Modifier,
    watchedDuration: String?,
    timeStamp: Long?,
    watched: Boolean,
) {
    // The placeholder is a plain dark2 box filling the card. It is remembered without a key, so it
    // is built once per slot.
    val placeholder: @Composable () -> Unit = remember {
        @Composable {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(appColors.surface.dark2)
            )
        }
    }
    BoxWithConstraints(
        modifier,
        content = mobileTvShowContentCardContent(
            placeholder = placeholder,
            purchaseInfo = purchaseInfo,
            isPaymentRequired = free,
            title = watchedDuration,
            progress = timeStamp,
            isCurrent = watched,
            imageUrl = imageUrl,
        ),
    )
}

/**
 * Stacks an episode thumbnail sized by getCardForEpisodeDetails with two lines of text below it: a
 * localized episode number, then a one-line episode name. A null watched flag is treated as false,
 * and a null displayNumber or name becomes empty text.
 */
@Composable
fun MobileTvShowEpisodeCardWithText(
    tvShowEpisode: TvShowEpisode,
    isHorizontalLayout: Boolean,
) {
    // The second argument is fixed at false, so only isHorizontalLayout changes the card size.
    val episodeCardSize = getCardForEpisodeDetails(isHorizontalLayout, false)
    Column(
        modifier = Modifier.fillMaxSize(1f),
        verticalArrangement = Arrangement.Top,
    ) {
        MobileTvShowEpisodeCard(
            imageUrl = tvShowEpisode.backgroundImageUrl,
            purchaseInfo = tvShowEpisode.purchaseInfo,
            free = tvShowEpisode.free,
            modifier = Modifier
                .width(episodeCardSize.width)
                .height(episodeCardSize.height),
            watchedDuration = tvShowEpisode.length,
            timeStamp = tvShowEpisode.latestPosition,
            watched = tvShowEpisode.watched ?: false,
        )

        // The 4dp gap above the episode number and the 2dp gap above the name set the vertical
        // rhythm under the thumbnail.
        Spacer(modifier = Modifier.height(appDimens.value4dp))

        TextReserveR1B12Regular(
            text = LocalAppLocalizator.current.translateStringRes(R.string.episode_number, tvShowEpisode.displayNumber ?: ""),
            color = appColors.textAndIcons.secondary,
        )

        Spacer(modifier = Modifier.height(appDimens.value2dp))

        TextTitle1B14Bold(
            text = tvShowEpisode.name ?: "",
            color = appColors.textAndIcons.primary,
            maxLines = 1,
        )
    }
}

/**
 * Shows a season as its name alone, centred in the card with 4dp horizontal and 8dp vertical
 * padding, and with no image or badge.
 */
@Composable
fun MobileTvShowsTextSeasonCard(
    tvShowSeason: TvShowSeason,
) {
    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .padding(horizontal = appDimens.value4dp, vertical = appDimens.value8dp),
        contentAlignment = Alignment.Center,
    ) {
        TextLabel1S14(text = tvShowSeason.name, color = appColors.textAndIcons.primary)
    }
}
