/*
 * Builds the set-top-box voice search dialog and its round, D-pad focusable buttons.
 * StbInputComponentWithVoiceDialog owns one ContinuousRecognitionListener, starts it when the
 * dialog content appears, and observes its voiceStateParams; each new state value runs
 * handleVoiceState, which either delivers recognized text through onActionFunc or only hides the
 * dialog. The close button, dismissal, back and both outcomes of recognition all call
 * onStopListening, which hides the dialog and clears the error flag. The microphone and language
 * buttons are built on CircleButton, and VoiceDialogFocusHandler sends D-pad presses from the
 * close and microphone buttons to the language button.
 */
package com.tordanor.android.base_ui.compose.stb.voice_input

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.tordanor.android.base_ui.global_search.mobile.trimStringByLimit
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.keyboard.CallerParams
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusableV2
import com.tordanor.android.base_ui.compose.voice_input.ContinuousRecognitionListener
import com.tordanor.android.base_ui.compose.voice_input.VoiceState
import com.tordanor.android.base_ui.compose.voice_input.VoiceStateParam
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import kotlinx.coroutines.android.awaitFrame
import java.util.Locale
import kotlin.reflect.KFunction1

/**
 * Round D-pad focusable box around arbitrary content; it is shown as active when checked is true
 * or when it or a child holds focus.
 */
