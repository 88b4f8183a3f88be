/*
 * Turns Android SpeechRecognizer callbacks into a Compose-observable VoiceStateParam that drives a
 * voice-input UI. startListening builds a recognition intent for a locale and then calls
 * sendRecognitionIntent. sendRecognitionIntent recreates the recognizer if it was destroyed,
 * cancels any running session, re-attaches this listener, sets Preparing and starts listening.
 * Callbacks then move the state through Listening, VoiceLevel, Processing, Recognized and Ended.
 * onError and onInterruptListening set an Error state, and onError also destroys the recognizer.
 * isSilence is reset for each session and cleared by loud audio; it decides whether an error
 * counts as a silent or a spoken cancel.
 */
package com.tordanor.android.base_ui.compose.voice_input

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.DefaultDomainScope
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContinuousRecognitionListener(private val context: Context) : RecognitionListener {

    /**
     * Exposed below as the same MutableState instance, so anything reading voiceStateParams
     * observes every write made here.
     */
    private val _voiceParams = mutableStateOf(VoiceStateParam(state = VoiceState.Idle))
    val voiceStateParams: MutableState<VoiceStateParam> = _voiceParams
    private val scope = DefaultDomainScope()

    /**
     * After an error, a ready signal restarts the session with the stored intent instead of
     * showing Listening. Otherwise it replaces the whole param, which clears the texts and
     * amplitude.
     */
    override fun onReadyForSpeech(params: Bundle?) {
        if (voiceStateParams.value.state is VoiceState.Error) {
            sendRecognitionIntent()
        } else {
            _voiceParams.value = VoiceStateParam(state = VoiceState.Listening)
        }
    }

    override fun onBeginningOfSpeech() {
        _voiceParams.value = voiceStateParams.value.copy(state = VoiceState.Listening)
    }

    override fun onRmsChanged(rmsdB: Float) {
        // The double negation means updates happen only while the state is not Idle, Ended or
        // Error. A level of 8 dB clears isSilence, while exactly 7 dB does not.
        if (voiceStateParams.value.state.isNotListeningState().not()) {
            _voiceParams.value = voiceStateParams.value.copy(state = VoiceState.VoiceLevel(rmsdB), amplitude = rmsdB)
            if (rmsdB > 7f) {
                isSilence = false
            }
        }
    }

    override fun onBufferReceived(buffer: ByteArray) {
    }

    override fun onEndOfSpeech() {
        _voiceParams.value = voiceStateParams.value.copy(state = VoiceState.Processing)
    }

    override fun onError(error: Int) {
        // No-match and client errors are ignored unless recognition has already finished
        if ((error != SpeechRecognizer.ERROR_NO_MATCH &&
                    error != SpeechRecognizer.ERROR_CLIENT) ||
            voiceStateParams.value.state == VoiceState.Processing || voiceStateParams.value.state == VoiceState.Ended
        ) {
            // The error type depends on isSilence: with no level above 7 dB since startListening
            // it is CancelSilent, otherwise CancelSpoken. A network error always reaches this
            // branch, while a no-match error during Listening is dropped.
            _voiceParams.value =
                voiceStateParams.value.copy(state = if (isSilence) VoiceState.Error(VoiceErrorType.CancelSilent) else VoiceState.Error(VoiceErrorType.CancelSpoken))
            stopListening()
        }
    }

    /**
     * Cancels the session without destroying the recognizer, so the next sendRecognitionIntent
     * reuses it.
     */
    fun onInterruptListening() {
        speechRecognizer.cancel()
        _voiceParams.value = voiceStateParams.value.copy(state = VoiceState.Error(VoiceErrorType.Cancel))
    }

    override fun onResults(results: Bundle?) {
        val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        if (!matches.isNullOrEmpty()) {
            // The first entry is the top match out of at most 5, as set by EXTRA_MAX_RESULTS. A
            // null or empty list leaves the state unchanged.
            val recognizedText = matches.firstOrNull() ?: ""
            _voiceParams.value = voiceStateParams.value.copy(partialText = recognizedText, state = VoiceState.Recognized)
            // Ended is posted as a separate coroutine on the main dispatcher, so Recognized with
            // partialText is set first and Ended with recognizedText follows.
            scope.launch(Dispatchers.Main) {
                _voiceParams.value = voiceStateParams.value.copy(recognizedText = recognizedText, state = VoiceState.Ended)
            }
        }
    }

    override fun onPartialResults(partialResults: Bundle?) {
        if (voiceStateParams.value.state.isNotListeningState().not()) {
            val matches = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            if (!matches.isNullOrEmpty()) {
                val recognizedText = matches.firstOrNull() ?: ""
                scope.launch(Dispatchers.Main) {
                    _voiceParams.value = voiceStateParams.value.copy(partialText = recognizedText, state = VoiceState.Recognized)
                }
            }
        }
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }

    /**
     * Set to true by each startListening and read only by onError.
     */
    private var isSilence = true

    override fun onLanguageDetection(results: Bundle) {
        super.onLanguageDetection(results)
    }

    override fun onSegmentResults(segmentResults: Bundle) {
        super.onSegmentResults(segmentResults)
    }


    /**
     * Created in the constructor and replaced in sendRecognitionIntent once stopListening has
     * destroyed it.
     */
    private var speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
    private var isRecognizerDestroyed = false
    /**
     * Built by startListening and reused whenever onReadyForSpeech restarts after an error.
     */
    private var intent: Intent? = null

    fun sendRecognitionIntent() {
        if (isRecognizerDestroyed) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
            isRecognizerDestroyed = false
        }
        val speechRecognizer = speechRecognizer
        // Cancelling first ends any earlier session before the listener is re-attached and
        // listening restarts.
        speechRecognizer.cancel()
        speechRecognizer.setRecognitionListener(this)

        // Replaces the whole param, so the previous text and amplitude are cleared.
        _voiceParams.value = VoiceStateParam(state = VoiceState.Preparing)
        speechRecognizer.startListening(intent)
    }

    /**
     * When recognition is unavailable nothing happens, and the state stays as it was.
     */
    fun startListening(locale: Locale) {
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            isSilence = true
            intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(
                    /* name = */ RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    /* value = */ RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH
                )
                val language = locale.language
                val country: String = locale.country
                // A locale with no country sends the language alone: "fr" gives "fr",
                // while en_US gives "en-US".
                putExtra(
                    /* name = */ RecognizerIntent.EXTRA_LANGUAGE,
                    /* value = */ if (country.isEmpty()) language else "$language-$country"
                ) // Language tag (e.g., "en-US")
                putExtra(
                    /* name = */ RecognizerIntent.EXTRA_PARTIAL_RESULTS,
                    /* value = */ true
                )
                putExtra(
                    /* name = */ RecognizerIntent.EXTRA_MAX_RESULTS,
                    /* value = */ 5
                )
                // Asks the recognizer to treat 2000 ms of silence as a possible end of input.
                putExtra(
                    /* name = */ RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS,
                    /* value = */ 2000
                )

                // These extras exist only from API 34, so older devices skip them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    putExtra(
                        /* name = */ RecognizerIntent.EXTRA_ENABLE_LANGUAGE_DETECTION,
                        /* value = */ false
                    )
                    putExtra(
                        /* name = */ RecognizerIntent.EXTRA_ENABLE_LANGUAGE_SWITCH,
                        /* value = */ false
                    )
                }
            }

            sendRecognitionIntent()
        }
    }

    /**
     * After destroy, the flag makes the next sendRecognitionIntent create a fresh recognizer.
     */
    fun stopListening() {
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            speechRecognizer.cancel()
            speechRecognizer.destroy()
            isRecognizerDestroyed = true
        }
    }
}
