/*
 * Builds the body of the mobile change-username screen inside a column: a header with a back
 * arrow, a username text field, a submit button pinned to the bottom, and a system back handler.
 * The caller owns every state holder. The field's change handler writes the text, error flag,
 * validity value and submit-enabled flag back into those holders on each edit, and the button
 * reads the submit-enabled flag from them.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getScreenFraction

/**
 * The MutableState holders are shared with the caller and with the value-change handler, so a
 * write in one place is seen wherever the state is read. minLength and the three texts are used
 * only for validation.
 */
internal class MobileSettingsChangeUserNameContent(
    private val onBack: () -> Unit,
    private val textState: MutableState<TextFieldValue>,
    private val onChange: (String) -> Unit,
    private val minLength: Int,
    private val firstText: String,
    private val secondText: String,
    private val thirdText: String,
    private val errorState: MutableState<Boolean>,
    private val validityState: MutableState<String?>,
    private val bottomPadding: Dp,
    private val fractionState: State<Boolean>,
    private val isSubmitEnabled: MutableState<Boolean>,
    private val modifier: Modifier,
) {
    /**
     * Operator invoke lets a caller inside a Column call the instance like a function. The
     * ColumnScope is needed only for the weighted spacer.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The title is translated through the localizator. The back wrapper is remembered per
        // onBack, so a new onBack gets a new wrapper.
        MobileBaseHeaderPart(
            title = LocalAppLocalizator.current.engine.translateById(R.string.change_username),
            backClick = remember(onBack) { MobileSettingsBackClick(onBack, 4) },
            leftPadding = 0.dp,
        )
        // The change handler is remembered with minLength and the three texts as keys, so changing
        // any of them rebuilds it with the new values. The clear action empties the field and
        // disables submit without running validation. Keyboard Send and the submit button both
        // pass the current text to onChange.
        MobileTextInputComponent(
            0,
            textState.value,
            remember(minLength, firstText, secondText, thirdText) {
                MobileSettingsUserNameValueChange(
                    textState,
                    errorState,
                    minLength,
                    firstText,
                    secondText,
                    thirdText,
                    validityState,
                    isSubmitEnabled,
                )
            },
            R.string.username,
            null,
            remember { { textState.value = TextFieldValue(""); isSubmitEnabled.value = false } },
            false,
            null,
            KeyboardActions(onSend = { onChange(textState.value.text) }),
            null,
            ImeAction.Send,
            errorState,
            validityState,
            Modifier.fillMaxWidth(getScreenFraction(fractionState.value)),
            false,
        )
        // weight(1f) takes the column's leftover height, which pushes the button box to the
        // bottom; this is why the ColumnScope is passed in.
        Spacer(modifier = with(scope) { Modifier.weight(1f) })
        Box(Modifier.padding(bottom = bottomPadding)) {
            // Keying on the fraction flag disposes of the button and recomposes it whenever the
            // flag flips.
            key(fractionState.value) {
                // On tablets the caller's modifier is used as given. Elsewhere the width follows
                // the screen fraction and the height is fixed from the app dimens.
                BaseMobileButton(
                    modifier = if (isTablet()) modifier else Modifier.fillMaxWidth(getScreenFraction(fractionState.value)).height(getAppDimens().value48dp),
                    text = LocalAppLocalizator.current.engine.translateById(R.string.submit),
                    buttonClick = { onChange(textState.value.text) },
                    enabled = isSubmitEnabled.value,
                )
            }
        }
        // System back reaches the same onBack through a second wrapper that takes a different
        // integer argument than the header one.
        val backAction = remember(onBack) { MobileSettingsBackClick(onBack, 5) }
        BackHandler { backAction() }
    }
}
