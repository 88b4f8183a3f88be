/*
 * Renders the mobile forgot-password flow. ForgotPasswordScreen picks one of three step screens
 * from ForgotPasswordState and shows an info dialog on top when a message is present. Every step
 * change and navigation request leaves through the single clickAction callback as a LoginAction,
 * so the caller owns the flow state. The only state kept here is showInfoMessage's remembered
 * visibility flag, which each dialog button clears before sending its follow-up action.
 * MobileForgotPasswordDialog is the fixed-size dialog used for three of the message types.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.InfoMessageType
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Acts as a pure switch over forgotState. stateArg, clickAction and toolsError go to every step,
 * but serial and emailError reach only the change-password step, and spamTimeFinishedEvent reaches
 * only the begin step.
 */
@Composable
fun ForgotPasswordScreen(
    stateArg: LoginDomainState.ForgotPassword?,
    clickAction: (LoginAction) -> Unit,
    serial: String,
    emailError: String?,
    toolsError: InternalErrorResult?,
    forgotState: ForgotPasswordState,
    message: InfoMessage<InfoMessageType>?,
    spamTimeFinishedEvent: () -> Unit
) {
    // imePadding shrinks the column by the on-screen keyboard height, so step fields stay above
    // the keyboard instead of under it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Uses is-checks on the state type, so the Verify branch can read fields from the
        // smart-cast forgotState. A new ForgotPasswordState subtype would need its own branch
        // here.
        when (forgotState) {
            is ForgotPasswordState.Begin -> {
                // Begin step, where the reset is requested. It is the only step given
                // spamTimeFinishedEvent.
                ResetPasswordScreen(
                    stateArg,
                    clickAction,
                    toolsError,
                    spamTimeFinishedEvent
                )
            }

            is ForgotPasswordState.ChangePassword -> {
                // The change-password step also gets clickAction directly for its own actions. The
                // lambda below is its way back to the begin step.
                ChangePasswordScreen(
                    clickAction,
                    stateArg,
                    serial,
                    {
                        // Going back is not handled here. It is a SelectBeginStateAction sent
                        // upward, and the caller is expected to switch forgotState to Begin.
                        clickAction(
                            LoginAction.ForgotPasswordAction(
                                ForgotPassword.SelectBeginStateAction
                            )
                        )
                    },
                    emailError,
                    toolsError
                )
            }

            is ForgotPasswordState.Verify -> {
                // The verify step's data (registration data, email, spam-timer start and remaining
                // seconds) comes only from the Verify state, not from stateArg. The timer values
                // are therefore only as fresh as the latest state object.
                VerifyAccountScreen(
                    stateArg,
                    clickAction,
                    {
                        clickAction(
                            LoginAction.ForgotPasswordAction(
                                ForgotPassword.SelectBeginStateAction
                            )
                        )
                    },
                    toolsError,
                    forgotState.registerData,
                    forgotState.email,
                    forgotState.spamTimeStart,
                    forgotState.remainsSeconds
                )
            }
        }
    }

    // Called only when a message exists, and placed after the step column. The dialog opens in its
    // own window, so it covers whichever step is showing.
    message?.let {
        showInfoMessage(it, clickAction)
    }
}

/**
 * Draws nothing while isDialogShows is false, so the caller owns visibility and must clear it from
 * dismissRequest or onClick. The okText default is looked up through LocalAppLocalizator during
 * composition, so it follows the current localizer.
 */
