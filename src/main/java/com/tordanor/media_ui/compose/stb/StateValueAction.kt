/*
 * No-argument callback over one MutableState whose classId selects a single action. It either
 * reads the value as a given type, reads a list's size, or writes a fixed value such as true, null
 * or a settings state. Branch 9 moves player settings back one level based on the current Subs
 * state. Read branches return the value, and write branches return Unit.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.MutableState
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

class StateValueAction(
    val state: MutableState<Any?>,
    val classId: Int
) : () -> Any? {
    /**
     * classId 1 throws NullPointerException when the state holds null, while classIds 0, 5 and 6
     * return null as is.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> state.value as String?
        1 -> (state.value as MediaItemModel?)!!
        2 -> {
            state.value = true
            Unit
        }
        3 -> {
            state.value = null
            Unit
        }
        4 -> {
            state.value = null
            Unit
        }
        5 -> state.value as String?
        6 -> state.value as String?
        7 -> {
            state.value = null
            Unit
        }
        8 -> {
            state.value = PlayerSettingsState.Common(null)
            Unit
        }
        9 -> {
            // Example: Subs with prevState Main, or one equal to SubsList(), becomes Subs(null);
            // Subs with any other non-null prevState becomes Subs(Main(null)); a non-Subs value or
            // a null prevState becomes Common(null).
            state.value = if ((state.value as? PlayerSettingsState.Subs)?.prevState != null) {
                val prevState = (state.value as? PlayerSettingsState.Subs)?.prevState
                if (
                    prevState !is InnerCustomSubsState.Main &&
                    prevState != InnerCustomSubsState.SubsList()
                )
                    PlayerSettingsState.Subs(InnerCustomSubsState.Main(null))
                else
                    PlayerSettingsState.Subs(null)
            } else {
                PlayerSettingsState.Common(null)
            }
            Unit
        }
        10 -> {
            state.value = null
            Unit
        }
        // Throws ClassCastException unless the state holds a List.
        11 -> (state.value as List<*>).size
        12 -> (state.value as List<*>).size
        13 -> state.value as Boolean
        14 -> {
            state.value = true
            Unit
        }
        15 -> {
            state.value = InnerCustomSubsState.SubsList()
            Unit
        }
        else -> {
            state.value = InnerCustomSubsState.Main(null)
            Unit
        }
    }
}
