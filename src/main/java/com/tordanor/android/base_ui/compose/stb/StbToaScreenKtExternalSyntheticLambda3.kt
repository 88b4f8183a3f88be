/*
 * Implements a no-argument action that launches scroll or pager work on a stored CoroutineScope,
 * with classId picking the branch. The two constructors put different concrete types into the
 * shared target and scrollableState fields, and each branch casts them back, so classId must match
 * the constructor used. The first constructor fixes classId at 0 with a FocusRequester and
 * ScrollState; the second expects an Animatable and PagerState, where 1 selects the mobile pager
 * job and any other value the tablet one. The offset is handed to the launched coroutine in every
 * branch.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.SafeFocusRequesterKt
import com.tordanor.media_ui.compose.mobile.object_style.mobile.`MobilePlayerItemsPagerKt$MobilePlayerItemsPager$5$1$3$1`
import com.tordanor.media_ui.compose.mobile.object_style.tablet.`TabletPlayerItemsPagerKt$TabletPlayerItemsPager$4$2$1$3$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StbToaScreenKtExternalSyntheticLambda3 : Function0<Any?> {
    @JvmField
    val classId: Int

    /**
     * Holds a FocusRequester for classId 0 and an Animatable for every other classId.
     */
    @JvmField
    val target: Any

    /**
     * Holds a ScrollState for classId 0 and a PagerState for every other classId.
     */
    @JvmField
    val scrollableState: ScrollableState

    @JvmField
    val scope: CoroutineScope

    @JvmField
    val state: MutableState<*>

    @JvmField
    val offset: Float

    constructor(
        requester: FocusRequester,
        scrollState: ScrollState,
        scope: CoroutineScope,
        state: MutableState<*>,
        offset: Float
    ) {
        classId = 0
        target = requester
        scrollableState = scrollState
        this.scope = scope
        this.state = state
        this.offset = offset
    }

    constructor(
        scope: CoroutineScope,
        animatable: Animatable<*, *>,
        offset: Float,
        pagerState: PagerState,
        state: MutableState<*>,
        classId: Int
    ) {
        this.classId = classId
        this.scope = scope
        target = animatable
        this.offset = offset
        scrollableState = pagerState
        this.state = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val requester = target as FocusRequester
                val scrollState = scrollableState as ScrollState
                (state as MutableState<Any?>).value = false
                SafeFocusRequesterKt.`saveRequest$default`(requester)
                // The scroll coroutine starts only when the position is above zero, so at the top
                // nothing is launched.
                if (scrollState.canScrollBackward) {
                    val job = `StbToaScreenKt$StbToaScreen$returnToScrollLambda$1$1$1`(scrollState, offset, null)
                    // launch returns at once; the scroll runs later on the scope, so invoke
                    // returns before it finishes.
                    scope.launch(block = job as suspend CoroutineScope.() -> Unit)
                }
                Unit
            }
            1 -> {
                val animatable = target as Animatable<*, *>
                val pagerState = scrollableState as PagerState
                // Both pager branches pass the same five values; only the coroutine class differs.
                val job = `MobilePlayerItemsPagerKt$MobilePlayerItemsPager$5$1$3$1`(animatable, offset, pagerState, state, null)
                scope.launch(block = job as suspend CoroutineScope.() -> Unit)
                Unit
            }
            else -> {
                val animatable = target as Animatable<*, *>
                val pagerState = scrollableState as PagerState
                val job = `TabletPlayerItemsPagerKt$TabletPlayerItemsPager$4$2$1$3$1`(animatable, offset, pagerState, state, null)
                scope.launch(block = job as suspend CoroutineScope.() -> Unit)
                Unit
            }
        }
    }
}
