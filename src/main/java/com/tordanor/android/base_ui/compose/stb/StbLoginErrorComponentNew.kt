/*
 * Renders a full-screen set-top-box login error screen with a centred column holding a title, an
 * explanatory line, an error code and a focusable try-again button, plus an optional support phone
 * line pinned to the bottom. Each text is taken from the error block when it has one and otherwise
 * comes from localized resources or default messages. The button is given focus once, when the
 * screen first appears, so the remote's D-pad can press it straight away.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.getDefaultErrorMessage
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable

/**
 * The block may be null: the title then renders as an empty string, and the error code argument
 * becomes a single space.
 */
@Composable
fun StbLoginErrorComponentNew(
    block: LoginStateErrorBlock?,
    onTryAgainClick: () -> Unit,
    customErrorMessage: String? = null,
) {
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }

    val localizator = LocalAppLocalizator.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .provideDefaultBg(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title's order matters: SPAM_BLOCK always uses the apology string, even when the
            // server sent a message. Next comes a non-blank server message, then a default message
            // chosen by internal error.
            val errorMessage = when {
                block?.internalError == InternalErrorResult.SPAM_BLOCK -> {
                    localizator.engine.translateById(R.string.sorry)
                }

                block?.errorMessage.isNullOrBlank().not() -> block?.errorMessage
                // This only matches a message made of whitespace alone, because non-blank ones
                // were already taken above, so such a message is still shown rather than replaced.
                block?.errorMessage.isNullOrEmpty().not() -> block?.errorMessage
                else -> {
                    block?.internalError?.let { getDefaultErrorMessage(context, it) }
                }
            }

            // A non-empty custom message replaces every block-based explanation, and the `!!`
            // relies on this emptiness check.
            val information: String = if (customErrorMessage.isNullOrEmpty().not()) {
                customErrorMessage!!
            } else {
                when (block?.internalError) {
                    InternalErrorResult.BAD_CREDENTIALS -> {
                        localizator.engine.translateById(R.string.bad_credentials_error_text)
                    }
                    // These three internal errors share a single explanatory text.
                    InternalErrorResult.SPAM_BLOCK,
                    InternalErrorResult.RESTRICTION_ERROR,
                    InternalErrorResult.BLOCK_ERROR,
                    -> {
                        localizator.engine.translateById(R.string.stbv3_spam_error_message)
                    }
                    else -> {
                        // Any other internal error, or none at all, shows the serial number; for a
                        // null block or serial, `toString()` yields the text "null".
                        localizator.translateStringRes(
                            R.string.your_serial_with_variable,
                            block?.serialNumber.toString()
                        )
                    }
                }
            }

            // The code is padded with a leading space, so errorCode 401 passes " 401" as the
            // format argument.
            val errorCode = localizator(
                R.string.error,
                *arrayOf(" ${block?.errorCode ?: ""}")
            )

            StbTextTitle0_1Bold(
                text = errorMessage ?: "",
                color = appColors.textAndIcons.primary,
                align = TextAlign.Center
            )

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            StbTextTitle3Bold(
                text = information,
                color = appColors.textAndIcons.secondary,
            )

            Spacer(modifier = Modifier.size(appDimens.value28dp))

            StbTextTitle3Bold(
                text = errorCode,
                color = appColors.additional.red3,
            )

            Spacer(modifier = Modifier.size(appDimens.value45dp))

            // `Unit` as the key makes this run once for each time the screen enters composition.
            // Effects run after composition, so the focus requester below is already attached to
            // the button when focus is requested.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
            Box(modifier = Modifier.wrapContentSize()
                .stbDpadFocusable(
                    onClick = onTryAgainClick,
                    focusRequester = focusRequester)) {
                StbTextTitle2Bold(
                    text = localizator.engine.translateById(
                        R.string.try_again),
                    color = appColors.textAndIcons.primary,
                )
            }
        }
        // The support line is drawn only when the config has at least one phone, and only the
        // first phone is shown.
        val supportPhones = AppConfigProvider.config.supportPhones
        // Returning from the Box lambda skips the support text but keeps everything already drawn
        // above.
        if (supportPhones.isNotEmpty().not()) return@Box
        StbTextTitle3Bold(
            text = localizator.translateStringRes(
                R.string.v3_contact_support,
                supportPhones.first()
            ),
            color = appColors.textAndIcons.secondary,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    bottom = appDimens.value100dp,
                ),
        )
    }
}
