/*
 * Turns one MutableState into a callback whose return value depends on classId: the key path says
 * whether the event was consumed, and the other path stores its argument and returns Unit.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import kotlin.jvm.functions.Function1

// Shared by the key handler (settings state) and the avatar setter (avatar state), chosen by classId.
class SettingsScreenCallbacks(private val settingsState: MutableState<Any>,private val classId: Int) : Function1<Any, Any> {
    override fun invoke(p0: Any) : Any {
        return when(classId){
            0->{
                val keyEvent = p0 as KeyEvent
                // Back on key down from any non-Common state wraps that state (Audio becomes
                // Common(Audio)) and consumes the event; when the state is already Common, it
                // returns false.
                if (keyEvent.key == Key.Back &&
                    keyEvent.type == KeyEventType.KeyDown
                ) {
                    if ((settingsState.value as PlayerSettingsState) !is PlayerSettingsState.Common) {
                        settingsState.value = PlayerSettingsState.Common(settingsState.value as PlayerSettingsState)
                        true
                    } else {
                        false
                    }
                } else if (keyEvent.key == Key.DirectionLeft) {
                    true
                } else {
                    false
                }
            }
            else->{
                // The cast means any classId other than 0 needs a ProfileAvatar argument, and the
                // state then holds an avatar.
                settingsState.value = p0 as ProfileAvatar
                Unit
            }
        }
    }


}
