/*
 * Renders the set-top-box error screens and routes the remote's D-pad focus among their buttons.
 * StbErrorScreen reads the view model's uiState and picks one of four layouts by error type:
 * generic or connection error, geoblock, subscription, and redirect to portal. Every button action
 * is a lambda built from StbErrorScreenActionLambda with a fixed index, or the caller's exit. On
 * the subscription layout, a focusable long-message block, its custom scrollbar and the button row
 * share one ScrollState and two FocusRequesters, so focus moves to the buttons once the text is
 * scrolled to its end. The redirect layout shows a QR code encoded from the configured
 * account-settings link.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.core.content.res.ResourcesCompat
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.error
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.network.NetworkInfoProvider
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.StbButton
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.formAnnouncementMessage
import com.tordanor.android.base_ui.getDefaultErrorMessage
import com.tordanor.android.base_ui.toBitmap
import com.tordanor.android.error_core.entity.ErrorScreenModel
import com.tordanor.android.error_core.entity.ErrorUiModel
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel
import kotlinx.coroutines.launch

@Composable
fun StbErrorScreen(
    viewModel: StbErrorViewModel,
    exit: () -> Unit,
) {
    // Runs on every composition of this screen, not just the first, so each recomposition passes
    // false to the nav bar controller's default visibility again.
    LocalNavBarController.current.updateBarDefaultVisibility(false)

    // Passes an empty block to BackHandler, so a back press runs no action from here.
    BackHandler {}

    val context = LocalContext.current

    // Each action wraps StbErrorScreenActionLambda(viewModel, index) and invokes it every time it
    // is called. Keying remember on viewModel keeps one stable lambda per view model instance, so
    // child buttons get the same callback across recompositions. Indices 0 to 3 are used for
    // retry, change provider, change credentials and log out.
    val tryAgain: () -> Unit = remember(viewModel) {
        { StbErrorScreenActionLambda(viewModel, 0)() }
    }

    val changePid: () -> Unit = remember(viewModel) {
        { StbErrorScreenActionLambda(viewModel, 1)() }
    }

    val changeCredentials: () -> Unit = remember(viewModel) {
        { StbErrorScreenActionLambda(viewModel, 2)() }
    }

    val logOut: () -> Unit = remember(viewModel) {
        { StbErrorScreenActionLambda(viewModel, 3)() }
    }

    // One requester is shared by the CommonError, GeoblockError, SubscriptionError and
    // ConnectionError layouts; each layout attaches it to its primary buttons and requests focus
    // through it.
    val focusRequester = remember {
        FocusRequester()
    }

    // remember has no key, so this keeps reading uiState from the viewModel seen on first
    // composition, even if a different instance is passed later.
    val errorModel = remember {
        derivedStateOf {
            viewModel.uiState.value
        }
    }
    // Each ErrorUiModel subtype picks its own layout; any other state composes nothing, leaving
    // the screen empty.
    when (val error = errorModel.value) {
        is ErrorUiModel.CommonError -> {
            // The error-code sentinel "none" stands for a missing or empty code, so the later
            // takeUnless checks can compare against one string instead of checking for null.
            val statusError = error.requestStatus
            val mainError = if (statusError?.receivedHTTPErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                statusError?.receivedHTTPErrorCode
            }
            val serverError = if (statusError?.receivedServerErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                statusError?.receivedServerErrorCode
            }

            // The status message is used as given when present; a null status or null message
            // falls back to the localized unknown-error text.
            var mainErrorMessage = statusError?.message

            if (mainErrorMessage == null) {
                mainErrorMessage = LocalAppLocalizator.current.engine.translateById(R.string.unknown_error)
            }

            // An empty name is used when the status or its internal error is absent.
            val internalErrorName = statusError?.internalError?.name ?: ""
            val model = error.errorModel

            // An empty or placeholder message is replaced by a connection or default error text
            if (mainErrorMessage.isEmpty() || mainErrorMessage == "none") {
                // noConnect picks a connectivity text. If networkInfoUtil is null, the check
                // counts as no internet, so the no-internet text is chosen.
                mainErrorMessage = if (model.noConnect) {
                    if (NetworkInfoProvider.networkInfoUtil?.hasInternetConnection() == true) {
                        LocalAppLocalizator.current.engine.translateById(R.string.no_server_connection)
                    } else {
                        LocalAppLocalizator.current.engine.translateById(R.string.no_internet_connection)
                    }
                } else {
                    // Otherwise the message comes from getDefaultErrorMessage for the internal
                    // error, resolved by enum name.
                    getDefaultErrorMessage(context, InternalErrorResult.valueOf(internalErrorName))
                }
            }

            // logoutReason prefers the server code and falls back to the HTTP code. For example,
            // server "" and HTTP "503" give serverError "none", takeUnless yields null, and the
            // reason is "503". If both are empty the reason is "none", which hides the error line.
            StbCommonErrorScreen(
                errorMessage = mainErrorMessage,
                errorModel = model,
                logoutReason = serverError.takeUnless { it == "none" } ?: mainError,
                focusRequester = focusRequester,
                isChangePidEnable = model.isChangePidBtnVisible,
                onChangeCredentialsClick = changeCredentials,
                onTryAgainClick = tryAgain,
                onChangePidClick = changePid,
            )
        }

        is ErrorUiModel.GeoblockError -> {
            // Keyed on exit, so a new exit callback from the caller replaces the remembered
            // wrapper.
            val exitClick = remember(exit) {
                { exit() }
            }
            StbGeoblockScreen(
                focusRequester = focusRequester,
                isChangePidEnable = error.errorModel.isChangePidBtnVisible,
                onChangePidClick = changePid,
                exitClick = exitClick,
            )
        }

        is ErrorUiModel.SubscriptionError -> {
            // Same sentinel handling as the common case. The displayed message here never uses
            // statusError.message; it is always the default text for the internal error, while
            // announcements from the status go to the subscription screen.
            val statusError = error.requestStatus
            val mainError = if (statusError?.receivedHTTPErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                statusError?.receivedHTTPErrorCode
            }
            val serverError = if (statusError?.receivedServerErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                statusError?.receivedServerErrorCode
            }
            val model = error.errorModel
            // The full status is passed as well, because the subscription screen falls back to its
            // message for the body text when no announcement exists.
            StbNoSubscriptionErrorScreen(
                error = statusError,
                errorMessage = getDefaultErrorMessage(
                    context,
                    InternalErrorResult.valueOf(statusError?.internalError?.name ?: ""),
                ),
                hyperMessageObject = statusError?.announcements,
                errorModel = model,
                logoutReason = serverError.takeUnless { it == "none" } ?: mainError,
                focusRequester = focusRequester,
                isChangePidEnable = model.isChangePidBtnVisible,
                onTryAgainClick = tryAgain,
                onChangePidClick = changePid,
            )
        }

        is ErrorUiModel.ConnectionError -> {
            // Connection errors ignore any message from the status. The text depends only on
            // whether networkInfoUtil reports an internet connection: the server text if it does,
            // otherwise the internet text.
            val statusError = error.requestStatus
            val mainError = if (statusError?.receivedHTTPErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                statusError?.receivedHTTPErrorCode
            }
            val serverError = if (statusError?.receivedServerErrorCode.isNullOrEmpty()) {
                "none"
            } else {
                statusError?.receivedServerErrorCode
            }

            val errorMessage =
                if (NetworkInfoProvider.networkInfoUtil?.hasInternetConnection() == true) {
                    LocalAppLocalizator.current.engine.translateById(R.string.no_server_connection)
                } else {
                    LocalAppLocalizator.current.engine.translateById(R.string.no_internet_connection)
                }

            StbCommonErrorScreen(
                errorMessage = errorMessage,
                errorModel = error.errorModel,
                logoutReason = serverError.takeUnless { it == "none" } ?: mainError,
                focusRequester = focusRequester,
                isChangePidEnable = error.errorModel.isChangePidBtnVisible,
                onChangeCredentialsClick = changeCredentials,
                onTryAgainClick = tryAgain,
                onChangePidClick = changePid,
            )
        }

        is ErrorUiModel.RedirectToPortalError -> {
            // The redirect layout takes only the retry and log-out actions; it manages its own
            // focus requesters instead of the shared one.
            StbRedirectToPortalScreen(
                onTryAgainClick = tryAgain,
                logOutClick = logOut,
            )
        }

        else -> {}
    }
}

/**
 * Full-screen geoblock message over the login background, with a provider-change button when
 * allowed and an exit button.
 */
