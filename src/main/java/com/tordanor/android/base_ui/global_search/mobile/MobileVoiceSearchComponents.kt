/*
 * Builds the mobile voice-search screen, which turns speech into global search actions.
 * MobileGlobalSearchVoiceInput owns a ContinuousRecognitionListener, reacts to its
 * voiceStateParams, and sends GlobalSearchAction values through onActionFunc when recognition ends
 * or grows too long. A local selectLanguage flag switches between two views. The listening view is
 * MobileVoiceSearchTop plus a status area. The other view is MobileVoiceSearchLanguages, built
 * from MobileGlobalSearchVoiceSettingsLanguageItem rows, where picking a language restarts
 * recognition in that locale and sends ClearAction. Recognition starts when the screen enters
 * composition and stops when it leaves.
 */
package com.tordanor.android.base_ui.global_search.mobile

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDomainState
import com.tordanor.android.base_core.domain.localization.getBetterLocale
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.voice_input.ContinuousRecognitionListener
import com.tordanor.android.base_ui.compose.voice_input.VoiceCenterPart
import com.tordanor.android.base_ui.compose.voice_input.VoiceState
import kotlinx.coroutines.delay
import java.util.Locale
import kotlin.reflect.KFunction1

/**
 * Holds the recognizer and all screen state in remember blocks without keys, so recomposition
 * reuses the same recognizer, locale and text instead of creating new ones.
 */
@Composable
fun MobileGlobalSearchVoiceInput(state: GlobalSearchUiState.VoiceSearch, onActionFunc: KFunction1<GlobalSearchAction, Unit>) {
    val context = LocalContext.current
    val speechRecognizer: ContinuousRecognitionListener = remember { ContinuousRecognitionListener(context) }
    // The starting locale is read from state.model.langCode only on first composition, so later
    // changes to langCode do not reset the user's chosen locale.
    val choosedLocale = remember { mutableStateOf(getBetterLocale(state.model.langCode)) }
    // When true, the language list replaces the listening view; the recognizer keeps running
    // either way.
    val selectLanguage = remember { mutableStateOf<Boolean>(false) }
    // Keeps the recognizer's own state holder; reads of results.value below drive both the
    // LaunchedEffect and the status area.
    val results = remember { speechRecognizer.voiceStateParams }
    // Text shown in the large box: partial text while recognizing, then the final text once
    // recognition has ended.
    val recognizedText = remember { mutableStateOf<String>("") }
    // Closing the screen returns the global search to its MainSearch state.
    val onBack = remember { { onActionFunc(GlobalSearchAction.ChangeState(GlobalSearchDomainState.MainSearch)) } }
    // Starts recognition in the given locale, or in the currently chosen one when none is given
    val startListening = remember {
        { locale: Locale? -> speechRecognizer.startListening(locale ?: choosedLocale.value) }
    }

    // Keyed on the current voice state, so each new state cancels the previous run, including any
    // pending delay, and starts a new one.
    LaunchedEffect(results.value) {
        when (results.value.state) {
            VoiceState.Recognized -> {
                recognizedText.value = results.value.partialText
                // A hard cap on partial text, for example once a partial result reaches 300
                // characters. Listening stops and the search fires at once, without waiting for
                // Ended; the text passes through trimStringByLimit first.
                if (recognizedText.value.length >= 300) {
                    speechRecognizer.stopListening()
                    onActionFunc(GlobalSearchAction.SearchAction(trimStringByLimit(recognizedText.value), true))
                }
            }

            // On Ended the final recognizedText is used instead of the partial text, so the shown
            // text may change at this step.
            VoiceState.Ended -> {
                recognizedText.value = results.value.recognizedText
                speechRecognizer.stopListening()

                // The untrimmed final length is compared with the model's minimum. If the minimum
                // were 3, "hi" would send ClearAction and "cat" would start a search.
                if (results.value.recognizedText.length >= state.model.getMinInputSize()) {
                    onActionFunc(GlobalSearchAction.SearchAction(trimStringByLimit(recognizedText.value), true))
                } else {
                    onActionFunc(GlobalSearchAction.ClearAction)
                }

                // This is the last step of the branch, and a further state change cancels it.
                delay(100)
            }

            else -> Unit
        }
    }

    // Keyed on Unit, so opening or closing the language list does not restart it. Listening begins
    // once on entry and stops only when this composable leaves composition.
    DisposableEffect(Unit) {
        // Passing null makes startListening fall back to choosedLocale.
        startListening(null)
        onDispose {
            speechRecognizer.stopListening()
        }
    }

    if (!selectLanguage.value) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Tapping the language code in the top bar sets selectLanguage, which swaps in the
            // language list.
            MobileVoiceSearchTop(choosedLocale.value, onBack,
                { selectLanguage.value = true })
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(appDimens.value240dp)
                .padding(appDimens.value16dp), contentAlignment = Alignment.TopStart) {
                TextLabel1B16Bold(
                    modifier = Modifier.fillMaxSize(),
                    text = recognizedText.value,
                    color = appColors.textAndIcons.primary,
                    textAlign = TextAlign.Center
                )
            }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                when (results.value.state) {
                    VoiceState.Preparing -> {
                        // Writes state during composition, so the displayed text is cleared
                        // whenever a Preparing state is shown.
                        recognizedText.value = ""
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = appColors.accent.tertiary.startColor)
                        }
                    }
                    VoiceState.Idle -> {
                        // Idle is handled like Preparing: the text is cleared and a spinner is
                        // shown.
                        recognizedText.value = ""
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = appColors.accent.tertiary.startColor)
                        }
                    }
                    // The active recognition states share one visual, VoiceCenterPart. It gets the
                    // full voice state plus the 150dp and 32dp sizes, and its icon lambda ignores
                    // both of its arguments.
                    VoiceState.Listening,
                    VoiceState.Recognized,
                    is VoiceState.VoiceLevel,
                    VoiceState.Result,
                    VoiceState.Processing -> {
                        VoiceCenterPart(
                            Modifier.align(Alignment.Center),
                            results.value,
                            appDimens.value150dp,
                            appDimens.value32dp
                        ) { _, _ ->
                            Icon(
                                painter = painterResource(id = R.drawable.mobile_microphone),
                                contentDescription = null
                            )
                        }
                    }
                    // Both Ended and Error show a retry microphone and a message resolved through
                    // localizator from the state's notificationStringRes.
                    VoiceState.Ended,
                    is VoiceState.Error -> {
                        val message = localizator(results.value.state.notificationStringRes)
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            verticalArrangement = Arrangement.Center
                        ) {
                            // Tapping retries recognition in the currently chosen locale. It asks
                            // for permission, and its error callback does nothing.
                            MobileMicrophoneButtonNew(
                                onClick = { startListening(null) },
                                modifier = Modifier
                                    .size(appDimens.value80dp)
                                    .align(Alignment.CenterHorizontally),
                                iconSize = appDimens.value28dp,
                                isListening = false,
                                requestPermission = true,
                                containerColor = appColors.surface.dark2,
                                onShowError = { }
                            )
                            Spacer(modifier = Modifier.height(appDimens.value85dp))
                            TextLabel1B16Bold(
                                text = divSentence(message),
                                color = appColors.textAndIcons.primary,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    } else {
        // Backing out only closes the list. Choosing a language stores it, closes the list,
        // restarts listening and clears previous results through ClearAction.
        MobileVoiceSearchLanguages(choosedLocale.value, { selectLanguage.value = false }, { it ->
            choosedLocale.value = it
            selectLanguage.value = false
            // The new locale is passed to startListening directly, instead of relying on the
            // fallback to choosedLocale.
            startListening(it)
            onActionFunc(GlobalSearchAction.ClearAction)
        })
    }
}

