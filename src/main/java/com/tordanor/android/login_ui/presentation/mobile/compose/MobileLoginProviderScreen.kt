/*
 * Renders a login screen where the user types a numeric provider id, checks it on every edit, and
 * hands a valid one to providerClick together with the Android context. Its state lives in
 * remembered Compose holders: the text, a submit-enabled flag, error flags, and a spam-block flag
 * that locks input while the incoming error block carries a spamBlockTime. Phones get a
 * left-aligned column, and other devices get a centred fixed-width column whose top gap follows
 * orientation. Both layouts use the same edit rules and the same submit lambda. A MobileErrorToast
 * overlays either layout and reports the end of a spam block back to the caller.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import java.util.regex.Pattern
import kotlin.reflect.KFunction1

/**
 * Builds the provider-id screen from a PROVIDER login state. oldPid pre-fills the field,
 * providerClick receives an accepted id, spamTimeFinishedEvent fires when the toast reports the
 * block has ended, and exitDialog runs on a back press.
 */
@Composable
fun MobileLoginProviderScreen(
    domainState: LoginDomainState.PROVIDER,
    oldPid: String,
    action: KFunction1<String, Unit>,
    spamTimeFinishedEvent: () -> Unit,
    providerClick: (String, Context) -> Unit,
    exitDialog: () -> Unit
) {
    val localizator = LocalAppLocalizator.current
    val context = LocalContext.current
    // Chooses between the phone layout and the centred layout further down.
    val phone = DeviceProperties.isPhone(context)
    // Seeded from oldPid only once, because remember does not re-run when oldPid changes on a
    // later recomposition.
    val pidText = remember { mutableStateOf(TextFieldValue(oldPid)) }
    // Set to true or false by every isValidProviderId call made from this screen.
    val pidError = remember { mutableStateOf(false) }
    // Starts from the domain state's error block and is refreshed once by the LaunchedEffect
    // below. Later domainState values passed into this same composition are not copied in.
    var errorState: LoginStateErrorBlock? by remember { mutableStateOf(domainState.loginStateErrorBlock) }
    var showError by remember { mutableStateOf(false) }
    // Starts with the domain error message, then is overwritten by isValidProviderId with the
    // localized invalid-id text or null.
    val errorFieldText: MutableState<String?> = remember { mutableStateOf(domainState.loginStateErrorBlock?.errorMessage) }
    val invalidPIDErrorText: String = localizator.engine.translateById(R.string.invalid_pid_entered)
    // True while the error block carries a spamBlockTime. Only the toast's spamTimeFinishedEvent
    // callback sets it back to false.
    var isSpamDisabledInputs: Boolean by remember { mutableStateOf(domainState.loginStateErrorBlock?.spamBlockTime != null) }
    // Initial submit state. For example, oldPid "123" with no error block gives true, while an
    // empty oldPid gives false whatever the error state is.
    val submitEnabled = remember {
        mutableStateOf(
            oldPid.isNotEmpty() && errorState?.spamBlockTime == null &&
                    !isSpamDisabledInputs
        )
    }
    val pIdFocusRequester = remember { FocusRequester() }
    // Stays at 0dp until the orientation effect in the non-phone branch assigns it. The phone
    // layout never reads it.
    var topSpacerSize: Dp by remember { mutableStateOf(0.dp) }

    // While a spam block is active this does nothing, so the toast stays up through typing,
    // clearing and taps until the block ends.
    val hideError: () -> Unit = {
        if (!isSpamDisabledInputs) {
            showError = false
        }
    }

    // A back press closes through the caller's exitDialog.
    BackHandler { exitDialog.invoke() }

    // Validates the entered provider id and passes it on when it is valid
    val submit: (pid: String) -> Unit = { pid ->
        if (submitEnabled.value && isValidProviderId(errorFieldText, pidError, pid, invalidPIDErrorText)) {
            // Reached only when the enabled flag is set and a fresh regex check passes. That check
            // also rewrites errorFieldText and pidError as a side effect.
            providerClick.invoke(pid, context)
        }
    }

    // Keyed on Unit, so it runs once after the first composition. showError starts false, so the
    // toast can appear only from this point, and only when an error block exists.
    LaunchedEffect(key1 = Unit) {
        errorState = domainState.loginStateErrorBlock
        showError = errorState != null
        isSpamDisabledInputs = domainState.loginStateErrorBlock?.spamBlockTime != null
        submitEnabled.value = oldPid.isNotEmpty() && errorState?.spamBlockTime == null &&
                !isSpamDisabledInputs
    }

    // Drives the field's error styling and blocks submission. It is recomputed only when the text
    // is exactly three characters long.
    val isPidInBlackList = remember { mutableStateOf(false) }
    // Flags text whose integer value is 0. For example, "000" gives 0 and is flagged, "001" gives
    // 1 and is not, and non-numeric text gives null and is not flagged.
    val checkPidInBlackList: (pid: String) -> Unit = { pid ->
        isPidInBlackList.value = pid.toIntOrNull() == 0
    }
    // Read as state, so rotating the device recomposes the screen and restarts the orientation
    // effect in the non-phone branch.
    val isPortrait by isPortrait()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTag = "login_provider_screen" }
    ) {
        // Phone layout: content is left-aligned and fills the width, and the submit button sits a
        // fixed gap below the field.
        if (phone) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    TextTitle1B28Bold(
                        text = localizator.translateStringRes(R.string.welcome_to_app_title, AppConfigProvider.config.appName),
                        color = appColors.textAndIcons.primary,
                        modifier = Modifier.semantics { testTag = "login_provider_title" }
                    )
                    Spacer(Modifier.size(appDimens.value14dp))
                    TextLabel1S14(
                        text = localizator.translateStringRes(R.string.welcome_to_app_message, AppConfigProvider.config.appName),
                        color = appColors.textAndIcons.secondary,
                        fontWeight = FontWeight.Normal
                    )

                    Spacer(Modifier.size(appDimens.value24dp))

                    MobileLoginTextInputComponent(
                        keyboardType = KeyboardType.Decimal,
                        textValue = pidText.value,
                        onTextChanged = { textFieldValue ->
                            hideError()
                            pidText.value = textFieldValue
                            if (pidText.value.annotatedString.text.length == 3) {
                                // For example, typing "000" flags the id, shows the black-list
                                // support text and disables submit. Typing a fourth character such
                                // as "0000" clears the flag through the else branch.
                                checkPidInBlackList(pidText.value.annotatedString.text)
                            } else {
                                // Any length other than three clears the flag. submitEnabled then
                                // needs a regex match, no flag and no spam block, so "12" stays
                                // disabled because the pattern needs at least three digits.
                                isPidInBlackList.value = false
                            }
                            submitEnabled.value = isValidProviderId(errorFieldText, pidError, textFieldValue.annotatedString.text, invalidPIDErrorText)
                                    && !isPidInBlackList.value && !isSpamDisabledInputs
                        },
                        placeholder = localizator.engine.translateById(R.string.provider_id),
                        singleLine = true,
                        iconClick = {
                            pidText.value = TextFieldValue("")
                            submitEnabled.value = pidText.value.text.isNotEmpty() && !isSpamDisabledInputs
                        },
                        keyboardActions = KeyboardActions(onDone = { submit(pidText.value.text) }),
                        requester = pIdFocusRequester,
                        imeAction = ImeAction.Done,
                        isError = isPidInBlackList.value,
                        supportText = localizator.engine.translateById(R.string.pid_in_black_list_error),
                        modifier = Modifier
                            .fillMaxWidth()
                            .semantics { testTag = "login_provider_input" },
                    )

                    Spacer(Modifier.size(appDimens.value123dp))

                    BaseMobileButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(appDimens.value48dp)
                            .semantics { testTag = "login_provider_submit" },
                        text = localizator.engine.translateById(R.string.submit),
                        buttonClick = { submit(pidText.value.text) },
                        enabled = submitEnabled.value,
                    )
                }
            )
        } else {
            // Read during composition so that the effect below only assigns values it has already
            // captured.
            val value56dp = appDimens.value56dp
            val value310dp = appDimens.value310dp
            // Re-runs on each orientation change: portrait gives a 310dp top gap and landscape
            // gives 56dp. Before the first run the gap is the initial 0dp.
            LaunchedEffect(key1 = isPortrait) {
                topSpacerSize = if (isPortrait) value310dp else value56dp
            }
            // imePadding keeps the field and button above the on-screen keyboard in this layout.
            Column(
                modifier = Modifier.fillMaxSize()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {
                    Spacer(Modifier.size(topSpacerSize))
                    val itemModifier = Modifier.width(appDimens.value364dp)
                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                            .width(appDimens.value364dp)
                            .semantics { testTag = "login_provider_header" },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            TextTitle1B32Bold(
                                text = localizator.engine.translateById(R.string.welcome_to_app_title, AppConfigProvider.config.appName),
                                color = appColors.textAndIcons.primary
                            )
                            Spacer(Modifier.size(appDimens.value14dp))
                            TextBodyB1Size16(
                                text = localizator.translateStringRes(R.string.welcome_to_app_message, AppConfigProvider.config.appName),
                                color = appColors.textAndIcons.secondary,
                                textAlign = TextAlign.Center,
                                fontWeight = FontWeight.Normal
                            )
                        },
                    )

                    Spacer(Modifier.size(appDimens.value24dp))

                    MobileLoginTextInputComponent(
                        keyboardType = KeyboardType.Decimal,
                        textValue = pidText.value,
                        onTextChanged = { textFieldValue ->
                            hideError()
                            pidText.value = textFieldValue
                            if (pidText.value.annotatedString.text.length == 3) {
                                // Same three-character black-list rule as the phone handler. A
                                // change to either handler needs the same change in the other.
                                checkPidInBlackList(pidText.value.annotatedString.text)
                            } else {
                                // As in the phone layout, every other length clears the flag
                                // before submitEnabled is recomputed.
                                isPidInBlackList.value = false
                            }
                            submitEnabled.value = isValidProviderId(errorFieldText, pidError, textFieldValue.annotatedString.text, invalidPIDErrorText)
                                    && !isPidInBlackList.value && !isSpamDisabledInputs
                        },
                        placeholder = localizator.engine.translateById(R.string.provider_id),
                        singleLine = true,
                        iconClick = {
                            pidText.value = TextFieldValue("")
                            submitEnabled.value = pidText.value.text.isNotEmpty() && !isSpamDisabledInputs
                        },
                        keyboardActions = KeyboardActions(onDone = { submit(pidText.value.text) }),
                        requester = pIdFocusRequester,
                        imeAction = ImeAction.Done,
                        isError = isPidInBlackList.value,
                        supportText = localizator.engine.translateById(R.string.pid_in_black_list_error),
                        modifier = itemModifier.semantics { testTag = "login_provider_input" },
                    )

                    Spacer(Modifier.size(appDimens.value40dp))

                    BaseMobileButton(
                        modifier = Modifier
                            .height(appDimens.value48dp)
                            .then(itemModifier)
                            .semantics { testTag = "login_provider_submit" },
                        text = localizator.engine.translateById(R.string.submit),
                        buttonClick = { submit(pidText.value.text) },
                        enabled = submitEnabled.value,
                    )
                }
            )
        }

        // Overlays both layouts and shows errorState while showError is true. When the spam time
        // ends, the spam flag is cleared first so that hideError can actually hide the toast.
        // submitEnabled is then set to true without re-checking the current text, and finally the
        // caller is notified.
        MobileErrorToast(
            visible = showError,
            loginErrorBlock = errorState,
            spamTimeFinishedEvent = {
                isSpamDisabledInputs = false
                submitEnabled.value = true
                hideError()
                spamTimeFinishedEvent.invoke()
            },
            onClick = {
                hideError()
            },
            hideErrorToast = hideError
        )
    }
}

/**
 * Returns true only when the whole string is 3 to 60 ASCII digits, and records the result in the
 * two holders. For example, "12345" gives true with a null message and isError false, while "12a"
 * or "" gives false with validationErrorMessage set and isError true.
 */
fun isValidProviderId(
    errorMessageId: MutableState<String?>, isError: MutableState<Boolean>, providerId: String,
    validationErrorMessage: String
): Boolean {
    // The pattern is compiled on each call and anchored at both ends, so "1234x" fails even though
    // it starts with digits.
    val pattern = Pattern.compile("^[0-9]{3,60}$")
    if (providerId.isEmpty() || !pattern.matcher(providerId).matches()) {
        errorMessageId.value = validationErrorMessage
        isError.value = true
    } else {
        // Clearing the message on success lets an earlier invalid-id text disappear as soon as the
        // input becomes valid.
        errorMessageId.value = null
        isError.value = false
        return true
    }
    return false
}
