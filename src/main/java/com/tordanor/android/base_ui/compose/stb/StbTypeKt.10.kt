/*
 * Compose pieces for a set-top-box screen: a payment status badge, a numeric pin keypad row and a
 * thin watched-progress bar. StbPaymentState picks the case from the purchase info and the free
 * flag, then passes a rent-time string or null to StbPaymentStateContent. StbPaymentStateContent
 * switches its icon and stripe colour on whether that string is empty. The keypad takes input both
 * from its on-screen buttons and from the remote's digit keys, reporting through one callback.
 * Colours and sizes all come from appColors and appDimens.
 */
package com.tordanor.android.base_ui.compose.stb

import android.view.KeyEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.payments.formRentTimeString

@Composable
public fun StbPaymentState(
    modifier: Modifier,
    purchaseInfo: PurchaseInfo?,
    isFree: Boolean
) {
    val info = purchaseInfo
    val z = isFree
    // Remembered per modifier value, so a different modifier passed on a later
    // recomposition is picked up.
    val modifier = remember(modifier) { modifier }
    val context = LocalContext.current
    // Free or bought content shows no badge, only a 36dp spacer, so the layout keeps roughly the
    // same vertical room.
    if (z || info?.contentPurchaseType == PurchaseType.BOUGHT) {
        Spacer(modifier = Modifier.height(appDimens.value36dp))
    } else if (info?.contentPurchaseType == PurchaseType.RENTED) {
        // A missing rentedUntil becomes an empty string before formatting. If formRentTimeString
        // returns null, the check below draws nothing at all for this rental.
        val info2: String = info?.rentedUntil ?: ""
        val formRentTimeString: String? = formRentTimeString(
            context,
            info2
        )
        if (formRentTimeString != null) {
            StbPaymentStateContent(modifier, formRentTimeString)
        }
    } else if (info == null) {
        // Reached only when the content is not free and the info is null, giving the badge without
        // rent text. Non-null info whose type is neither bought nor rented falls through every
        // branch and draws nothing.
        StbPaymentStateContent(modifier, null)
    }
}

@Composable
public fun StbPaymentStateContent(modifier: Modifier, rentTime: String?) {
    val base: Color = appColors.accent.primary.startColor
    val primary: AngleLinearGradient = appColors.accent.primary.changeDarkGradientDegree(135.0f)
    val green: Color = appColors.additional.green
    val rectangleShape: Shape = RectangleShape
    val companion: Modifier.Companion = Modifier.Companion
    // This is the stripe background used when the TrueVision branch below is not taken. A null or
    // empty rentTime gives the accent gradient, and any text gives green with a rectangle shape.
    val then: Modifier = if (rentTime == null || rentTime.length == 0) companion.background(primary) else companion.background(green, rectangleShape)
    // IntrinsicSize.Min height lets the stripe's fillMaxHeight take the height of the padded
    // content box instead of growing without bound.
    Row(
        modifier = companion.height(IntrinsicSize.Min).then(modifier)
            .background(appColors.surface.opacityDark60, RoundedCornerShape(appDimens.value2dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Side stripe: solid accent on TrueVision, otherwise green for rentals and the gradient for the rest
        Box(
            modifier = companion.width(appDimens.value4dp).fillMaxHeight()
                .then(if (AppConfigProvider.config.systemProvider.isTrueVision) companion.background(base, rectangleShape) else then)
        )
        Box(
            modifier = companion.padding(horizontal = appDimens.value12dp, vertical = appDimens.value8dp),
            contentAlignment = Alignment.TopStart
        ) {
            // This uses the same emptiness test as the stripe choice above, so icon and stripe
            // stay in step. A rental shows the on icon with its time text, and every other case
            // shows the off icon alone.
            if (!rentTime.isNullOrEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.stb_ic_status_on),
                        contentDescription = "",
                        modifier = companion.height(appDimens.value20dp),
                        colorFilter = ColorFilter.tint(appColors.textAndIcons.primary)
                    )
                    Spacer(modifier = companion.width(appDimens.value10dp))
                    StbTextCaption1Bold(rentTime, appColors.textAndIcons.primary)
                }
            } else {
                Image(
                    painter = painterResource(R.drawable.stb_ic_status_off),
                    contentDescription = "",
                    modifier = companion.height(appDimens.value22dp),
                    colorFilter = ColorFilter.tint(appColors.textAndIcons.primary)
                )
            }
        }
    }
}

