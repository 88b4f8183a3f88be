/*
 * Reads two untyped states and casts their values at call time. classId 0 returns true only when
 * both Boolean values are false. Any other classId returns the second state's item when the
 * focused item has the fixed id, and null otherwise.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.State
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues

class MobilePlayerTopComponentLambda6(
    private val first: State<*>,
    private val second: State<*>,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> !(first.value as Boolean) && !(second.value as Boolean)
            else -> {
                // first holds a state with the currently focused item
                val value = (first.value as State<*>).value as FocusItemValues?
                if (value != null && value.id == 864098530) second.value as FocusItemValues? else null
            }
        }
    }
}
