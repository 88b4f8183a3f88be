/*
 * Compose rows and helpers for the mobile settings screens: tappable setting rows, an info row, a
 * switch row, a video-quality choice row, profile rows, a create-profile row and a notifications
 * row with an unread badge. The rows hold no state of their own beyond remembered interaction
 * sources and the notification count, and they report taps only through the callbacks the caller
 * passes in. Colours and sizes come from appColors and appDimens. DeviceProperties.isPhone picks
 * shapes and width fractions, so phones and larger devices lay out differently. Most test tags are
 * built from captions, so two rows with the same caption get the same tag.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.common

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.LocalMoengageInboxHelper
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.formShortProfileString
import com.tordanor.android.base_ui.compose.common.getColorByIndexNew
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.settings_core.SettingsDomainState

/**
 * Draws a text button of fixed 343dp width with a caption in the primary text colour. The caller's
 * modifier is chained after that width, so a width the caller sets is constrained by the 343dp one
 * rather than replacing it. The caption is also part of the test tag.
 */
@Composable
internal fun ActionTextButton(
    modifier: Modifier,
    caption: String,
    onClick: () -> Unit,
) {
    // One remembered source is handed both to TextButton and to the indication modifier, so the
    // same presses drive the button's own feedback and the extra ripple. Remembering it keeps one
    // source across recompositions, so press state is not lost mid-gesture.
    val interactionSource = remember { MutableInteractionSource() }
    TextButton(
        onClick = onClick,
        interactionSource = interactionSource,
        modifier = Modifier
            .background(
                color = Color.Transparent,
                RoundedCornerShape(appDimens.value8dp),
            )
            .indication(
                interactionSource = interactionSource,
                indication = ripple(color = appColors.surface.opacityDark50, bounded = true),
            )
            .width(appDimens.value343dp)
            .then(modifier)
            .testTag("action_text_button_$caption"),
    ) {
        TextBodyB1Size16(text = caption, color = appColors.textAndIcons.primary)
    }
}

/**
 * A full-width row with the label on the left and value text plus a trailing icon on the right,
 * calling onClick on tap. Clip comes before clickable, so the ripple stays inside the 16dp rounded
 * corners. Padding comes after clickable, so the padded area is part of the touch target. With the
 * default empty value the middle text is empty, and the icon defaults to a right arrow.
 */
@Composable
internal fun MobileSettingsClickItem(onClick: () -> Unit, staticText: String, value: String = "", modifier: Modifier = Modifier, iconSource: Int = R.drawable.ic_arrow_right) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .then(modifier)
            .testTag("settings_item_$staticText")
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(appDimens.value16dp),
            )
            .clip(RoundedCornerShape(appDimens.value16dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = appColors.surface.opacityDark50, bounded = true),
                onClick = onClick,
            )
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the label all width the value and icon leave free, which pushes those
        // two to the end of the row.
        TextBodyB1Size16(Modifier.weight(1f), staticText, appColors.textAndIcons.primary)
        TextBodyB1Size16(text = value, color = appColors.textAndIcons.tertiary)
        Icon(painter = painterResource(iconSource), contentDescription = "", tint = appColors.textAndIcons.tertiary)
    }
}

/**
 * Same layout as MobileSettingsClickItem, except the tap hands the given action to onClick. One
 * handler can then serve many rows and tell them apart by action.
 */
@Composable
internal fun MobileSettingsClickItemActionClick(onClick: (action: Action) -> Unit, action: Action, staticText: String, value: String = "", modifier: Modifier = Modifier, iconSource: Int = R.drawable.ic_arrow_right) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .then(modifier)
            .testTag("settings_item_$staticText")
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(appDimens.value16dp),
            )
            .clip(RoundedCornerShape(appDimens.value16dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = appColors.surface.opacityDark50, bounded = true),
                onClick = { onClick.invoke(action) },
            )
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextBodyB1Size16(Modifier.weight(1f), staticText, appColors.textAndIcons.primary)
        TextBodyB1Size16(text = value, color = appColors.textAndIcons.tertiary)
        Icon(painter = painterResource(iconSource), contentDescription = "", tint = appColors.textAndIcons.tertiary)
    }
}

/**
 * Same row again, but the tap passes the given SettingsDomainState to onClick. The caller's
 * modifier is the start of the chain, not added after fillMaxWidth, and this row sets no test tag.
 */
