/*
 * Draws one profile tile: a circular badge, a label beneath it and an optional subtitle. The badge
 * shows a plus sign when isFocused, a plus with a kids banner when isKids, the avatar image when
 * the profile has an avatar name, and otherwise the first two letters of the name. The label
 * follows the same precedence. Selection is read from the shared isSelectedState on each
 * composition. It drives the initials colour, a dimmed background and a fade of the label and
 * subtitle. invoke must run inside composition.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.utils.getAvatarByName
import java.util.Locale

/**
 * Only the width and brush of borderStroke are used, and the border is always drawn as a circle to
 * match the background.
 */
class ProfileCardContent(
    private val color: Color,
    private val borderStroke: BorderStroke,
    private val isFocused: Boolean,
    private val isKids: Boolean,
    private val profile: Profile,
    private val subtitle: String?,
    private val isSelectedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Reading value here subscribes this composition, so flipping the state from outside
            // recomposes the card.
            val isSelected = isSelectedState.value
            val primary = if (isSelected) appColors.textAndIcons.primary else appColors.textAndIcons.secondary
            // An unselected card keeps its hue but is drawn at 70% opacity.
            val bgColor = if (isSelected) color else color.copy(alpha = 0.7f)

            Box(
                modifier = Modifier
                    .size(appDimens.value251dp)
                    .background(
                        color = bgColor,
                        shape = CircleShape,
                    )
                    .border(borderStroke.width, borderStroke.brush, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Branches are tried top to bottom, so isFocused wins over isKids. Both hide the
                // avatar or initials even for a profile that has them.
                when {
                    isFocused -> {
                        Image(
                            painter = painterResource(id = R.drawable.__sign_in_element_plus_40px),
                            contentDescription = "",
                            contentScale = ContentScale.FillBounds,
                            modifier = Modifier.size(appDimens.value40dp),
                        )
                    }
                    isKids -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                            Image(
                                painter = painterResource(id = R.drawable.__sign_in_element_plus_40px),
                                contentDescription = "",
                                contentScale = ContentScale.FillBounds,
                                modifier = Modifier
                                    .size(appDimens.value40dp)
                                    .align(Alignment.Center),
                            )
                            Image(
                                painter = painterResource(id = R.drawable.icon_stb_kids_profile),
                                contentDescription = "",
                                contentScale = ContentScale.FillBounds,
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .width(appDimens.value196dp)
                                    .height(appDimens.value60dp),
                            )
                        }
                    }
                    profile.avatarName != null -> {
                        // The !! throws NullPointerException during composition when avatarName is
                        // non-null but getAvatarByName returns null for it.
                        val avatarByName = getAvatarByName(profile.avatarName, false)!!
                        Image(
                            painter = painterResource(id = avatarByName.resId),
                            contentDescription = "",
                            contentScale = ContentScale.FillWidth,
                            modifier = Modifier
                                .fillMaxSize(),
                        )
                    }
                    else -> {
                        // For example "anna" becomes "AN", a one-letter name gives one letter and
                        // an empty name gives empty text. Locale.ROOT keeps the upper-casing
                        // independent of the device language.
                        val name = profile.name.take(2).uppercase(Locale.ROOT)
                        StbTextTitle0_1Bold(
                            text = name,
                            color = primary,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }

            // The split works like this: "Maximilian" (10 characters) becomes "Maximili", a line
            // break, then "an". A name of exactly 8 characters stays on one line. trim acts only
            // on the ends of the whole string, so a space at position 9 still starts the second
            // line.
            val newName = when {
                isFocused -> {
                    LocalAppLocalizator.current.engine.translateById(R.string.profile_create)
                }
                isKids -> {
                    LocalAppLocalizator.current.engine.translateById(R.string.create_kids_profile_button)
                }
                else -> {
                    // Long names are split into two lines after the 8th character
                    if (profile.name.length > 8)
                        (profile.name.take(8) + "\n" + profile.name.takeLast(profile.name.length - 8)).trim()
                    else
                        profile.name.trim()
                }
            }

            Spacer(modifier = Modifier.height(appDimens.value24dp))
            // Alpha is applied through graphicsLayer, so an unselected card hides its title and
            // subtitle but still reserves their space. The change fades rather than snapping.
            val titleAlphaAnimation by animateFloatAsState(targetValue = if (isSelected) 1f else 0f)
            StbTextTitle0_2Bold(
                text = newName,
                color = appColors.textAndIcons.primary,
                modifier = Modifier
                    .width(appDimens.value251dp)
                    .graphicsLayer(alpha = titleAlphaAnimation),
                align = TextAlign.Center,
            )
            // The subtitle and its spacer are laid out only when a subtitle is given, and they
            // fade together with the title.
            if (subtitle != null) {
                Spacer(modifier = Modifier.height(appDimens.value16dp))
                StbTextTitle2Regular(
                    modifier = Modifier.graphicsLayer(alpha = titleAlphaAnimation),
                    text = subtitle,
                    color = appColors.textAndIcons.primary,
                )
            }
        }
    }
}
