/*
 * Keeps a QR code of the account settings link on screen and refreshes the link on a timer. A
 * DisposableEffect starts an AppCountDownTimer (59000 ms total, 1000 ms interval) whose callback
 * increments tokenRequestCount. An effect keyed on that count calls
 * stbSettingsAccountRefreshSignInLink with the token, link and timer states. Each new link.value
 * reruns the QR effect, which encodes it into bitmap. The image appears only once a bitmap exists.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import com.google.zxing.qrcode.QRCodeWriter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * The account settings page: a QR code of the account portal link with a sign-in token, renewed
 * when the minute's timer ends, until 15 tokens were asked for; then the plain link.
 */
@Composable
fun StbSettingsAccountQrScreen() {
    val url = AppConfigProvider.config.systemProvider.accountSettingsLink
    // The QR bitmap is made at a pixel size derived from value450dp, the same size the image is
    // drawn at.
    val height = getAppDimens().getPxByDpDensity(getAppDimens().value450dp)
    val tokenRequestCount = remember { mutableIntStateOf(0) }
    val linkToken = remember { mutableStateOf<String?>(null) }
    // Starts as the bare link, so the QR encodes it until the refresh helper sets another value.
    val link = remember { mutableStateOf(url) }
    // The timer is kept in a state, so onDispose stops whichever timer the state holds at that
    // moment.
    val countDownTimer = remember { mutableStateOf(AppCountDownTimer()) }
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit: the timer is set up once per entry into composition and stopped when the
    // screen leaves.
    DisposableEffect(Unit) {
        countDownTimer.value.setupTimer(59000L, 1000L) { tokenRequestCount.intValue++ }
        onDispose { countDownTimer.value.stopTimer() }
    }
    // Runs once at count 0 on entry, then again on every increment from the timer callback.
    LaunchedEffect(tokenRequestCount.intValue) {
        stbSettingsAccountRefreshSignInLink(url, tokenRequestCount, linkToken, link, countDownTimer)
    }
    // Reruns only when the link text changes. Until the first encode finishes, bitmap is null and
    // no image is drawn.
    LaunchedEffect(link.value) {
        stbSettingsAccountSignInQrCode(QRCodeWriter(), link, height, bitmap)
    }
    LaunchedEffect(Unit) { stbSettingsAccountFocusRequestOnFrame(focusRequester) }

    // The column itself is focusable and holds the requester, giving the screen a focus target
    // even though it has no buttons.
    Column(
        modifier = Modifier.fillMaxSize().focusRequester(focusRequester).focusable(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StbTextTitle0_1Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.account_settings),
            color = getAppColors().textAndIcons.primary,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value24dp))
        StbTextBody1Regular(
            text = LocalAppLocalizator.current.engine.translateById(R.string.scan_qr_code_to_account_settings),
            color = getAppColors().textAndIcons.secondary,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value52dp))
        // The white rounded background with 5dp padding draws a light border around the code. The
        // content description is the encoded link.
        bitmap.value?.let { qr ->
            Image(
                bitmap = qr.asImageBitmap(),
                contentDescription = link.value,
                modifier = Modifier
                    .size(getAppDimens().value450dp)
                    .background(color = Color.White, shape = RoundedCornerShape(getAppDimens().value20dp))
                    .padding(getAppDimens().value5dp),
            )
        }
    }
}