@Composable
public fun StbPinValueKeyboard(function: (Int) -> Unit) {
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    val companion: Modifier.Companion = Modifier.Companion
    Row(
        modifier = companion.onKeyEvent { keyEvent ->
            // Digit keys of the remote feed the pin directly
            val keyCode = keyEvent.nativeKeyEvent.keyCode
            // Only KeyDown is handled, so each press reports once rather than again on release.
            // Returning true consumes the event. The digit key codes are consecutive, so KEYCODE_7
            // minus KEYCODE_0 gives 7.
            if (keyEvent.type == KeyEventType.KeyDown && keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
                function(keyCode - KeyEvent.KEYCODE_0)
                true
            } else {
                false
            }
        },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Buttons 1-9, then 0, then delete
        for (i in 1 until 12) {
            // Each of the buttons 1 to 9 reports its own number. Button 1 takes default focus and
            // consumes DirectionLeft, so focus cannot leave the row past its left end.
            if (i in 1..9) {
                CustomGradientButton(
                    appDimens.value72dp,
                    companion.width(appDimens.value72dp)
                        .onKeyEvent { keyEvent -> i == 1 && keyEvent.key == Key.DirectionLeft },
                    null,
                    i.toString(),
                    { function(i) },
                    isFocusedByDefault = i == 1,
                )
                Spacer(modifier = companion.width(appDimens.value16dp))
            } else if (i == 10) {
                // Index 10 is drawn as the 0 button and reports 0 rather than 10.
                CustomGradientButton(
                    appDimens.value72dp,
                    companion.width(appDimens.value72dp),
                    null,
                    "0",
                    { function(0) },
                    isFocusedByDefault = false
                )
                Spacer(modifier = companion.width(appDimens.value16dp))
            } else {
                // The last button is wider at 160dp, shows an icon with empty text and reports -1
                // to the callback. It consumes DirectionRight, so focus stops at the row's right
                // end, and no spacer follows it.
                CustomGradientButton(
                    appDimens.value72dp,
                    companion.width(appDimens.value160dp)
                        .onKeyEvent { keyEvent -> keyEvent.key == Key.DirectionRight },
                    R.drawable.ic_stb_keyboard_language,
                    "",
                    { function(-1) },
                    iconSize = Size(appDimens.value34dp.value, appDimens.value22dp.value),
                    isFocusedByDefault = false
                )
            }
        }
    }
}

@Composable
public fun StbPureProgressIndicator(watched: Long, duration: Long) {
    // Percentage of watched over duration, for example watched = 30 and duration = 120 give 25, so the
    // bar fills a quarter of the width.
    val percent: Float = watched.toFloat() / duration.toFloat() * 100.0f
    val opacityLight20: Color = appColors.surface.opacityLight20
    val grad90f: AngleLinearGradient = appColors.accent.secondary.grad90f
    // Full width and 4dp tall, this sets the canvas size that the draw calls below use as size.
    val height: Modifier = Modifier.fillMaxWidth(1f).height(appDimens.value4dp)
    Canvas(height) {
        // The light track fills the whole canvas first, so the gradient drawn next covers it from
        // the left edge. With percent 25 on a 400px-wide canvas, the gradient spans 100px.
        drawRect(color = opacityLight20)
        drawRect(brush = grad90f, size = Size(size.width * percent / 100f, size.height))
    }
}
