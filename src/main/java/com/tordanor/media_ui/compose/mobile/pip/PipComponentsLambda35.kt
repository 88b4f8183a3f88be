/*
 * Renders the player's extended area as a composable body that takes a Composer and change flags.
 * When the state is Settings, it builds the mobile settings screen. Otherwise, it hands the state
 * data to the captured four-argument content function. The handler supplies the runtime settings
 * whose subtitle settings feed the screen. Two small callbacks are created once and kept across
 * recompositions in the composer's remembered slots. classId picks between two sets of group keys
 * and callback variants, and any value other than 0 takes the second set.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.PlayerRuntimeSettings
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsComponentKt
import com.tordanor.media_ui.compose.stb.StbLockedComponentLambda12

import kotlinx.serialization.json.`JsonElementSerializer$$ExternalSyntheticLambda1`

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4
import kotlin.reflect.KFunction

class PipComponentsLambda35(
    val state: PlayerExtendedState,
    val handler: PipPlayerHandler,
    val function: Function1<*, *>,
    val function1: Function1<*, *>,
    val function2: KFunction<*>,
    val function3: Function1<*, *>,
    val function4: Function4<*, *, *, *, *>,
    val data: PlayerExtendedStateData,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any {
        val composer = o as Composer
        val intValue = o1 as Int
        // z is false only when the two low bits equal 2, so flags of 2 give z = false and i = 0;
        // shouldExecute uses both values to decide whether to run the body or skip it.
        val z = (intValue and 3) != 2
        val i = intValue and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(i, z)) {
            if (state is PlayerExtendedState.Settings) {
                composerImpl.startReplaceGroup(if (classId == 0) -833167935 else 745324691)
                val settingsState = handler.playerRuntimeSettings
                // The slot reads as Empty on the first composition, so the callback is built once
                // and stored, and later recompositions reuse the same instance; the two remembered
                // reads must keep this order because slots are matched by position.
                var rememberedValue = composerImpl.rememberedValue()
                if (rememberedValue == Composer.Companion.Empty) {
                    val i2 = if (classId == 0) 4 else 13
                    rememberedValue = StbLockedComponentLambda12(i2)
                    composerImpl.updateRememberedValue(rememberedValue)
                }
                val function = rememberedValue as Function1<*, *>
                var rememberedValue2 = composerImpl.rememberedValue()
                if (rememberedValue2 == Composer.Companion.Empty) {
                    val i3 = if (classId == 0) 17 else 18
                    rememberedValue2 = `JsonElementSerializer$$ExternalSyntheticLambda1`(i3)
                    composerImpl.updateRememberedValue(rememberedValue2)
                }
                val function0 = rememberedValue2 as Function0<*>
                // This throws ClassCastException if the settings state holds anything other than
                // PlayerRuntimeSettings.
                val rt = settingsState.value as PlayerRuntimeSettings
                MobilePlayerSettingsComponentKt.MobilePlayerSettingsScreen(
                    this.handler,
                    this.function.uncheckedCast(),
                    this.function1.uncheckedCast(),
                    this.function2.uncheckedCast(),
                    this.function3.uncheckedCast(),
                    function.uncheckedCast(),
                    function0.uncheckedCast(),
                    rt.subsSettings,
                    composerImpl,
                    1794480
                )
                // This closes the replace group opened above; each branch must pair its start with
                // an end, or the slot table falls out of step.
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(if (classId == 0) -832476077 else 746109301)
                function4.uncheckedCast<Function4<Any?, Any?, Any?, Any?, Any?>>()
                    .invoke(data.state, handler, composerImpl, 0)
                composerImpl.end(false)
            }
        } else {
            // With nothing to redraw, the previous output for this group is kept as it is.
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}

// Hands a captured value to a parameter whose generic type it already has at runtime.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T