@Composable
fun StbGeoblockScreen(
    focusRequester: FocusRequester,
    isChangePidEnable: Boolean,
    onChangePidClick: () -> Unit,
    exitClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(1f),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(id = R.drawable.stb_login_background),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize(1f),
            contentScale = ContentScale.Crop,
        )
        // Two stacked gradients darken the background image: a horizontal one, darkest on the
        // left, and a vertical one, darkest at the bottom, so the text on the left and bottom
        // stays readable.
        Box(
            modifier = Modifier
                .fillMaxSize(1f)
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color.Black,
                            Color.Black.copy(alpha = 0.8f),
                            Color.Black.copy(alpha = 0.6f),
                        ),
                    ),
                )
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.6f),
                            Color.Black.copy(alpha = 0.8f),
                            Color.Black,
                        ),
                    ),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The exit button gets its own requester because it is always shown, while the shared
            // requester is attached only to the optional change-provider button.
            val exitBtnFocusRequester = remember { FocusRequester() }

            // Runs once on entry. Focus goes to the change-provider button when it exists,
            // otherwise to exit, so focus is only requested through a requester that has a button
            // attached.
            LaunchedEffect(Unit) {
                if (isChangePidEnable) {
                    focusRequester.requestFocus()
                } else {
                    exitBtnFocusRequester.requestFocus()
                }
            }

            // Logo source: the package icon URL when it is non-empty, otherwise the theme's
            // background logo resource. The same resource is also the error fallback if loading
            // the URL fails.
            val appConfig = AppConfigProvider.config
            val picUrl = appConfig.packageAppIconUrl
            // Remembered without a key, so the logo id is read from the theme selected at first
            // composition only.
            val packageAppLogo = remember {
                appConfig.getBackgroundAppLogoId(appConfig.selectedAppTheme)
            }
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(
                            if (picUrl.isNullOrEmpty()) {
                                packageAppLogo
                            } else {
                                picUrl
                            },
                        )
                        .error(packageAppLogo)
                        .build(),
                ),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(
                        start = appDimens.value168dp,
                        top = appDimens.value56dp,
                    )
                    .height(appDimens.value101dp)
                    .align(alignment = Alignment.CenterStart),
            )

            // Text and buttons sit at the bottom left, inset 168dp from the start and from the
            // bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .align(Alignment.BottomStart)
                    .padding(
                        start = appDimens.value168dp,
                        bottom = appDimens.value168dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                StbTextMegaLargeBold(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.sorry),
                    color = appColors.textAndIcons.primary,
                )

                Spacer(modifier = Modifier.size(appDimens.value16dp))

                // The box caps the message at 568dp wide, and maxLines 2 limits how far it wraps.
                Box(modifier = Modifier.width(appDimens.value568dp), contentAlignment = Alignment.TopStart) {
                    StbTextTitle3Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.geo_block_log_in_error),
                        color = appColors.textAndIcons.primary,
                        maxLines = 2,
                    )
                }

                Spacer(modifier = Modifier.size(appDimens.value72dp))

                // The 8dp spacer is inside the condition, so no gap is left above exit when the
                // provider button is hidden.
                if (isChangePidEnable) {
                    StbCommonButton(
                        enabled = true,
                        textRes = R.string.change_provider,
                        width = appDimens.value500dp,
                        focusRequester = focusRequester,
                        onClick = onChangePidClick,
                    )

                    Spacer(modifier = Modifier.size(appDimens.value8dp))
                }

                StbCommonButton(
                    enabled = true,
                    textRes = R.string.mobile_v3_exit,
                    width = appDimens.value500dp,
                    focusRequester = exitBtnFocusRequester,
                    onClick = exitClick,
                )
            }
        }

        // Only the first configured support phone is shown; with an empty list the footer line is
        // omitted.
        if (AppConfigProvider.config.supportPhones.isNotEmpty()) {
            StbTextTitle3Bold(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value100dp),
                text = LocalAppLocalizator.current.translateStringRes(
                    R.string.v3_contact_support,
                    AppConfigProvider.config.supportPhones.first(),
                ),
                color = appColors.textAndIcons.secondary,
            )
        }
    }
}

