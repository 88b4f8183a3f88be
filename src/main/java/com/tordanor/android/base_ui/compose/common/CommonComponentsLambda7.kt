/*
 * Packs small callbacks into one Function1 whose classId picks the behaviour. The options are
 * choosing between two actions by index, running an action and then maybe closing a text context
 * menu session, attaching click and long-click accessibility actions, or running one of two
 * actions based on a Boolean. Every branch returns Unit whatever the input.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import com.tordanor.android.base_ui.compose.stb.StbToaScreenLambda6

internal class CommonComponentsLambda7(
    private val primary: Function0<Any?>,
    private val secondary: Function0<Any?>?,
    private val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        when (classId) {
            0 -> {
                // Only indexes 0 and 1 do anything, and any other Int is ignored. Index 1 needs a
                // non-null secondary.
                when (p as Int) {
                    0 -> primary()
                    1 -> secondary!!.invoke()
                }
            }

            1 -> {
                val session = p as TextContextMenuSession
                // primary runs before the check, so it fires even when the session stays open. In
                // this branch secondary must return a Boolean.
                primary.invoke()
                // Without a condition the menu is always closed.
                if (if (secondary != null) secondary.invoke() as Boolean else true) {
                    session.close()
                }
            }

            2 -> {
                p as SemanticsPropertyReceiver
                p[SemanticsActions.OnClick] = AccessibilityAction<Function0<Boolean>>(null, StbToaScreenLambda6(primary, 14))
                p[SemanticsActions.OnLongClick] = AccessibilityAction<Function0<Boolean>>(null, StbToaScreenLambda6(secondary, 15))
            }

            // Id 3 and the fallback behave the same way: true runs primary, and false runs
            // secondary, which must then be non-null.
            3 -> {
                val checked = p as Boolean
                if (checked) {
                    primary.invoke()
                } else {
                    secondary!!.invoke()
                }
            }

            else -> {
                val checked = p as Boolean
                if (checked) {
                    primary.invoke()
                } else {
                    secondary!!.invoke()
                }
            }
        }
        return Unit
    }
}
