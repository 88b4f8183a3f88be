/*
 * Builds the popups shown when content cannot be played, and two Activity helpers that open a link
 * in a browser through tryBrowser. DTOPopupContent and CreateSubscriptionFullScreen share
 * PopupTexts for their header and message, and then add their own buttons. Every button only calls
 * a callback from the caller, so closing and navigating happen outside these composables.
 * StbGuestBaseLinkScreen measures its box first, then fills a remembered bitmap state from a
 * LaunchedEffect that renders the link as a QR code, and draws the image once that state is
 * non-null. Colours, sizes and texts come from getAppColors, getAppDimens and LocalAppLocalizator.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.style.TextAlign
import com.google.zxing.qrcode.QRCodeWriter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.tryBrowser
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_2Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

// The screens the unavailable-content popups of StbUnAvailableContentDialogs.kt open.

/** Opens the purchase settings page (the account settings link) in a browser. */
fun Activity.navigateToContainerActivity(purchaseSettings: String, context: Context) {
    // purchaseSettings goes to tryBrowser unchanged with the given context, and no check for an
    // empty link is made here.
    tryBrowser(context, purchaseSettings)
}

/** Opens link, or else the partner product's own link, in a browser, then runs onOpened. */
fun Activity.navigateToPartnerActivity(info: PurchaseInfo?, context: Context, link: String?, onOpened: () -> Unit) {
    // An explicit link wins over the partner product link. When both are null, tryBrowser receives
    // null.
    tryBrowser(context, link ?: info?.partnerProductLink)
    // onOpened runs as soon as tryBrowser returns, because its result is not checked here.
    onOpened()
}

/** Header and message of a popup: the dto's own texts, else the payment message. */
@Composable
private fun PopupTexts(dto: PopupDto, message: String?) {
    // The localizator is read once from the composition local and used for both texts.
    val localizator = LocalAppLocalizator.current
    // The header is the dto's string id translated through the engine when it is set. Otherwise it
    // is the payment_message_header resource, called with an empty second argument.
    StbTextTitle0_2Bold(
        text = dto.headerStringId?.let { localizator.engine.translateById(it) } ?: localizator.translateStringRes(R.string.payment_message_header, ""),
        color = getAppColors().textAndIcons.primary,
        align = TextAlign.Center,
    )
    Spacer(modifier = Modifier.height(getAppDimens().value28dp))
    // The message takes the explicit message first, then dto.subtitle, then the
    // payment_message_content string. For example, a null message with subtitle "Rented" shows
    // "Rented", and both null shows the default text.
    StbTextBody1Bold(
        text = message ?: dto.subtitle ?: localizator.engine.translateById(R.string.payment_message_content),
        color = getAppColors().textAndIcons.secondary,
        textAlign = TextAlign.Center,
    )
    // This trailing 56dp gap separates the texts from the buttons that each caller adds below
    // them.
    Spacer(modifier = Modifier.height(getAppDimens().value56dp))
}

/**
 * The popup body for a dto: its texts and an OK button that closes it. showError shows the dto's
 * subtitle as the message; onNotAuthorizedAndWatchingVod is the callers' hook for the guest VOD
 * path, which this body does not open.
 */
