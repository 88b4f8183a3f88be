/*
 * Supplies the body of a locked-content screen as a composable function object, with the layout
 * chosen by classId, which is set only by the constructor used. Variant 0 emits a centred
 * full-screen column with a title, a hint, the entered pin and an on-screen keyboard. It keeps its
 * pin, error flag, failure count, timer value, blocked flag and countdown timer in remember slots.
 * The remembered callbacks and effects share these states: a LaunchedEffect runs
 * StbBaseLockedScreenPinEffect each time the pin text changes, and two DisposableEffects run on
 * entry and on each change of the failure count. Variant 1 puts MobileLockedComponentContent in a
 * clickable full-size box padded for the IME.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.`BasicTextKt$$ExternalSyntheticLambda8`
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import com.bumptech.glide.RegistryFactory
import com.moengage.core.internal.utils.`CoreUtils$$ExternalSyntheticLambda19`
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.media_ui.compose.`ComposePlayerViewKt$$ExternalSyntheticLambda6`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda1`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda2`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda3`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda4`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda5`

@Suppress("UNCHECKED_CAST")
class StbBaseLockedComponentLambda0 : Function2<Composer, Int, Unit> {
    /**
     * Selects the branch in invoke. The first constructor stores 0 and the second stores 1, so the
     * two overloads differ only in parameter order, and a caller must pick the one for the layout
     * it wants.
     */
    private val classId: Int
    private val itemId: Int
    /**
     * Receives itemId once StbBaseLockedScreenPinEffect accepts a four-digit pin in variant 0;
     * variant 1 hands it to MobileLockedComponentContent instead.
     */
    private val onSuccessLockedAction: (Int) -> Unit
    private val onPinEntered: (Int) -> Unit
    private val onCancel: () -> Unit
    private val title: String

    constructor(itemId: Int, onSuccessLockedAction: (Int) -> Unit, onPinEntered: (Int) -> Unit, onCancel: () -> Unit, title: String) {
        this.classId = 0
        this.itemId = itemId
        this.onSuccessLockedAction = onSuccessLockedAction
        this.onPinEntered = onPinEntered
        this.onCancel = onCancel
        this.title = title
    }

    constructor(onCancel: () -> Unit, title: String, itemId: Int, onSuccessLockedAction: (Int) -> Unit, onPinEntered: (Int) -> Unit) {
        this.classId = 1
        this.onCancel = onCancel
        this.title = title
        this.itemId = itemId
        this.onSuccessLockedAction = onSuccessLockedAction
        this.onPinEntered = onPinEntered
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (this.classId) {
            0 -> {
                val impl = composer as ComposerImpl
                // The body runs unless nothing changed and the composer may skip. Low two bits of
                // changed equal to 2 mean the inputs are unchanged, and a set lowest bit forces a
                // run, so changed = 2 can skip while changed = 1 or 3 always executes; on a skip,
                // skipToGroupEnd keeps the earlier output.
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val companion = Modifier.Companion
                    val modifier = ImageKt.background_bw27NRU(
                        SizeKt.fillMaxSize(companion, 1.0f),
                        StbTypeKt.getAppColors(impl).background.constantDark,
                        ColorKt.RectangleShape
                    )
                    // Stacks the children with Arrangement.Center and centres them horizontally,
                    // so the title, hint, pin display and keyboard sit in the middle of the
                    // screen.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Center, Alignment.CenterHorizontally, impl, 54)
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val localMap = impl.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(impl, modifier)
                    val nodeConstructor = ComposeUiNode.Companion.Constructor_2
                    // Emit the column layout node
                    impl.startReusableNode()
                    // The node is created only while inserting, on the first composition, and is
                    // reused afterwards; the Updater calls that follow need it to exist as they
                    // push the measure policy, composition locals, key hash and modifier before
                    // any child is emitted.
                    if (impl.inserting) {
                        impl.createNode(nodeConstructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)

                    val local = AppLocalizatorKt.LocalAppLocalizator
                    val localizator = impl.consume(local) as AppLocalizator
                    val empty = Composer.Empty

                    // Remembered pin entry state
                    var rememberedPin = impl.rememberedValue()
                    // Each remember block reads the next slot and fills it only while it still
                    // holds Composer.Empty, which happens on the first composition. Slots are
                    // matched by position, so these blocks must keep their order and stay
                    // unconditional, or a later read would get another block's value and its cast
                    // would fail.
                    if (rememberedPin === empty) {
                        // The pin starts empty, so the first run of the pin check sees length 0
                        // and does nothing.
                        rememberedPin = Updater.`mutableStateOf$default`("")
                        impl.updateRememberedValue(rememberedPin)
                    }
                    val pinValue = rememberedPin as MutableState<String>

                    var rememberedDerived = impl.rememberedValue()
                    if (rememberedDerived === empty) {
                        // Derived from pinValue; this State, not pinValue, supplies the
                        // LaunchedEffect key, the pin display and the pin check.
                        rememberedDerived = Updater.derivedStateOf(`BasicTextKt$$ExternalSyntheticLambda8`(pinValue, 27))
                        impl.updateRememberedValue(rememberedDerived)
                    }
                    val pinValueDerived = rememberedDerived as State<String>

                    var rememberedError = impl.rememberedValue()
                    if (rememberedError === empty) {
                        rememberedError = Updater.`mutableStateOf$default`(false)
                        impl.updateRememberedValue(rememberedError)
                    }
                    val isErrorInput = rememberedError as MutableState<Boolean>

                    val rememberedCount = impl.rememberedValue()
                    // Failure counter: StbBaseLockedScreenPinEffect adds one per wrong four-digit
                    // pin, and its value keys the second DisposableEffect below.
                    val errorInputsCount = (if (rememberedCount === empty) `ViewBuilder$$ExternalSyntheticOutline0`.m(0, impl) else rememberedCount) as MutableIntState

                    var rememberedTimerValue = impl.rememberedValue()
                    if (rememberedTimerValue === empty) {
                        rememberedTimerValue = ParcelableSnapshotMutableLongState(0L)
                        impl.updateRememberedValue(rememberedTimerValue)
                    }
                    val timerValue = rememberedTimerValue as MutableLongState

                    var rememberedBlocked = impl.rememberedValue()
                    if (rememberedBlocked === empty) {
                        rememberedBlocked = Updater.`mutableStateOf$default`(false)
                        impl.updateRememberedValue(rememberedBlocked)
                    }
                    val isBlocked = rememberedBlocked as MutableState<Boolean>

                    var rememberedTimer = impl.rememberedValue()
                    if (rememberedTimer === empty) {
                        // Created once and kept for the life of this composition, with its
                        // listener bound to timerValue; because the instance is never replaced,
                        // changedInstance(timer) below is true only on the first pass.
                        val newTimer = AppCountDownTimer()
                        rememberedTimer = newTimer
                        newTimer.eventListener = `StbComponentsKt$CustomGradientButton$countDownTimer$1$1$1`(timerValue, 2)
                        impl.updateRememberedValue(rememberedTimer)
                    }
                    val timer = rememberedTimer as AppCountDownTimer

                    var rememberedReset = impl.rememberedValue()
                    if (rememberedReset === empty) {
                        // Built once with no keys, so it captures the state objects from the first
                        // composition, which is consistent because those objects are themselves
                        // remembered once and never replaced.
                        rememberedReset = `StbLockedComponentKt$$ExternalSyntheticLambda1`(isBlocked, isErrorInput, pinValue, errorInputsCount, timerValue, 3)
                        impl.updateRememberedValue(rememberedReset)
                    }
                    val resetLockState = rememberedReset as Function0<*>

                    var rememberedStart = impl.rememberedValue()
                    if (rememberedStart === empty) {
                        rememberedStart = `StbLockedComponentKt$$ExternalSyntheticLambda2`(timer, isBlocked, isErrorInput, resetLockState, 4)
                        impl.updateRememberedValue(rememberedStart)
                    }
                    val startTimer = rememberedStart as Function1<*, *>

                    // Check the pin whenever the entered value changes
                    val pinKey = pinValueDerived.value
                    // Uses the non-short-circuit or so both changed() calls always run; each
                    // consumes a slot, and skipping the second when the first is true would shift
                    // every slot read after it.
                    val pinEffectChanged = impl.changed(itemId) or impl.changed(onSuccessLockedAction)
                    var pinEffect = impl.rememberedValue()
                    // Rebuilt when itemId or onSuccessLockedAction changes, so the next launch
                    // checks against the current item and calls the current callback.
                    if (pinEffectChanged || pinEffect === empty) {
                        pinEffect = StbBaseLockedScreenPinEffect(itemId, onSuccessLockedAction, pinValueDerived, pinValue, isErrorInput, errorInputsCount)
                        impl.updateRememberedValue(pinEffect)
                    }
                    // Keyed on the pin text: each change cancels any running check and launches
                    // the effect again. For example, going from '123' to '1234' launches a run
                    // that validates, and the '' written after a wrong pin launches a run that
                    // returns at once.
                    Updater.LaunchedEffect(impl, pinKey, pinEffect as Function2<*, *, *>)

                    var rememberedKey = impl.rememberedValue()
                    if (rememberedKey === empty) {
                        rememberedKey = `StbLockedComponentKt$$ExternalSyntheticLambda4`(isBlocked, isErrorInput, pinValueDerived, pinValue, 2)
                        impl.updateRememberedValue(rememberedKey)
                    }
                    val onKeyPressed = rememberedKey as Function1<*, *>

                    val timerChanged = impl.changedInstance(timer)
                    var timerEffect = impl.rememberedValue()
                    if (timerChanged || timerEffect === empty) {
                        timerEffect = `StbLockedComponentKt$$ExternalSyntheticLambda5`(startTimer, errorInputsCount, timer, 4)
                        impl.updateRememberedValue(timerEffect)
                    }
                    // Keyed on Unit, so it runs once when the column enters composition and its
                    // result is disposed when the column leaves; a rebuilt timerEffect alone does
                    // not run it again.
                    Updater.DisposableEffect(Unit, timerEffect as Function1<*, *>, impl)

                    // Reading intValue subscribes this body to the counter, so each failure
                    // recomposes and hands the new count to the DisposableEffect key.
                    val errorCount: Int = errorInputsCount.intValue
                    val lockEffectChanged = impl.changed(onPinEntered) or impl.changed(false) or impl.changed(onCancel)
                    var lockEffect = impl.rememberedValue()
                    if (lockEffectChanged || lockEffect === empty) {
                        lockEffect = `ComposePlayerViewKt$$ExternalSyntheticLambda6`(onPinEntered, startTimer, onCancel, errorInputsCount, isBlocked, isErrorInput, 2)
                        impl.updateRememberedValue(lockEffect)
                    }
                    // Keyed on the failure count: when a wrong pin moves it, say from 4 to 5, the
                    // previous result is disposed and lockEffect runs again with the new count.
                    Updater.DisposableEffect(errorCount, lockEffect as Function1<*, *>, impl)

                    // Reading longValue subscribes this body to the timer value, so each change
                    // recomposes, and the changed() check then rebuilds the derived text from
                    // localizator and timerValue.
                    val timerValueChanged = impl.changed(timerValue.longValue)
                    var rememberedText = impl.rememberedValue()
                    if (timerValueChanged || rememberedText === empty) {
                        rememberedText = Updater.derivedStateOf(`StbLockedComponentKt$$ExternalSyntheticLambda3`(localizator, timerValue, 3))
                        impl.updateRememberedValue(rememberedText)
                    }
                    val timerText = rememberedText as State<String>

                    val titleModifier = OffsetKt.`padding_VpY3zN4$default`(companion, StbTypeKt.getAppDimens(impl).value450dp, 0.0f, 2)
                    StbTypeKt.StbTextTitle0_1Bold_ETMM_hk(
                        3, 0, 384, 8,
                        StbTypeKt.getAppColors(impl).textAndIcons.primary, impl, titleModifier, TextAlign.Center,
                        title
                    )
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value24dp))
                    val hint = (impl.consume(local) as AppLocalizator).engine
                        .translateById(com.net11tvplayer.android.R.string.locked_popup_hint)
                    // The hint fills the width and keeps value56dp of space below it before the
                    // pin display.
                    val hintModifier = SizeKt.fillMaxWidth(
                        OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 0.0f, StbTypeKt.getAppDimens(impl).value56dp, 7),
                        1.0f
                    )
                    val secondary = StbTypeKt.getAppColors(impl).textAndIcons.secondary
                    StbTypeKt.StbTextTitle2Bold_8GsrgG4(0, 0, 0, 12, impl, hintModifier, Color(secondary.toULong()), TextAlign.Center, hint)
                    // Reading the pin, error flag and timer text here ties the display to those
                    // states, so a keypress, a wrong pin or a timer change redraws it.
                    StbTypeKt.StbLockedPinValueComponent(pinValueDerived.value, isErrorInput.value, timerText.value, impl, 0)
                    StbTypeKt.StbPinValueKeyboard(onKeyPressed, impl, 6)
                    // Closes the node opened by startReusableNode; every child call above must
                    // come before this.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Variant 1 fills the screen after inset padding for the software keyboard and
                    // centres its content in a box.
                    val modifier = SizeKt.fillMaxSize(OffsetKt.imePadding(Modifier.Companion), 1.0f)
                    val rememberedSource = impl.rememberedValue()
                    val empty = Composer.Empty
                    val source = (if (rememberedSource === empty) `Colors$$ExternalSyntheticOutline0`.m(impl) else rememberedSource) as MutableInteractionSource
                    val cancelChanged = impl.changed(onCancel)
                    var onClick = impl.rememberedValue()
                    // Rebuilt whenever onCancel changes, since the handler is built from it.
                    if (cancelChanged || onClick === empty) {
                        onClick = `CoreUtils$$ExternalSyntheticLambda19`(onCancel, 16)
                        impl.updateRememberedValue(onClick)
                    }
                    val clickableModifier = ClickableKt.`clickable_O2vRcR0$default`(modifier, source, null, false, null, onClick as Function0<*>, 28)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val localMap = impl.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(impl, clickableModifier)
                    val nodeConstructor = ComposeUiNode.Companion.Constructor_2
                    // Emit the box layout node
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeConstructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)
                    // Renders the content with the same item, title and callbacks this object
                    // holds, passing 0 as its change flags.
                    RegistryFactory.MobileLockedComponentContent(itemId, 0, impl, title, onCancel, onSuccessLockedAction, onPinEntered)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
    }
}