/**
 * Generic error layout: the message, a hint line, an optional error code, serial and MAC rows,
 * then the buttons enabled by the model.
 */
@Composable
fun StbCommonErrorScreen(
    errorMessage: String,
    errorModel: ErrorScreenModel,
    logoutReason: String?,
    focusRequester: FocusRequester,
    isChangePidEnable: Boolean,
    onChangeCredentialsClick: () -> Unit,
    onTryAgainClick: () -> Unit,
    onChangePidClick: () -> Unit,
) {
    // Button visibility comes from the model's flags; change-provider visibility is passed in
    // separately by the caller.
    val tryAgainEnabled = errorModel.isTryAgainBtnVisible
    val credentialsBtnEnabled = errorModel.isChangeCredentialBtnVisible

    Box(
        modifier = Modifier
            .fillMaxSize(1f),
        contentAlignment = Alignment.TopStart,
    ) {
        // A no-op onBackPressed is passed to remoteInputHandler, so a back key handled there runs
        // no action.
        Column(
            modifier = Modifier
                .fillMaxSize(1f)
                .remoteInputHandler(onBackPressed = {})
                .background(appColors.background.constantDark),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.wrapContentHeight().fillMaxWidth(0.4f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                StbTextTitle0_1Bold(
                    text = errorMessage,
                    color = appColors.textAndIcons.primary,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            // The hint tells the user to retry manually when the failure was a missing connection,
            // and to call support otherwise.
            val defaultError = if (errorModel.noConnect) {
                R.string.try_again_manually_message
            } else {
                R.string.please_call
            }
            val callErrorText = LocalAppLocalizator.current.engine.translateById(defaultError)

            StbTextTitle3Bold(
                text = callErrorText,
                color = appColors.textAndIcons.secondary,
            )

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            // The code is passed with a leading space into the localized error string. The line is
            // shown only when the reason is not the "none" sentinel, so a missing code leaves just
            // the spacer.
            val logoutReasonText = LocalAppLocalizator.current.translateStringRes(R.string.error, " $logoutReason")
            if (logoutReason != "none") {
                StbTextTitle3Bold(
                    text = logoutReasonText,
                    color = appColors.additional.red3,
                )
            }

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            // A missing serial or MAC shows as an empty value instead of hiding the row.
            StbErrorDetailsItem(
                details = R.string.your_serial,
                detailValue = errorModel.serialNumber ?: "",
            )

            Spacer(modifier = Modifier.size(appDimens.value16dp))

            StbErrorDetailsItem(
                details = R.string.your_mac,
                detailValue = errorModel.mac ?: "",
            )

            Spacer(modifier = Modifier.size(appDimens.value44dp))

            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Every visible button receives the same focusRequester, and the focus request
                // below goes through that shared requester.
                if (tryAgainEnabled) {
                    StbButton(
                        stringId = R.string.retry,
                        iconRes = R.drawable.stb_v3_icon_settings_retry,
                        iconStartPadding = appDimens.value16dp,
                        textStartPadding = 0.dp,
                        buttonWidth = appDimens.value320dp,
                        focusRequester = focusRequester,
                        onClick = onTryAgainClick,
                    )
                }

                if (isChangePidEnable) {
                    StbCommonButton(
                        enabled = true,
                        textRes = R.string.change_provider,
                        width = appDimens.value320dp,
                        focusRequester = focusRequester,
                        onClick = onChangePidClick,
                    )
                }

                // The PIN button is wired to onChangePidClick, so it runs the same action as the
                // change-provider button.
                if (errorModel.isChangePinEnable) {
                    StbCommonButton(
                        enabled = true,
                        textRes = R.string.enter_pin,
                        width = appDimens.value320dp,
                        focusRequester = focusRequester,
                        onClick = onChangePidClick,
                    )
                }

                if (credentialsBtnEnabled) {
                    StbCommonButton(
                        enabled = true,
                        textRes = R.string.change_credentials_button,
                        width = appDimens.value320dp,
                        focusRequester = focusRequester,
                        onClick = onChangeCredentialsClick,
                    )
                }
            }

            // Keyed on Unit, so focus is requested only once, when the column first enters
            // composition, not again when the model changes.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }

        // Same footer as the geoblock screen: the first support phone, drawn over the bottom of
        // the layout.
        if (AppConfigProvider.config.supportPhones.isNotEmpty()) {
            StbTextTitle3Bold(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value100dp),
                text = LocalAppLocalizator.current.translateStringRes(
                    R.string.v3_contact_support,
                    AppConfigProvider.config.supportPhones.first(),
                ),
                color = appColors.textAndIcons.secondary,
            )
        }
    }
}

/**
 * A label and value pair 784dp wide, plus the optional start padding outside that width. With no
 * padding the label gets 30%, about 235dp, and the value is right-aligned in the remaining width.
 */
@Composable
fun StbErrorDetailsItem(
    details: Int,
    detailValue: String,
    padding: Dp = 0.dp,
) {
    Row(
        modifier = Modifier.padding(start = padding).width(appDimens.value784dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(modifier = Modifier.fillMaxWidth(0.3f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            StbTextBody1Bold(
                text = LocalAppLocalizator.current.engine.translateById(details),
                color = appColors.textAndIcons.secondary,
            )
        }
        // In a Row, fillMaxWidth(1f) applies to the width left after the label row, not to the
        // full 784dp.
        Row(modifier = Modifier.fillMaxWidth(1f), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            StbTextTitle2Regular(text = detailValue, color = appColors.textAndIcons.primary)
        }
    }
}

/**
 * Subscription error layout: a title, a scrollable long message that takes focus first when it
 * overflows, detail rows including the error code, and action buttons that take focus once the
 * message has been read to the end.
 */
@Composable
fun StbNoSubscriptionErrorScreen(
    error: RequestStatus.ERROR?,
    errorMessage: String?,
    hyperMessageObject: AnnouncementList?,
    errorModel: ErrorScreenModel,
    logoutReason: String?,
    focusRequester: FocusRequester,
    isChangePidEnable: Boolean,
    onTryAgainClick: () -> Unit,
    onChangePidClick: () -> Unit,
) {
    // Unlike the generic layout, this one has no change-credentials button.
    val tryAgainEnabled = errorModel.isTryAgainBtnVisible

    // This requester belongs to the long-message box, not to a menu; the box attaches it through
    // ErrorLongMessageText.
    val leftMenuRequester = remember {
        FocusRequester()
    }
    val scope = rememberCoroutineScope()
    // scrollBy takes pixels, and .value gives the dp number, so each up step scrolls 512 pixels
    // regardless of screen density.
    val longMessageScrollStep = appDimens.value512dp
    val scrollState = rememberScrollState()

    // Moves focus back to the long message and scrolls it up
    val scrollLongMessageUp: () -> Unit = remember {
        {
            leftMenuRequester.requestFocus()
            scope.launch {
                scrollState.scrollBy(-longMessageScrollStep.value)
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize(1f),
        contentAlignment = Alignment.TopStart,
    ) {
        // onKeyEvent gets events that bubble up from the focused child. The message box consumes
        // its own up and down keys, so this handler runs for an up press from elsewhere, such as
        // the buttons. It returns false, so the event keeps propagating and focus can still move
        // normally.
        Column(
            modifier = Modifier
                .fillMaxSize(1f)
                .onKeyEvent {
                    if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp) {
                        scrollLongMessageUp()
                    }
                    false
                }
                .background(appColors.background.constantDark),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the first announcement is used; a null or empty list leaves the title and body
            // to fall back.
            val localizatedMessage = hyperMessageObject?.announcements?.let {
                if (it.isNotEmpty()) it[0] else null
            }

            Spacer(modifier = Modifier.size(appDimens.value80dp))

            // Title priority: the announcement subject, then the passed errorMessage, then an
            // empty string.
            val messageTitle = localizatedMessage?.subject ?: errorMessage ?: ""

            StbTextTitle0_1Bold(
                text = messageTitle,
                color = appColors.textAndIcons.primary,
                modifier = Modifier.width(appDimens.value1006dp),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                align = TextAlign.Center,
            )

            Spacer(modifier = Modifier.size(appDimens.value96dp))

            // Body priority: the announcement message, then the status message, then an empty
            // string.
            val titleText: String = localizatedMessage?.message ?: (error?.message ?: "")

            // When the text reports that it reached its end, focus jumps to the buttons. A false
            // report does nothing, so focus is not pulled back here.
            ErrorLongMessageText(
                focusRequester = leftMenuRequester,
                scrollState = scrollState,
                titleText = titleText,
                tokens = hyperMessageObject?.tokens,
            ) { isEnd ->
                if (isEnd) {
                    focusRequester.requestFocus()
                }
            }

            // Runs once on entry: the message is reset to the top, then focus goes to the message
            // if it overflows, otherwise straight to the buttons. For short text, canScrollForward
            // is false and the buttons get focus.
            LaunchedEffect(Unit) {
                scrollState.scrollTo(0)
                if (scrollState.canScrollForward) {
                    leftMenuRequester.requestFocus()
                } else {
                    focusRequester.requestFocus()
                }
            }

            Spacer(modifier = Modifier.size(appDimens.value56dp))

            StbSubscriptionErrorDetailsItem(
                details = R.string.your_serial,
                detailValue = errorModel.serialNumber ?: "",
            )

            Spacer(modifier = Modifier.size(appDimens.value16dp))

            StbSubscriptionErrorDetailsItem(
                details = R.string.your_mac,
                detailValue = errorModel.mac ?: "",
            )

            Spacer(modifier = Modifier.size(appDimens.value16dp))

            // The error code row shows logoutReason as given, so a missing code appears as the
            // "none" sentinel here, unlike the generic screen, which hides it.
            StbSubscriptionErrorDetailsItem(
                details = R.string.error_code,
                detailValue = logoutReason ?: "",
            )

            Spacer(modifier = Modifier.size(appDimens.value40dp))

            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The change-provider and PIN buttons both call onChangePidClick. Every button
                // shares focusRequester, the target of both the end-of-scroll callback and the
                // initial focus request.
                if (isChangePidEnable) {
                    StbCommonButton(
                        enabled = true,
                        textRes = R.string.change_provider,
                        width = appDimens.value496dp,
                        focusRequester = focusRequester,
                        onClick = onChangePidClick,
                    )
                }

                if (errorModel.isChangePinEnable) {
                    StbCommonButton(
                        enabled = true,
                        textRes = R.string.enter_pin,
                        width = appDimens.value320dp,
                        focusRequester = focusRequester,
                        onClick = onChangePidClick,
                    )
                }

                // Retry has no icon here, unlike the generic screen's retry button.
                if (tryAgainEnabled) {
                    StbButton(
                        stringId = R.string.try_again,
                        iconRes = null,
                        iconStartPadding = appDimens.value16dp,
                        textStartPadding = 0.dp,
                        buttonWidth = appDimens.value496dp,
                        focusRequester = focusRequester,
                        onClick = onTryAgainClick,
                    )
                }
            }
        }

        if (AppConfigProvider.config.supportPhones.isNotEmpty()) {
            StbTextTitle3Bold(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value100dp),
                text = LocalAppLocalizator.current.translateStringRes(
                    R.string.v3_contact_support,
                    AppConfigProvider.config.supportPhones.first(),
                ),
                color = appColors.textAndIcons.secondary,
            )
        }
    }
}

/**
 * A fixed-height focusable box whose text scrolls with the D-pad. It reports to the caller each
 * time reaching the end changes, and shows the scrollbar only once the end is reached.
 */
@Composable
fun ErrorLongMessageText(
    focusRequester: FocusRequester,
    scrollState: ScrollState,
    titleText: String,
    tokens: HashMap<String, String>?,
    scrollPadding: Dp = 0.dp,
    onScrollToEnd: (isEnd: Boolean) -> Unit,
) {
    // Remembered without a key, so the box stays attached to the first requester it received, even
    // if the caller passes another one later.
    val lastScrollFocusRequester = remember { focusRequester }
    val isScrolledToEnd = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val textWrapWidth = appDimens.value310dp

    // True when nothing is left to scroll forward, which includes text short enough to fit without
    // scrolling.
    val isScrolled = scrollState.canScrollForward.not()
    // Runs on first composition and again each time isScrolled flips. The caller is told even when
    // the value is false, and the local flag drives the padding and scrollbar below.
    LaunchedEffect(isScrolled) {
        onScrollToEnd.invoke(isScrolled)
        isScrolledToEnd.value = isScrolled
    }

    Box(
        modifier = Modifier
            .wrapContentWidth()
            .height(appDimens.value450dp)
            .dpadFocusable(
                onFocusStateChanged = {},
                hasFocused = {},
                externalFocusRequester = lastScrollFocusRequester,
            )
            .onKeyEvent {
                // Both arrow keys return true on key down and key up, so up and down never move
                // focus out of this box. Focus leaves only through onScrollToEnd, through the
                // requesters, or through other keys, which return false.
                when (it.key) {
                    Key.DirectionDown -> {
                        if (it.type == KeyEventType.KeyDown) {
                            scope.launch {
                                // One press scrolls by the 310dp number plus scrollPadding, used
                                // as pixels; with the default padding of 0 that is 310 pixels
                                // down, or up in the next branch. The launched scroll is clamped
                                // to the scroll range by ScrollState.
                                scrollState.scrollBy(textWrapWidth.value + scrollPadding.value)
                            }
                        }
                        true
                    }

                    Key.DirectionUp -> {
                        if (it.type == KeyEventType.KeyDown) {
                            scope.launch {
                                scrollState.scrollBy(-(textWrapWidth.value + scrollPadding.value))
                            }
                        }
                        true
                    }

                    else -> {
                        false
                    }
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The padding is applied at the start once the end is reached, shifting the text right by
        // 92dp while the scrollbar appears beside it.
        val paddingEnd = if (isScrolledToEnd.value) appDimens.value92dp else 0.dp

        Row(modifier = Modifier.padding(start = paddingEnd).wrapContentWidth()) {
            // The builder holds only what formAnnouncementMessage returns for the text and tokens,
            // then converts it for Text.
            val builder = AnnotatedString.Builder()
            builder.append(formAnnouncementMessage(titleText, tokens))

            // The Text owns the vertical scroll, so scrollState measures this 450dp-high,
            // 1006dp-wide text and not the outer box.
            Text(
                text = builder.toAnnotatedString(),
                modifier = Modifier
                    .height(appDimens.value450dp)
                    .width(appDimens.value1006dp)
                    .verticalScroll(scrollState),
                color = appColors.textAndIcons.secondary,
                fontSize = appDimens.value22dp.value.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )

            if (isScrolledToEnd.value) {
                CustomScrollBar(scrollState)
            }
        }
    }
}

/**
 * A 512dp track with a 172dp thumb, offset in proportion to the scroll position.
 */
@Composable
fun CustomScrollBar(scrollState: ScrollState) {
    // A zero maxValue means there is nothing to scroll and avoids dividing by zero; the thumb
    // stays at the top.
    val progress = if (scrollState.maxValue == 0) {
        0.dp
    } else {
        // The offset scales over track plus thumb height, 684dp. For example, value 300 of max 600
        // gives 0.5 × 684 = 342dp, and full scroll gives 684dp.
        scrollState.value * (appDimens.value512dp + appDimens.value172dp) / scrollState.maxValue
    }

    // The thumb offset animates toward the new target instead of jumping when the scroll position
    // changes.
    val height by animateDpAsState(
        targetValue = progress,
        label = "",
    )

    Column(
        modifier = Modifier
            .padding(start = appDimens.value80dp)
            .clip(shape = RoundedCornerShape(appDimens.value6dp))
            .background(
                color = appColors.surface.dark,
                shape = RectangleShape,
            )
            .height(appDimens.value512dp)
            .width(appDimens.value12dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // On the two device models checked here, the offset is only taken while it is below 512dp;
        // otherwise it stays at 512dp. All other devices use the animated value directly, up to
        // 684dp.
        var newHeight = appDimens.value512dp

        if (MagicDevicesUtilsProvider.utils.isTordanorDM21M_003A() || MagicDevicesUtilsProvider.utils.isTordanorSPA210()) {
            if (height < appDimens.value512dp) {
                newHeight = height
            }
        } else {
            newHeight = height
        }

        Box(
            modifier = Modifier
                .graphicsLayer(translationY = newHeight.value)
                .clip(shape = RoundedCornerShape(appDimens.value6dp))
                .height(appDimens.value172dp)
                .width(appDimens.value12dp)
                .background(
                    color = appColors.surface.dark2,
                    shape = RectangleShape,
                ),
        )
    }
}

/**
 * The same label and value row as StbErrorDetailsItem, but 1006dp wide to match the long message.
 * The label gets 30%, about 302dp, and the value takes the rest, right-aligned.
 */
@Composable
fun StbSubscriptionErrorDetailsItem(
    details: Int,
    detailValue: String,
) {
    val padding = appDimens.value1006dp

    Row(
        modifier = Modifier.width(padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(modifier = Modifier.fillMaxWidth(0.3f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            StbTextBody1Bold(
                text = LocalAppLocalizator.current.engine.translateById(details),
                color = appColors.textAndIcons.secondary,
            )
        }
        Row(modifier = Modifier.fillMaxWidth(1f), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            StbTextTitle2Regular(text = detailValue, color = appColors.textAndIcons.primary)
        }
    }
}

/**
 * Inactive-subscription layout: text and retry or log-out buttons on the left half, and a QR code
 * of the account-settings link on the right.
 */
@Composable
fun StbRedirectToPortalScreen(
    onTryAgainClick: () -> Unit,
    logOutClick: () -> Unit,
) {
    // The QR content is read from config when this function runs; an empty link gives a 1×1 matrix
    // instead of an encoded code.
    val accountSettingsLink = AppConfigProvider.config.systemProvider.accountSettingsLink

    val focusRequesterTryAgainBtn = remember { FocusRequester() }
    val exitBtnFocusRequester = remember { FocusRequester() }
    val qrCodeBitmap = remember {
        mutableStateOf<Bitmap?>(null)
    }
    val qrLink = remember {
        mutableStateOf("")
    }
    val supportTimer = remember {
        mutableStateOf(AppCountDownTimer())
    }

    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .background(appColors.background.constantDark),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(0.5f).padding(start = appDimens.value168dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Runs once on entry, giving the retry button initial focus.
                LaunchedEffect(Unit) {
                    focusRequesterTryAgainBtn.requestFocus()
                    qrCodeBitmap.value = null
                }

                StbTextTitle0_1Bold(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.inactive_subscription_label),
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.width(appDimens.value646dp),
                    align = TextAlign.Start,
                    maxLines = 2,
                )

                Spacer(modifier = Modifier.size(appDimens.value24dp))

                StbTextBody1Regular(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.inactive_subscription_redirect_qr),
                    modifier = Modifier.width(appDimens.value646dp),
                    color = appColors.textAndIcons.secondary,
                    align = TextAlign.Start,
                )

                Spacer(modifier = Modifier.size(appDimens.value52dp))

                StbCommonButton(
                    enabled = true,
                    textRes = R.string.try_again,
                    width = appDimens.value384dp,
                    focusRequester = focusRequesterTryAgainBtn,
                    onClick = onTryAgainClick,
                )

                Spacer(modifier = Modifier.size(appDimens.value16dp))

                StbCommonButton(
                    enabled = true,
                    textRes = R.string.log_out,
                    width = appDimens.value384dp,
                    focusRequester = exitBtnFocusRequester,
                    onClick = logOutClick,
                )
            }

            Box(
                modifier = Modifier.fillMaxSize(1f),
                contentAlignment = Alignment.Center,
            ) {
                val resources = LocalContext.current.resources

                // The QR matrix is encoded at the pixel size of 450dp, so one matrix cell maps to
                // one bitmap pixel of the displayed image.
                val dotSize = appDimens.getPxByDpDensity(appDimens.value450dp).toInt()
                val qrTimerEnd = remember { mutableIntStateOf(0) }
                val writer = QRCodeWriter()
                // Holds the current matrix; the effect below replaces it, which recomposes and
                // rebuilds the bitmap.
                val initialQrCode = remember {
                    mutableStateOf(
                        if (accountSettingsLink.isEmpty()) {
                            BitMatrix(1)
                        } else {
                            writer.encode(
                                accountSettingsLink,
                                BarcodeFormat.QR_CODE,
                                dotSize,
                                dotSize,
                            )
                        },
                    )
                }

                // The initial bitmap is built from the matrix. On a WriterException the error is
                // logged and the qr_placeholder drawable is used instead: a BitmapDrawable's own
                // bitmap, or any other drawable drawn into a new ARGB_8888 bitmap at its intrinsic
                // size.
                val qrCodeState = remember {
                    mutableStateOf<Bitmap?>(
                        try {
                            initialQrCode.value.toBitmap()
                        } catch (e: WriterException) {
                            SPlog.v("QR CODE", e.toString())
                            val drawable: Drawable =
                                ResourcesCompat.getDrawable(resources, R.drawable.qr_placeholder, null)!!

                            val bitmap = if (drawable is BitmapDrawable) {
                                drawable.bitmap
                            } else {
                                val bitmap = Bitmap.createBitmap(
                                    drawable.intrinsicWidth,
                                    drawable.intrinsicHeight,
                                    Bitmap.Config.ARGB_8888,
                                )
                                val canvas = Canvas(bitmap)

                                // Bounds must be set before draw, or the drawable draws with its
                                // default bounds instead of filling the new bitmap.
                                drawable.setBounds(0, 0, canvas.width, canvas.height)
                                drawable.draw(canvas)

                                bitmap
                            }
                            bitmap
                        },
                    )
                }

                // Runs on entry and copies the link into qrLink, which triggers the encoding
                // effect. Setting the key back to 0 does not rerun it, because the value is
                // already 0.
                LaunchedEffect(qrTimerEnd.intValue) {
                    qrLink.value = accountSettingsLink
                    qrTimerEnd.intValue = 0
                }

                // The key is also set back to 0 when the box leaves composition.
                DisposableEffect(Unit) {
                    onDispose {
                        qrTimerEnd.intValue = 0
                    }
                }

                // Runs when qrLink changes and encodes it again into initialQrCode. An empty link
                // is skipped, leaving the 1×1 matrix in place.
                LaunchedEffect(qrLink.value) {
                    if (qrLink.value.isNotEmpty()) {
                        initialQrCode.value = writer.encode(
                            qrLink.value,
                            BarcodeFormat.QR_CODE,
                            dotSize,
                            dotSize,
                        )
                    }
                }

                // Runs on every recomposition and overwrites qrCodeState from the current matrix.
                // A WriterException here sets it to null, so no image is drawn.
                qrCodeState.value = try {
                    initialQrCode.value.toBitmap()
                } catch (e: WriterException) {
                    SPlog.v("QR CODE", e.toString())
                    null
                }

                // The QR is drawn at 450dp on a white rounded background, with 5dp padding as a
                // margin around the code.
                qrCodeState.value?.let { qr ->
                    Image(
                        bitmap = qr.asImageBitmap(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(appDimens.value450dp)
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(appDimens.value20dp),
                            )
                            .padding(appDimens.value5dp),
                    )
                }
            }
        }

        // Same footer as the other layouts: the first support phone, shown only when the list is
        // not empty.
        if (AppConfigProvider.config.supportPhones.isNotEmpty()) {
            StbTextTitle3Bold(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value100dp),
                text = LocalAppLocalizator.current.translateStringRes(
                    R.string.v3_contact_support,
                    AppConfigProvider.config.supportPhones.first(),
                ),
                color = appColors.textAndIcons.secondary,
            )
        }
    }
}