@Composable
internal fun MobileSettingsClickItemState(onClick: (state: SettingsDomainState) -> Unit, action: SettingsDomainState, staticText: String, value: String = "", modifier: Modifier = Modifier, iconSource: Int = R.drawable.ic_arrow_right, isClickable: Boolean = true) {
    Row(
        modifier = modifier
            .fillMaxWidth(1f)
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(appDimens.value16dp),
            )
            .clip(RoundedCornerShape(appDimens.value16dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = appColors.surface.opacityDark50, bounded = true),
                onClick = { onClick.invoke(action) },
            )
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp)
            .semantics { },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextBodyB1Size16(Modifier.weight(1f), staticText, appColors.textAndIcons.primary)
        TextBodyB1Size16(text = value, color = appColors.textAndIcons.tertiary)
        // isClickable controls only whether the trailing icon is drawn; the clickable modifier
        // above is applied in both cases.
        if (isClickable) {
            Icon(painter = painterResource(iconSource), contentDescription = "", tint = appColors.textAndIcons.tertiary)
        }
    }
}

/**
 * A non-interactive row showing a caption and a value in normal weight; a null version is shown as
 * empty text.
 */
@Composable
internal fun MobileSettingsInfoItem(caption: String, version: String?) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextBodyB1Size16(text = caption, color = appColors.textAndIcons.primary, fontWeight = FontWeight.Normal)
        TextBodyB1Size16(text = version ?: "", color = appColors.textAndIcons.tertiary, fontWeight = FontWeight.Normal)
    }
}

/**
 * A row that starts profile creation. isAdd true shows the regular create icon and label; false
 * shows the kids-profile icon and label with an optional subtitle. Unlike the settings rows it has
 * vertical padding only, so horizontal spacing is left to the container.
 */
@Composable
internal fun MobileSettingsProfileAddItem(click: () -> Unit, isAdd: Boolean, subtitle: String? = null) {
    // Phones get square edges; other devices get 8dp rounded corners. The same shape is used for
    // the clip and the background, so the ripple matches the visible outline.
    val shape: Shape = if (DeviceProperties.isPhone(LocalContext.current)) {
        RectangleShape
    } else {
        RoundedCornerShape(appDimens.value8dp)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .clip(shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = appColors.surface.opacityDark50, bounded = true),
                onClick = click,
            )
            .background(
                color = Color.Transparent,
                shape = shape,
            )
            .padding(vertical = appDimens.value12dp)
            .semantics { },
        horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both branches put a 52dp image first, and the row's 16dp spacing separates it from the
        // text.
        if(isAdd) {
            Image(
                painter = painterResource(id = R.drawable.mobile_create_profile_icon),
                contentDescription = "",
                modifier = Modifier.size(appDimens.value52dp),
                contentScale = ContentScale.Fit,
            )

            TextLabel1S14(text = LocalAppLocalizator.current.engine.translateById(R.string.profile_create), color = appColors.textAndIcons.primary)
        } else {
            Image(
                painter = painterResource(id = R.drawable.mobile_create_kids_profile_icon),
                contentDescription = "",
                modifier = Modifier.size(appDimens.value52dp),
                contentScale = ContentScale.Fit,
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(appDimens.value4dp),
                horizontalAlignment = Alignment.Start,
            ) {
                TextLabel1S14(text = LocalAppLocalizator.current.engine.translateById(R.string.create_kids_profile_button), color = appColors.textAndIcons.primary)
                // A null subtitle leaves out the second line; an empty string still composes an
                // empty text under the title.
                subtitle?.let {
                    TextLabel1S14(text = it, color = appColors.textAndIcons.secondary, fontWeight = FontWeight.Normal)
                }
            }
        }
    }
}

/**
 * One profile entry: a 52dp circular avatar, the profile name, then an icon pushed to the end.
 * isEdit decides the avatar border colour and whether tapping the row calls clickActivate.
 * isCurrentProfile affects only the end icon's tint. The row tag is "kids_profile_item" when
 * profile.kidsProfile is true, otherwise "profile_item".
 */
