/*
 * One flow collector serves several unrelated callers, with classId choosing how each emitted
 * value is handled. Each constructor fills the four generic slots differently, so outside branch 0
 * a slot's name says nothing about what it holds, and each branch casts the slots back to the
 * types its caller supplied. The branches cover back-gesture progress, a transition-driven
 * boolean, option-id matching, scroll-state reporting and player extended-state changes. The
 * remaining case re-emits values inside a stored coroutine context through
 * withContextUndispatched.
 */
package com.tordanor.media_ui.compose

import androidx.navigation.compose.*

import androidx.activity.BackEventCompat
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.provideId
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.LastScrollState
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.SelectedParam
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

class NavHostKtNavHost25Collector(
    private val currentBackStack: Any,
    private val classId: Int,
    private val inPredictiveBack: Any,
    private val progress: Any,
) : FlowCollector<Any?> {

    /**
     * Puts the State in currentBackStack, the ProduceStateScope in inPredictiveBack and the
     * Transition in progress, matching the casts in branch 1.
     */
    constructor(scope: ProduceStateScope<*>, transition: Transition<*>, state: State<*>) : this(
        state,
        1,
        scope,
        transition,
    )

    /**
     * Puts the entity in currentBackStack, the MutableState in inPredictiveBack and the
     * two-argument function in progress, matching the casts in branch 2.
     */
    constructor(entity: BaseNameEntity, function: Function2<Any?, Any?, Any?>, state: MutableState<*>) : this(
        entity,
        2,
        state,
        function,
    )

    /**
     * Computes the thread-context elements once from the context, and the lambda forwards each
     * value to the wrapped collector's emit.
     */
    constructor(collector: FlowCollector<Any?>, context: CoroutineContext) : this(
        context,
        5,
        threadContextElements(context),
        { emitted: Any? -> collector.emit(emitted) } as suspend (Any?) -> Unit,
    )

    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                val backEvent = value as BackEventCompat
                // Events are ignored while the back stack holds one entry or none, so progress and
                // the flag keep their values.
                if ((currentBackStack as State<List<*>>).value.size > 1) {
                    (inPredictiveBack as MutableState<Boolean>).value = true
                    (progress as MutableFloatState).floatValue = backEvent.progress
                }
            }
            1 -> {
                // When true is emitted, the function held in the State decides from the
                // transition's current and target states. When false is emitted, the produced
                // value resets to false without calling that function.
                val transitionState = progress as Transition<*>
                (inPredictiveBack as ProduceStateScope<Any?>).value = if (value as Boolean) {
                    (currentBackStack as State<Function2<Any?, Any?, Any?>>).value.invoke(
                        transitionState.transitionState.currentState,
                        transitionState.targetState,
                    ) as Boolean
                } else {
                    false
                }
            }
            2 -> {
                val bottomEventOptionId = value as Int?
                val provideId = provideId(currentBackStack as BaseNameEntity)
                // A null emission never matches. On a match the function receives (true, false)
                // and the state is cleared; for example, emitting 7 when provideId gives 7 does
                // both.
                if (bottomEventOptionId != null && bottomEventOptionId == provideId) {
                    (progress as Function2<Any?, Any?, Any?>).invoke(true, false)
                    (inPredictiveBack as MutableState<Boolean>).value = false
                }
            }
            3 -> {
                val value2 = value as Boolean
                val state = inPredictiveBack as MutableState<SelectedParam?>
                // The selected index is forwarded only when false is emitted and a selection
                // exists. LastScrollState is reported on every emission either way.
                if (!value2) {
                    state.value?.let {
                        (progress as Function1<Int, Any?>)(it.selectedIndex)
                    }
                }
                (currentBackStack as Function1<LastScrollState, Any?>)(LastScrollState(value2, state.value?.channelItem))
            }
            4 -> {
                (value as Number).toInt()
                (currentBackStack as StbPLayerExtendedStateController).updateExtendedState(PlayerExtendedState.Disable)
                // Extended state is disabled on every emission, while hiding the UI at once
                // depends on the flag in the parameters.
                if ((inPredictiveBack as PlayerUXParameters).isForceHideUiAfterChangeSelect) {
                    (progress as MobilePlayerVisibilityController).hideImmediately()
                }
            }
            else -> withContextUndispatched(
                currentBackStack as CoroutineContext,
                value,
                inPredictiveBack,
                progress as suspend (Any?) -> Unit,
            )
        }
    }
}
