/*
 * Builds one row of a profile picker. The row is either a creation card, a plus in a circle with a
 * title, or an existing profile, a coloured circle holding an avatar or the name's initials with
 * the name beside it. formShortProfileString makes the initials, and getColorByIndexNew picks the
 * circle's colour from the profile's position, so consecutive rows cycle through a fixed palette.
 * The whole row is one click target with a ripple in the theme's dark surface colour.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Either creation flag turns the row into the creation card, and item, index and avatar are then
 * ignored. Without a creation flag, item supplies the name; a null item shows an empty name and an
 * empty circle.
 */
@Composable
fun MobileLoginProfileItem(
    modifier: Modifier = Modifier,
    isCardEnabled: Boolean,
    item: Profile?,
    index: Int? = null,
    onProfileItemClick: () -> Unit,
    isRegularProfileCreation: Boolean = false,
    isKidsProfileCreation: Boolean = false,
    avatar: Int? = null,
    kidsProfileTitle: String? = null,
) {
    // A kids creation card with a single kids profile type is titled by that type.
    val addUserString = kidsProfileTitle ?: LocalAppLocalizator.current.translateStringRes(R.string.profile_create)

    // Phones get square corners, other devices rounded ones
    val isPhone = DeviceProperties.isPhone(LocalContext.current)
    val shape: Shape = if (!isPhone) RoundedCornerShape(getAppDimens().value8dp) else RectangleShape

    Row(
        modifier = modifier
            .background(Color.Transparent, shape)
            .clip(shape)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = ripple(color = getAppColors().surface.opacityDark50), onClick = onProfileItemClick)
            .padding(
                horizontal = getAppDimens().value16dp,
                vertical = getAppDimens().value12dp
            )
            then(if (isCardEnabled) Modifier.fillMaxWidth(1f) else Modifier.fillMaxWidth(1f)),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A bare Modifier on which the plus icon and the profile circle build.
        val modifierLogo = Modifier
        // The creation cards show a plus instead of a profile circle
        if (isRegularProfileCreation || isKidsProfileCreation) {
            Box(
                modifier = Modifier
                    .background(getAppColors().surface.dark2, CircleShape)
                    .size(getAppDimens().value52dp),
                contentAlignment = Alignment.Center,
            ) {

                Icon(
                    painter = painterResource(R.drawable.plus),
                    contentDescription = null,
                    modifier = modifierLogo.size(getAppDimens().value24dp),
                    tint = getAppColors().textAndIcons.secondary,
                )
            }
            TextLabel1S14(
                text = addUserString,
                color = getAppColors().textAndIcons.primary,
            )
        } else {
            Box(
                modifier = modifierLogo
                    .background(getColorByIndexNew(index ?: 0), CircleShape)
                    .size(getAppDimens().value52dp),
                contentAlignment = Alignment.Center,

                ) {
                val username = item?.name ?: ""
                // avatar is a drawable resource id that replaces the initials; Color.Unspecified
                // draws it in its own colours, untinted.
                if (avatar != null) {
                    Icon(painter = painterResource(avatar), contentDescription = null, tint = Color.Unspecified)
                } else {
                    TextBodyB1Size16(text = formShortProfileString(username), color = getAppColors().textAndIcons.primary)
                }
            }

            // The profile name may wrap onto a second line but no further.
            TextLabel1S14(
                text = item?.name.orEmpty(), color = getAppColors().textAndIcons.primary,
                maxLines = 2,
            )
        }
    }
}

/**
 * Upper-cased initials for a profile circle. With a space after the first word, it takes the first
 * letters of the first and next words ("john smith" gives "JS"). With no space, it takes up to the
 * first two characters ("anna" gives "AN", "a" gives "A"). A null, empty or blank name gives an
 * empty string.
 */
public fun formShortProfileString(rawName: String?): String {
    return if (rawName.isNullOrEmpty() || rawName.isBlank()) {
        ""
    } else {
        val profileName = rawName.trim().uppercase()
        if (profileName.isNotEmpty() && profileName.isNotBlank()) {
            var profileShortString = profileName.first().toString()

            // Only a space character splits words, so "john\tsmith" has no split and gives "JO";
            // after trim the index is never 0, so > 0 means a space was found.
            val secondSymbolIndex = profileName.indexOf(" ")
            if (secondSymbolIndex > 0) {
                // drop keeps the leading space, and the trim before first() also skips runs of
                // spaces, so "john   smith" still gives "JS".
                val shortName = profileName.drop(secondSymbolIndex)
                if (shortName.isNotEmpty() && shortName.isNotBlank()) {
                    profileShortString += shortName.trim().first().toString().uppercase()
                }
            } else {
                if (profileName.length > 2) {
                    profileShortString = profileName.substring(0, 2)
                } else {
                    profileShortString = profileName
                }
            }
            profileShortString
        } else {
            ""
        }
    }
}

/**
 * The profile circle's colour: profiles cycle through the theme's additional colours by their
 * position in the list.
 */
@Composable
fun getColorByIndexNew(index: Int): Color {
    // Five colours in a fixed order. floorMod keeps any index in range, even a negative one: index
    // 7 gives 7 mod 5 = 2, green, and -1 gives 4, green2.
    val additional = getAppColors().additional
    val colors = listOf(additional.yellow, additional.red, additional.green, additional.red2, additional.green2)
    return colors[Math.floorMod(index, colors.size)]
}