@Composable
internal fun MobileSettingsProfileItem(profile: Profile, iconValue: Int, clickEdit: () -> Unit, clickActivate: () -> Unit, isEdit: Boolean, image: Int?, isCurrentProfile: Boolean) {
    // The border is drawn in both modes and only its colour changes, light in edit mode and
    // transparent otherwise, so the avatar looks the same size either way.
    val borderColor = if (isEdit) appColors.border.constantLight else Color.Transparent
    val shape = if (DeviceProperties.isPhone(LocalContext.current)) RectangleShape else RoundedCornerShape(appDimens.value8dp)

    // In edit mode the row gets noRippleClickable with an empty action instead of clickActivate,
    // so row taps do not activate the profile. The remember sits inside the else branch, so
    // switching isEdit drops the remembered source and creating it again on return gives a fresh
    // one.
    val modifier = if (isEdit) {
        Modifier.noRippleClickable { }
    } else {
        Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = appColors.surface.opacityDark50, bounded = true),
                onClick = clickActivate,
            )
    }

    // The caller-independent click modifier is inserted after clip and background, so the activate
    // ripple is cut to the phone or tablet shape.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .clip(shape)
            .background(
                color = Color.Transparent,
                shape = shape,
            )
            .then(modifier)
            .testTag(if (profile.kidsProfile) "kids_profile_item" else "profile_item")
            .padding(vertical = appDimens.value12dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar's fill colour comes from getColorByIndexNew(iconValue); its border is drawn
        // inside the 52dp circle.
        Box(
            modifier = Modifier
                .size(appDimens.value52dp)
                .background(color = getColorByIndexNew(iconValue), shape = CircleShape)
                .border(width = appDimens.value1dp, color = borderColor, shape = CircleShape)
                .testTag("profile_edit_button"),
            contentAlignment = Alignment.Center,
        ) {
            // Image returns Unit, which is non-null, so the elvis fallback runs only when image is
            // null. For example, image = null shows formShortProfileString(profile.name), while
            // any drawable id shows that drawable instead.
            image?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "",
                    modifier = Modifier.size(appDimens.value52dp),
                    contentScale = ContentScale.Fit,
                )
            } ?: TextBodyB1Size16(text = formShortProfileString(profile.name), color = appColors.textAndIcons.primary)
        }
        TextLabel1S14(text = profile.name, color = appColors.textAndIcons.primary)

        // The weighted spacer takes the free width, keeping the end icon flush right however long
        // the name is.
        Spacer(modifier = Modifier.weight(1f))
        // clickEdit is reachable only through this icon, which every profile's row has; the
        // current profile's is drawn in the primary colour. The icon's own clickable handles taps
        // on it, so those taps go to clickEdit and not to the row's handler. Because clickable
        // comes before size, the touch area is the 20dp icon.
        Icon(
            painter = painterResource(R.drawable.activ_icon),
            contentDescription = null,
            modifier = Modifier
                .semantics {

                }
                .clickable(onClick = clickEdit)
                .size(appDimens.value20dp),
            tint = if (isCurrentProfile) appColors.textAndIcons.primary else appColors.textAndIcons.tertiary,
        )
    }
}

/**
 * A row with a label and a Switch. checked is only read here: onCheck gets the requested new
 * value, and the switch moves only once the caller writes it back into checked. The row itself is
 * not clickable, so only taps on the switch toggle it.
 */
@Composable
internal fun MobileSettingsSwitchItem(onCheck: (Boolean) -> Unit, staticText: String, checked: MutableState<Boolean>, modifier: Modifier = Modifier) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .then(modifier)
            .testTag("settings_item_$staticText")
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextBodyB1Size16(Modifier.weight(1f), staticText, appColors.textAndIcons.primary)
        // The switch is limited to 24dp height, and the colours keep the thumb light in both
        // states while only the track colour changes.
        Switch(
            checked = checked.value,
            onCheckedChange = onCheck,
            modifier = Modifier
                .height(appDimens.value24dp),
            // a non-null thumb content keeps the thumb at full size in both states
            thumbContent = {},
            colors = SwitchDefaults.colors(
                checkedThumbColor = appColors.surface.constantLight,
                checkedTrackColor = appColors.accent.tertiary.startColor,
                checkedBorderColor = Color.Transparent,
                uncheckedThumbColor = appColors.surface.constantLight,
                uncheckedTrackColor = appColors.surface.opacityLight20,
                uncheckedBorderColor = Color.Transparent,
            ),
        )
    }
}

