/*
 * Composable bodies that draw the half-hour time labels of an interval on a full-size Canvas, in a
 * set-top flavour and a mobile flavour. Each body remembers, in order, a state holding the visible
 * half-hour points, a coroutine block that keeps that state current from the time flow, and a draw
 * lambda that reads the state. The block runs through LaunchedEffect, and the Canvas redraws when
 * the state changes. The two classes differ only in the visibility check and the coroutine block
 * they use, and both draw with StbTimeLabelsDrawLambda.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle

import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridItemsKt$MobileTimeLineInterval$1$1$1`
import com.tordanor.android.epg_ui.presentation.mobile.checkIsTimeLineVisible as mobileCheckIsTimeLineVisible

import kotlin.reflect.KFunction0

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

private class StbTimeLineIntervalLambda constructor(
    private val function: KFunction0<StateFlow<Long>>,
    private val params: TimeIntervalParams,
    private val measurer: TextMeasurer,
    private val style: TextStyle,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, value: Int) {
        // When shouldExecute returns false, the body is skipped and skipToGroupEnd keeps the
        // previous output.
        if (composer.shouldExecute(value and 3 != 2, value and 1)) {
            // Remembers which half-hour labels are visible, the effect keeps it updated from the time flow
            var rememberedState = composer.rememberedValue()
            // The first value is built from the flow's current value, read synchronously, so
            // labels show on the first frame without waiting for the effect.
            if (rememberedState === Composer.Empty) {
                rememberedState = mutableStateOf(
                    checkIsTimeLineVisible(params.halfHoursPoints, function.invoke().value)
                )
                composer.updateRememberedValue(rememberedState)
            }
            val visibleState = rememberedState as MutableState<List<Long>>
            val effectChanged = composer.changed(function) or composer.changed(params)
            // Each rememberedValue call reads the next slot, so the order of state, then effect,
            // then draw lambda must be the same on every composition.
            var effect = composer.rememberedValue()
            // The block is rebuilt when function or params change, so that it captures the new
            // ones.
            if (effectChanged || effect === Composer.Empty) {
                effect = `StbEpgGridItemsKt$StbTimeLineInterval$1$1$1`(function, params, visibleState, null)
                composer.updateRememberedValue(effect)
            }
            // Keyed on Unit, the effect starts once when the body enters composition and is
            // cancelled when it leaves. A block rebuilt later is not relaunched.
            LaunchedEffect(Unit, effect as suspend CoroutineScope.() -> Unit, composer, 6)
            val canvasMod = Modifier.fillMaxSize(1.0f)
            val drawChanged = composer.changed(params) or composer.changed(measurer) or composer.changed(style)
            var onDraw = composer.rememberedValue()
            // visibleState is the same object across recompositions, so only params, measurer and
            // style decide when the draw lambda is recreated.
            if (drawChanged || onDraw === Composer.Empty) {
                onDraw = StbTimeLabelsDrawLambda(params, measurer, style, visibleState)
                composer.updateRememberedValue(onDraw)
            }
            // The draw lambda reads visibleState.value, so an update from the effect redraws the
            // Canvas.
            Canvas(canvasMod, onDraw as DrawScope.() -> Unit, composer, 6)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/**
 * Follows the same steps as StbTimeLineIntervalLambda. It is seeded with
 * mobileCheckIsTimeLineVisible and kept current by the mobile coroutine block, and its labels are
 * still drawn by StbTimeLabelsDrawLambda.
 */
private class MobileTimeLineIntervalLambda constructor(
    private val function: KFunction0<StateFlow<Long>>,
    private val params: TimeIntervalParams,
    private val measurer: TextMeasurer,
    private val style: TextStyle,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, value: Int) {
        if (composer.shouldExecute(value and 3 != 2, value and 1)) {
            // Remembers which half-hour labels are visible, the effect keeps it updated from the time flow
            var rememberedState = composer.rememberedValue()
            if (rememberedState === Composer.Empty) {
                rememberedState = mutableStateOf(
                    mobileCheckIsTimeLineVisible(params.halfHoursPoints, function.invoke().value)
                )
                composer.updateRememberedValue(rememberedState)
            }
            val visibleState = rememberedState as MutableState<List<Long>>
            val effectChanged = composer.changed(function) or composer.changed(params)
            // The same slot order applies here: state, then effect, then draw lambda.
            var effect = composer.rememberedValue()
            if (effectChanged || effect === Composer.Empty) {
                effect = `MobileEpgGridItemsKt$MobileTimeLineInterval$1$1$1`(function, params, visibleState, null)
                composer.updateRememberedValue(effect)
            }
            // This effect is also keyed on Unit, so it is launched only once per entry into
            // composition.
            LaunchedEffect(Unit, effect as suspend CoroutineScope.() -> Unit, composer, 6)
            val canvasMod = Modifier.fillMaxSize(1.0f)
            val drawChanged = composer.changed(params) or composer.changed(measurer) or composer.changed(style)
            var onDraw = composer.rememberedValue()
            if (drawChanged || onDraw === Composer.Empty) {
                onDraw = StbTimeLabelsDrawLambda(params, measurer, style, visibleState)
                composer.updateRememberedValue(onDraw)
            }
            Canvas(canvasMod, onDraw as DrawScope.() -> Unit, composer, 6)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
