/*
 * Composable lambdas behind the mobile player's PIN lock screen and a scrolling row item. classId
 * 0 and 1 build the lock layout inside a BoxWithConstraints. They remember the typed text, a
 * derived PIN value, an error flag, an attempts counter, a countdown, a blocked flag and an
 * AppCountDownTimer, and wire these into timer and PIN-change lambdas. They attach disposable
 * effects keyed on Unit, on the attempt count and on the current media item. They then draw the
 * fake text field, the previous and next buttons, and the central title, PIN and timer text.
 * classId 2, set by the first constructor, attaches a scroll listener and renders one row item.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorKt
import coil3.util.DrawableUtils
import coil3.util.MimeTypeMap
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.`StbBaseLockedComponentKt$$ExternalSyntheticLambda20`
import com.tordanor.android.base_ui.compose.stb.`StbComponentsKt$CustomGradientButton$countDownTimer$1$1$1`
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.`MobilePlayerTopComponentKt$$ExternalSyntheticLambda1`
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.pip.`PipComponentsKt$$ExternalSyntheticLambda57`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda0`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda1`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda17`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda2`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda3`
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda5`
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function8

/**
 * The fields are untyped because the two constructors store unrelated values in them. invoke casts
 * them back for each classId, so reading a field under the wrong variant throws
 * ClassCastException.
 */
