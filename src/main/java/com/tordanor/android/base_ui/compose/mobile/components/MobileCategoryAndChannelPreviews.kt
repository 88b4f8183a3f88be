/*
 * Draws phone and tablet pieces for browsing categories and channels: a selectable category chip,
 * a large heading that previews a category, a channel preview header, and an outlined checkbox.
 * Each piece takes its colours from getAppColors and its sizes from getAppDimens, and isTablet
 * picks the text style or line limit where phone and tablet differ. The parent owns all state:
 * selection, checked state and lock state come in as parameters, and changes go back out only
 * through the click and onCheckedChange callbacks. The file-level annotations compile these
 * top-level functions into the multifile JVM facade class named here.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getIconByResolution
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

//region --------------------------------- ChannelListStateButtons ------------------------------

@Composable
fun MobileCategoryItem(value: String, selected: Boolean, click: () -> Unit, modifier: Modifier) {
    // A selected chip gets a light translucent surface fill; an unselected one stays transparent,
    // so only its text colour marks it.
    val color = if (selected) {
        getAppColors().surface.opacityLight10
    } else {
        Color.Transparent
    }
    // Primary text for the selected chip and tertiary text otherwise, so selection shows even
    // without the fill.
    val textColor = if (selected) {
        getAppColors().textAndIcons.primary
    } else {
        getAppColors().textAndIcons.tertiary
    }

    // Each branch calls its own remember, so if the isTablet result changes, the new branch starts
    // with a new interaction source.
    val tabletOrNot = isTablet()
    if (tabletOrNot) {
        // The modifier order matters: background and clickable come before padding, so the fill
        // and the touch area cover the whole 36dp height and the padding only insets the text.
        TextLabel1B16Bold(
            modifier = modifier
                .height(getAppDimens().value36dp)

                .background(
                    color = color, shape = RoundedCornerShape(getAppDimens().value8dp)
                )

                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = LocalIndication.current,
                    role = Role.Button,
                    onClick = { click.invoke() }
                )

                .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp),
            text = value,
            maxLines = 1,
            color = textColor,
        )

    } else {
        // Phones use the smaller 14 text style. The modifier chain is the same as the tablet
        // branch, so both chips have the same shape and hit area.
        TextLabel1S14(
            text = value,
            maxLines = 1,
            color = textColor,
            modifier = modifier
                .height(getAppDimens().value36dp)
                .background(
                    color = color, shape = RoundedCornerShape(getAppDimens().value8dp)
                )

                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = LocalIndication.current,
                    role = Role.Button,
                    onClick = { click.invoke() }
                )

                .padding(horizontal = getAppDimens().value16dp, vertical = getAppDimens().value8dp)

        )
    }
}

/**
 * Shows a category name as a large left-aligned heading with 16dp side margins and 24dp bottom
 * margin; phones allow up to 4 lines and tablets only 2.
 */
@Composable
fun MobileCategoryPreviewContent(name: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = getAppDimens().value16dp, end = getAppDimens().value16dp, bottom = getAppDimens().value24dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextHeadline1s32(
            text = name,
            maxLines = if (isTablet()) 2 else 4,
            textAlign = TextAlign.Left,
            color = getAppColors().textAndIcons.primary
        )
    }
}

/**
 * Builds the channel preview header: payment badge, numbered title, then either quality badges or
 * a locked notice, depending on isLocked.
 */
@Composable
fun MobileChannelPreviewContent(item: ChannelItem, isLocked: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = getAppDimens().value16dp, end = getAppDimens().value16dp, bottom = getAppDimens().value24dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The payment state is passed the channel's purchase info and its free flag, and is pinned
        // to the start edge above the title.
        MobilePaymentState(
            Modifier.align(Alignment.Start),
            item.channel.purchaseInfo,
            item.channel.free
        )
        Spacer(Modifier.height(getAppDimens().value24dp))

        // The title is the channel number, a dot and the name; for example channel 5 named News
        // reads "5. News", cut to two lines.
        TextHeadline1s32(
            text = "${item.channel.channelNumber}. ${item.name}",
            maxLines = 2,
            textAlign = TextAlign.Left,
            color = getAppColors().textAndIcons.primary,
        )

        Spacer(Modifier.height(getAppDimens().value8dp))

        // For an unlocked channel the badges row shows; for a locked one it is replaced by one
        // line of localized locked text.
        if (!isLocked) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp)
            ) {
                val resolution = item.channel.resolution
                // A resolution icon appears only when the channel reports a non-empty resolution,
                // so getIconByResolution is never given null or an empty string.
                if (!resolution.isNullOrEmpty()) {
                    Image(
                        painterResource(getIconByResolution(resolution)),
                        contentDescription = "",
                        modifier = Modifier.width(getAppDimens().value32dp),
                        contentScale = ContentScale.FillWidth,
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary)
                    )
                }
                // The Dolby badge needs both the channel flag and device support from the app
                // config; if either is false, the badge is left out.
                if (item.channel.dolbyAtmosAvailable && AppConfigProvider.getConfig().systemProvider.isDeviceSupportsDolbyAudio) {
                    Image(
                        painterResource(R.drawable.icon_redesign_dolby_poster),
                        contentDescription = "",
                        modifier = Modifier.width(getAppDimens().value40dp),
                        contentScale = ContentScale.FillWidth,
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary)
                    )
                }
            }
        } else {
            // The locked notice is translated through the localizer from the composition and
            // clipped to a single line rather than ellipsized.
            TextBodyB1Size14(
                modifier = Modifier,
                text = LocalAppLocalizator.current.engine.translateById(R.string.locked_content_with_name),
                maxLines = 1,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Clip
            )
        }

    }
}

/**
 * Toggling sends the inverse of the current checked value to the callback; the box does not change
 * until the caller passes the new checked state back in.
 */
@Composable
fun MobileCheckBox(modifier: Modifier, checked: Boolean, onCheckedChange: (value: Boolean) -> Unit) {
    // One interaction source feeds both clickable and indication, so the press that toggles is the
    // one that draws the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // clickable gets a null indication and the later indication modifier adds an unbounded ripple,
    // so the ripple can spread past the 24dp border.
    Box(
        modifier = modifier
            .border(
                width = getAppDimens().value1dp,
                shape = RoundedCornerShape(getAppDimens().value4dp),
                color = getAppColors().border.primary,
            )
            .size(getAppDimens().value24dp)
            .background(color = Color.Transparent, shape = RoundedCornerShape(getAppDimens().value4dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onCheckedChange(!checked) }
            )
            .semantics(mergeDescendants = false) {}
            .indication(
                interactionSource = interactionSource,
                indication = ripple(bounded = false)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Fading the mark in and out animates only its visibility; the outlined box stays the same
        // size whether checked or not.
        AnimatedVisibility(
            visible = checked,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The check mark, tinted in the tertiary accent, marks the checked state inside the
            // 24dp outlined box.
            MobileCheckBoxCheckMark(this)
        }
    }
}

//endregion
