/*
 * Shows the screen where the user enters the code sent by SMS to phoneHint, submits it, and may
 * ask for a new code once a wait has passed. Every outgoing event leaves through clickAction as a
 * LoginAction. The caller sends back reverifyResult, errorStateBlock and the timing values, and
 * each composition maps reverifyResult onto local flags that enable the submit button, set input
 * focus and show or hide the resend row. While the wait derived from targetTimeMills and
 * requestTimeMills is positive, an AppCountDownTimer countdown stands in for the resend link, and
 * its finish callback brings the link back. Phones get a full-width left-aligned column, other
 * devices a centred fixed-width column, and both share the error toast drawn on top.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.res.Configuration
import androidx.compose.animation.Crossfade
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.MobileLoginCodeTimerTextComponent

/**
 * targetTimeMills must be non-null when this composes: the !! in the wait calculation throws
 * otherwise, and from that point the compiler treats it as non-null, so the toast argument at the
 * end compares it without a null check.
 */
@Composable
internal fun MobileVerifyPhoneScreen(
    phoneNumber: String,
    clickAction: (LoginAction) -> Unit,
    errorStateBlock: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    reverifyResult: InternalErrorResult?,
    existingUuid: String?,
    phoneHint: String,
    requestTimeMills: Long,
    targetTimeMills: Long?,
    state: LoginDomainState,
) {
    // A system back press is not handled here; it is forwarded as LoginAction.BackAction so the
    // caller decides where to go.
    BackHandler { clickAction(LoginAction.BackAction) }

    // The timer is held in state so it survives recomposition. Only the phone layout's countdown
    // uses it; the other layout keeps its own timer inside the Crossfade.
    val count = remember { mutableStateOf(AppCountDownTimer()) }
    var verificationCode by remember { mutableStateOf(TextFieldValue("")) }
    var isInputError by remember { mutableStateOf(false) }
    var isCodeBlocked by remember { mutableStateOf(false) }
    var showButtonAction by remember { mutableStateOf(false) }
    val focusRequester = FocusRequester()
    var findMyStbBlocked by remember { mutableStateOf(false) }
    // Time left until a new code may be requested
    var spamTimeLeft = targetTimeMills!! + requestTimeMills - System.currentTimeMillis()
    var resendAfterError = false
    // Seeded only on first composition from the wait computed then. For example, targetTimeMills
    // 30000, requestTimeMills 1000000 and a current time of 1010000 give 20000, so the block
    // starts unfinished and the countdown shows first.
    var isSpamBlockFinished by remember { mutableStateOf(spamTimeLeft <= 0L) }
    var errorState by remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    var showError by remember { mutableStateOf(false) }
    // bName disables the submit button and drops input focus (isFocused is !bName). The
    // reverifyResult cases set it, and hideError and the toast callbacks clear it.
    var bName by remember { mutableStateOf(false) }
    // Runs on every text change and is also handed to the toast, so typing both dismisses the
    // toast and clears bName.
    val hideError = {
        bName = false
        showError = false
    }
    val context = LocalContext.current
    // The hour word comes straight from the Context resources, not from appLocalizator, and later
    // fills the second slot of the expiration message.
    val hourString = context.getString(R.string.hour_one)

    // This runs on every composition and writes state directly, so the flags always follow the
    // current reverifyResult. ONE and TWO both disable submit through showButtonAction. THREE,
    // FOUR and FIVE set identical flags, which also hide the resend row through isCodeBlocked.
    when (reverifyResult) {
        // Besides disabling submit, findMyStbBlocked makes resend unavailable and suppresses the
        // countdown, so the resend row shows neither link nor timer.
        InternalErrorResult.ONE -> {
            showButtonAction = true
            bName = true
            findMyStbBlocked = true
        }

        // Unlike ONE, this leaves findMyStbBlocked untouched, so the resend link or countdown
        // keeps working while submit is disabled.
        InternalErrorResult.TWO -> {
            showButtonAction = true
            resendAfterError = true
            bName = true
        }

        InternalErrorResult.THREE -> {
            isCodeBlocked = true
            findMyStbBlocked = true
            bName = true
        }

        InternalErrorResult.FOUR -> {
            isCodeBlocked = true
            findMyStbBlocked = true
            bName = true
        }

        InternalErrorResult.FIVE -> {
            isCodeBlocked = true
            findMyStbBlocked = true
            bName = true
        }

        else -> {
            // Any other value, including null, clears all four flags, which re-enables submit
            // (given valid input) and shows the resend row again.
            showButtonAction = false
            bName = false
            findMyStbBlocked = false
            isCodeBlocked = false
        }
    }

    // Recomputed on every composition from the current flags. Input "12a" sets isInputError, empty
    // input fails isNotEmpty, and any of isCodeBlocked, showButtonAction or bName also disables
    // the button.
    val callButtonIsEnable = remember { mutableStateOf(false) }
    callButtonIsEnable.value = !isInputError && verificationCode.annotatedString.text.isNotEmpty() &&
        !isCodeBlocked && !showButtonAction && !bName

    // Uses the Play services device check to choose between the phone layout and the centred
    // layout.
    val isMobile = DeviceProperties.isPhone(context)

    // Keyed on errorStateBlock, so it re-runs only when the caller sends a different block.
    // Copying it into local state lets hideError dismiss the toast without touching the caller's
    // value, and a null block hides the toast.
    LaunchedEffect(key1 = errorStateBlock) {
        errorState = errorStateBlock
        showError = errorState != null
    }

    // Written during composition in the non-phone layout, according to orientation.
    var topPadding by remember { mutableStateOf(0.dp) }
    val contentWidth = appDimens.value364dp
    val appLocalizator = LocalAppLocalizator.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The two branches build the same controls with the same actions and differ only in
        // alignment, widths and top spacing. The non-phone branch also resets isResendAvailable
        // after a resend tap and holds its timer locally.
        when (isMobile) {
            true -> {
                val columnHorizontalAlignment = Alignment.Start
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = columnHorizontalAlignment
                ) {
                    TextTitle1B28Bold(
                        text = appLocalizator.translateStringRes(R.string.account_verify),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = appDimens.value8dp, bottom = appDimens.value8dp),
                        color = appColors.textAndIcons.primary
                    )
                    Spacer(modifier = Modifier.size(appDimens.value8dp))
                    TextTitle1B14Regular(
                        text = appLocalizator.translateStringRes(R.string.sms_code_verify_message, phoneHint),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = appDimens.value4dp),
                        color = appColors.textAndIcons.secondary
                    )
                    Spacer(modifier = Modifier.size(appDimens.value24dp))
                    // hideError has just cleared bName, so this enable formula leaves it out. Any
                    // non-digit character marks the input as an error, which shows the
                    // symbols_error support text.
                    MobileLoginTextInputComponent(
                        keyboardType = KeyboardType.Number,
                        textValue = verificationCode,
                        onTextChanged = { newValue ->
                            hideError()
                            verificationCode = newValue
                            isInputError = newValue.text.any { !it.isDigit() }
                            callButtonIsEnable.value = !isInputError && newValue.text.isNotEmpty() &&
                                !isCodeBlocked && !showButtonAction
                        },
                        labelRes = R.string.verification_code,
                        iconClick = {
                            verificationCode = TextFieldValue("")
                            isInputError = false
                        },
                        keyboardActions = KeyboardActions(onDone = {
                            if (callButtonIsEnable.value) {
                                // The keyboard Done action sends the same login action as the
                                // button, but only when the button is enabled, and unlike the
                                // button it does not clear the field afterwards.
                                clickAction(
                                    LoginAction.LoginViaPhoneNumberAction(
                                        phoneNumber,
                                        verificationCode.annotatedString.text,
                                        existingUuid,
                                        state
                                    )
                                )
                            }
                        }),
                        singleLine = true,
                        requester = focusRequester,
                        imeAction = ImeAction.Done,
                        isError = isInputError,
                        supportText = appLocalizator.translateStringRes(R.string.symbols_error),
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("phone_verification_code_input"),
                        isFocused = !bName, placeholder = null
                    )
                    Spacer(modifier = Modifier.size(appDimens.value8dp))
                    // The expiration message is filled with the literal "1" and the resource hour
                    // word.
                    TextTitle1B14Regular(
                        text = appLocalizator.translateStringRes(
                            R.string.email_code_expiration_time,
                            "1",
                            hourString
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = appDimens.value4dp),
                        color = appColors.textAndIcons.secondary
                    )
                    Spacer(modifier = Modifier.size(appDimens.value56dp))
                    // Submitting clears the field right after the action is sent. On the next
                    // composition the empty text makes callButtonIsEnable false, so the button
                    // cannot be pressed twice with the same code.
                    BaseMobileButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(appDimens.value48dp)
                            .testTag("submit_button"),
                        text = appLocalizator.translateStringRes(R.string.submit),
                        buttonClick = {
                            clickAction(
                                LoginAction.LoginViaPhoneNumberAction(
                                    phoneNumber,
                                    verificationCode.annotatedString.text,
                                    existingUuid,
                                    state
                                )
                            )
                            verificationCode = TextFieldValue("")
                        },
                        state = callButtonIsEnable,
                    )
                    Spacer(modifier = Modifier.size(appDimens.value20dp))
                    // The state is kept so the Crossfade below can observe it, but the next line
                    // reassigns it on every composition from the current flags.
                    var isResendAvailable by remember { mutableStateOf(isSpamBlockFinished && !findMyStbBlocked) }
                    isResendAvailable = isSpamBlockFinished && !findMyStbBlocked
                    val resendColor = if (isResendAvailable) {
                        appColors.textAndIcons.primary
                    } else {
                        appColors.textAndIcons.secondary
                    }
                    // Blocked codes hide the whole resend row, both the link and the countdown.
                    if (!isCodeBlocked) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // Switches between the resend link (true) and the countdown (false),
                            // fading between them when the availability flips.
                            Crossfade(targetState = isResendAvailable, label = "") { isAvailable ->
                                when (isAvailable) {
                                    true -> {
                                        TextLabel1S14(
                                            modifier = Modifier
                                                .testTag("resend_code_button")
                                                .noRippleClickable {
                                                    // The tap sends a new-code request for the same
                                                    // phone and uuid. In this layout isResendAvailable
                                                    // is not reset here, so the link stays until the
                                                    // caller's new timing values recompose the screen.
                                                    resendAfterError = false
                                                    clickAction(
                                                        LoginAction.RequestNewCodeForLoginViaPhoneNumber(
                                                            phoneNumber,
                                                            existingUuid,
                                                            state
                                                        )
                                                    )
                                                },
                                            text = appLocalizator.translateStringRes(R.string.resend_code),
                                            color = resendColor
                                        )
                                    }

                                    false -> {
                                        // The countdown is shown only while time remains and
                                        // resend is not blocked by findMyStbBlocked. setupTimer
                                        // and startTimer run once when this branch enters
                                        // composition, with the spamTimeLeft of that moment.
                                        if (spamTimeLeft > 0L && !findMyStbBlocked) {
                                            Spacer(modifier = Modifier.size(appDimens.value16dp))
                                            // Marking the block unfinished keeps isResendAvailable
                                            // false on later compositions until the timer's finish
                                            // callback sets it back.
                                            isSpamBlockFinished = false
                                            // The component reports an AppCountDownTimer through
                                            // the callback, which replaces count.value. The effect
                                            // below reads count.value when it starts after this
                                            // composition.
                                            MobileLoginCodeTimerTextComponent(spamTimeLeft, { count.value = it })
                                            // The finish callback zeroes spamTimeLeft, and then
                                            // isSpamBlockFinished turns true, which flips
                                            // isResendAvailable and switches the Crossfade to the
                                            // resend link.
                                            LaunchedEffect(Unit) {
                                                // The timer is set up with the remaining wait and a
                                                // 500 ms step, and the finish lambda is what ends
                                                // the block.
                                                count.value.setupTimer(spamTimeLeft, 500L) {
                                                    spamTimeLeft = 0L
                                                    if (spamTimeLeft <= 0L) {
                                                        isSpamBlockFinished = true
                                                    }
                                                }
                                                count.value.startTimer()
                                            }
                                        } else {
                                            // Reached when no wait remains or findMyStbBlocked is
                                            // set. The timer stops and the block is marked
                                            // finished. With findMyStbBlocked set,
                                            // isResendAvailable stays false, so this branch draws
                                            // nothing.
                                            count.value.stopTimer()
                                            isSpamBlockFinished = true
                                            isResendAvailable = isSpamBlockFinished && !findMyStbBlocked
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Non-phone layout: the controls are centred and given the fixed contentWidth instead
            // of filling the width.
            false -> {
                val columnHorizontalAlignment = Alignment.CenterHorizontally

                // Landscape gets 36dp of top spacing and any other orientation 268dp, which pushes
                // the form lower on tall screens.
                if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    topPadding = appDimens.value36dp
                } else {
                    topPadding = appDimens.value268dp
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = columnHorizontalAlignment
                ) {
                    Spacer(modifier = Modifier.size(topPadding))
                    TextTitle1B32Bold(
                        text = appLocalizator.translateStringRes(R.string.account_verify),
                        modifier = Modifier
                            .padding(top = appDimens.value8dp, bottom = appDimens.value8dp)
                            .widthIn(min = contentWidth),
                        color = appColors.textAndIcons.primary
                    )
                    Spacer(modifier = Modifier.size(appDimens.value8dp))
                    TextTitle1B14Regular(
                        text = appLocalizator.translateStringRes(R.string.sms_code_verify_message, phoneHint),
                        modifier = Modifier
                            .padding(bottom = appDimens.value4dp)
                            .width(contentWidth)
                            .wrapContentHeight(),
                        color = appColors.textAndIcons.secondary,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.size(appDimens.value24dp))
                    MobileLoginTextInputComponent(
                        keyboardType = KeyboardType.Number,
                        textValue = verificationCode,
                        onTextChanged = { newValue ->
                            hideError()
                            verificationCode = newValue
                            isInputError = newValue.text.any { !it.isDigit() }
                            callButtonIsEnable.value = !isInputError && newValue.text.isNotEmpty() &&
                                !isCodeBlocked && !showButtonAction
                        },
                        labelRes = R.string.verification_code,
                        iconClick = {
                            verificationCode = TextFieldValue("")
                            isInputError = false
                        },
                        keyboardActions = KeyboardActions(onDone = {
                            if (callButtonIsEnable.value) {
                                clickAction(
                                    LoginAction.LoginViaPhoneNumberAction(
                                        phoneNumber,
                                        verificationCode.annotatedString.text,
                                        existingUuid,
                                        state
                                    )
                                )
                            }
                        }),
                        singleLine = true,
                        requester = focusRequester,
                        imeAction = ImeAction.Done,
                        isError = isInputError,
                        supportText = appLocalizator.translateStringRes(R.string.symbols_error),
                        modifier = Modifier
                            .width(contentWidth)
                            .testTag("phone_verification_code_input"),
                        isFocused = !bName, placeholder = null
                    )
                    Spacer(modifier = Modifier.size(appDimens.value8dp))
                    TextTitle1B14Regular(
                        text = appLocalizator.translateStringRes(
                            R.string.email_code_expiration_time,
                            "1",
                            hourString
                        ),
                        modifier = Modifier
                            .widthIn(min = contentWidth)
                            .padding(bottom = appDimens.value4dp),
                        color = appColors.textAndIcons.secondary
                    )
                    Spacer(modifier = Modifier.size(appDimens.value56dp))
                    BaseMobileButton(
                        modifier = Modifier
                            .width(contentWidth)
                            .height(appDimens.value48dp)
                            .testTag("submit_button"),
                        text = appLocalizator.translateStringRes(R.string.submit),
                        buttonClick = {
                            clickAction(
                                LoginAction.LoginViaPhoneNumberAction(
                                    phoneNumber,
                                    verificationCode.annotatedString.text,
                                    existingUuid,
                                    state
                                )
                            )
                            verificationCode = TextFieldValue("")
                        },
                        state = callButtonIsEnable,
                    )
                    Spacer(modifier = Modifier.size(appDimens.value20dp))
                    // Mirrors the phone layout's availability state, recomputed on every
                    // composition from isSpamBlockFinished and findMyStbBlocked.
                    var isResendAvailable by remember { mutableStateOf(isSpamBlockFinished && !findMyStbBlocked) }
                    isResendAvailable = isSpamBlockFinished && !findMyStbBlocked
                    val resendColor = if (isResendAvailable) {
                        appColors.textAndIcons.primary
                    } else {
                        appColors.textAndIcons.secondary
                    }
                    if (!isCodeBlocked) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Crossfade(targetState = isResendAvailable, label = "") { isAvailable ->
                                when (isAvailable) {
                                    true -> {
                                        TextLabel1S14(
                                            modifier = Modifier
                                                .testTag("resend_code_button")
                                                .noRippleClickable {
                                                    resendAfterError = false
                                                    clickAction(
                                                        LoginAction.RequestNewCodeForLoginViaPhoneNumber(
                                                            phoneNumber,
                                                            existingUuid,
                                                            state
                                                        )
                                                    )
                                                    // This switches the Crossfade to the countdown
                                                    // branch at once after a resend tap. The next
                                                    // recomposition of the column recomputes the flag
                                                    // from the shared flags.
                                                    isResendAvailable = false
                                                },
                                            text = appLocalizator.translateStringRes(R.string.resend_code),
                                            color = resendColor
                                        )
                                    }

                                    false -> {
                                        // Remembered inside the Crossfade content, so each entry
                                        // into the countdown branch starts with a fresh timer
                                        // instead of the shared count.
                                        val timer = remember { mutableStateOf(AppCountDownTimer()) }
                                        // Same rule as the phone layout: a positive wait with
                                        // resend not blocked shows the countdown, and the effect
                                        // starts the timer once on entry with the wait at that
                                        // moment.
                                        if (spamTimeLeft > 0L && !findMyStbBlocked) {
                                            Spacer(modifier = Modifier.size(appDimens.value16dp))
                                            isSpamBlockFinished = false
                                            MobileLoginCodeTimerTextComponent(spamTimeLeft, { timer.value = it })
                                            LaunchedEffect(Unit) {
                                                timer.value.setupTimer(spamTimeLeft, 500L) {
                                                    spamTimeLeft = 0L
                                                    if (spamTimeLeft <= 0L) {
                                                        isSpamBlockFinished = true
                                                    }
                                                }
                                                timer.value.startTimer()
                                            }
                                        } else {
                                            // No wait left or resend blocked: the local timer
                                            // stops and the block is marked finished. The resend
                                            // link then shows only if findMyStbBlocked is false.
                                            timer.value.stopTimer()
                                            isSpamBlockFinished = true
                                            isResendAvailable = isSpamBlockFinished && !findMyStbBlocked
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The toast sits over either layout and is driven by the local showError and errorState.
        // Its first callback reports spamTimeFinishedEvent to the caller and clears the local
        // blocking flags, including isSpamBlockFinished, so the resend link can return. The last
        // argument passes targetTimeMills only above 60000, so 120000 is forwarded and 45000
        // becomes null.
        MobileErrorToast(
            showError,
            errorState,
            {
                hideError()
                spamTimeFinishedEvent()
                showButtonAction = false
                bName = false
                isSpamBlockFinished = true
                findMyStbBlocked = false
            },
            { bName = false },
            hideError,
            if (targetTimeMills > 60000L) targetTimeMills else null
        )
    }
}
