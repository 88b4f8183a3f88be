/*
 * Composables for PIN entry on locked content: a full-screen dialog wraps a per-item component,
 * and a profile variant shares the same private content. StbLockedPinContent holds the state: the
 * entered PIN, an error flag, the wrong-attempt count, a blocked flag and the remaining lock time.
 * It passes that state to the caller's pinCheck factory, whose suspend check runs again each time
 * the entered value changes. Key presses go through PinInputHandler, and at five wrong attempts
 * the spam time is reported and a 60 s countdown is started with the reset action.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.media_ui.compose.stb.LockTimerDisposableEffect
import com.tordanor.media_ui.compose.stb.LockTimerStartAction
import com.tordanor.media_ui.compose.stb.LockedErrorTextProvider
import com.tordanor.media_ui.compose.stb.PinInputHandler
import com.tordanor.media_ui.compose.stb.PinStateResetAction
import kotlinx.coroutines.CoroutineScope

/**
 * Full-screen lock dialog that wraps StbBaseLockedComponent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StbBaseLockedScreen(
    lockType: Int,
    header: String,
    onCancel: () -> Unit,
    onSuccessLockedAction: () -> Unit,
    setSpamTimeAction: (Long) -> Unit,
) {
    // Back press cannot dismiss the dialog, but other dismiss requests still call onCancel.
    BasicAlertDialog(
        onDismissRequest = onCancel,
        modifier = Modifier
            .fillMaxSize(),
        properties = DialogProperties(dismissOnBackPress = false,)
    ) {
        // The component takes setSpamTimeAction before onCancel, which differs from this
        // function's parameter order.
        StbBaseLockedComponent(lockType, { onSuccessLockedAction() }, setSpamTimeAction, onCancel, header)
    }
}

/** PIN entry for a locked item: the PIN unlocks the item's id, five wrong PINs lock the input for 60 s, and Back cancels it. */
@Composable
fun StbBaseLockedComponent(
    itemId: Int,
    onSuccessLockedAction: (Int) -> Unit,
    setSpamTimeAction: (Long) -> Unit,
    onCancel: () -> Unit,
    title: String,
) {
    // Back calls onCancel here, while the wrapping dialog itself is set not to dismiss on Back.
    BackHandler(onBack = onCancel)
    // In StbBaseLockedScreen the lockType arrives here as itemId, and the check built below is
    // tied to that id.
    StbLockedPinContent(title, setSpamTimeAction) { pinValueDerived, pinValue, isErrorInput, errorInputsCount ->
        StbBaseLockedScreenPinEffect(itemId, onSuccessLockedAction, pinValueDerived, pinValue, isErrorInput, errorInputsCount)
    }
}

/** PIN entry checked against the profile PIN. */
@Composable
fun StbLockedComponent(
    onSuccessLockedAction: () -> Unit,
    setSpamTimeAction: (Long) -> Unit,
) {
    // A null title skips the title text, so only the hint, PIN field and keypad are shown.
    StbLockedPinContent(null, setSpamTimeAction) { pinValueDerived, pinValue, isErrorInput, errorInputsCount ->
        StbLockedProfilePinEffect(onSuccessLockedAction, pinValueDerived, pinValue, isErrorInput, errorInputsCount)
    }
}

/**
 * pinCheck is called again only when a different pinCheck instance arrives. The suspend function
 * it returns runs in a LaunchedEffect keyed on the PIN, so each new value cancels the previous
 * check's coroutine before starting a new one.
 */
