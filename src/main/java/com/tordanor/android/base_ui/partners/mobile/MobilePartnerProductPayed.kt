/*
 * Draws a partner product's payment badge for mobile: a dark row with a 4dp coloured stripe, then
 * either a tag icon or a timer icon with the rent expiry text. The rent text is computed once from
 * purchaseInfo and drives both the stripe colour and the label, while the presence of purchaseInfo
 * alone picks the icon. So, outside TrueVision, a purchase whose formatted time is empty shows the
 * timer icon, an empty label and the gradient stripe.
 */
package com.tordanor.android.base_ui.partners.mobile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.payments.formRentTimeString

@Composable
fun MobilePartnerProductPayed(
    modifier: Modifier, item: PartnerProductItem,
) {
    val startColor = getAppColors().accent.primary.startColor
    // The changeDarkGradientDegree result at 135 is the fallback brush for the stripe, used only
    // when neither the TrueVision check nor a rent time applies.
    val gradientBrush = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    val activeColor = getAppColors().additional.green
    // The row is filled with this dark constant in a rectangle shape, so the badge has square
    // corners.
    val bottomGradientColor = getAppColors().background.constantDark
    val context = LocalContext.current

    // Null when there is no purchase. An empty string results when rentedUntil is null or when
    // formatting returns null.
    val purchaseTime = item.purchaseInfo?.let { formRentTimeString(context, it.rentedUntil ?: "") ?: "" }

    // IntrinsicSize.Min comes before the caller's modifier, so the row takes the height of its
    // tallest child. The stripe's fillMaxHeight then stretches only to that height, not to all the
    // space the parent offers.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min).then(modifier).background(bottomGradientColor, RectangleShape), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {

        Box(
            modifier = Modifier.width(getAppDimens().value4dp).fillMaxHeight(fraction = 1f).run {
                // Stripe color precedence: the TrueVision provider always uses the accent start
                // color. Elsewhere, a non-empty rent time gives green, and anything else falls
                // back to the accent gradient.
                if (AppConfigProvider.config.systemProvider.isTrueVision) {
                    background(startColor, RectangleShape)
                } else if (!purchaseTime.isNullOrEmpty()) {
                    background(activeColor, RectangleShape)
                } else background(gradientBrush)
            })

        // The 12dp horizontal and 8dp vertical padding, together with the icon or text, set the
        // row's intrinsic height and so the stripe's length.
        Box(
            modifier = Modifier.padding(horizontal = getAppDimens().value12dp, vertical = getAppDimens().value8dp),
            contentAlignment = Alignment.TopStart,
        ) {

            // Unpurchased items show only the tag icon. Purchased items show the timer icon with
            // the formatted rent time, which may be empty.
            if (item.purchaseInfo == null) {
                // Both icons are 13dp high and tinted with the primary text colour, which replaces
                // the drawables' own colours.
                Image(
                    modifier = Modifier.height(getAppDimens().value13dp),
                    painter = painterResource(R.drawable.icon_tag_bg),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
                )
            } else {
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        modifier = Modifier.height(getAppDimens().value13dp),
                        painter = painterResource(R.drawable.icon_timer_bg),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
                    )

                    Spacer(modifier = Modifier.width(getAppDimens().value4dp))

                    // purchaseInfo is non-null in this branch, so purchaseTime is too; the elvis
                    // only satisfies the nullable type.
                    TextLabel1S14(
                        text = purchaseTime ?: "", color = getAppColors().textAndIcons.primary
                    )
                }
            }
        }
    }
}
