/*
 * Builds the set-top-box sign-in step around a QR code. Beside the code it shows either a
 * login-and-password button with an optional sign-up button, or, in QR-only mode, an optional
 * token login button. StbLoginLoginByQrJwtWrapperCrutch is the entry point. When a token flow
 * exists it requests and follows the token state, shows a spinner while that state is not loaded,
 * and otherwise hands the token data to StbLoginByQrScreen. The screen reaches outside only by
 * sending LoginAction values through onActionFunc and by reading QR code events from eventsFlow.
 * QR awaiting starts for each new code, a refresh is requested after 57 s, and awaiting is
 * cancelled when the row leaves composition or when an error block appears.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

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
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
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
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.res.ResourcesCompat

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.entity.AccessTokenData
import com.tordanor.android.base_core.domain.entity.AccessTokenState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbQrErrorComponent
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_2Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import com.tordanor.android.base_ui.utils.ServerOverloadMarker

/**
 * Vertical separator between two login options: a thin line at 33 % white alpha, a gap, the
 * translated "or" label, an equal gap and a second identical line, all centred in a column with a
 * minimum width.
 */
@Composable
fun DividerBlock() {
    Column(
        modifier = Modifier.defaultMinSize(minWidth = getAppDimens().value50dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .width(getAppDimens().value4dp)
                .height(getAppDimens().value165dp)
                .background(Color.White.copy(alpha = 0.33f), RectangleShape),
        )
        Spacer(modifier = Modifier.size(getAppDimens().value40dp))
        StbTextTitle1Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.or),
            color = getAppColors().textAndIcons.secondary,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value40dp))
        Box(
            modifier = Modifier
                .width(getAppDimens().value4dp)
                .height(getAppDimens().value165dp)
                .background(Color.White.copy(alpha = 0.33f), RectangleShape),
        )
    }
}

/**
 * Fills the right side of the QR row in QR-only mode with an account button. The two weight(1f)
 * spacers share the leftover row width equally around DividerBlock, so the divider sits midway
 * between the QR description and the button column. Pressing the button, labelled with the token's
 * email, sends OnLoginAction carrying the stored access token, with no validation message and
 * guest mode off.
 */
@Composable
fun RowScope.JWTLogin(
    accessTokenData: AccessTokenData,
    loginBtnRequester: FocusRequester,
    onActionFunc: KFunction1<LoginAction, Unit>,
    loginStateErrorBlock: LoginStateErrorBlock?,
) {
    Spacer(modifier = Modifier.weight(1f))
    DividerBlock()
    Spacer(modifier = Modifier.weight(1f))
    Column(modifier = Modifier.wrapContentSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        val appLocalizator = LocalAppLocalizator.current
        // The heading is produced only when the configured system provider reports isTrueVision.
        // For any other provider text is null, so the heading and its spacer are skipped, as they
        // are for an empty translation.
        val text = if (AppConfigProvider.config.systemProvider.isTrueVision) {
            appLocalizator.engine.translateById(R.string.trueid_login_stb)
        } else {
            null
        }
        if (!text.isNullOrEmpty()) {
            StbTextTitle0_2Bold(
                text = text,
                modifier = Modifier.width(getAppDimens().getDpByValue(446.0f)),
                color = getAppColors().textAndIcons.primary,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value48dp))
        }
        // The click lambda is remembered with the token data and the action function as keys, so
        // it is rebuilt only when one of them changes and always sends the current token.
        StbCommonButton(
            Modifier.wrapContentWidth().padding(horizontal = getAppDimens().value40dp),
            true,
            text = accessTokenData.email,
            focusRequester = loginBtnRequester,
            onClick = remember(accessTokenData, onActionFunc) {
                { onActionFunc(LoginAction.OnLoginAction(validationErrorMessage = null, accessToken = accessTokenData.accessToken, isGuestMode = false)) }
            },
        )
        // Keyed on Unit, so it runs once per entry into composition, and later changes to
        // loginStateErrorBlock do not rerun it. With no error it waits one frame so the button
        // above is composed before focus is requested for it.
        LaunchedEffect(key1 = Unit) {
            if (loginStateErrorBlock == null) {
                awaitFrame()
                loginBtnRequester.saveRequest()
            }
        }
    }
}