@Composable
fun CircleButton(
    modifier: Modifier,
    size: Dp,
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    content: @Composable () -> Unit,
    checked: Boolean = false,
    indication: Indication? = ripple(),
    isFocusable: Boolean = false,
) {
    val stbColors = appColors
    // The three circular backgrounds are passed to StbDpadColors by position and built once, from
    // the colors current at first composition, because remember has no keys; later color changes
    // do not rebuild them.
    val colors = remember {
        StbDpadColors(
            Modifier.background(
                stbColors.surface.opacityLight10,
                CircleShape,
            ),
            Modifier.background(
                stbColors.accent.primary.changeDarkGradientDegree(135.14f),
                CircleShape,
            ),
            Modifier.background(
                SolidColor(stbColors.surface.constantLight),
                CircleShape,
            ),
        )
    }
    // Mirrors hasFocus, which is true when this node or any child is focused, so focus on the
    // content also makes the button active.
    val isFocused = remember { mutableStateOf(false) }
    // Every instance reports the same content description, "CircleButton", to accessibility
    // services.
    Box(
        modifier = modifier
            .size(size).semantics { contentDescription = "CircleButton" }
            .onFocusChanged { isFocused.value = it.hasFocus }
            .stbDpadFocusableV2(
                onClick = onClick,
                indication = indication,
                isActive = checked || isFocused.value,
                requester = focusRequester,
                colors = colors,
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * Round language choice holding one centered line of text; isChecked drives the active look and
 * the initial focus, while isSelected and isFocusable only block Left and Right presses.
 */
@Composable
fun StbVoiceSearchLanguageItem(
    onClick: () -> Unit,
    text: String,
    isChecked: Boolean,
    isSelected: Boolean,
    isFocusable: Boolean,
) {
    val focusRequester = remember { FocusRequester() }
    // Runs once each time the item enters composition; waiting one frame lets the button be laid
    // out before saveRequest is called, and only an item checked at that moment makes the call.
    LaunchedEffect(Unit) {
        awaitFrame()
        if (isChecked) {
            focusRequester.saveRequest()
        }
    }
    // Returning true consumes the key, so D-pad focus does not move: Left is swallowed when
    // isSelected, Right when isFocusable, on both key down and key up; other keys go on to default
    // handling.
    CircleButton(
        modifier = Modifier
            .onKeyEvent { keyEvent ->
                (isSelected && keyEvent.key == Key.DirectionLeft) ||
                    (isFocusable && keyEvent.key == Key.DirectionRight)
            },
        size = appDimens.value72dp,
        onClick = onClick,
        focusRequester = focusRequester,
        content = {
            Text(
                text = text,
                maxLines = 1,
                textAlign = TextAlign.Center,
                color = appColors.textAndIcons.primary,
            )
        },
        checked = isChecked,
    )
}

/**
 * Here checked only picks the icon tint, dark when true and primary otherwise; the circle is never
 * drawn as checked because CircleButton always receives checked = false.
 */
@Composable
fun StbSimpleMicrophoneButtonNew(
    modifier: Modifier,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    iconSize: Dp = appDimens.value32dp,
    size: Dp = appDimens.value72dp,
    checked: Boolean = false,
    showError: () -> Unit
) {
    // Voice input starts only after the microphone permission is granted
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // Each press goes through the launcher again, so onClick runs after every press for
            // which the permission is reported granted, including when it was granted earlier.
            onClick()
        } else {
            // A refusal, including a dismissed system prompt, only reports through showError;
            // recognition is not started.
            showError()
        }
    }
    val iconTint = appColors.textAndIcons.primary
    val checkedIconTint = appColors.background.constantDark
    CircleButton(
        modifier = modifier,
        size = size,
        onClick = { permissionLauncher.launch(Manifest.permission.RECORD_AUDIO) },
        focusRequester = focusRequester,
        content = {
            Icon(
                painter = painterResource(id = R.drawable.stb_microphone),
                contentDescription = "Voice input",
                modifier = Modifier.size(iconSize),
                tint = if (checked) checkedIconTint else iconTint,
            )
        },
        checked = false,
        isFocusable = checked,
    )
}

/**
 * Full-width bottom dialog for voice search: recognized text goes to onActionFunc,
 * changeVoiceDialogVisibility(false) hides the dialog, and showError(true) is raised only when the
 * microphone permission is refused.
 */
@Composable
fun StbInputComponentWithVoiceDialog(
    state: GlobalSearchUiState.CommonSearch,
    onActionFunc: KFunction1<String, Unit>,
    changeVoiceDialogVisibility: (Boolean) -> Unit,
    showError: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // One recognizer for as long as this composable stays in composition; it survives
    // recompositions of the dialog content and locale changes.
    val speechRecognizer = remember {
        ContinuousRecognitionListener(context)
    }
    // Keeps the recognizer's state holder; reading its value below subscribes this composition to
    // each update, which redraws the partial text and restarts the state effect.
    val voiceStateParam = remember {
        speechRecognizer.voiceStateParams
    }
    // The close button, back and a short result only hide the dialog, so the recognizer is
    // stopped and released when it leaves.
    DisposableEffect(speechRecognizer) {
        onDispose { speechRecognizer.stopListening() }
    }

    val localizator = LocalAppLocalizator.current
    // Holds the text last taken from a Result or Ended state by handleVoiceState.
    val recognizedText = remember {
        mutableStateOf("")
    }

    // Remembered without keys, so it keeps the changeVoiceDialogVisibility and showError passed at
    // first composition even if later calls pass new lambdas.
    val onStopListening = remember {
        {
            changeVoiceDialogVisibility(false)
            showError(false)
        }
    }
    // Delivers the text before hiding, so onActionFunc runs while the dialog is still shown.
    val onSuccessListening = remember {
        { text: String ->
            onActionFunc(text)
            onStopListening()
        }
    }

    BackHandler {
        onStopListening()
    }
    // Dismissal, which includes back inside the dialog since dismissOnBackPress is true, stops the
    // recognizer at once and then hides the dialog; touches outside are ignored, and
    // usePlatformDefaultWidth = false lets the panel span the full width.
    Dialog(
        onDismissRequest = {
            speechRecognizer.stopListening()
            onStopListening()
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Focus target of the language button; Down on the close button and Right on the
        // microphone call saveRequest on it.
        val langRequester = remember { FocusRequester() }
        // Recognition language, starting as US English; the button shows its language code
        // uppercased, so Locale.US appears as EN.
        val currentLocale = remember { mutableStateOf(Locale.US) }
        // Bottom-centers the panel inside the dialog window.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = appDimens.value16dp,
                        end = appDimens.value16dp,
                        bottom = appDimens.value24dp,
                    )
                    .background(
                        appColors.surface.dark2,
                        RoundedCornerShape(corner = CornerSize(16.dp)),
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = appDimens.value16dp,
                            bottom = appDimens.value8dp,
                            start = appDimens.value16dp,
                            end = appDimens.value16dp,
                        ),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    Text(
                        text = localizator.translateStringRes(R.string.voice_input),
                        textAlign = TextAlign.Center,
                        color = appColors.textAndIcons.primary,
                    )
                    // Close button at the right end of the title row; it stops the recognizer at
                    // once and hides the dialog, and Down moves focus to the language button.
                    Image(
                        modifier = Modifier
                            .padding(
                                top = appDimens.value2dp,
                            )
                            .align(Alignment.CenterEnd)
                            .onKeyEvent(VoiceDialogFocusHandler(langRequester, Key.DirectionDown))
                            .stbDpadFocusableV2(
                                onClick = {
                                    speechRecognizer.stopListening()
                                    onStopListening()
                                },
                                colors = null,
                                shape = CircleShape,
                            ),
                        painter = painterResource(
                            id = R.drawable.stb_ic_close_button,
                        ),
                        contentDescription = "Close",
                    )
                }
                Spacer(modifier = Modifier.height(appDimens.value48dp))
                // Restarts whenever the recognizer publishes a state value unequal to the previous
                // one, so each distinct Result or Ended update is handled once.
                LaunchedEffect(voiceStateParam.value) {
                    handleVoiceState(
                        speechRecognizer = speechRecognizer,
                        onSuccessListening = onSuccessListening,
                        onDismiss = onStopListening,
                        voiceStateParam = voiceStateParam,
                        recognizedText = recognizedText,
                    )
                }
                // Starts listening as soon as the dialog content enters composition, and again
                // with the new locale whenever currentLocale changes; the effect is cancelled when
                // the content leaves.
                LaunchedEffect(currentLocale.value) {
                    startVoiceListening(
                        speechRecognizer = speechRecognizer,
                        currentLocale = currentLocale,
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(
                            top = appDimens.value8dp,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // checked = true gives the icon the dark tint; a granted press restarts
                    // listening with the current locale, a refusal raises the error flag, and
                    // Right moves focus to the language button.
                    StbSimpleMicrophoneButtonNew(
                        modifier = Modifier
                            .onKeyEvent(VoiceDialogFocusHandler(langRequester, Key.DirectionRight)),
                        focusRequester = remember { FocusRequester() },
                        onClick = { speechRecognizer.startListening(currentLocale.value) },
                        checked = true,
                        showError = { showError(true) },
                    )
                    Spacer(modifier = Modifier.padding(start = appDimens.value16dp))
                    // Its onClick does nothing, so this button only shows the current language and
                    // receives focus.
                    CircleButton(
                        modifier = Modifier,
                        size = appDimens.value72dp,
                        onClick = {},
                        focusRequester = langRequester,
                        content = {
                            Text(
                                text = currentLocale.value.language.uppercase(),
                                maxLines = 1,
                                textAlign = TextAlign.Center,
                                color = appColors.textAndIcons.primary,
                            )
                        },
                    )
                }
                Spacer(modifier = Modifier.height(appDimens.value24dp))
                // Shows the live transcript, cut to one line, while anything non-blank is heard;
                // otherwise a fixed spacer keeps room below the buttons.
                if (voiceStateParam.value.partialText.isNotBlank()) {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = appDimens.value16dp,
                                end = appDimens.value16dp,
                                bottom = appDimens.value16dp,
                            ),
                        text = voiceStateParam.value.partialText,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        color = appColors.textAndIcons.secondary,
                    )
                } else {
                    Spacer(modifier = Modifier.height(appDimens.value48dp))
                }
            }
        }
    }
}

