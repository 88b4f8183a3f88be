/*
 * Renders the profile-creation form: a header with a back arrow, a round badge colored by the
 * typed name's position among existing profiles, a name input and a submit button. The caller owns
 * the state holders for the name, the submit-enabled flag and the error. This class reads them and
 * hands the same holders to small action objects that write them, so typing, clearing or
 * submitting recomposes the form. Edits go through ProfileNameChangeAction, the keyboard Send key
 * through ProfileCreateSubmitKeyboardAction, the button through ProfileSubmitButtonAction and the
 * clear icon through ProfileNameResetAction.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.formShortProfileString
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.compose.common.getColorByIndexNew
import com.tordanor.android.base_ui.utils.getScreenFraction
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class MobileSettingsProfileCreateContent(
    private val onBack: () -> Unit,
    private val model: SettingsUiModel,
    private val newProfileName: MutableState<TextFieldValue>,
    private val focusRequester: FocusRequester,
    private val errorToShort: String,
    private val onSubmit: (String) -> Unit,
    private val isError: MutableState<Boolean>,
    private val errorMessageId: MutableState<String?>,
    private val paddingBottom: Dp,
    private val isPortrait: State<Boolean>,
    private val submitEnabled: MutableState<Boolean>,
    private val disableSpamSubmit: () -> Unit,
) {
    /**
     * Must be called from inside a Column, because the spacer below needs the caller's ColumnScope
     * to take weight. Items are emitted in order: header, badge, input, spacer, button.
     */
    @Composable
    operator fun invoke(scaffoldPaddingScope: ColumnScope) {
        // The back callback is wrapped once per onBack value, so recomposition reuses the same
        // object.
        MobileBaseHeaderPart(
            title = LocalAppLocalizator.current.translateStringRes(R.string.profile_create),
            backClick = remember(onBack) {
                ProfileCreateBackHeaderAction(onBack)
            },
            isBackBtnVisible = true,
        )

        // Null when the model has no profile data yet; that case falls back to the first palette
        // entry below.
        val profile = model.profilesDataDTO?.profiles
        val profileNamesAndColors = newProfileName.value.annotatedString.text
        val colors: Color = if (profile != null) {
            // A name that is not found yet takes the slot after the existing profiles
            val index = profile.indexOfLast { it.name == profileNamesAndColors }
                .let { if (it == -1) profile.size else it }
            // With two saved profiles and a new name, index is 2 and the badge uses color3. Typing
            // the name of the profile at position 1 gives color2, and if two profiles share that
            // name the later position wins. With five or more profiles a new name goes past color5
            // and the badge is transparent.
            when (index) {
                0 -> Color(getAppColors().extendedColors.color.toULong())
                1 -> Color(getAppColors().extendedColors.color2.toULong())
                2 -> Color(getAppColors().extendedColors.color3.toULong())
                3 -> Color(getAppColors().extendedColors.color4.toULong())
                4 -> Color(getAppColors().extendedColors.color5.toULong())
                else -> Color.Transparent
            }
        } else {
            // With no profile list at all, the badge takes palette entry 0 from
            // getColorByIndexNew.
            getColorByIndexNew(0)
        }

        Box(
            modifier = Modifier
                .size(getAppDimens().value64dp)
                .background(
                    color = colors,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Badge text is recomputed from the current field text on every recomposition, so it
            // follows each keystroke.
            TextBodyB1Size16(
                text = formShortProfileString(newProfileName.value.annotatedString.text),
                color = getAppColors().textAndIcons.primary,
            )
        }

        // Everything remembered inside this block is discarded and recreated when the orientation
        // flips. The input and button widths are then recomputed from the new screen fraction.
        key(isPortrait.value) {
            val modifier = Modifier
                .focusRequester(focusRequester = focusRequester)
                .fillMaxWidth(getScreenFraction(isPortrait.value))

            val textFieldValue = newProfileName.value
            // Rebuilt only when errorToShort or onSubmit changes. The state holders it captures
            // are read when Send fires, so it sees the current text.
            val keyboardActionsHandled = remember(errorToShort, onSubmit) {
                ProfileCreateSubmitKeyboardAction(
                    submitEnabled,
                    errorToShort,
                    newProfileName,
                    errorMessageId,
                    isError,
                    onSubmit,
                    disableSpamSubmit,
                )
            }

            MobileTextInputComponent(
                value = textFieldValue,
                onValueChanged = remember(errorToShort) {
                    // Recreated only when errorToShort changes. On each edit it stores the text
                    // and recomputes submitEnabled.
                    ProfileNameChangeAction(newProfileName, submitEnabled, errorToShort, errorMessageId, isError)
                },
                onClearButtonClick = remember { ProfileNameResetAction(newProfileName, submitEnabled) },
                placeholder = {
                    TextBodyB1Size16(text = LocalAppLocalizator.current.translateStringRes(R.string.profile_name))
                },
                keyboardActions = KeyboardActions(onSend = keyboardActionsHandled),
                imeAction = ImeAction.Send,
                showError = isError,
                errorString = errorMessageId,
                modifier = modifier,
                isPasswordField = false,
            )

            // Takes all leftover column height, which pushes the button box to the bottom. weight
            // is a ColumnScope extension, hence the with block.
            Spacer(modifier = with(scaffoldPaddingScope) { Modifier.weight(1f) })

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = paddingBottom),
                contentAlignment = Alignment.TopStart,
            ) {
                val buttonText = LocalAppLocalizator.current.translateStringRes(R.string.submit)

                val clickHandler = remember(onSubmit) {
                    ProfileSubmitButtonAction(onSubmit, newProfileName, disableSpamSubmit)
                }
                // The button gets the shared submitEnabled holder as its state, the same holder
                // the edit, clear and submit actions write.
                BaseMobileButton(
                    state = submitEnabled,
                    modifier = Modifier
                        .align(alignment = Alignment.BottomCenter)
                        .fillMaxWidth(getScreenFraction(isPortrait.value))
                        .height(getAppDimens().value48dp),
                    text = buttonText,
                    buttonClick = clickHandler,
                )
            }
        }

        // System back goes to the same onBack as the header arrow.
        BackHandler(onBack = remember(onBack) { ProfileCreateBackHandlerAction(onBack) })
    }
}