/**
 * Lays out the title and then a fixed-height row holding the QR image, its instructions and the
 * alternative login side. An error panel fades in at the bottom whenever
 * state.loginStateErrorBlock is non-null. jwtAccessTokenData is used only in the QR-only branch,
 * and nothing is shown there when it is null.
 */
@Composable
fun StbLoginByQrScreen(
    state: LoginDomainState.CredentialsTypeSelection,
    onActionFunc: KFunction1<LoginAction, Unit>,
    eventsFlow: (() -> SharedFlow<Event>?)?,
    isOnlyQrCodeLogin: Boolean,
    backAction: () -> Unit,
    jwtAccessTokenData: AccessTokenData?,
    onSignUpClick: (signUpLink: String) -> Unit,
) {
    val context = LocalContext.current
    // Back presses go straight to backAction; this screen sends no LoginAction of its own on back.
    BackHandler { backAction() }

    // Remembered so the same instances stay with their buttons across recompositions.
    // loginBtnRequester is shared by the login-and-password button and the token login button, and
    // only one of the two is ever composed.
    val loginBtnRequester = remember { FocusRequester() }
    val refreshQrBtnFocusRequester = remember { FocusRequester() }
    val appDimens = getAppDimens()
    Box(
        modifier = Modifier.fillMaxSize(),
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
                text = LocalAppLocalizator.current.engine.translateById(R.string.sign_in),
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.fillMaxWidth(),
                align = TextAlign.Start,
            )
            Spacer(modifier = Modifier.size(appDimens.value72dp))
            // The row content is centred when the login-and-password side is shown and
            // start-aligned in QR-only mode.
            Row(
                modifier = Modifier
                    .fillMaxWidth(fraction = 1f)
                    .height(appDimens.getDpByValue(pixel = 452f))
                    .semantics { testTag = "qr_login_row" },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = if (!isOnlyQrCodeLogin) Arrangement.Center else Arrangement.Start,
            ) {
                // Seeded once from the state's QR code. After that it changes only when a
                // QrCodeRetrieved event arrives, so a later state carrying different qrData does
                // not replace the shown image.
                var qrString by remember { mutableStateOf(state.qrData?.qrCode) }
                // Whenever the row leaves composition, for example when the screen is replaced,
                // CancelQRCodeAwaitingAction is sent so no QR wait outlives the row.
                DisposableEffect(key1 = Unit) {
                    onDispose { onActionFunc(LoginAction.CancelQRCodeAwaitingAction) }
                }
                Box(contentAlignment = Alignment.Center) {
                    // Runs once while this row stays composed. With an error block present the
                    // initial QR wait is skipped, but events are still collected.
                    // Otherwise an initial code first gets its own 57 000 ms (57 s) wait and
                    // refresh request, and only after that does event collection begin.
                    LaunchedEffect(key1 = Unit) {
                        // A null or empty initial code also skips the first wait. Then nothing is
                        // awaited until the first QrCodeRetrieved event arrives.
                        if (state.loginStateErrorBlock == null && !state.qrData?.qrCode.isNullOrEmpty()) {
                            onActionFunc(LoginAction.StartQRCodeAwaitingAction)
                            // Request a new QR code after the waiting period
                            delay(57000L)
                            onActionFunc(LoginAction.RefreshQRCodeAction())
                        }
                        // Only QR code events reach collectLatest, which cancels the previous
                        // block whenever a new one arrives, so each new QR code restarts the
                        // wait from zero.
                        eventsFlow?.invoke()?.filter { it is LoginEvent.QrCodeRetrieved && it.qrData != null }?.collectLatest { event ->
                            if (event is LoginEvent.QrCodeRetrieved && event.qrData != null) {
                                // Assigning qrString recomposes the image below with the new code.
                                qrString = event.qrData?.qrCode.toString()
                                onActionFunc(LoginAction.StartQRCodeAwaitingAction)
                                delay(57000L)
                                onActionFunc(LoginAction.RefreshQRCodeAction())
                            }
                        }
                    }

                    // Falls back to the placeholder when the QR code can't be decoded
                    val imageQrData = try {
                        // The code is treated as Base64 text of an encoded image; flags 0 is
                        // Base64.DEFAULT. The result is not remembered, so decoding repeats on
                        // every recomposition of this box.
                        val decodedBytes = Base64.decode(/* str = */ qrString, /* flags = */ 0)
                        // decodeByteArray returns null for bytes it can't read as an image. The !!
                        // turns that into an exception, so the catch below covers it just as it
                        // covers a null qrString or malformed Base64.
                        BitmapFactory.decodeByteArray(/* data = */ decodedBytes, /* offset = */ 0, /* length = */ decodedBytes.size)!!
                    } catch (_: Exception) {
                        // The placeholder must load: if it can't, !! throws from inside the catch
                        // block, which nothing here guards.
                        val signatureDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.qr_placeholder, null)!!
                        if (signatureDrawable is BitmapDrawable) {
                            signatureDrawable.bitmap
                        } else {
                            // A drawable that isn't a bitmap, such as a vector, is drawn at its
                            // intrinsic size onto a new ARGB_8888 bitmap so Image can show it
                            // through asImageBitmap.
                            val bitmap =
                                Bitmap.createBitmap(signatureDrawable.intrinsicWidth, signatureDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            signatureDrawable.setBounds(0, 0, canvas.width, canvas.height)
                            signatureDrawable.draw(canvas)
                            bitmap
                        }
                    }

                    // Modifier order matters here. The white rounded background covers the full
                    // square, then padding insets the bitmap by value5dp, which leaves a white
                    // border around the code. ContentScale.Fit keeps the bitmap's aspect ratio
                    // inside the inset area.
                    Image(
                        bitmap = imageQrData.asImageBitmap(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(appDimens.value450dp)
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(appDimens.value20dp),
                            ).padding(appDimens.value5dp)
                            .semantics { testTag = "qr_code_image" },
                        contentScale = ContentScale.Fit,
                    )
                }

                Spacer(modifier = Modifier.width(appDimens.value52dp))

                // Set to the same width as the QR image, so the instructions wrap within that
                // width.
                Column(modifier = Modifier
                    .width(appDimens.value450dp)
                    .wrapContentHeight()
                    .semantics { testTag = "qr_login_description" },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    StbTextTitle0_2Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.qr_login),
                        color = getAppColors().textAndIcons.primary,
                    )
                    Spacer(modifier = Modifier.size(appDimens.value28dp))
                    // The manual text is a string resource filled with the configured app name for
                    // QR codes as its argument.
                    StbTextBody1Bold(
                        text = LocalAppLocalizator.current.translateStringRes(
                            R.string.qr_login_manual,
                            AppConfigProvider.config.appNameForQRCode,
                        ),
                        color = getAppColors().textAndIcons.secondary,
                    )

                    // While an error block is present, a refresh button stands in for the
                    // automatic cycle. Pressing it sends RefreshQRCodeAction, and the effect below
                    // cancels awaiting and moves focus to this button.
                    if (state.loginStateErrorBlock != null) {
                        Spacer(modifier = Modifier.size(appDimens.value28dp))
                        StbCommonButton(
                            Modifier,
                            true,
                            focusRequester = refreshQrBtnFocusRequester,
                            onClick = remember(onActionFunc) { { onActionFunc(LoginAction.RefreshQRCodeAction()) } },
                            textRes = R.string.qr_refresh_code,
                        )
                        // Keyed on Unit inside the if, so it runs each time the error branch
                        // enters composition. An error that clears and later returns cancels
                        // awaiting again and refocuses the refresh button.
                        LaunchedEffect(key1 = Unit) {
                            onActionFunc(LoginAction.CancelQRCodeAwaitingAction)
                            awaitFrame()
                            refreshQrBtnFocusRequester.saveRequest()
                        }
                    }
                }

                // Shows either the login-and-password side or, in QR-only mode, the token login
                // when token data exists; the two never appear together.
                if (!isOnlyQrCodeLogin) {
                    Spacer(modifier = Modifier.weight(1f))
                    DividerBlock()
                    Spacer(modifier = Modifier.weight(1f))
                    // IntrinsicSize.Max sizes the column to its widest button, never narrower than
                    // value446dp. fillMaxWidth on each button then gives every button the same
                    // width.
                    Column(modifier = Modifier
                        .width(IntrinsicSize.Max)
                        .defaultMinSize(minWidth = appDimens.value446dp)
                        .wrapContentHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                        // Opens the login-and-password step; the row's dispose cancels QR awaiting.
                        StbCommonButton(
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = appDimens.value40dp,
                                )
                                .semantics { testTag = "qr_login_password_button" },
                            true,
                            focusRequester = loginBtnRequester,
                            onClick = remember(onActionFunc) { { onActionFunc(LoginAction.SelectUswPasStateAction()) } },
                            textRes = R.string.qr_login_and_password,
                        )

                        // Copied to a local val so the non-null check below also holds inside the
                        // click lambda.
                        val signUpRedirectLink = state.signUpRedirectLink
                        if (!signUpRedirectLink.isNullOrEmpty()) {
                            Spacer(modifier = Modifier.size(appDimens.value24dp))
                            StbCommonButton(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        horizontal = appDimens.value40dp,
                                    ),
                                true,
                                onClick = remember(onSignUpClick, signUpRedirectLink) { { onSignUpClick(signUpRedirectLink) } },
                                textRes = R.string.sign_up,
                            )
                        }

                        // Runs once per entry into composition. Focus goes to the
                        // login-and-password button after one frame, and only if no error block is
                        // present at that moment.
                        LaunchedEffect(key1 = Unit) {
                            if (state.loginStateErrorBlock == null && !isOnlyQrCodeLogin) {
                                awaitFrame()
                                loginBtnRequester.saveRequest()
                            }
                        }
                    }
                } else {
                    if (jwtAccessTokenData != null) {
                        JWTLogin(
                            accessTokenData = jwtAccessTokenData,
                            loginBtnRequester = loginBtnRequester,
                            onActionFunc = onActionFunc,
                            loginStateErrorBlock = state.loginStateErrorBlock,
                        )
                    }
                }
            }
        }

        // Fades in and out over 500 ms each. During the fade-out the component is recomposed with
        // the error block that is now null.
        AnimatedVisibility(
            visible = state.loginStateErrorBlock != null,
            modifier = Modifier
                .align(Alignment.BottomCenter),
            enter = fadeIn(tween(durationMillis = 500)),
            exit = fadeOut(tween(durationMillis = 500)),
        ) {
            StbQrErrorComponent(state.loginStateErrorBlock)
        }
    }
}