/**
 * A row in the video-quality list: a title with an optional subtitle on the left, and a
 * selected-radio icon on the right only when isActive. Inactive rows draw nothing on the right,
 * and the row has no clip, so its ripple is rectangular.
 */
@Composable
internal fun MobileSettingsVideoQualityItem(itemTitle: String, subtitle: String?, isActive: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .then(modifier)
            .testTag("video_quality_item_$itemTitle")
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = appColors.surface.opacityDark50, bounded = true),
                onClick = onClick,
            )
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            TextBodyB1Size16(text = itemTitle, color = appColors.textAndIcons.primary)
            // Both null and empty subtitles are skipped, so a title-only row is shorter than one
            // with a subtitle.
            if (!subtitle.isNullOrEmpty()) {
                TextReserveR1B12Regular(text = subtitle, color = appColors.textAndIcons.secondary)
            }
        }

        if (isActive) {
            Icon(
                painter = painterResource(id = R.drawable.selected_radiobutton),
                contentDescription = "",
                modifier = Modifier.size(appDimens.value20dp),
                tint = appColors.accent.tertiary.startColor,
            )
        }
    }
}

/**
 * Inbox entry row with an unread-count badge between the label and the trailing icon. The count
 * lives in remembered state that starts at 0. The row shows whatever the inbox helper writes into
 * it, and the badge disappears while it is 0.
 */
@Composable
internal fun MoengageNotificationItem(onClick: () -> Unit, staticText: String, iconSource: Int = R.drawable.ic_arrow_right) {
    val moengageHelper = LocalMoengageInboxHelper.current
    val count = remember { mutableIntStateOf(0) }
    // With Unit as key the effect runs once each time this row enters composition and hands the
    // state to bindUnreadCount. If no helper is provided, the call is skipped and the count stays
    // 0.
    LaunchedEffect(Unit) {
        moengageHelper?.bindUnreadCount(count)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .testTag("moengage_notification_item")
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(appDimens.value16dp),
            )
            .clip(RoundedCornerShape(appDimens.value16dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = appColors.surface.opacityDark50, bounded = true),
                onClick = onClick,
            )
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextBodyB1Size16(Modifier.weight(1f), staticText, appColors.textAndIcons.primary)
        // The badge is drawn only for a positive count; for example, a count of 3 shows "3"
        // centred in a 26 by 20dp box with a gradient background.
        if (count.intValue > 0) {
            Box(
                modifier = Modifier
                    .width(appDimens.value26dp)
                    .height(appDimens.value20dp)
                    .background(
                        brush = appColors.accent.secondary.changeDarkGradientDegree(90f),
                        shape = RoundedCornerShape(appDimens.value4dp),
                    ),
            ) {
                TextReserveR1B12Bold(
                    modifier = Modifier.align(Alignment.Center),
                    color = appColors.textAndIcons.primary,
                    text = count.intValue.toString(),
                )
            }
        }
        // This 12dp gap is always present, so the arrow keeps its distance from the label whether
        // or not the badge is shown.
        Spacer(modifier = Modifier.size(appDimens.value12dp))
        Icon(painter = painterResource(iconSource), contentDescription = "", tint = appColors.textAndIcons.tertiary)
    }
}

/**
 * Gives the fraction of width to use. Phones always get 1f; on other devices isAdd true gives
 * 0.75f and false gives 0.5f. It is composable because it reads LocalContext.
 */
@Composable
internal fun getScreenFraction(isAdd: Boolean): Float {
    return if (DeviceProperties.isPhone(LocalContext.current)) {
        1f
    } else {
        if (isAdd) {
            0.75f
        }
        else {
            0.5f
        }
    }
}

/**
 * Chooses bottom padding so content clears whatever covers the bottom edge. A keyboard inset above
 * zero pixels wins and gives 16dp even if the bottom bar is visible. Otherwise a visible bottom
 * bar gives 60dp, and no bar gives 16dp. For example, with no keyboard and the bar shown the
 * result is 60dp; open the keyboard and it drops to 16dp.
 */
@Composable
internal fun getBottomBarPadding(): Dp {
    return if (WindowInsets.ime.getBottom(LocalDensity.current) > 0) {
        appDimens.value16dp
    } else if (LocalBottomBarController.current.bottomBarState.value.isCurrentlyVisible) {
        appDimens.value60dp
    }
    else {
        appDimens.value16dp
    }
}