@Composable
private fun StbLockedPinContent(
    title: String?,
    setSpamTimeAction: (Long) -> Unit,
    pinCheck: (State<String>, MutableState<String>, MutableState<Boolean>, MutableIntState) -> suspend (CoroutineScope) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background.constantDark, RectangleShape),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val localizator = LocalAppLocalizator.current
        // Every piece of state is remembered without keys, so it resets to empty, false and zero
        // only when this content leaves and re-enters composition.
        val pinValue = remember { mutableStateOf("") }
        // Callers that only read the PIN get this derived view, while writes go through pinValue.
        val pinValueDerived = remember { derivedStateOf { pinValue.value } }
        val isErrorInput = remember { mutableStateOf(false) }
        // The pinCheck effect receives this counter and changes it, and the effect below watches
        // it.
        val errorInputsCount = remember { mutableIntStateOf(0) }
        // Remaining lock time, written by the timer on each tick
        val timerValue = remember { mutableLongStateOf(0L) }
        val isBlocked = remember { mutableStateOf(false) }
        // The timer's listener writes the remaining time into timerValue, which drives timerText
        // below.
        val timer = remember { AppCountDownTimer().apply { eventListener = CustomGradientButtonTimerEvent(timerValue) } }
        val resetLockState = remember { PinStateResetAction(isBlocked, isErrorInput, pinValue, errorInputsCount, timerValue, 3) }
        // The reset action is handed to the timer start, so the lock state is cleared through
        // resetLockState.
        val startTimer = remember { LockTimerStartAction(timer, isBlocked, isErrorInput, { resetLockState() }, 4) }

        // The PIN is checked whenever the entered value changes
        val pinEffect = remember(pinCheck) { pinCheck(pinValueDerived, pinValue, isErrorInput, errorInputsCount) }
        // This also runs once on first composition, with the empty PIN.
        LaunchedEffect(pinValueDerived.value) { pinEffect(this) }

        // Remembered without keys, so the handler keeps the state objects captured on first
        // composition.
        val onKeyPressed = remember { PinInputHandler(isBlocked, isErrorInput, pinValueDerived, pinValue, 2) }

        // A lock still running from an earlier wrong PIN resumes; the timer stops on leaving.
        val timerEffect = remember(timer) { LockTimerDisposableEffect({ startTimer(it) }, errorInputsCount, timer, 4) }
        // Keyed on Unit, so the timer effect is set up once per entry into composition.
        DisposableEffect(Unit) { timerEffect(this) }

        // The fifth wrong PIN stores the time and locks the input for 60 s.
        DisposableEffect(errorInputsCount.intValue) {
            // The check is >= 5, so a count of 6 or more also re-runs it, recording the time again
            // and restarting the 60 s timer.
            if (errorInputsCount.intValue >= 5) {
                // Wall-clock milliseconds, passed to the caller to store.
                setSpamTimeAction(System.currentTimeMillis())
                startTimer(60000L)
            }
            // Nothing needs undoing here, since stopping the timer is handled by timerEffect.
            onDispose { }
        }

        // Keyed on the remaining time, so the text is rebuilt on every tick. The String cast
        // throws if the provider returns another type.
        val timerText = remember(timerValue.longValue) {
            derivedStateOf { LockedErrorTextProvider(localizator, timerValue, 3)() as String }
        }

        if (title != null) {
            StbTextTitle0_1Bold(
                text = title,
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.padding(horizontal = getAppDimens().value450dp),
                align = TextAlign.Center,
            )
        }
        Spacer(modifier = Modifier.height(getAppDimens().value24dp))
        StbTextTitle2Bold(
            text = localizator.engine.translateById(R.string.locked_popup_hint),
            color = getAppColors().textAndIcons.secondary,
            modifier = Modifier
                .padding(bottom = getAppDimens().value56dp)
                .fillMaxWidth(),
            align = TextAlign.Center,
        )
        // Shows the entered digits, the error look and the countdown text.
        StbLockedPinValueComponent(pinValueDerived.value, isErrorInput.value, timerText.value)
        StbPinValueKeyboard { key ->
            // The keypad sends -1 for delete and the digit otherwise
            onKeyPressed(if (key < 0) PinInputAction.Minus else PinInputAction.Add(key.toString()))
        }
    }
}