@Composable
fun MobileForgotPasswordDialog(
    isDialogShows: Boolean,
    dismissRequest: () -> Unit,
    onClick: () -> Unit,
    title: String?,
    text: String?,
    alignment: Alignment = Alignment.CenterEnd,
    okText: String = LocalAppLocalizator.current.engine.translateById(id = R.string.ok)
) {
    if (isDialogShows) {
        // Turning off usePlatformDefaultWidth lets the Surface's own width below apply. The
        // platform's default dialog width would otherwise take precedence.
        Dialog(
            onDismissRequest = { dismissRequest() },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Width and height both come from the app dimens, so the card keeps one size whatever
            // the title or text length.
            Surface(
                modifier = Modifier
                    .width(getAppDimens().value310dp)
                    .height(getAppDimens().value204dp),
                shape = RoundedCornerShape(getAppDimens().value28dp),
                color = getAppColors().surface.dark2
            ) {
                // End alignment applies only to children narrower than the column. The texts and
                // the button row fill the width and set their own alignment.
                Column(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(
                            horizontal = getAppDimens().value24dp,
                            vertical = getAppDimens().value24dp
                        ),
                    horizontalAlignment = Alignment.End
                ) {
                    // The title and the spacer after it are both skipped when title is null, so
                    // the body text then starts at the top padding.
                    title?.let {
                        TextTitleS20(
                            text = it,
                            modifier = Modifier.fillMaxWidth(),
                            color = getAppColors().textAndIcons.primary,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                        Spacer(modifier = Modifier.size(getAppDimens().value16dp))
                    }
                    // A null text renders as an empty line instead of removing the body, so the
                    // spacing around it stays the same.
                    TextBodyB1Size14(
                        text = text.orEmpty(),
                        color = getAppColors().textAndIcons.secondary,
                        textAlign = TextAlign.Start,
                        fontWeight = FontWeight.Normal
                    )
                    Spacer(modifier = Modifier.height(getAppDimens().value24dp))
                    // This full-width row positions the button through the alignment parameter.
                    // The default CenterEnd puts it at the right, and PASSWORD_UPDATED passes
                    // Center.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        contentAlignment = alignment
                    ) {
                        // Only this wrapped label is clickable, and it shows no ripple. Tapping
                        // outside the dialog or pressing back goes through dismissRequest instead,
                        // so callers decide separately whether dismissing acts like the button.
                        Box(
                            modifier = Modifier
                                .wrapContentSize()
                                .testTag("dialog_action_button")
                                .noRippleClickable { onClick() },
                            contentAlignment = Alignment.Center
                        ) {
                            TextBodyB1Size14(
                                text = okText,
                                color = getAppColors().accent.tertiary.startColor,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * showDialog starts true the first time this call enters composition and is keyed on nothing. Once
 * a button hides it, it stays false for as long as this call remains composed, even if message
 * changes. Null messages and unlisted types reach the empty else branch and show nothing.
 */
@Composable
fun showInfoMessage(
    message: InfoMessage<InfoMessageType>?,
    clickAction: (LoginAction) -> Unit
) {
    val showDialog = remember { mutableStateOf(true) }
    if (showDialog.value) {
        // Each branch is decided by the message type alone. The subscriber's email is the only
        // other field read from message.
        when (message?.messageType) {
            InfoMessageType.SUBSCRIBER_VERIFIED -> {
                if (showDialog.value) {
                    // onConfirm is remembered without a key, so it keeps the clickAction from the
                    // first composition, unlike the keyed lambdas below. The popup gets a null
                    // second argument, the sign_in string id positionally, and no cancel button.
                    // Its text joins two translated strings with no separator between them.
                    MobileBasePopup(
                        onConfirm = remember {
                            {
                                // Hide first so the popup is gone before the flow returns to
                                // sign-in.
                                showDialog.value = false
                                // After a successful verification, the confirm button sends
                                // SelectUswPasStateAction with no arguments.
                                clickAction(
                                    LoginAction.SelectUswPasStateAction(
                                    )
                                )
                            }
                        },
                        null,
                        title = LocalAppLocalizator.current.engine.translateById(R.string.success),
                        text = LocalAppLocalizator.current.engine.translateById(R.string.confirm_successful_message) +
                                LocalAppLocalizator.current.engine.translateById(R.string.sign_in_offer_message),
                        R.string.sign_in,
                        isCancelButtonVisible = false
                    )
                }
            }

            // Both dismissing and the button only hide the dialog and send no event, so the user
            // stays on the current step; the others go on to sign-in, or from the reset request to
            // the code step.
            InfoMessageType.SUBSCRIBER_CREATED -> {
                // The body text fills email_code_message with the subscriber's email, or with an
                // empty string when either the subscriber or the email is missing.
                MobileForgotPasswordDialog(
                    isDialogShows = showDialog.value,
                    dismissRequest = remember { { showDialog.value = false } },
                    onClick = remember { { showDialog.value = false } },
                    title = LocalAppLocalizator.current.engine.translateById(id = R.string.hello),
                    text = LocalAppLocalizator.current.translateStringRes(
                        R.string.email_code_message,
                        message?.subscriber?.email.orEmpty()
                    )
                )
            }

            // Dismissing and the button run identical lambdas, so tapping outside the dialog also
            // sends SelectUswPasStateAction. The centred button is labelled with the sign_in text
            // instead of ok.
            InfoMessageType.PASSWORD_UPDATED -> {
                MobileForgotPasswordDialog(
                    isDialogShows = showDialog.value,
                    dismissRequest = remember(clickAction) {
                        {
                            // Hides the dialog before sending the action, so it is gone before the
                            // caller reacts.
                            showDialog.value = false
                            clickAction(
                                LoginAction.SelectUswPasStateAction(
                                )
                            )
                        }
                    },
                    onClick = remember(clickAction) {
                        {
                            showDialog.value = false
                            clickAction(
                                LoginAction.SelectUswPasStateAction(
                                )
                            )
                        }
                    },
                    title = LocalAppLocalizator.current.engine.translateById(id = R.string.success),
                    text = LocalAppLocalizator.current.engine.translateById(
                        id = R.string.password_changed_success
                    ),
                    alignment = Alignment.Center,
                    okText = LocalAppLocalizator.current.engine.translateById(id = R.string.sign_in)
                )
            }

            // Uses the same wording as SUBSCRIBER_CREATED. Here, though, both dismissing and the
            // button send SelectVerifyStateAction, which moves the flow on to the code entry step.
            InfoMessageType.RESET_PASSWORD_BEGIN -> {
                MobileForgotPasswordDialog(
                    isDialogShows = showDialog.value,
                    dismissRequest = remember(clickAction) {
                        {
                            // Clears the flag before sending the action, so the dialog is not
                            // shown again on the verify step.
                            showDialog.value = false
                            clickAction(
                                LoginAction.ForgotPasswordAction(
                                    ForgotPassword.SelectVerifyStateAction
                                )
                            )
                        }
                    },
                    onClick = remember(clickAction) {
                        {
                            showDialog.value = false
                            clickAction(
                                LoginAction.ForgotPasswordAction(
                                    ForgotPassword.SelectVerifyStateAction
                                )
                            )
                        }
                    },
                    title = LocalAppLocalizator.current.engine.translateById(id = R.string.hello),
                    text = LocalAppLocalizator.current.translateStringRes(
                        R.string.email_code_message,
                        message?.subscriber?.email.orEmpty()
                    )
                )
            }

            else -> {

            }
        }
    }
}
