/*
 * Draws two mobile Compose pieces: a placeholder for screens with no content, and a small badge
 * that reports an item's purchase state. MobileNoContentDefault shows a centered icon and a
 * translated message, optionally below a header whose back action is onAction. MobilePaymentState
 * reads PurchaseInfo and picks a blank spacer, a rent badge with a time string, a free badge or
 * nothing. It hands the badge drawing to MobilePaymentStateContent, which styles the badge by
 * whether its text is null or empty.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.payments.formRentTimeString

/**
 * noContentTitle is a string resource id that is translated through LocalAppLocalizator. The
 * header is drawn only when showHeader is true.
 */
@Composable
fun MobileNoContentDefault(
    showHeader: Boolean,
    onAction: () -> Unit = {},
    headerTitle: String = "",
    shiftActiveOnly: Boolean = false,
    noContentTitle: Int = R.string.no_content,
) {
    val isPort = isPortrait()
    // In landscape the content is moved to the right half of the screen unless shiftActiveOnly is set
    val modifier = if (!isPort.value) {
        // For example, with screenWidthDp 800 the start padding is 400dp, so the content fills
        // only the right 400dp. With shiftActiveOnly it fills the full width.
        Modifier
            .fillMaxSize()
            .padding(start = (if (shiftActiveOnly) 0 else LocalConfiguration.current.screenWidthDp / 2).dp)
    } else {
        Modifier.fillMaxSize()
    }
    // The header and the Column are siblings in this Box, so they overlap. The Column is centered
    // in the whole Box whether or not the header is shown.
    Box(
        modifier = modifier.semantics {
            testTag = "MobileNoContentDefault"
        },
        contentAlignment = Alignment.TopStart,
    ) {
        if (showHeader) MobileBaseHeaderPart(
            title = headerTitle,
            backClick = onAction
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .align(Alignment.Center),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_no_free_payments),
                contentDescription = "",
                modifier = Modifier.size(getAppDimens().value30dp),
                tint = getAppColors().textAndIcons.tertiary
            )

            Spacer(modifier = Modifier.height(getAppDimens().value12dp))

            // The text is looked up again on every recomposition, so it follows the current
            // LocalAppLocalizator.
            val noContentText = LocalAppLocalizator.current.engine.translateById(noContentTitle)
            TextTitle1B18Bold(
                text = noContentText,
                color = getAppColors().textAndIcons.tertiary,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Draws nothing at all when info is non-null and its type is neither BOUGHT nor RENTED.
 */
@Composable
fun MobilePaymentState(modifier: Modifier, info: PurchaseInfo?, forceState: Boolean) {
    // remember has no keys, so this call site keeps the modifier from its first composition and
    // ignores any later one.
    val stateModifier = remember {
        modifier
    }
    val context = LocalContext.current
    // A bought or force-stated item gets a 30dp empty spacer in place of a badge.
    if (forceState || info?.contentPurchaseType == PurchaseType.BOUGHT) {
        Spacer(modifier = Modifier.width(getAppDimens().value30dp))
    } else {
        if (info?.contentPurchaseType == PurchaseType.RENTED) {
            // A missing rentedUntil is passed as an empty string. If formRentTimeString returns
            // null, no badge is drawn.
            formRentTimeString(context, info.rentedUntil ?: "")?.let {
                MobilePaymentStateContent(modifier = stateModifier, text = it)
            }
        } else {
            if (info == null) {
                // A null text makes MobilePaymentStateContent draw the free-badge styling.
                MobilePaymentStateContent(modifier = stateModifier, text = null)
            }
        }
    }
}

/**
 * A null or empty text selects the free look: a gradient strip and the free icon. Any other text
 * selects the green strip, a timer icon and the text.
 */
@Composable
fun MobilePaymentStateContent(
    modifier: Modifier,
    text: String?
) {
    val primaryAccent = getAppColors().accent.primary.startColor
    val green = getAppColors().additional.green
    // The gradient is built from the primary accent with its angle set to 135 degrees.
    val gradientFree = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    val strokeStyle = RectangleShape
    // Free content gets the gradient, rented content the green background
    val backgroundRight = if (text.isNullOrEmpty()) {
        Modifier.background(gradientFree)
    } else {
        Modifier.background(green, shape = strokeStyle)
    }
    Row(
        modifier = modifier
            .height(getAppDimens().value26dp)
            .background(getAppColors().surface.opacityDark60, shape = strokeStyle),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is a 4dp strip at the start of the row that fills its height. Backgrounds draw in
        // chain order, so the modifier added in then paints over the first primaryAccent fill.
        // When isTrueVision is set, the strip stays primaryAccent. Otherwise it shows the gradient
        // or green from backgroundRight.
        Box(
            modifier = Modifier
                .background(primaryAccent, shape = strokeStyle)
                .width(getAppDimens().value4dp)
                .fillMaxHeight(1f)
                .then(
                    if (AppConfigProvider.config.systemProvider.isTrueVision) {
                        Modifier
                            .background(primaryAccent,  shape = strokeStyle)
                    } else {
                        backgroundRight
                    }
                )
        )

        Box(
            modifier = Modifier.padding(horizontal = getAppDimens().value9dp),
            contentAlignment = Alignment.TopStart
        ) {
            // This uses the same null-or-empty test as backgroundRight, so the icon always matches
            // the strip color.
            if (text.isNullOrEmpty()) {
                Image(
                    colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
                    painter = painterResource(
                        id = R.drawable.ic_free_badge
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .height(getAppDimens().value13dp)
                )
            } else {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
                        painter = painterResource(
                            id = R.drawable.ic_rent_timer_bold
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .height(getAppDimens().value13dp)
                    )
                    // Keeps a 4dp gap between the timer icon and the rent time text.
                    Spacer(modifier = Modifier.width(getAppDimens().value4dp))
                    TextLabel1S14(
                        text = text,
                        color = getAppColors().textAndIcons.primary,
                    )
                }
            }
        }
    }
}
