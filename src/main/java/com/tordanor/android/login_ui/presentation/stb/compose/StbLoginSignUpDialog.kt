/*
 * Shows the sign-up link as a full-screen dialog with a QR code. StbLoginSignUpDialog encodes the
 * url into a bitmap held in state, once per url value, and passes that state, the localizator and
 * one focus requester to StbLoginSignUpContent. The content draws the prompt, the code if one was
 * made, and a Back button. The requester is created in the dialog and attached to the Back button
 * in the content, and the dialog asks it for focus once, so the remote starts on Back. Both Back
 * and the dialog's own dismiss request call onDismissAction.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.window.DialogProperties
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.toBitmap

/**
 * BasicAlertDialog is an experimental Material 3 API and needs this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StbLoginSignUpDialog(url: String, onDismissAction: () -> Unit) {
    val qrFocusRequest = remember { FocusRequester() }
    val defaultWriter = remember { QRCodeWriter() }

    // Side of the square QR bitmap, taken from the same 450dp dimension that the Image is later
    // sized to.
    val dimension = getAppDimens().getPxByDpDensity(getAppDimens().value450dp)
    val stbDialogMessage = LocalAppLocalizator.current
    // Keyed on url, so a new link is encoded again and recomposition with the same url reuses the
    // bitmap; dimension is not a key, so a change in it alone does not re-encode.
    val bitmap = remember(url) {
        var qrBitmap: Bitmap? = null
        try {
            val size = dimension.toInt()
            // encode gives a size × size bit matrix, and toBitmap turns it into the Bitmap the
            // content draws; on any exception qrBitmap stays null.
            qrBitmap = defaultWriter.encode(url, BarcodeFormat.QR_CODE, size, size).toBitmap()
        } catch (e: Exception) {
            // The dialog is shown without a QR image when encoding fails
        }
        // Held in state so the content reads bitmap.value; when it is null the content leaves out
        // the Image and its spacer.
        mutableStateOf(qrBitmap)
    }
    // Runs once when the dialog enters composition and hands the focus to the Back button that
    // qrFocusRequest is attached to.
    LaunchedEffect(Unit) { qrFocusRequest.requestFocus() }
    // usePlatformDefaultWidth = false together with fillMaxSize lets the dialog cover the whole
    // screen instead of the platform's default dialog width.
    BasicAlertDialog(
        onDismissRequest = remember { { onDismissAction() } },
        modifier = Modifier.fillMaxSize(),
        properties = DialogProperties(usePlatformDefaultWidth = false),
        content = { StbLoginSignUpContent(onDismissAction, stbDialogMessage, qrFocusRequest, bitmap) },
    )
}

/**
 * The sign-up dialog's page: the QR code of the sign-up link (none when it could not be encoded), what to do with
 * it, and the button that closes the dialog, which takes the focus.
 */
@Composable
fun StbLoginSignUpContent(
    onDismissAction: () -> Unit,
    localizator: AppLocalizator,
    qrFocusRequest: FocusRequester,
    bitmap: MutableState<Bitmap?>,
) {
    val dimens = getAppDimens()
    Column(
        modifier = Modifier.fillMaxSize().background(getAppColors().surface.dark1),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StbTextTitle3Bold(text = localizator.translateStringRes(R.string.scan_qr_open_website), color = getAppColors().textAndIcons.primary)
        Spacer(Modifier.size(dimens.value24dp))
        // The image and the spacer after it appear only when encoding succeeded; otherwise Back
        // follows the prompt directly.
        bitmap.value?.let {
            Image(it.asImageBitmap(), "", Modifier.size(dimens.value450dp).background(Color.White))
            Spacer(Modifier.size(dimens.value24dp))
        }
        StbCommonButton(enabled = true, textRes = R.string.back, focusRequester = qrFocusRequest, onClick = onDismissAction)
    }
}
