/*
 * Draws a square tappable icon button. A Box of the given size takes the clicks and shows a
 * bounded ripple, and an Image centred inside it draws the drawable at the icon height in a single
 * tint colour.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

/**
 * The defaults are read from the app tokens on each call: a 48dp box, a 22dp icon and the primary
 * text-and-icon colour. When enabled is false, taps never reach onClick.
 */
@Composable
fun MobilePlayerBaseOnScreenButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    iconRes: Int,
    enabled: Boolean,
    size: Dp = getAppDimens().value48dp,
    iconSize: Dp = getAppDimens().value22dp,
    tint: Color = getAppColors().textAndIcons.primary,
) {
    // The ripple radius is fixed at 24dp and does not follow size, so it spans the box only at the
    // default 48dp.
    Box(
        modifier = modifier
            .size(size)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(radius = getAppDimens().value24dp),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // Only the height is set. FillHeight scales the drawable to it and lets the width follow
        // the aspect ratio, so a 2:1 icon at 22dp is about 44dp wide.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier.height(iconSize),
            contentScale = ContentScale.FillHeight,
            colorFilter = ColorFilter.tint(tint)
        )
    }
}