@Composable
fun DTOPopupContent(
    dto: PopupDto,
    modifier: Modifier,
    onBackPress: () -> Unit,
    onNotAuthorizedAndWatchingVod: (Any?, Any?) -> Unit,
    showError: Boolean,
) {
    // The caller's modifier comes first and the width is then limited to the 0.6348f fraction of
    // the available width. The background is set before the padding, so the dark surface also
    // extends under the 92dp and 72dp padding.
    Column(
        modifier = modifier
            .fillMaxWidth(0.6348f)
            .background(getAppColors().surface.dark, RectangleShape)
            .padding(horizontal = getAppDimens().value92dp, vertical = getAppDimens().value72dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PopupTexts(dto, if (showError) dto.subtitle else null)
        // This OK button takes focus by default. Its label is dto.okStringRes when that is set and
        // R.string.ok otherwise, and a click only runs onBackPress.
        CustomGradientButton(
            modifier = Modifier.width(getAppDimens().value292dp),
            isFocusedByDefault = true,
            text = LocalAppLocalizator.current.engine.translateById(dto.okStringRes ?: R.string.ok),
            buttonClick = onBackPress,
        )
    }
}

/**
 * Full-screen purchase message. With an account settings link, OK goes there through navigateTo;
 * without one it only closes. errorReason, when not empty, replaces the message.
 */
@Composable
fun CreateSubscriptionFullScreen(
    dto: PopupDto,
    errorReason: String,
    onBackPress: () -> Unit,
    navigateTo: (String) -> Unit,
) {
    // The link is read from the app config only once while this composable stays in the
    // composition, so a later change to the config is not picked up here.
    val link = remember { AppConfigProvider.config.systemProvider.accountSettingsLink }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark)
            .padding(horizontal = getAppDimens().value92dp, vertical = getAppDimens().value72dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // ifEmpty turns an empty errorReason into null, so PopupTexts falls back to the subtitle
        // or the default text. For example, "" shows dto.subtitle, while "Card declined" replaces
        // it.
        PopupTexts(dto, errorReason.ifEmpty { null })
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            // A non-empty link sends OK to navigateTo(link). An empty link makes OK act like
            // Cancel and call onBackPress.
            CustomGradientButton(
                modifier = Modifier.width(getAppDimens().value292dp),
                isFocusedByDefault = true,
                text = LocalAppLocalizator.current.engine.translateById(dto.okStringRes ?: R.string.ok),
                buttonClick = { if (link.isNotEmpty()) navigateTo(link) else onBackPress() },
            )
            // The Cancel button and its 40dp gap appear only when the dto enables them. Cancel
            // does not take default focus, so OK keeps the first focus.
            if (dto.isCancelButtonEnable) {
                Spacer(modifier = Modifier.width(getAppDimens().value40dp))
                CustomGradientButton(
                    modifier = Modifier.width(getAppDimens().value292dp),
                    text = LocalAppLocalizator.current.engine.translateById(R.string.cancel),
                    buttonClick = onBackPress,
                )
            }
        }
    }
}

/** A QR code of link beside the go-to-app texts, and an OK button that closes. */
@Composable
fun StbGuestBaseLinkScreen(link: String, onCancel: () -> Unit) {
    // BoxWithConstraints is used because the QR code's size depends on maxHeight.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark),
    ) {
        val appDimens = getAppDimens()
        // The code's side is the height left inside the 72dp top and bottom padding, in pixels.
        val heightValue = appDimens.getPxByDpDensity(maxHeight - appDimens.value72dp * 2f)
        // The bitmap state starts as null, so the QR image is missing until the loader writes a
        // bitmap into this state.
        val bitmap: MutableState<Bitmap?> = remember { mutableStateOf(null) }
        // The effect restarts only when link changes. heightValue is captured at launch, so a
        // change in size alone does not redraw the code.
        LaunchedEffect(link) { loadStbBaseLinkBitmap(QRCodeWriter(), link, heightValue, bitmap) }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = appDimens.value92dp, vertical = appDimens.value72dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // While the bitmap is null nothing fills this slot, so the spacer and the texts
                // sit at the left edge until the image arrives.
                bitmap.value?.let { image ->
                    Image(
                        image.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.clip(RoundedCornerShape(appDimens.value20dp)),
                    )
                }
                Spacer(modifier = Modifier.width(appDimens.value52dp))
                // weight(1f) gives the texts all the row width left after the image and the 52dp
                // spacer, and each text is then fixed at 525dp within that space.
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                    StbTextTitle0_2Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.go_to_app_header),
                        color = getAppColors().textAndIcons.primary,
                        modifier = Modifier.width(appDimens.value525dp),
                    )
                    Spacer(modifier = Modifier.height(appDimens.value28dp))
                    StbTextBody1Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.go_to_app_description),
                        color = getAppColors().textAndIcons.secondary,
                        modifier = Modifier.width(appDimens.value525dp),
                    )
                }
            }
            Spacer(modifier = Modifier.height(appDimens.value56dp))
            // OK takes focus by default and only runs onCancel.
            CustomGradientButton(
                modifier = Modifier.width(appDimens.value292dp),
                isFocusedByDefault = true,
                text = LocalAppLocalizator.current.engine.translateById(R.string.ok),
                buttonClick = onCancel,
            )
        }
    }
}

