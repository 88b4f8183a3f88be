/*
 * Renders the sign-in screen. It shows a title, then a row with a QR image decoded from Base64
 * data, with a placeholder drawable as fallback, and text explaining how to use it. When an error
 * block is present, a refresh button is added. With isCasLogin false, the row adds a divider and a
 * login-and-password button; with isCasLogin true, it shows JWTLogin if token data exists.
 * onActionFunc is called reflectively on first composition, on disposal, on error appearance and
 * on button presses. Two FocusRequesters decide where focus lands: qrFocus when there is an error,
 * loginFocus otherwise.
 */
package com.tordanor.android.push

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.res.ResourcesCompat
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.entity.AccessTokenData
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_ui.StbCommonButton
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.cast.StbTextBody1Bold
import com.tordanor.media_ui.cast.StbTextMegaLargeBold
import com.tordanor.media_ui.cast.StbTextTitle0_2Bold
import kotlin.reflect.KFunction

/**
 * onActionFunc is always invoked through KFunction.call with no arguments, so it must take none or
 * the call throws. jwtToken is called with the URL code, an empty string and null, so its
 * parameter list must accept exactly those three values.
 */
@Composable
fun StbLoginByQrScreen(
    onActionFunc: KFunction<Unit>,
    data: QRCodeDataDTO?,
    loginError: LoginStateErrorBlock?,
    jwtToken: KFunction<Unit>?,
    isCasLogin: Boolean,
    backAction: () -> Unit,
    jwtTokenData: AccessTokenData?,
) {
    // The system back press only forwards to backAction; the screen does no cleanup of its own
    // here.
    BackHandler {
        backAction.invoke()
    }

    // Both requesters are remembered so they survive recomposition. They are only asked for focus
    // from LaunchedEffect blocks, which run after the composition that attaches them to their
    // buttons.
    val qrFocus = remember { FocusRequester() }
    val loginFocus = remember { FocusRequester() }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = appDimens.value168dp, end = appDimens.value168dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            StbTextMegaLargeBold(
                text = LocalAppLocalizator.current.translateStringRes(R.string.sign_in),
                color = appColors.textAndIcons.primary,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start,
            )

            Spacer(Modifier.height(appDimens.value72dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(appDimens.getDpByValue(452F))
                    .semantics { },
                horizontalArrangement = if (!isCasLogin) Arrangement.Center else Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // This is remembered with the QR code as its key, so a later change to data
                // updates the image shown.
                val dataIntern by remember(data?.qrCode) {
                    // If data or its qrCode is null, this holds null, and the decode below fails
                    // over to the placeholder.
                    mutableStateOf(data?.qrCode)
                }

                // Keyed on Unit, this registers once when the row enters composition. onDispose
                // calls onActionFunc only when the row leaves composition, such as when the screen
                // is closed.
                DisposableEffect(key1 = Unit) {
                    onDispose {
                        onActionFunc.call()
                    }
                }

                Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                    val context = LocalContext.current
                    val res = context.resources
                    // Runs once when this box first composes. For a focusable QR error with a
                    // urlCode, it calls onActionFunc and then jwtToken with that code. For a
                    // focusable QR error whose urlCode is null, nothing is called. In every other
                    // case, including loginError null, only onActionFunc runs.
                    LaunchedEffect(key1 = Unit) {
                        if (loginError?.isFocusableOn == true && loginError.isQrError) {
                            data?.urlCode?.let {
                                onActionFunc.call()
                                jwtToken?.call(it, "", null)
                            }
                        } else {
                            onActionFunc.call()
                        }
                    }

                    // Falls back to the placeholder drawable when the QR code can't be decoded
                    val qrBitmap = try {
                        // Flag 0 is Base64.DEFAULT. A null dataIntern or malformed Base64 throws
                        // here. decodeByteArray returns null for bytes that are not an image, and
                        // the !! turns that into an exception. All three cases land in the catch.
                        val imageBytes: ByteArray = Base64.decode(dataIntern!!, 0)
                        val bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)!!
                        bmp
                    } catch (e: Exception) {
                        // The placeholder resource must exist, because !! throws outside the try.
                        // A BitmapDrawable's bitmap is used directly. Any other drawable, such as
                        // a vector, is drawn at its intrinsic size onto a new ARGB_8888 bitmap.
                        val drawable = ResourcesCompat.getDrawable(res, R.drawable.qr_placeholder, null)!!
                        if (drawable is BitmapDrawable) {
                            drawable.bitmap
                        } else {
                            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            drawable.setBounds(0, 0, canvas.width, canvas.height)
                            drawable.draw(canvas)
                            bitmap
                        }
                    }

                    // Modifier order matters: the white rounded background fills the full 450dp
                    // square, then the 5dp padding insets the image. A white frame therefore shows
                    // around a 440dp QR image.
                    Image(
                        modifier = Modifier
                            .size(appDimens.value450dp)
                            .background(color = Color.White, shape = RoundedCornerShape(appDimens.value20dp))
                            .padding(appDimens.value5dp)
                            .semantics { },
                        contentDescription = "",
                        bitmap = qrBitmap.asImageBitmap(),
                    )
                }

                Spacer(Modifier.width(appDimens.value52dp))

                Column(
                    modifier = Modifier
                        .width(appDimens.value450dp)
                        .wrapContentHeight()
                        .semantics { },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    StbTextTitle0_2Bold(text = LocalAppLocalizator.current.translateStringRes(R.string.qr_login), color = appColors.textAndIcons.primary)

                    Spacer(Modifier.height(appDimens.value28dp))

                    // The manual text is formatted with the app name from the global config, read
                    // on every recomposition.
                    StbTextBody1Bold(
                        text = LocalAppLocalizator.current.translateStringRes(R.string.qr_login_manual, AppConfigProvider.getConfig().getAppNameForQRCode()),
                        color = appColors.textAndIcons.secondary,
                    )

                    // The refresh button and its effect exist only while an error block is
                    // present.
                    if (loginError != null) {
                        Spacer(modifier = Modifier.size(appDimens.value28dp))

                        StbCommonButton(
                            text = R.string.qr_refresh_code,
                            isFocusable = true,
                            action = {
                                onActionFunc.call()
                            },
                            focusRequester = qrFocus,
                        )


                        // Keyed on Unit inside the if, this runs each time loginError goes from
                        // null to non-null, not when one error object replaces another. It calls
                        // onActionFunc and moves focus to the refresh button.
                        LaunchedEffect(key1 = Unit) {
                            onActionFunc.call()
                            qrFocus.requestFocus()
                        }
                    }
                }

                if (!isCasLogin) {
                    // The two weighted spacers split the row's leftover width evenly on both sides
                    // of DividerBlock.
                    Spacer(Modifier.weight(1f))

                    DividerBlock()

                    Spacer(Modifier.weight(1f))

                    Column(
                        modifier = Modifier
                            .wrapContentSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        StbCommonButton(
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(horizontal = appDimens.value40dp)
                                .semantics { },
                            text = R.string.qr_login_and_password,
                            isFocusable = true,
                            action = {
                                onActionFunc.call()
                            },
                            focusRequester = loginFocus,
                        )

                        LaunchedEffect(key1 = Unit) {
                            // Focus goes to the login button only when there is no error;
                            // otherwise the refresh button's effect has already claimed focus.
                            if (loginError == null && !isCasLogin) {
                                loginFocus.requestFocus()
                            }
                        }
                    }
                } else if (jwtTokenData != null) {
                    // JWTLogin receives loginFocus as its requester. A CAS login without token
                    // data shows nothing after the instructions column.
                    JWTLogin(jwtTokenData, loginFocus, onActionFunc, loginError)
                }
            }
        }

        // The footer overlays the bottom center of the outer Box and fades in and out over 500ms
        // each way.
        AnimatedVisibility(
            visible = loginError != null,
            modifier = Modifier.align(
                Alignment.BottomCenter,
            ),
            enter = fadeIn(animationSpec = tween(durationMillis = 500)),
            exit = fadeOut(animationSpec = tween(durationMillis = 500)),
        ) {
            // During the fade-out, the content recomposes with the current loginError, which is
            // already null, so StbFooter can receive null.
            StbFooter(loginError)
        }
    }
}
