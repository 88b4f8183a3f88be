/*
 * Puts one of two composables behind a single invocable object, chosen by a classId that only the
 * two factory functions set. extendingProgram sets 0 and renders
 * MobileEpgExtendingProgramNoForeground with the callback. voiceAnimation sets 1 and renders
 * VoiceSearchAnimation with the modifier, passing secondValue last.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.tordanor.android.base_ui.compose.voice_input.VoiceSearchAnimation

class MobileEpgComposeRelay private constructor(
    private val classId: Int,
    private val firstValue: Float,
    private val secondValue: Float,
    private val function: (() -> Unit)? = null,
    private val modifier: Modifier? = null,
    private val flag: Boolean = false,
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            // The !! depends on extendingProgram being the only source of classId 0, because only
            // that factory supplies function while modifier stays null.
            0 -> MobileEpgExtendingProgramNoForeground(firstValue, secondValue, function!!, flag)

            else -> VoiceSearchAnimation(firstValue, modifier!!, flag, secondValue)
        }
    }

    companion object {

        fun extendingProgram(firstValue: Float, secondValue: Float, function: () -> Unit, flag: Boolean) =
            MobileEpgComposeRelay(0, firstValue, secondValue, function = function, flag = flag)

        fun voiceAnimation(firstValue: Float, modifier: Modifier, flag: Boolean, secondValue: Float) =
            MobileEpgComposeRelay(1, firstValue, secondValue, modifier = modifier, flag = flag)
    }
}
