/*
 * Renders the change-password form for the forgot-password flow. Tablets get a centered,
 * fixed-width layout and phones a full-width column. A PasswordLogic built from the domain state's
 * password policy checks both fields on each keystroke and decides whether the submit button is
 * enabled. Submitting sends only the new password's text to clickAction. The result argument locks
 * or unlocks input on every recomposition. Errors from the domain state appear in a toast whose
 * callbacks unlock input again.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.PasswordLogic
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast

@Composable
fun ChangePasswordScreen(
    clickAction: (LoginAction) -> Unit,
    domainState: LoginDomainState.ForgotPassword?,
    serial: String,
    spamTimeFinishedEvent: () -> Unit,
    text: String?,
    result: InternalErrorResult?
) {
    // Back and submit both go through `clickAction` as login actions; submit carries the new password.
    BackHandler { clickAction.invoke(LoginAction.BackAction) }

    // Built once for the composable's lifetime from the policy present on first composition, so a
    // later domainState with a different pattern or strength flag does not rebuild it. A null
    // domainState or policy yields a null pattern and a false strength flag.
    val logic = remember {
        PasswordLogic(
            domainState?.passwordState?.registerData?.passwordPolicy?.pattern,
            domainState?.passwordState?.registerData?.passwordPolicy?.isStrong == true,
            false
        )
    }
    // Called on every recomposition because it sits outside remember.
    logic.Initialize()
    val isTablet = isTablet()
    var currentPassword by remember { mutableStateOf(TextFieldValue("")) }
    var confirmPassword by remember { mutableStateOf(TextFieldValue("")) }
    // Holds the auth-failed state. While true it forces submitEnable to false and, through
    // inputLocked, passes isFocused false to both inputs.
    val passwordDialogVisible = remember { mutableStateOf(false) }
    val password1Request = FocusRequester()
    val password2Request = FocusRequester()
    val focusManager = LocalFocusManager.current
    val submitEnable = remember { mutableStateOf(false) }
    // Copied from the domain state by the LaunchedEffect below and handed to the toast.
    var errorState by remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    // Starts as a copy of passwordDialogVisible, which is false at first. It is then re-derived
    // from result on every recomposition below.
    val inputLocked = remember { mutableStateOf(passwordDialogVisible.value) }
    var showError by remember { mutableStateOf(false) }

    // Shared by both text handlers and by the toast's hide callback, so any typing unlocks input
    // and hides the error toast.
    val showSubscriber: () -> Unit = {
        inputLocked.value = false
        showError = false
    }

    // The order matters here. logic sees the new text before submitEnable is recomputed, so the
    // button state reflects the keystroke just typed. A null logic.submitEnable falls back to
    // defState.
    val onTextChanged: (TextFieldValue) -> Unit = {
        showSubscriber.invoke()
        logic.newPasswordOnTextChanged(it)
        currentPassword = it
        submitEnable.value = (logic.submitEnable ?: logic.defState).value && !passwordDialogVisible.value
    }
    // Same steps for the confirm field. Its text reaches only logic and the field itself, never
    // the submit action.
    val onTextChanged2: (TextFieldValue) -> Unit = {
        showSubscriber.invoke()
        logic.confirmPswOnTextChanged(it)
        confirmPassword = it
        submitEnable.value = (logic.submitEnable ?: logic.defState).value && !passwordDialogVisible.value
    }
    inputLocked.value = passwordDialogVisible.value
    // Recomputed on every recomposition so the button follows logic even without typing. It reads
    // passwordDialogVisible before the result check below updates it.
    submitEnable.value = (logic.submitEnable ?: logic.defState).value && !passwordDialogVisible.value
    // Runs on each recomposition, so while result stays AUTH_FAILED, any unlock made by the toast
    // callbacks is set back to locked on the next pass. A null or any other result unlocks.
    // Example: AUTH_FAILED sets passwordDialogVisible to true, the inputs get isFocused false, and
    // submitEnable becomes false once recomputed.
    if (result == InternalErrorResult.AUTH_FAILED) {
        passwordDialogVisible.value = true
        inputLocked.value = true
    } else {
        passwordDialogVisible.value = false
        inputLocked.value = false
    }

    // Restarts only when domainState changes. A null domainState or a null error block hides the
    // toast, and a non-null block shows it.
    LaunchedEffect(key1 = domainState) {
        errorState = domainState?.loginStateErrorBlock
        showError = errorState != null
    }

    // One fixed width shared by the title, both inputs and the button in the tablet layout.
    val widthModifier = Modifier.width(getAppDimens().value364dp)
    Box(modifier = Modifier.fillMaxSize()) {
        if (isTablet) {
            Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                val local = LocalAppLocalizator.current.engine
                TextTitle1B28Bold(
                    text = local.translateById(R.string.change_password),
                    color = getAppColors().textAndIcons.primary,
                    modifier = widthModifier,
                    textAlign = TextAlign.Start
                )
                Spacer(modifier = Modifier.size(getAppDimens().value24dp))
                // The test tags are the same in both layouts, so UI tests find the same nodes on
                // tablets and phones.
                val fModifier = widthModifier.testTag("new_password_input")

                // The keyboard's Next action moves focus to the confirm field. The error flag and
                // support text come from logic's view of the new password.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Password,
                    textValue = currentPassword,
                    labelRes = R.string.password,
                    onTextChanged = onTextChanged,
                    iconClick = logic.newPswClear,
                    keyboardActions = KeyboardActions(onNext = { password2Request.requestFocus() }),
                    requester = password1Request,
                    imeAction = ImeAction.Next,
                    isError = logic.newPasswordIsError(),
                    supportText = logic.newPswValue?.errorMsg,
                    modifier = fModifier,
                    singleLine = true,
                    isFocused = !inputLocked.value, placeholder = null,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value16dp))
                val sModifier = widthModifier.testTag("confirm_password_input")

                // As the last field, Next clears focus with force instead of moving on.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Password,
                    textValue = confirmPassword,
                    labelRes = R.string.confirm_password,
                    onTextChanged = onTextChanged2,
                    iconClick = { logic.confirmPswClear() },
                    keyboardActions = KeyboardActions(onNext = { focusManager.clearFocus(true) }),
                    requester = password2Request,
                    imeAction = ImeAction.Next,
                    isError = logic.confirmPasswordIsError(),
                    supportText = logic.confirmPswValue?.errorMsg,
                    modifier = sModifier,
                    singleLine = true,
                    isFocused = !inputLocked.value, placeholder = null,
                )

                Spacer(modifier = Modifier.size(getAppDimens().value40dp))
                val submitBtn = widthModifier.testTag("submit_button")
                // Sends the current new-password text whatever the confirm field holds. state is
                // the shared MutableState, so the button reacts whenever submitEnable is
                // reassigned.
                BaseMobileButton(
                    text = local.translateById(R.string.submit),
                    modifier = submitBtn,
                    buttonClick = {
                        clickAction.invoke(LoginAction.ForgotPasswordAction(ForgotPassword.UpdatePasswordAction(currentPassword.text)))
                    },
                    state = submitEnable
                )
            }
        } else {
            // Phone layout with the same fields, handlers and test tags as the tablet branch, but
            // stretched to full width and top-aligned, with a larger spacer before a fixed-height
            // button.
            Column {
                Spacer(modifier = Modifier.size(getAppDimens().value24dp))
                TextTitle1B28Bold(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(bottom = getAppDimens().value8dp),
                    text = LocalAppLocalizator.current.engine.translateById(R.string.change_password),
                    color = getAppColors().textAndIcons.primary
                )
                Spacer(modifier = Modifier.size(getAppDimens().value24dp))
                val fModifier = Modifier
                    .fillMaxWidth(1f)
                    .testTag("new_password_input")
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Password,
                    textValue = currentPassword,
                    labelRes = R.string.password,
                    onTextChanged = onTextChanged,
                    iconClick = { logic.newPswClear() },
                    keyboardActions = KeyboardActions(onNext = { password2Request.requestFocus() }),
                    requester = password1Request,
                    imeAction = ImeAction.Next,
                    isError = logic.newPasswordIsError(),
                    supportText = logic.newPswValue?.errorMsg,
                    modifier = fModifier,
                    singleLine = true,
                    isFocused = !inputLocked.value, placeholder = null,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value16dp))
                val sModifier = Modifier
                    .fillMaxWidth(1f)
                    .testTag("confirm_password_input")

                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Password,
                    textValue = confirmPassword,
                    labelRes = R.string.confirm_password,
                    onTextChanged = onTextChanged2,
                    iconClick = { logic.confirmPswClear() },
                    keyboardActions = KeyboardActions(onNext = { focusManager.clearFocus(true) }),
                    requester = password2Request,
                    imeAction = ImeAction.Next,
                    isError = logic.confirmPasswordIsError(),
                    supportText = logic.confirmPswValue?.errorMsg,
                    modifier = sModifier,
                    singleLine = true,
                    isFocused = !inputLocked.value, placeholder = null,
                )

                Spacer(modifier = Modifier.size(getAppDimens().value100dp))
                val submitBtn = Modifier
                    .fillMaxWidth(1f)
                    .height(getAppDimens().value48dp)
                    .testTag("submit_button")

                BaseMobileButton(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.submit),
                    modifier = submitBtn,
                    buttonClick = {
                        clickAction.invoke(LoginAction.ForgotPasswordAction(ForgotPassword.UpdatePasswordAction(currentPassword.text)))
                    },
                    state = submitEnable
                )
            }
        }
        // Placed in the Box after the column, so it draws over the form. Both
        // spamTimeFinishedEvent and onClick unlock input and clear the dialog flag;
        // spamTimeFinishedEvent also notifies the caller first. hideErrorToast reuses
        // showSubscriber.
        MobileErrorToast(
            visible = showError,
            loginErrorBlock = errorState,
            spamTimeFinishedEvent = {
                spamTimeFinishedEvent.invoke()
                inputLocked.value = false
                passwordDialogVisible.value = false
            },
            onClick = {
                inputLocked.value = false
                passwordDialogVisible.value = false
            },
            hideErrorToast = showSubscriber
        )
    }
}