/** Asks a guest to sign in: Sign in closes the popup and runs onClick; Cancel only closes. */
@Composable
fun StbGuestPaidScreen(header: String, onClick: () -> Unit, onDismiss: () -> Unit) {
    // Both requesters are remembered, so they survive recomposition and stay attached to their
    // buttons.
    val negativeButtonFocusRequester = remember { FocusRequester() }
    val positiveButtonFocusRequester = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once when the screen enters the composition and hands the Sign in
    // requester to requestSignInFocus.
    LaunchedEffect(Unit) { requestSignInFocus(positiveButtonFocusRequester) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark, RectangleShape),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header is the caller's text as given and is not translated here.
        StbTextTitle0_1Bold(
            text = header,
            color = getAppColors().textAndIcons.primary,
            modifier = Modifier.fillMaxWidth(0.4083f),
            align = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value24dp))
        StbTextBody1Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.login_or_register_to_watch_content),
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value24dp))
        Row {
            // Sign in runs onDismiss before onClick, so the popup is closed before the sign-in
            // action is started.
            StbCommonButton(
                enabled = true,
                textRes = R.string.sign_in,
                width = getAppDimens().value384dp,
                focusRequester = positiveButtonFocusRequester,
                onClick = {
                    onDismiss()
                    onClick()
                },
            )
            Spacer(modifier = Modifier.width(getAppDimens().value16dp))
            // Cancel only runs onDismiss.
            StbCommonButton(
                enabled = true,
                textRes = R.string.cancel,
                width = getAppDimens().value384dp,
                focusRequester = negativeButtonFocusRequester,
                onClick = onDismiss,
            )
        }
    }
}

/** The partner product offer: OK goes to the partner through onClick; Cancel only closes. */
@Composable
fun StbPartnerProductScreen(onClick: () -> Unit, onDismiss: () -> Unit) {
    // This framed box uses the same width fraction, surface and padding as DTOPopupContent.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.6348f)
            .background(getAppColors().surface.dark, RectangleShape)
            .padding(horizontal = getAppDimens().value92dp, vertical = getAppDimens().value72dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StbTextTitle0_2Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.go_to_app_header),
            color = getAppColors().textAndIcons.primary,
            align = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value28dp))
        StbTextBody1Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.go_to_app_description),
            color = getAppColors().textAndIcons.secondary,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value56dp))
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            // OK takes focus by default and only runs onClick. It does not call onDismiss, so
            // closing the popup is left to onClick.
            CustomGradientButton(
                modifier = Modifier.width(getAppDimens().value292dp),
                isFocusedByDefault = true,
                text = LocalAppLocalizator.current.engine.translateById(R.string.ok),
                buttonClick = onClick,
            )
            // Unlike CreateSubscriptionFullScreen, this screen always shows Cancel and its 40dp
            // gap.
            Spacer(modifier = Modifier.width(getAppDimens().value40dp))
            CustomGradientButton(
                modifier = Modifier.width(getAppDimens().value292dp),
                text = LocalAppLocalizator.current.engine.translateById(R.string.cancel),
                buttonClick = onDismiss,
            )
        }
    }
}
