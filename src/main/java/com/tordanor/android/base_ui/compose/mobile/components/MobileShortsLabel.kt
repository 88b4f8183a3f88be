/*
 * Two composables for the mobile UI live here. MobileRequestPolicyIndicator watches the request
 * policy engine's server-overloaded flag and shows a yellow warning banner only while that flag is
 * true. MobileShortsLabel draws a fixed-size gradient pill with a centered shorts icon, using one
 * set of dimensions for phones and another for tablets. The JvmName and JvmMultifileClass
 * annotations place these top-level functions in the JVM facade class MobileButtonsKt, which
 * several source files can share.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

@Composable
fun MobileRequestPolicyIndicator() {
    // collectAsState subscribes to the serverOverloaded flow and recomposes when it changes; while
    // the value is false nothing is emitted, so the banner takes no space.
    if (RequestPolicyProvider.engine.serverOverloaded.collectAsState().value) {
        // The padding before background acts as an outer 16dp margin on start, top and end, and
        // the padding after it insets the content; it has no inner start padding because the
        // icon's own horizontal padding provides it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = appDimens.value52dp)
                .padding(start = appDimens.value16dp, top = appDimens.value16dp, end = appDimens.value16dp)
                .background(appColors.additional.yellow, RoundedCornerShape(appDimens.value8dp))
                .padding(
                    PaddingValues(
                        top = appDimens.value16dp,
                        end = appDimens.value16dp,
                        bottom = appDimens.value16dp
                    )
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Uses the material Icon rather than material3; the null contentDescription leaves the
            // text as the only spoken content.
            androidx.compose.material.Icon(
                modifier = Modifier
                    .padding(horizontal = appDimens.value16dp)
                    .size(appDimens.value20dp),
                painter = painterResource(id = R.drawable.ic_info_filled_24),
                contentDescription = null,
                tint = appColors.textAndIcons.constantDark
            )
            // The message is resolved through the app localizator's translateById using the string
            // resource id.
            TextBodyB1Size14(
                text = LocalAppLocalizator.current.engine.translateById(R.string.unavailable_features_error),
                color = appColors.textAndIcons.constantDark,
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Normal
            )

        }
    }
}

@Composable
fun MobileShortsLabel(
    modifier: Modifier,
    isTablet: Boolean = false,
) {
    // The theme accessors are read once into locals so that both size branches and the drawing
    // code use the same values.
    val appColors = appColors
    val grad90f = appColors.accent.secondary.grad90f

    val icon = painterResource(id = R.drawable.shorts_item_label)
    // Density converts dp to pixels for the three float size entries, which feed pixel-based
    // corner radii.
    val density = LocalDensity.current
    val appDimens = appDimens
    // Phones and tablets differ only in the 11.5dp versus 14.38dp value and in the two larger
    // dimensions, 24/20dp versus 36/24dp; the 4dp and 8dp entries are the same in both branches.
    val sizes = if (isTablet.not()) {
        ShortsLabelSizes(
            with(density) { appDimens.value4dp.toPx() },
            with(density) { appDimens.getDpByValue(11.5f).toPx() },
            with(density) { appDimens.value8dp.toPx() },
            appDimens.value24dp,
            appDimens.value20dp,
            appDimens.getDpByValue(11.5f),
            appDimens.value8dp,
        )
    } else {
        ShortsLabelSizes(
            with(density) { appDimens.value4dp.toPx() },
            with(density) { appDimens.getDpByValue(14.38f).toPx() },
            with(density) { appDimens.value8dp.toPx() },
            appDimens.value36dp,
            appDimens.value24dp,
            appDimens.getDpByValue(14.38f),
            appDimens.value8dp,
        )
    }

    // The float overload of RoundedCornerShape takes pixels, and all four corners use
    // sizes.pxHorizontal.
    Box(
        modifier = modifier
            .size(width = sizes.boxWidth, height = sizes.boxHeight)
            .background(
                grad90f, RoundedCornerShape(
                    topStart = sizes.pxHorizontal,
                    topEnd = sizes.pxHorizontal,
                    bottomStart = sizes.pxHorizontal,
                    bottomEnd = sizes.pxHorizontal
                )
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is centered by the Box's contentAlignment and sized independently of the box
        // through iconDpWidth and iconDpHeight.
        Icon(
            painter = icon,
            contentDescription = "Mobile Shorts Video",
            modifier = Modifier.size(width = sizes.iconDpWidth, height = sizes.iconDpHeight),
            tint = appColors.textAndIcons.primary,
        )
    }
}
