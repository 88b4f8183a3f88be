/*
 * Draws the set-top-box version of a partner product's payment badge: a row on a translucent dark
 * surface with 2dp rounded corners, a 4dp stripe at its start, and either a logo or the rent
 * expiry text. The rent text from purchaseInfo sets the stripe colour when the provider is not
 * TrueVision. The presence of purchaseInfo alone decides between logo and text.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.payments.formRentTimeString

@Composable
fun StbPartnersProductPaymentState(
    modifier: Modifier,
    item: PartnerProductItem,
) {
    val color = appColors.accent.primary.startColor
    val background = appColors.accent.primary.changeDarkGradientDegree(135f)

    val context = LocalContext.current
    // Null when there is no purchase. A missing rentedUntil is passed as an empty string, and a
    // null result becomes an empty string.
    val timerValue = item.purchaseInfo?.let { formRentTimeString(context, it.rentedUntil ?: "") ?: "" }
    // The non-TrueVision stripe modifier is built here in advance: green when the rent text is
    // non-empty, otherwise the accent gradient from background. For example, a purchase whose
    // formatted rent time comes out empty gets the gradient.
    val background2 = if (!timerValue.isNullOrEmpty()) {
        Modifier.background(appColors.additional.green, RectangleShape)
    } else Modifier.background(background)

    // IntrinsicSize.Min is applied before the caller's modifier, so the row's height follows its
    // content and the stripe's fillMaxHeight(1f) matches that height.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .then(modifier)
            .background(appColors.surface.opacityDark60, RoundedCornerShape(appDimens.value2dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This 4dp strip is always solid accent on TrueVision. Elsewhere it is green when a rent
        // time is shown and the gradient otherwise.
        Box(
            modifier = Modifier
                .width(appDimens.value4dp)
                .fillMaxHeight(1f)
                .then(
                    if (AppConfigProvider.getConfig().systemProvider.isTrueVision)
                        Modifier.background(color, RectangleShape)
                    else background2
                )
        )

        Box(
            modifier = Modifier.padding(horizontal = appDimens.value12dp, vertical = appDimens.value8dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Unpurchased items show the logo. Purchased ones show the rent time, which may be
            // empty.
            if (item.purchaseInfo == null) {
                // The logo is taken from the base_core module's resources, is 22dp high and is
                // tinted with the primary text colour.
                Image(
                    modifier = Modifier.height(appDimens.value22dp),
                    painter = painterResource(id = com.tordanor.android.base_core.R.drawable.ic_tordanor_logo_300),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(appColors.textAndIcons.primary)
                )
            } else {
                // timerValue is non-null here because purchaseInfo is; the elvis only narrows the
                // type.
                StbTextCaption1Bold(
                    text = timerValue ?: "",
                    color = appColors.textAndIcons.primary,
                )
            }
        }
    }
}
