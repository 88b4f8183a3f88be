/*
 * Provides set-top-box Compose screens: an exit confirmation dialog, a dark overlay with a
 * centered geo-block icon, and a full-screen login error view. All of them take colors and sizes
 * from getAppColors and getAppDimens, and the dialog and error view get their strings from the
 * localizator. Their clickable elements are boxes wrapped in stbDpadFocusable, which receive the
 * click callbacks. The login error view builds its heading, description and error-code line from
 * one LoginStateErrorBlock. It moves focus to its try-again button and reads support phones from
 * AppConfigProvider.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.rememberAsyncImagePainter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

/**
 * Shows a title over two options. The defaults for yesText and cancelText are resolved from
 * LocalAppLocalizator during the caller's composition, so passing explicit strings skips the
 * lookup.
 */
@Composable
fun StbExitPopup(
    clickYes: () -> Unit,
    clickCancel: () -> Unit,
    title: String,
    yesText: String = LocalAppLocalizator.current.translateStringRes(R.string.yes),
    cancelText: String = LocalAppLocalizator.current.translateStringRes(R.string.cancel),
) {
    Dialog(
        onDismissRequest = { clickCancel() },
        properties = DialogProperties(dismissOnBackPress = true),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StbTextTitle2Bold(
                textRes = title,
                color = getAppColors().textAndIcons.primary,
            )

            Spacer(
                modifier = Modifier.size(getAppDimens().value24dp),
            )

            Row(
                horizontalArrangement = Arrangement.Center,
            ) {
                // Each option is its own focusable box, so D-pad selection runs exactly the
                // callback of the box that holds focus.
                Box(
                    modifier = Modifier.stbDpadFocusable(clickYes),
                ) {
                    StbTextTitle3Bold(
                        textRes = yesText,
                        color = getAppColors().textAndIcons.primary,
                    )
                }

                Spacer(
                    modifier = Modifier.size(getAppDimens().value24dp),
                )

                Box(
                    modifier = Modifier.stbDpadFocusable(clickCancel),
                ) {
                    StbTextTitle3Bold(
                        textRes = cancelText,
                        color = getAppColors().textAndIcons.primary,
                    )
                }
            }
        }
    }
}

@Composable
fun StbGeoBlockComponent(itemName: String, modifier: Modifier) {
    // The caller's modifier is applied first, then the overlay fills those bounds and is painted
    // with the 90% dark surface color.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = getAppColors().surface.opacityDark90, shape = RectangleShape),
    ) {
        val painter = rememberAsyncImagePainter(R.drawable.ic_stb_redesign_geoblock)
        // BiasAlignment(0f, 0f) centers the icon on both axes inside the overlay.
        Icon(
            painter = painter,
            contentDescription = "",
            modifier = Modifier
                .size(getAppDimens().value50dp)
                .align(BiasAlignment(0f, 0f)),
            tint = getAppColors().textAndIcons.secondary,
        )
    }
}