/**
 * Full-screen language picker: a close icon above a list of app languages, with the current one
 * marked.
 */
@Composable
fun MobileVoiceSearchLanguages(chooseLocale: Locale, onBack: () -> Unit, onChoose: (Locale) -> Unit) {
    val onBackClick = { onBack.invoke() }
    // Only the language code is kept, because the rows compare plain code strings, for example
    // "en" against "en".
    val chosenLocale = remember { mutableStateOf(chooseLocale.language) }
    // The configured app languages are sorted alphabetically by language code on every
    // recomposition.
    val list = AppConfigProvider.config.appLangsList.sortedBy { it.language }
    val selectedMap = remember { mutableStateOf(false) }

    MobileScreenColumnLayout {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(appDimens.value48dp)
                .padding(start = appDimens.value16dp, end = appDimens.value16dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_redesign_close),
                modifier = Modifier
                    .clickable { onBackClick() }
                    .size(appDimens.value18dp),
                contentDescription = null,
                tint = appColors.textAndIcons.primary
            )
        }

        LazyColumn(modifier = Modifier.wrapContentHeight()) {
            itemsIndexed(list) { _, item ->
                MobileGlobalSearchVoiceSettingsLanguageItem(item.language, chosenLocale.value) {
                    chosenLocale.value = it
                    onChoose.invoke(item)
                }
            }
        }
    }
}

/**
 * Top bar with a close icon on the left and the current language code on the right; tapping the
 * code opens the language picker.
 */
@Composable
fun MobileVoiceSearchTop(choosed: Locale, onBack: () -> Unit, selectLanguage: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(appDimens.value48dp)
            .padding(start = appDimens.value16dp, end = appDimens.value16dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_redesign_close),
            modifier = Modifier
                .clickable { onBack.invoke() }
                .size(appDimens.value18dp),
            contentDescription = null,
            tint = appColors.textAndIcons.primary
        )

        Box(modifier = Modifier
            .wrapContentSize()
            .noRippleClickable { selectLanguage.invoke() }, contentAlignment = Alignment.TopStart) {
            TextLabel1B16Bold(
                text = choosed.language.uppercase(Locale.ROOT),
                color = appColors.textAndIcons.primary,
            )
        }
    }
}

/**
 * One language row; the whole row is clickable and reports the row's language code through
 * onChoose.
 */
@Composable
private fun MobileGlobalSearchVoiceSettingsLanguageItem(item: String, choosed: String, onChoose: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(appDimens.value50dp)
            .noRippleClickable { onChoose.invoke(item) }
            .padding(start = appDimens.value16dp, end = appDimens.value16dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            TextLabel1B16Bold(modifier = Modifier.wrapContentSize(), item, color = appColors.textAndIcons.primary, textAlign = TextAlign.Center)
            // The check icon appears only when this row's code equals the chosen code exactly.
            if (choosed == item) {
                Icon(modifier = Modifier.size(appDimens.value18dp),
                    painter = painterResource(id = R.drawable.ic_v_selection_orange),
                    contentDescription = null,
                    tint = appColors.textAndIcons.primary)
            }
        }
    }

}