/**
 * Holds the token state for the QR step. jwtData starts from the token flow's current value, or
 * stays null when linkJwtState() returns null; in that case no token is requested and the screen
 * is shown without token data.
 */
@Composable
fun StbLoginLoginByQrJwtWrapperCrutch(state: LoginDomainState.CredentialsTypeSelection, onActionFunc: KFunction1<LoginAction, Unit>, eventsFlow: (() -> SharedFlow<Event>?)?, isOnlyQrCodeLogin: Boolean, backAction: () -> Unit, onSignUpClick: (signUpLink: String) -> Unit) {
    val config = AppConfigProvider.config
    // The cast accepts null, so a null current value leaves jwtData null.
    var jwtData by remember { mutableStateOf(config.linkJwtState()?.value as AccessTokenState?) }

    // Runs once. requestJwt is called only when a token flow exists, and every state emitted
    // afterwards replaces jwtData for as long as the wrapper stays composed.
    LaunchedEffect(key1 = Unit) {
        if (config.linkJwtState() == null) return@LaunchedEffect
        config.requestJwt()
        config.linkJwtState()?.collectLatest { tokenState ->
            jwtData = tokenState as AccessTokenState?
        }
    }
    // The spinner and overload marker show only while the token state is NotLoad and JWT is
    // enabled. Any other state, including null, or JWT being disabled, shows the QR screen.
    if (jwtData != null && jwtData is AccessTokenState.NotLoad && config.isJwtEnable) {
        CircularProgressIndicator(color = getAppColors().accent.tertiary.startColor)
        ServerOverloadMarker()
    } else {
        // Written on every recomposition of this branch: the QR step shows the language button.
        LocalStbLanguageController.current.updateLanguageButtonVisibility(true)
        // Passes only the accessTokenData of the current token state, which is null when jwtData
        // is null.
        StbLoginByQrScreen(state, onActionFunc, eventsFlow, isOnlyQrCodeLogin, backAction, jwtData?.accessTokenData, onSignUpClick)
    }
}
