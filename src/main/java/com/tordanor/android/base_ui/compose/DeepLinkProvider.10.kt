package com.tordanor.android.base_ui.compose

import android.speech.SpeechRecognizer
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.StbPlayerFullDescription
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.StbCustomKeyboard
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextBody1Regular

object DeepLinkProvider {

    @Composable
    fun StbInputComponentWithVoiceKeyboard(
        langCode: String,
        modifier: Modifier,
        initialText: String? = null,
        minLength: Int,
        onAction: (String) -> Unit,
        onSubmitAction: (String, String) -> Unit,
        backAction: () -> Unit,
        requester: FocusRequester,
        showError: () -> Unit,
    ) {
        // The text lives in one state holder, so the lambdas remembered below read and write the
        // current text when they run, not the text from when they were created.
        val textField = remember { mutableStateOf(initialText ?: "") }
        val showMicVariant = remember { mutableStateOf(false) }

        // Submits the typed text once it reaches the minimal length
        val submitCallback: (String) -> Unit = remember {
            { source: String ->
                if (textField.value.length >= minLength) {
                    // The source tag from the caller (keyboard key or input field) is passed on
                    // unchanged next to the text.
                    onSubmitAction(textField.value, source)
                }
            }
        }
        // On empty text dropLast(1) returns an empty string, so backspace on an empty field
        // changes nothing.
        val keyMinusAction: () -> Unit = remember {
            { textField.value = textField.value.dropLast(1) }
        }
        val keyAddAction: (String) -> Unit = remember {
            { key: String -> textField.value = textField.value + key }
        }
        val keyClearAction: () -> Unit = remember {
            { textField.value = "" }
        }
        // Submit key content, dimmed until the text reaches the minimal length
        val submitCallbackBtn: @Composable (Modifier) -> Unit = remember {
            // The tint is read at composition time, so the icon turns active on the recomposition
            // that follows the text reaching minLength.
            @Composable { submitModifier: Modifier ->
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = null,
                    modifier = submitModifier,
                    tint = if (textField.value.length >= minLength) {
                        LocalContentColor.current
                    } else {
                        getAppColors().textAndIcons.secondary
                    },
                )
            }
        }

        val context = LocalContext.current
        // With minimal intrinsic width, the full-width input row takes its width from the
        // narrowest width the column's children can lay out in, such as the keyboard.
        Column(
            modifier = modifier.width(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // This spacer and the matching one below share the free height equally, which centers
            // the input and keyboard vertically.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getAppDimens().value72dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The button needs both the app config flag and, on press, the device's recognizer
                // check. Without a recognizer, pressing it reports an error instead of opening the
                // dialog.
                if (AppConfigProvider.config.isSpeechRecognitionAvailable()) {
                    // Opens the voice dialog when recognition is available on the device
                    val micAction: () -> Unit = remember {
                        {
                            if (SpeechRecognizer.isRecognitionAvailable(context)) {
                                showMicVariant.value = true
                            } else {
                                showError()
                            }
                        }
                    }
                    StbSimpleMicrophoneButtonNew(
                        micAction,
                        Modifier,
                        true,
                        getAppDimens().value32dp,
                        onError = showError
                    )
                    Spacer(modifier = Modifier.width(getAppDimens().value16dp))
                }

                StbCustomizedInputComponent(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    submitCallback,
                    keyMinusAction,
                    textField.value,
                    "placeholder",
                    RoundedCornerShape(getAppDimens().value12dp),
                    false,
                )

            }

            Spacer(modifier = Modifier.height(getAppDimens().value56dp))

            StbCustomKeyboard(
                keyClearAction,
                KeyboardType.FULL,
                submitCallback,
                backAction,
                requester,
                LocalConfiguration.current.locale,
                keyAddAction,
                keyMinusAction,
                submitCallbackBtn
            )

            Spacer(modifier = Modifier.weight(1f))

            val hint = LocalAppLocalizator.current.translateStringRes(R.string.search_min_lengths_hint, "3")
            StbTextBody1Regular(text = hint, textColor = getAppColors().textAndIcons.secondary)
            Spacer(modifier = Modifier.height(getAppDimens().value100dp))
        }

        // The voice dialog is drawn after the column, on top of it. A recognized result replaces
        // the whole typed text and closes the dialog.
        if (showMicVariant.value) {
            val onResult: (String) -> Unit = remember {
                { res: String ->
                    textField.value = res
                    showMicVariant.value = false
                }
            }
            StbInputComponentWithVoiceDialog(
                langCode,
                minLength,
                showError,
                onAction,
                onSubmitAction,
                onResult
            )
        }
    }

    @Composable
    fun StbLiveEventPlayerInfoExtended(description: String?, name: String, label: String) {
        // The box is focusable and a focus group, so the description area can hold focus as one
        // unit.
        Box(
            modifier = Modifier
                .focusable(true)
                .focusGroup()
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // A null description is shown as an empty string.
            StbPlayerFullDescription(
                Modifier,
                name,
                label,
                description ?: "",
                "",
                "",
                Alignment.Center,
            )
        }

    }

}