/**
 * Reads the locale at call time, so when a locale change restarts the effect, recognition starts
 * in the new language.
 */
private suspend fun startVoiceListening(
    speechRecognizer: ContinuousRecognitionListener,
    currentLocale: MutableState<Locale>
) {
    speechRecognizer.startListening(currentLocale.value)
}

/**
 * Reacts to one recognizer state: long partial results and finished results are delivered, a
 * finished result that is too short only closes the dialog, and all other states are ignored.
 */
private suspend fun handleVoiceState(
    speechRecognizer: ContinuousRecognitionListener,
    onSuccessListening: (String) -> Unit,
    onDismiss: () -> Unit,
    voiceStateParam: State<VoiceStateParam>,
    recognizedText: MutableState<String>
) {
    when (voiceStateParam.value.state) {
        // Result carries partial text, which is delivered only once it reaches 300 characters; at
        // 299 characters listening goes on, and at 300 it stops.
        VoiceState.Result -> {
            recognizedText.value = voiceStateParam.value.partialText
            if (recognizedText.value.length >= 300) {
                // Listening is stopped before delivery here, while the Ended branch delivers first
                // and stops afterwards.
                speechRecognizer.stopListening()
                onSuccessListening(trimStringByLimit(recognizedText.value))
            }
        }

        // Ended uses the final recognizedText field, not partialText; the minimum is 3 characters,
        // so "cat" is delivered while "ok" only hides the dialog.
        VoiceState.Ended -> {
            recognizedText.value = voiceStateParam.value.recognizedText
            if (recognizedText.value.length >= 3) {
                onSuccessListening(trimStringByLimit(recognizedText.value))
                speechRecognizer.stopListening()
            } else {
                // For a result that is empty or too short, the dialog hides and onActionFunc is
                // not called.
                onDismiss()
            }
        }

        else -> {}
    }
}
