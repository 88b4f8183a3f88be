/*
 * Supplies composable popup content as a plain three-argument function that takes a scope, a
 * Composer and change flags, and picks one of two layouts by classId. With classId 0 the scope
 * must be a BoxWithConstraintsScope: text is encoded as a QR code sized from the available height
 * and shown beside a localized header, a description and an OK button. Any other classId expects a
 * ColumnScope and shows a header bar above a WebView that loads text as a URL. The OK button, the
 * header back action and system back all call function with null, so closing the popup is left to
 * the caller.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_2Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.toBitmap

/**
 * The meaning of text depends on classId: it is the QR payload for 0 and the page URL otherwise;
 * function is the single exit callback and always receives null.
 */
class StbUnAvailableContentLambda(
    val function: (Any?) -> Unit,
    val text: String,
    private val classId: Int,
) : Function3<Any, Composer, Int, Unit> {

    // Runs the composable content on the composer handed in by the caller
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        // The unchecked cast lets the composable lambda be called with the Composer and change
        // flags passed in, so it runs inside the caller's composition.
        @Suppress("UNCHECKED_CAST")
        (content as (Any, Composer, Int) -> Unit).invoke(scope, composer, changed)
    }

    private val content: @Composable (Any) -> Unit = { scope ->
        when (classId) {
            // The cast throws ClassCastException if the caller passes any scope other than
            // BoxWithConstraintsScope for classId 0.
            0 -> with(scope as BoxWithConstraintsScope) {
                val appDimens = getAppDimens()
                // This subtracts the column's 72dp top and bottom padding from the available
                // height, so a 600dp maxHeight gives a 456dp QR side.
                val maxHeightInDp: Dp =
                    maxHeight - getAppDimens().value72dp * 2f
                // QRCodeWriter.encode takes pixel sizes, so the dp value is converted here and
                // then truncated by toInt.
                val heightValue: Float =
                    appDimens.getPxByDpDensity(maxHeightInDp)

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = getAppDimens().value92dp,
                            vertical = getAppDimens().value72dp,
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The box takes this fixed fraction of the row width, and the QR image is
                        // pinned to its top start.
                        Box(
                            modifier = Modifier.fillMaxWidth(0.355169f),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            val qrCodeWriter = remember { QRCodeWriter() }
                            // remember has no keys, so the QR bitmap is encoded only once while
                            // this content stays composed, and later changes in constraints do not
                            // re-encode it.
                            val bitmapCode = remember {
                                mutableStateOf(
                                    try {
                                        val qrCode = qrCodeWriter.encode(
                                            text,
                                            BarcodeFormat.QR_CODE,
                                            heightValue.toInt(),
                                            heightValue.toInt(),
                                        )
                                        qrCode.toBitmap()
                                    } catch (e: Exception) {
                                        SPlog.v("QR CODE", e.toString())
                                        null
                                    },
                                )
                            }
                            val image = bitmapCode.value
                            if (image != null) {
                                Image(
                                    image.asImageBitmap(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .clip(
                                            shape = RoundedCornerShape(getAppDimens().value20dp),
                                        ),
                                )
                            }
                        }

                        Spacer(
                            modifier = Modifier
                                .width(getAppDimens().value52dp),
                        )

                        // With weight(1f) the text column takes the row width left over after the
                        // QR box and the 52dp spacer.
                        Column(
                            modifier = Modifier
                                .weight(1f),
                            horizontalAlignment = Alignment.Start,
                        ) {

                            StbTextTitle0_2Bold(
                                LocalAppLocalizator.current.engine.translateById(R.string.go_to_app_header),
                                color = getAppColors().textAndIcons.primary,
                                modifier = Modifier
                                    .width(getAppDimens().value525dp),
                            )

                            Spacer(
                                modifier = Modifier
                                    .height(getAppDimens().value28dp),
                            )

                            StbTextBody1Bold(
                                text = LocalAppLocalizator.current.engine.translateById(R.string.go_to_app_description),
                                color = getAppColors().textAndIcons.secondary,
                                modifier = Modifier
                                    .width(getAppDimens().value525dp),
                            )
                        }
                    }

                    Spacer(
                        modifier = Modifier
                            .height(getAppDimens().value56dp),
                    )

                    // OK sends null to the callback, the same as the back paths in the other
                    // layout.
                    CustomGradientButton(
                        modifier = Modifier
                            .width(getAppDimens().value292dp),
                        text = LocalAppLocalizator.current.engine.translateById(R.string.ok),
                        itemPrimaryColor = getAppColors().textAndIcons.primary,
                        onClick = {
                            function.invoke(null)
                        },
                        roundedButton = false,
                    )
                }
            }
            else -> with(scope as ColumnScope) {
                // The header back arrow and the system back handler share this one lambda, so both
                // close through the same callback.
                val backPass = { function.invoke(null) }

                MobileBaseHeaderPart(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.account_settings),
                    actionBack = {
                        backPass()
                    },
                    enableDefaultBack = true,
                    contentBack = 0.dp,
                )

                // factory runs only when the view is created and update is empty, so recomposition
                // never reloads the page.
                AndroidView(
                    factory = { context ->
                        WebView(context)
                            .also { web ->
                                web.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                )
                                // JavaScript and DOM storage are enabled for pages that need them,
                                // and setting a plain WebViewClient keeps link navigation inside
                                // this WebView instead of opening an external browser.
                                web.settings.javaScriptEnabled = true
                                web.settings.domStorageEnabled = true
                                web.webViewClient = WebViewClient()
                                web.loadUrl(text)
                            }
                    },
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    update = {},
                )

                // While this layout is composed, system back is intercepted and routed to the
                // callback.
                BackHandler { backPass() }
            }
        }
    }
}
