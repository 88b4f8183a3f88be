/*
 * Compose screens for the set-top-box UI: two "no content" placeholders and a payment-state row.
 * Both placeholders use the same pattern when their flag is on. They register their own
 * FocusRequester with the nav bar controller as the header target, request focus, and turn D-pad
 * Up/Down key releases into NavEventMove events. Those events go to the caller's handler if one is
 * given, otherwise they are published to the nav bar controller. StbPaymentState reads the
 * purchase info and chooses between a spacer, a rent-timer plate, an untimed plate or nothing.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavEvent
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavEventMove
import com.tordanor.android.base_ui.compose.stb.nav_bar.SideMenuDirections
import com.tordanor.android.base_ui.payments.formRentTimeString
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.cast.StbTextMegaLargeBold
import com.tordanor.media_ui.cast.StbTextTitle2Bold

@Composable
fun StbNoContentDefault(
    withGlobalHeader: Boolean = true,
    onKeyEvent: ((NavEvent) -> Any?)? = null,
) {
    val navBarController = LocalNavBarController.current
    val buttonFocusRequester: FocusRequester = remember { FocusRequester() }
    // The lambda is remembered, so it stays the same across recompositions, and it sends this
    // screen's focus requester along with every event it publishes.
    val callBackNavBar: ((NavEvent) -> Any?)? = remember { { event -> navBarController.publishEvent(event, buttonFocusRequester) } }

    if (withGlobalHeader) {
        // LaunchedEffect(Unit) runs once, when this composable enters composition, and does not
        // run again on recomposition.
        LaunchedEffect(Unit) {
            navBarController.accessHeader(buttonFocusRequester)
        }
    }
    // With the flag off, the box gets no focus target and no key handler, so it never takes focus
    // or reacts to the D-pad.
    val modifier = if (withGlobalHeader) Modifier
        .wrapContentSize()
        .focusRequester(buttonFocusRequester)
        .focusTarget()
        .onKeyEvent { event: KeyEvent ->
            // A caller-supplied handler takes over from the nav bar.
            val navCallback = onKeyEvent ?: callBackNavBar
            // Only the KeyUp of Up/Down is consumed. Pressing Down sends a KeyDown, which falls to
            // else and returns false, so the parent can handle it. The following KeyUp emits
            // NavEventMove(Down, null) and returns true.
            when {
                (event.key == Key.DirectionUp && event.type == KeyEventType.KeyUp) -> {
                    navCallback?.invoke(NavEventMove(SideMenuDirections.Up, null))
                    true
                }
                (event.key == Key.DirectionDown && event.type == KeyEventType.KeyUp) -> {
                    navCallback?.invoke(NavEventMove(SideMenuDirections.Down, null))
                    true
                }

                else -> false
            }
        }
    else Modifier.wrapContentSize()

    // This needs the focusRequester modifier above, which is attached only when withGlobalHeader
    // is true.
    if (withGlobalHeader) {
        LaunchedEffect(Unit) {
            buttonFocusRequester.requestFocus()
        }
    }

    // wrapContentSize makes the box only as large as the message text.
    Box(
        modifier = modifier
    ) {
        StbTextTitle2Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.no_content),
            color = appColors.textAndIcons.tertiary,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Uses the same focus and key logic as StbNoContentDefault, driven by callSideMenu. The difference
 * is that it fills the screen, shows name as a top-left title and centres the no-content message.
 */
@Composable
fun StbNoContentDefaultWithGlobalHeader(
    callSideMenu: Boolean = true,
    onKeyEvent: ((NavEvent) -> Any?)? = null,
    name: String,
) {
    val navBarController = LocalNavBarController.current
    val buttonFocusRequester: FocusRequester = remember { FocusRequester() }
    val callBackNavBar: ((NavEvent) -> Any?)? = remember { { event -> navBarController.publishEvent(event, buttonFocusRequester) } }

    if (callSideMenu) {
        LaunchedEffect(Unit) {
            navBarController.accessHeader(buttonFocusRequester)
        }
    }
    val modifier = if (callSideMenu) Modifier
        .fillMaxSize()
        .focusRequester(buttonFocusRequester)
        .focusTarget()
        .onKeyEvent { event: KeyEvent ->
            // A caller-supplied handler takes over from the nav bar.
            val navCallback = onKeyEvent ?: callBackNavBar
            when {
                (event.key == Key.DirectionUp && event.type == KeyEventType.KeyUp) -> {
                    navCallback?.invoke(NavEventMove(SideMenuDirections.Up, null))
                    true
                }
                (event.key == Key.DirectionDown && event.type == KeyEventType.KeyUp) -> {
                    navCallback?.invoke(NavEventMove(SideMenuDirections.Down, null))
                    true
                }

                else -> false
            }
        }
    else Modifier.fillMaxSize()

    if (callSideMenu) {
        LaunchedEffect(Unit) {
            buttonFocusRequester.requestFocus()
        }
    }

    Box(
        modifier = modifier
    ) {
        // The title is offset from the top-start corner by the app's padding dimens, while the
        // message below stays centred in the full-size box.
        StbTextMegaLargeBold(
            text = name,
            color = appColors.textAndIcons.primary,
            modifier = Modifier.align(Alignment.TopStart)
                .padding(start = appDimens.defaultPaddingLike168, top = appDimens.value65dp)
        )

        StbTextTitle2Bold(
            modifier = Modifier.align(Alignment.Center),
            text = LocalAppLocalizator.current.translateStringRes(R.string.no_content),
            color = appColors.textAndIcons.tertiary,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun StbPaymentState(modifierPayment: Modifier, purchaseInfo: PurchaseInfo?, isBanner: Boolean) {
    // remember has no key, so the first modifier passed is kept for this instance and later values
    // of modifierPayment are ignored.
    val localModifierPayment = remember { modifierPayment }
    val context = LocalContext.current

    // A banner or bought content gets a value36dp-high gap instead of a plate. isBanner is checked
    // first, so it wins even when the content is rented.
    if (isBanner || purchaseInfo?.contentPurchaseType == PurchaseType.BOUGHT) {
        Spacer(
            modifier = Modifier.height(appDimens.value36dp)
        )

    } else if (purchaseInfo?.contentPurchaseType == PurchaseType.RENTED) {
        // A missing rentedUntil is passed as an empty string. The plate is drawn only when
        // formRentTimeString returns non-null; otherwise nothing is drawn.
        val rentPlate = formRentTimeString(context, purchaseInfo.rentedUntil ?: "")
        if (rentPlate != null) StbPaymentStateContent(modifier = localModifierPayment, timer = rentPlate)
    } else if (purchaseInfo == null) {
        StbPaymentStateContent(modifier = localModifierPayment, timer = null)
    }
}