class MobilePlayerLockedComponentKtExternalSyntheticLambda4 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Variants 0 and 1 come from the second constructor's argument, and the first constructor
     * always sets 2.
     */
    val classId: Int
    /**
     * Holds the Function1 content in variants 0 and 1 and the row item's state controller in
     * variant 2.
     */
    val content: Any?
    val onPrimaryClick: Function0<*>
    /**
     * Holds a FocusRequester in variants 0 and 1 and the item content Function8 in variant 2.
     */
    val requester: Any?
    val onSecondaryClick: Function0<*>
    /**
     * Holds the screen title String, or the BaseIdEntity of the row item.
     */
    val title: Any?
    val localizator: Any?
    val index: Int
    /**
     * Holds a MobilePlayerStateHandler, or the MutableInteractionSource in variant 2.
     */
    val handler: Any?

    constructor(
        onPrimaryClick: Function0<*>,
        controller: StbBaseHorizontalRowItemStateController,
        itemContent: Function8<*, *, *, *, *, *, *, *, *>,
        entity: BaseIdEntity,
        onSecondaryClick: Function0<*>,
        index: Int,
        itemAction: Function0<*>,
        source: MutableInteractionSource
    ) {
        // Fixed at 2 so that invoke reaches the else branch; the row values are packed into fields
        // named for the lock screen.
        this.classId = 2
        this.onPrimaryClick = onPrimaryClick
        this.content = controller
        this.requester = itemContent
        this.title = entity
        this.onSecondaryClick = onSecondaryClick
        this.index = index
        this.localizator = itemAction
        this.handler = source
    }

    constructor(
        content: Function1<*, *>,
        onPrimaryClick: Function0<*>,
        requester: FocusRequester,
        onSecondaryClick: Function0<*>,
        title: String,
        localizator: AppLocalizator,
        index: Int,
        handler: MobilePlayerStateHandler,
        classId: Int
    ) {
        // Callers pass 0 or 1 here. Any other value would send lock-screen values into the
        // row-item branch, and its casts would fail.
        this.classId = classId
        this.content = content
        this.onPrimaryClick = onPrimaryClick
        this.requester = requester
        this.onSecondaryClick = onSecondaryClick
        this.title = title
        this.localizator = localizator
        this.index = index
        this.handler = handler
    }

    /**
     * p1 is the BoxWithConstraints scope in variants 0 and 1 and is not read in variant 2; p2 is
     * the composer and p3 the changed flags.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                val function: Function1<*, *> = content as Function1<*, *>
                val requester: FocusRequester = this.requester as FocusRequester
                val str: String = title as String
                val localizator: AppLocalizator = this.localizator as AppLocalizator
                val handler: MobilePlayerStateHandler = this.handler as MobilePlayerStateHandler
                val boxWithConstraintsScope: BoxWithConstraintsScopeImpl = p1 as BoxWithConstraintsScopeImpl
                val composer: ComposerImpl = p2 as ComposerImpl
                var changed: Int = p3 as Int
                // If the caller has not classified the scope (bits 0x6 clear), the scope is
                // compared with the slot table and marked 0x4 if changed or 0x2 if unchanged.
                if (changed and 0x6 == 0) {
                    changed = changed or (if (composer.changed(boxWithConstraintsScope)) 0x4 else 0x2)
                }
                // Everything below reads and writes remembered slots in a fixed order, and each
                // rememberedValue call returns the next slot. Adding, removing or reordering any
                // remember step shifts every later slot and corrupts the state kept across
                // recompositions.
                if (composer.shouldExecute(changed and 0x1, changed and 0x13 != 0x12)) {
                    // The typed text starts empty; the PIN handler and the timer-end lambda both
                    // receive this state.
                    var rememberedText: Any? = composer.rememberedValue()
                    if (rememberedText === Composer.Companion.Empty) {
                        rememberedText = Updater.`mutableStateOf$default`("")
                        composer.updateRememberedValue(rememberedText)
                    }
                    val state: MutableState<Any?> = rememberedText as MutableState<Any?>
                    // The PIN value is derived from the text through derivedStateOf, so its
                    // readers are notified only when the derived result changes.
                    var rememberedPinValue: Any? = composer.rememberedValue()
                    if (rememberedPinValue === Composer.Companion.Empty) {
                        rememberedPinValue = Updater.derivedStateOf(`StbLockedComponentKt$$ExternalSyntheticLambda0`(state, 5))
                        composer.updateRememberedValue(rememberedPinValue)
                    }
                    val pinValue: State<Any?> = rememberedPinValue as State<Any?>
                    // The error flag starts false and is raised when a four-character PIN fails
                    // the check.
                    var rememberedPinError: Any? = composer.rememberedValue()
                    if (rememberedPinError === Composer.Companion.Empty) {
                        rememberedPinError = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(rememberedPinError)
                    }
                    val isPinError: MutableState<Any?> = rememberedPinError as MutableState<Any?>
                    // A remembered Function0 built from pinValue, later handed to the fake text
                    // field as its value provider.
                    var rememberedValueProvider: Any? = composer.rememberedValue()
                    if (rememberedValueProvider === Composer.Companion.Empty) {
                        rememberedValueProvider = NavHostKtExternalSyntheticLambda6(pinValue, 14)
                        composer.updateRememberedValue(rememberedValueProvider)
                    }
                    val pinValueProvider: Function0<*> = rememberedValueProvider as Function0<*>
                    // Attempts counter. On first composition, while the slot is empty, the helper
                    // receives 0 and the composer; after that the stored counter is reused.
                    val rememberedAttempts: Any? = composer.rememberedValue()
                    val mutableIntState: MutableIntState =
                        (if (rememberedAttempts === Composer.Companion.Empty) `ViewBuilder$$ExternalSyntheticOutline0`.m(0, composer) else rememberedAttempts) as MutableIntState
                    // The countdown starts at 0; the timer's listener, the timer-end lambda and
                    // the timer text all receive it.
                    var rememberedSeconds: Any? = composer.rememberedValue()
                    if (rememberedSeconds === Composer.Companion.Empty) {
                        rememberedSeconds = ParcelableSnapshotMutableLongState(0L)
                        composer.updateRememberedValue(rememberedSeconds)
                    }
                    val mutableLongState: MutableLongState = rememberedSeconds as MutableLongState
                    // The blocked flag starts false; while it is true, the PIN handler ignores all
                    // input.
                    var rememberedBlocked: Any? = composer.rememberedValue()
                    if (rememberedBlocked === Composer.Companion.Empty) {
                        rememberedBlocked = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(rememberedBlocked)
                    }
                    val isBlocked: MutableState<Any?> = rememberedBlocked as MutableState<Any?>
                    // One AppCountDownTimer exists per lifetime of this group. Its listener is
                    // attached before the timer is stored, so every later read gets a wired timer.
                    var rememberedTimer: Any? = composer.rememberedValue()
                    if (rememberedTimer === Composer.Companion.Empty) {
                        val newTimer: AppCountDownTimer = AppCountDownTimer()
                        rememberedTimer = newTimer
                        newTimer.eventListener = `StbComponentsKt$CustomGradientButton$countDownTimer$1$1$1`(
                            mutableLongState,
                            5
                        )
                        composer.updateRememberedValue(rememberedTimer)
                    }
                    val timer: AppCountDownTimer = rememberedTimer as AppCountDownTimer
                    // The timer-end lambda is built once over the blocked flag, the error flag,
                    // the text, the attempts counter and the countdown.
                    var rememberedTimerEnd: Any? = composer.rememberedValue()
                    if (rememberedTimerEnd === Composer.Companion.Empty) {
                        rememberedTimerEnd = `StbLockedComponentKt$$ExternalSyntheticLambda1`(
                            isBlocked,
                            isPinError,
                            state,
                            mutableIntState,
                            mutableLongState,
                            4
                        )
                        composer.updateRememberedValue(rememberedTimerEnd)
                    }
                    val onTimerEnd: Function0<*> = rememberedTimerEnd as Function0<*>
                    // The timer action is built over the timer, the blocked and error flags and
                    // the timer-end lambda; both disposable effects below receive it.
                    var rememberedTimerAction: Any? = composer.rememberedValue()
                    if (rememberedTimerAction === Composer.Companion.Empty) {
                        rememberedTimerAction = `StbLockedComponentKt$$ExternalSyntheticLambda2`(
                            timer,
                            isBlocked,
                            isPinError,
                            onTimerEnd,
                            5
                        )
                        composer.updateRememberedValue(rememberedTimerAction)
                    }
                    val timerAction: Function1<*, *> = rememberedTimerAction as Function1<*, *>
                    // Reading longValue here subscribes this group to the countdown, so each
                    // change recomposes the group and rebuilds the derived timer text.
                    val secondsChanged: Boolean = composer.changed(mutableLongState.longValue)
                    var rememberedTimerText: Any? = composer.rememberedValue()
                    // A stored timer text is reused only while the countdown is unchanged; on the
                    // first pass the slot is empty and one is created.
                    if (secondsChanged || rememberedTimerText === Composer.Companion.Empty) {
                        rememberedTimerText = Updater.derivedStateOf(
                            `StbLockedComponentKt$$ExternalSyntheticLambda3`(
                                localizator,
                                mutableLongState,
                                4
                            )
                        )
                        composer.updateRememberedValue(rememberedTimerText)
                    }
                    val timerText: State<Any?> = rememberedTimerText as State<Any?>
                    // The timer comes from a remembered slot, so the instance normally matches and
                    // the stored effect lambda is kept.
                    val timerChanged: Boolean = composer.changedInstance(timer)
                    var rememberedTimerEffect: Any? = composer.rememberedValue()
                    if (timerChanged || rememberedTimerEffect === Composer.Companion.Empty) {
                        rememberedTimerEffect = `StbLockedComponentKt$$ExternalSyntheticLambda5`(
                            timerAction,
                            mutableIntState,
                            timer, 5
                        )
                        composer.updateRememberedValue(rememberedTimerEffect)
                    }
                    // Keyed on Unit, so the effect starts once when the group enters composition
                    // and is disposed only when it leaves. A rebuilt lambda would not restart it.
                    Updater.DisposableEffect(
                        Unit,
                        rememberedTimerEffect as Function1<*, *>,
                        composer
                    )
                    // The attempts count is the key of the next effect. Each change to it disposes
                    // the previous effect and runs a new one with the content function, the timer
                    // action and the counter.
                    val intValue: Int = mutableIntState.intValue
                    val functionChanged: Boolean = composer.changed(function)
                    var rememberedAttemptsEffect: Any? = composer.rememberedValue()
                    // A new content function from the caller rebuilds the effect lambda, but the
                    // effect itself restarts only when the attempt count changes.
                    if (functionChanged || rememberedAttemptsEffect === Composer.Companion.Empty) {
                        rememberedAttemptsEffect = `StbBaseLockedComponentKt$$ExternalSyntheticLambda20`(
                            function,
                            timerAction,
                            mutableIntState,
                            3
                        )
                        composer.updateRememberedValue(rememberedAttemptsEffect)
                    }
                    Updater.DisposableEffect(intValue, rememberedAttemptsEffect as Function1<*, *>, composer)
                    // The argument order matches the first PIN handler constructor, which gives
                    // variant 0: the error flag becomes stateA, the text stateB and pinValue pid,
                    // while index is the pinId that gets checked.
                    var rememberedPinHandler: Any? = composer.rememberedValue()
                    if (rememberedPinHandler === Composer.Companion.Empty) {
                        rememberedPinHandler = MobilePlayerLockedComponentKtExternalSyntheticLambda16(
                            index, isBlocked, isPinError,
                            state, pinValue, mutableIntState
                        )
                        composer.updateRememberedValue(rememberedPinHandler)
                    }
                    val onPinChanged: Function1<*, *> = rememberedPinHandler as Function1<*, *>
                    // The position flags are seeded from what onPrimaryClick returns, which must
                    // be a MediaItemModel or the cast throws.
                    var rememberedPosition: Any? = composer.rememberedValue()
                    if (rememberedPosition === Composer.Companion.Empty) {
                        rememberedPosition = Updater.`mutableStateOf$default`(
                            (onPrimaryClick.invoke() as MediaItemModel).itemPositionParams
                        )
                        composer.updateRememberedValue(rememberedPosition)
                    }
                    val positionParams: MutableState<Any?> =
                        rememberedPosition as MutableState<Any?>
                    // onPrimaryClick is called again on every composition, and its result keys the
                    // effect below. On first composition it is therefore called twice.
                    val mediaItem: Any? = onPrimaryClick.invoke()
                    val itemProviderChanged: Boolean = composer.changed(onPrimaryClick)
                    var rememberedPositionEffect: Any? = composer.rememberedValue()
                    // A new provider instance only rebuilds the effect lambda; the effect runs
                    // again only when the returned item changes.
                    if (itemProviderChanged || rememberedPositionEffect === Composer.Companion.Empty) {
                        rememberedPositionEffect = `PipComponentsKt$$ExternalSyntheticLambda57`(13, positionParams, onPrimaryClick)
                        composer.updateRememberedValue(rememberedPositionEffect)
                    }
                    // When the returned item differs from the previous key, the old effect is
                    // disposed and the new one runs with positionParams and the provider.
                    Updater.DisposableEffect(
                        mediaItem,
                        rememberedPositionEffect as Function1<*, *>, composer
                    )
                    // A circular list always allows moving to the previous item
                    val hasPrevious: Boolean = !(positionParams.value as ItemPositionParams).isFirst ||
                        (positionParams.value as ItemPositionParams).isCircleType
                    // The fake text field gets the value provider, the PIN handler, the focus
                    // requester and onSecondaryClick.
                    MimeTypeMap.MobilePlayerFakeTextField(
                        pinValueProvider,
                        onPinChanged,
                        requester,
                        onSecondaryClick,
                        composer,
                        438
                    )
                    // Remembered without a key, so the click lambda keeps the hasPrevious and
                    // handler values from the first composition.
                    var rememberedPreviousClick: Any? = composer.rememberedValue()
                    if (rememberedPreviousClick === Composer.Companion.Empty) {
                        rememberedPreviousClick =
                            `MobilePlayerTopComponentKt$$ExternalSyntheticLambda1`(hasPrevious, handler, 1)
                        composer.updateRememberedValue(rememberedPreviousClick)
                    }
                    val onPreviousClick: Function0<*> = rememberedPreviousClick as Function0<*>
                    // All alignment goes through BoxScopeInstance. The BoxWithConstraints scope in
                    // p1 is only compared for change flags and is not used for layout.
                    val moduleBoxScope: BoxScopeInstance = BoxScopeInstance.INSTANCE
                    val modifier2: Modifier = Modifier.Companion
                    val modifier: Modifier =
                        moduleBoxScope.align(
                            modifier2,
                            Alignment.Companion.CenterStart
                        )
                    // The layer lambda is rebuilt whenever hasPrevious flips, so the previous
                    // button's graphics layer follows the current position.
                    val changed3: Boolean = composer.changed(hasPrevious)
                    var rememberedPreviousLayer: Any? = composer.rememberedValue()
                    if (changed3 || rememberedPreviousLayer === Composer.Companion.Empty) {
                        rememberedPreviousLayer = `StbLockedComponentKt$$ExternalSyntheticLambda17`(hasPrevious, 11)
                        composer.updateRememberedValue(rememberedPreviousLayer)
                    }
                    val previousButtonModifier: Modifier =
                        ColorKt.graphicsLayer(modifier, rememberedPreviousLayer as Function1<*, *>)
                    val value20dp: Float =
                        StbTypeKt.getAppDimens(composer).value20dp
                    val value20dp2: Float =
                        StbTypeKt.getAppDimens(composer).value20dp
                    val primary: Long =
                        StbTypeKt.getAppColors(composer).textAndIcons.primary
                    // Both size arguments use value20dp and the primary text colour, and
                    // hasPrevious is passed as the fourth argument.
                    DrawableUtils.MobilePlayerBaseOnScreenButton_pWqTlbw(
                        previousButtonModifier,
                        onPreviousClick,
                        2131231396, hasPrevious, value20dp, value20dp2, primary, composer, 48, 0
                    )
                    // The centre shows the title, the typed PIN, the error flag and the timer
                    // text. Reading these states here recomposes the group whenever any of them
                    // changes.
                    MimeTypeMap.MobilePlayerLockedComponentCentralContent(
                        moduleBoxScope.align(
                            modifier2,
                            Alignment.Companion.Center
                        ), requester, str, pinValue.value as String?, isPinError.value as Boolean, false, timerText.value as String?, composer, 48, 32
                    )
                    // A circular list always allows moving to the next item
                    val hasNext: Boolean = !(positionParams.value as ItemPositionParams).isLast ||
                        (positionParams.value as ItemPositionParams).isCircleType
                    // A keyless remember as for the previous button, built with variant 2 of the
                    // top-component helper.
                    var rememberedNextClick: Any? = composer.rememberedValue()
                    if (rememberedNextClick === Composer.Companion.Empty) {
                        rememberedNextClick =
                            `MobilePlayerTopComponentKt$$ExternalSyntheticLambda1`(hasPrevious, handler, 2)
                        composer.updateRememberedValue(rememberedNextClick)
                    }
                    val onNextClick: Function0<*> = rememberedNextClick as Function0<*>
                    // hasNext drives the next button's layer lambda in the same way hasPrevious
                    // drives the previous one.
                    val changed4: Boolean = composer.changed(
                        hasNext
                    )
                    var rememberedNextLayer: Any? = composer.rememberedValue()
                    if (changed4 || rememberedNextLayer === Composer.Companion.Empty) {
                        rememberedNextLayer = `StbLockedComponentKt$$ExternalSyntheticLambda17`(hasNext, 12)
                        composer.updateRememberedValue(rememberedNextLayer)
                    }
                    // Aligned to the end of the box, mirroring the previous button aligned to the
                    // start.
                    val nextButtonModifier: Modifier =
                        moduleBoxScope.align(
                            ColorKt.graphicsLayer(
                                modifier2,
                                rememberedNextLayer as Function1<*, *>
                            ),
                            Alignment.Companion.CenterEnd
                        )
                    // The dimensions and colour are read straight from the theme accessors, giving
                    // the same values as for the previous button.
                    DrawableUtils.MobilePlayerBaseOnScreenButton_pWqTlbw(
                        nextButtonModifier,
                        onNextClick,
                        2131231397,
                        hasNext,
                        StbTypeKt.getAppDimens(composer).value20dp,
                        StbTypeKt.getAppDimens(composer).value20dp,
                        StbTypeKt.getAppColors(composer).textAndIcons.primary,
                        composer, 48, 0
                    )
                } else {
                    // A skipped group keeps its remembered state and its previous output.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Builds the same layout and state as variant 0. It differs in the helper variant
            // numbers, the PIN handler constructor and the central content's trailing integers.
            1 -> {
                val function: Function1<*, *> = content as Function1<*, *>
                val requester: FocusRequester = this.requester as FocusRequester
                val str: String = title as String
                val localizator: AppLocalizator = this.localizator as AppLocalizator
                val handler: MobilePlayerStateHandler = this.handler as MobilePlayerStateHandler
                val boxWithConstraintsScope: BoxWithConstraintsScopeImpl = p1 as BoxWithConstraintsScopeImpl
                val composer: ComposerImpl = p2 as ComposerImpl
                var changed: Int = p3 as Int
                if (changed and 0x6 == 0) {
                    changed = changed or (if (composer.changed(boxWithConstraintsScope)) 0x4 else 0x2)
                }
                if (composer.shouldExecute(changed and 0x1, changed and 0x13 != 0x12)) {
                    var rememberedText: Any? = composer.rememberedValue()
                    if (rememberedText === Composer.Companion.Empty) {
                        rememberedText = Updater.`mutableStateOf$default`("")
                        composer.updateRememberedValue(rememberedText)
                    }
                    val state: MutableState<Any?> = rememberedText as MutableState<Any?>
                    var rememberedPinValue: Any? = composer.rememberedValue()
                    if (rememberedPinValue === Composer.Companion.Empty) {
                        rememberedPinValue = Updater.derivedStateOf(`StbLockedComponentKt$$ExternalSyntheticLambda0`(state, 6))
                        composer.updateRememberedValue(rememberedPinValue)
                    }
                    val pinValue: State<Any?> = rememberedPinValue as State<Any?>
                    var rememberedPinError: Any? = composer.rememberedValue()
                    if (rememberedPinError === Composer.Companion.Empty) {
                        rememberedPinError = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(rememberedPinError)
                    }
                    val isPinError: MutableState<Any?> = rememberedPinError as MutableState<Any?>
                    var rememberedValueProvider: Any? = composer.rememberedValue()
                    if (rememberedValueProvider === Composer.Companion.Empty) {
                        rememberedValueProvider = NavHostKtExternalSyntheticLambda6(pinValue, 15)
                        composer.updateRememberedValue(rememberedValueProvider)
                    }
                    val pinValueProvider: Function0<*> = rememberedValueProvider as Function0<*>
                    val rememberedAttempts: Any? = composer.rememberedValue()
                    val mutableIntState: MutableIntState =
                        (if (rememberedAttempts === Composer.Companion.Empty) `ViewBuilder$$ExternalSyntheticOutline0`.m(0, composer) else rememberedAttempts) as MutableIntState
                    var rememberedSeconds: Any? = composer.rememberedValue()
                    if (rememberedSeconds === Composer.Companion.Empty) {
                        rememberedSeconds = ParcelableSnapshotMutableLongState(0L)
                        composer.updateRememberedValue(rememberedSeconds)
                    }
                    val mutableLongState: MutableLongState = rememberedSeconds as MutableLongState
                    var rememberedBlocked: Any? = composer.rememberedValue()
                    if (rememberedBlocked === Composer.Companion.Empty) {
                        rememberedBlocked = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(rememberedBlocked)
                    }
                    val isBlocked: MutableState<Any?> = rememberedBlocked as MutableState<Any?>
                    var rememberedTimer: Any? = composer.rememberedValue()
                    if (rememberedTimer === Composer.Companion.Empty) {
                        val newTimer: AppCountDownTimer = AppCountDownTimer()
                        rememberedTimer = newTimer
                        newTimer.eventListener = `StbComponentsKt$CustomGradientButton$countDownTimer$1$1$1`(
                            mutableLongState,
                            6
                        )
                        composer.updateRememberedValue(rememberedTimer)
                    }
                    val timer: AppCountDownTimer = rememberedTimer as AppCountDownTimer
                    var rememberedTimerEnd: Any? = composer.rememberedValue()
                    if (rememberedTimerEnd === Composer.Companion.Empty) {
                        rememberedTimerEnd = `StbLockedComponentKt$$ExternalSyntheticLambda1`(
                            isBlocked,
                            isPinError,
                            state,
                            mutableIntState,
                            mutableLongState,
                            5
                        )
                        composer.updateRememberedValue(rememberedTimerEnd)
                    }
                    val onTimerEnd: Function0<*> = rememberedTimerEnd as Function0<*>
                    var rememberedTimerAction: Any? = composer.rememberedValue()
                    if (rememberedTimerAction === Composer.Companion.Empty) {
                        rememberedTimerAction = `StbLockedComponentKt$$ExternalSyntheticLambda2`(
                            timer,
                            isBlocked,
                            isPinError,
                            onTimerEnd,
                            6
                        )
                        composer.updateRememberedValue(rememberedTimerAction)
                    }
                    val timerAction: Function1<*, *> = rememberedTimerAction as Function1<*, *>
                    // As in variant 0, reading the countdown here makes every change to it
                    // recompose this branch.
                    val secondsChanged: Boolean = composer.changed(mutableLongState.longValue)
                    var rememberedTimerText: Any? = composer.rememberedValue()
                    if (secondsChanged || rememberedTimerText === Composer.Companion.Empty) {
                        rememberedTimerText = Updater.derivedStateOf(
                            `StbLockedComponentKt$$ExternalSyntheticLambda3`(localizator, mutableLongState, 5)
                        )
                        composer.updateRememberedValue(rememberedTimerText)
                    }
                    val timerText: State<Any?> = rememberedTimerText as State<Any?>
                    val timerChanged: Boolean = composer.changedInstance(timer)
                    var rememberedTimerEffect: Any? = composer.rememberedValue()
                    if (timerChanged || rememberedTimerEffect === Composer.Companion.Empty) {
                        rememberedTimerEffect = `StbLockedComponentKt$$ExternalSyntheticLambda5`(
                            timerAction,
                            mutableIntState,
                            timer,
                            6
                        )
                        composer.updateRememberedValue(rememberedTimerEffect)
                    }
                    Updater.DisposableEffect(
                        Unit,
                        rememberedTimerEffect as Function1<*, *>,
                        composer
                    )
                    val intValue: Int = mutableIntState.intValue
                    val functionChanged: Boolean = composer.changed(function)
                    var rememberedAttemptsEffect: Any? = composer.rememberedValue()
                    if (functionChanged || rememberedAttemptsEffect === Composer.Companion.Empty) {
                        rememberedAttemptsEffect = `StbBaseLockedComponentKt$$ExternalSyntheticLambda20`(
                            function,
                            timerAction,
                            mutableIntState,
                            4
                        )
                        composer.updateRememberedValue(rememberedAttemptsEffect)
                    }
                    Updater.DisposableEffect(intValue, rememberedAttemptsEffect as Function1<*, *>, composer)
                    var rememberedPinHandler: Any? = composer.rememberedValue()
                    if (rememberedPinHandler === Composer.Companion.Empty) {
                        // The argument order matches the second PIN handler constructor, which
                        // gives variant 1 with the text as stateA and the error flag as stateB.
                        // That variant has no reset step after a rejection.
                        rememberedPinHandler = MobilePlayerLockedComponentKtExternalSyntheticLambda16(
                            index, isBlocked, state,
                            pinValue, isPinError, mutableIntState
                        )
                        composer.updateRememberedValue(rememberedPinHandler)
                    }
                    val onPinChanged: Function1<*, *> = rememberedPinHandler as Function1<*, *>
                    var rememberedPosition: Any? = composer.rememberedValue()
                    if (rememberedPosition === Composer.Companion.Empty) {
                        rememberedPosition = Updater.`mutableStateOf$default`(
                            (onPrimaryClick.invoke() as MediaItemModel).itemPositionParams
                        )
                        composer.updateRememberedValue(rememberedPosition)
                    }
                    val positionParams: MutableState<Any?> =
                        rememberedPosition as MutableState<Any?>
                    val mediaItem: Any? = onPrimaryClick.invoke()
                    val itemProviderChanged: Boolean = composer.changed(onPrimaryClick)
                    var rememberedPositionEffect: Any? = composer.rememberedValue()
                    if (itemProviderChanged || rememberedPositionEffect === Composer.Companion.Empty) {
                        rememberedPositionEffect = `PipComponentsKt$$ExternalSyntheticLambda57`(14, positionParams, onPrimaryClick)
                        composer.updateRememberedValue(rememberedPositionEffect)
                    }
                    Updater.DisposableEffect(
                        mediaItem,
                        rememberedPositionEffect as Function1<*, *>, composer
                    )
                    // A circular list always allows moving to the previous item
                    val hasPrevious: Boolean = !(positionParams.value as ItemPositionParams).isFirst ||
                        (positionParams.value as ItemPositionParams).isCircleType
                    MimeTypeMap.MobilePlayerFakeTextField(
                        pinValueProvider,
                        onPinChanged,
                        requester,
                        onSecondaryClick,
                        composer,
                        438
                    )
                    var rememberedPreviousClick: Any? = composer.rememberedValue()
                    if (rememberedPreviousClick === Composer.Companion.Empty) {
                        // Built with variant 4 here and variant 3 for the next button, where
                        // variant 0 uses 1 and 2.
                        rememberedPreviousClick =
                            `MobilePlayerTopComponentKt$$ExternalSyntheticLambda1`(hasPrevious, handler, 4)
                        composer.updateRememberedValue(rememberedPreviousClick)
                    }
                    val onPreviousClick: Function0<*> = rememberedPreviousClick as Function0<*>
                    val moduleBox: BoxScopeInstance = BoxScopeInstance.INSTANCE
                    val modifier4: Modifier = Modifier.Companion
                    val modifier3: Modifier =
                        moduleBox.align(
                            modifier4,
                            Alignment.Companion.CenterStart
                        )
                    val changed6: Boolean = composer.changed(hasPrevious)
                    var rememberedPreviousLayer: Any? = composer.rememberedValue()
                    if (changed6 || rememberedPreviousLayer === Composer.Companion.Empty) {
                        rememberedPreviousLayer = `StbLockedComponentKt$$ExternalSyntheticLambda17`(hasPrevious, 13)
                        composer.updateRememberedValue(rememberedPreviousLayer)
                    }
                    val previousButtonModifier: Modifier =
                        ColorKt.graphicsLayer(modifier3, rememberedPreviousLayer as Function1<*, *>)
                    val value201: Float =
                        StbTypeKt.getAppDimens(composer).value20dp
                    val value202: Float =
                        StbTypeKt.getAppDimens(composer).value20dp
                    val primary2: Long =
                        StbTypeKt.getAppColors(composer).textAndIcons.primary
                    DrawableUtils.MobilePlayerBaseOnScreenButton_pWqTlbw(
                        previousButtonModifier,
                        onPreviousClick,
                        2131231396, hasPrevious, value201, value202, primary2, composer, 48, 0
                    )
                    // The trailing integers here are 196656 and 0, where variant 0 passes 48 and
                    // 32; the other arguments match.
                    MimeTypeMap.MobilePlayerLockedComponentCentralContent(
                        moduleBox.align(
                            modifier4,
                            Alignment.Companion.Center
                        ), requester, str, pinValue.value as String?, isPinError.value as Boolean, false, timerText.value as String?, composer, 196656, 0
                    )
                    // A circular list always allows moving to the next item
                    val hasNext: Boolean = !(positionParams.value as ItemPositionParams).isLast ||
                        (positionParams.value as ItemPositionParams).isCircleType
                    var rememberedNextClick: Any? = composer.rememberedValue()
                    if (rememberedNextClick === Composer.Companion.Empty) {
                        rememberedNextClick =
                            `MobilePlayerTopComponentKt$$ExternalSyntheticLambda1`(hasPrevious, handler, 3)
                        composer.updateRememberedValue(rememberedNextClick)
                    }
                    val onNextClick: Function0<*> = rememberedNextClick as Function0<*>
                    val changed7: Boolean = composer.changed(
                        hasNext
                    )
                    var rememberedNextLayer: Any? = composer.rememberedValue()
                    if (changed7 || rememberedNextLayer === Composer.Companion.Empty) {
                        rememberedNextLayer = `StbLockedComponentKt$$ExternalSyntheticLambda17`(hasNext, 14)
                        composer.updateRememberedValue(rememberedNextLayer)
                    }
                    val nextButtonModifier: Modifier =
                        moduleBox.align(
                            ColorKt.graphicsLayer(
                                modifier4,
                                rememberedNextLayer as Function1<*, *>
                            ),
                            Alignment.Companion.CenterEnd
                        )
                    DrawableUtils.MobilePlayerBaseOnScreenButton_pWqTlbw(
                        nextButtonModifier,
                        onNextClick,
                        2131231397,
                        hasNext,
                        StbTypeKt.getAppDimens(composer).value20dp,
                        StbTypeKt.getAppDimens(composer).value20dp,
                        StbTypeKt.getAppColors(composer).textAndIcons.primary,
                        composer, 48, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Row-item variant: the values repacked by the first constructor are cast back to
                // their real types.
                val controller: StbBaseHorizontalRowItemStateController = content as StbBaseHorizontalRowItemStateController
                val itemContent: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> = requester as Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>
                val baseIdEntity: BaseIdEntity = title as BaseIdEntity
                val itemAction: Function0<*> = localizator as Function0<*>
                val mutableInteractionSource: MutableInteractionSource = handler as MutableInteractionSource
                val composer: ComposerImpl = p2 as ComposerImpl
                val changed8: Int = p3 as Int
                // p1 is never read here, and the mask 0x11 checks only the force bit and bit 0x10.
                if (composer.shouldExecute(changed8 and 0x1, changed8 and 0x11 != 16)) {
                    val onScroll: Function0<*> = onPrimaryClick
                    // The scroll listener is attached before the item content, with onPrimaryClick
                    // as its callback and the row controller.
                    DrawableUtils.ScrollingListener(onScroll, controller, composer, 6)
                    // The Function8 receives the entity, onSecondaryClick, index, itemAction,
                    // onPrimaryClick, the interaction source, the composer and fixed flags, in
                    // that order. Changing its signature means changing this call.
                    itemContent.invoke(
                        baseIdEntity,
                        onSecondaryClick,
                        index,
                        itemAction,
                        onScroll,
                        mutableInteractionSource,
                        composer,
                        224304
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