@Composable
fun StbLoginErrorComponentNew(
    loginStateErrorBlock: LoginStateErrorBlock?,
    onTryAgainClick: () -> Unit,
    title: String? = null,
) {
    // The requester is remembered, so the instance attached to the try-again box stays the same
    // across recompositions.
    val focusReq = remember { FocusRequester() }
    val context = LocalContext.current
    Box(
        modifier = provideDefaultBg(Modifier.fillMaxSize()),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .align(BiasAlignment(0f, 0f))
                .wrapContentSize(),
        ) {
            // Spam block first, then the server message (even a blank one), then the default message for the error
            val err = when {
                loginStateErrorBlock?.internalError == InternalErrorResult.SPAM_BLOCK ->
                    LocalAppLocalizator.current.translateStringRes(R.string.sorry)
                !loginStateErrorBlock?.errorMessage.isNullOrBlank() -> loginStateErrorBlock?.errorMessage
                loginStateErrorBlock?.errorMessage?.isNotEmpty() == true -> loginStateErrorBlock.errorMessage
                // Reached only when errorMessage is null or empty. For example, an empty message
                // with BAD_CREDENTIALS shows the context's default message for that result.
                loginStateErrorBlock?.internalError != null ->
                    context.getDefaultErrorMessage(loginStateErrorBlock.internalError)
                else -> null
            }

            // Kotlin's toString on a null value returns "null", so a missing block or serial
            // number puts that literal text into the serial line.
            val stbId = LocalAppLocalizator.current.translateStringRes(
                R.string.your_serial_with_variable,
                loginStateErrorBlock?.serialNumber.toString(),
            )

            // BAD_CREDENTIALS maps to the bad-credentials text and the three block results
            // share one message. Any other result, or no error block at all, falls back to the
            // serial-number line.
            val spamBlockDescr = when (loginStateErrorBlock?.internalError) {
                InternalErrorResult.BAD_CREDENTIALS -> {
                    LocalAppLocalizator.current.translateStringRes(R.string.bad_credentials_error_text)
                }
                InternalErrorResult.SPAM_BLOCK,
                InternalErrorResult.RESTRICTION_ERROR,
                InternalErrorResult.BLOCK_ERROR,
                -> {
                    LocalAppLocalizator.current.translateStringRes(R.string.stbv3_spam_error_message)
                }
                else -> stbId
            }
            // A non-empty title replaces the derived description completely, while a null or ""
            // title keeps spamBlockDescr.
            val descr =
                if (title.isNullOrEmpty()) {
                    spamBlockDescr
                } else {
                    title
                }

            // err is null when there is no block or no usable message, and orEmpty then shows an
            // empty heading.
            StbTextTitle0_1Bold(
                color = getAppColors().textAndIcons.primary,
                textAlign = TextAlign.Center,
                textRes = err.orEmpty(),
            )

            Spacer(
                modifier = Modifier.size(getAppDimens().value24dp),
            )

            StbTextTitle3Bold(
                textRes = descr,
                color = getAppColors().textAndIcons.secondary,
            )

            Spacer(
                modifier = Modifier.size(getAppDimens().value28dp),
            )

            // The code is appended after a leading space, so a code of "E1" becomes " E1". A null
            // code leaves only the space.
            StbTextTitle3Bold(
                textRes = context.resources.localizator(
                    R.string.error,
                    " ${loginStateErrorBlock?.errorCode.orEmpty()}",
                ),
                color = getAppColors().additional.red3,
            )

            Spacer(
                modifier = Modifier.size(getAppDimens().value45dp),
            )

            // Keyed on Unit, the effect runs once when this content enters composition, so later
            // recompositions do not pull focus back to try-again. It runs after the composition is
            // applied, by which point focusReq is attached to the box below.
            LaunchedEffect(Unit) {
                focusReq.requestFocus()
            }

            Box(
                modifier = Modifier.wrapContentSize()
                    .stbDpadFocusable(onTryAgainClick, focusRequester = focusReq),
            ) {
                StbTextTitle2Bold(
                    textRes = LocalAppLocalizator.current.translateStringRes(R.string.try_again),
                    color = getAppColors().textAndIcons.primary,
                )
            }
        }

        // Only the first configured phone is shown, and an empty list hides the support line
        // completely.
        val supportPhones = AppConfigProvider.config.supportPhones
        if (supportPhones.isNotEmpty()) {
            val contactSupport = LocalAppLocalizator.current
                .translateStringRes(
                    R.string.v3_contact_support,
                    supportPhones.first(),
                )
            // The line sits in the outer Box rather than the centered column, so it is pinned
            // bottom-center with getAppDimens().value100dp of bottom padding, regardless of the
            // column's height.
            StbTextTitle3Bold(
                modifier = Modifier.align(BiasAlignment(0f, 1f))
                    .padding(bottom = getAppDimens().value100dp),
                textRes = contactSupport,
                color = getAppColors().textAndIcons.secondary,
            )
        }
    }
}
