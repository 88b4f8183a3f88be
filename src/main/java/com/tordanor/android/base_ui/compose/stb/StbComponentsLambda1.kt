/*
 * Handles either a key event or a disposable-effect setup for the nav bar, with classId choosing
 * which. Cases 0 and 1 read the argument as a KeyEventType and call updateNavBarState(true, f1,
 * false) only on key down. Cases 2, 3 and every other classId register f1 as the basic content
 * requester when the effect starts. They then return a dispose handle built with a case-specific
 * integer.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.animation.core.`Transition$animateTo$lambda$2$0$$inlined$onDispose$1`
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEventType
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

class StbComponentsLambda1(
    private val f0: NavBarController,
    private val f1: FocusRequester,
    private val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> {
                // A null argument or any event other than key down falls through to Unit without
                // touching the controller, but a non-KeyEventType argument fails the cast.
                val type = o as KeyEventType?
                // 2 is KeyEventType.KeyDown
                if (type != null && type == KeyEventType.KeyDown) {
                    f0.updateNavBarState(true, f1, false)
                }
                Unit
            }
            1 -> {
                val type = o as KeyEventType?
                if (type != null && type == KeyEventType.KeyDown) {
                    f0.updateNavBarState(true, f1, false)
                }
                Unit
            }
            2 -> {
                o as DisposableEffectScope
                f0.setBasicContentRequesterForFeature(f1)
                `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`(14)
            }
            3 -> {
                o as DisposableEffectScope
                f0.setBasicContentRequesterForFeature(f1)
                `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`(19)
            }
            else -> {
                o as DisposableEffectScope
                f0.setBasicContentRequesterForFeature(f1)
                `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`(21)
            }
        }
    }
}
