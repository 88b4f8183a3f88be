/*
 * Two composables live here: a My List screen and a purchase badge for a partner product. The
 * screen builds a favorites tab and a purchased tab, shares one UiUpdater with its descendants
 * through LocalUiUpdater, and passes the view model and its onAction handler to
 * MobileMyListContent. The badge is a dark row with a thin colored stripe on the left and an icon
 * area on the right. The stripe's color comes from the rent-time text, unless the platform check
 * replaces it with a solid accent color.
 */
package com.tordanor.media_ui.cast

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
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopBarItem
import com.tordanor.android.base_ui.payments.formRentTimeString
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListContent
import kotlinx.collections.immutable.persistentListOf

@Composable
fun MobileMyListScreen(viewModel: MobileMyListViewModel) {
    val onAction = viewModel::onAction
    val favoritesTitle = LocalAppLocalizator.current.translateStringRes(R.string.favorites)
    val purchasedTitle = LocalAppLocalizator.current.translateStringRes(R.string.purchased)
    // The list is remembered without keys, so the titles are read only on first composition. Later
    // changes to the localized strings do not reach it until the screen leaves and re-enters
    // composition.
    val topBarItems = remember { persistentListOf(TopBarItem(favoritesTitle), TopBarItem(purchasedTitle)) }
    // Remembering keeps one UiUpdater instance across recompositions, so everything under the
    // provider below sees the same object.
    val uiUpdater = remember { UiUpdater() }

    DisposableEffect(Unit) {
        onDispose { }
    }

    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        MobileMyListContent(viewModel = viewModel, topBarItems = topBarItems, onAction = onAction)
    }
}

@Composable
fun MobilePartnerProductPayed(modifier: Modifier, item: PartnerProductItem) {
    val purchaseBaseColor = getAppColors().accent.primary.startColor
    val purchaseBaseBrush = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    val rentBrush = getAppColors().additional.green
    val context = LocalContext.current
    val purchaseInfo = item.purchaseInfo

    // This value has three cases. It is null when there is no purchase info. It is "" when
    // rentedUntil is missing or formRentTimeString returns null. Otherwise it is the formatted
    // text. Only the last case gives the green stripe; the other two fall back to the gradient.
    val purchaseInfoTime = if (purchaseInfo == null) null else {
        formRentTimeString(context, purchaseInfo.rentedUntil ?: "") ?: ""
    }

    // Rented products get the green stripe, purchased ones the accent gradient
    val stripeModifier = if (!purchaseInfoTime.isNullOrEmpty()) {
        Modifier.background(color = rentBrush, shape = RectangleShape)
    } else {
        Modifier.background(brush = purchaseBaseBrush)
    }

    // IntrinsicSize.Min sizes the row to its content's minimum intrinsic height. This gives the
    // stripe's fillMaxHeight a finite height to match, so the stripe spans exactly the icon and
    // text area. The caller's modifier is applied after this height and before the dark
    // background.
    Row(modifier = Modifier
        .height(IntrinsicSize.Min)
        .then(modifier)
        .background(color = getAppColors().background.constantDark, shape = RectangleShape),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Box(modifier = Modifier
            .width(width = getAppDimens().value4dp)
            .fillMaxHeight(fraction = 1f)
            .then(
                if (AppConfigProvider.config.systemProvider.isTrueVision()) {
                    // On this platform the stripe is always the solid accent start color, whatever
                    // the rent state, so stripeModifier is ignored.
                    Modifier.background(color = purchaseBaseColor, shape = RectangleShape)
                } else {
                    stripeModifier
                }
            )
        )
        Box(modifier = Modifier
            .padding(horizontal = getAppDimens().value12dp, vertical = getAppDimens().value8dp),
            contentAlignment = Alignment.TopStart) {
            // With no purchase info only a crown icon is shown. Otherwise a clock icon and the
            // rent-time text are shown.
            if (item.purchaseInfo == null) {
                Image(painter = painterResource(id = R.drawable.stb_ic_redesign_crown), contentDescription = "",
                    modifier = Modifier.height(height = getAppDimens().value13dp),
                    colorFilter = BlendModeColorFilter(color = getAppColors().textAndIcons.primary, blendMode = BlendMode.SrcIn)
                )
            } else {
                Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Image(painter = painterResource(id = R.drawable.stb_ic_redesign_clock), contentDescription = "",
                        modifier = Modifier.height(height = getAppDimens().value13dp),
                        colorFilter = BlendModeColorFilter(color = getAppColors().textAndIcons.primary, blendMode = BlendMode.SrcIn)
                    )
                    Spacer(modifier = Modifier.width(width = getAppDimens().value4dp))
                    // The text can be empty when no rent time could be formed, which leaves only
                    // the clock icon and spacer visible.
                    TextLabel1S14(text = purchaseInfoTime ?: "", color = getAppColors().textAndIcons.primary)
                }
            }
        }
    }
}
