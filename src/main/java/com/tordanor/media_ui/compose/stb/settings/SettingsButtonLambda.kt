/*
 * Holds every argument of a SettingsButton call so the call can be run again later as a (Composer,
 * Int) function. invoke passes the stored values unchanged, together with the Composer it
 * receives.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class SettingsButtonLambda(
    private val index: Int,
    private val isLast: Boolean,
    private val state: PlayerSettingsState,
    private val focusRequester: FocusRequester,
    private val isEnabled: Boolean,
    private val isSelected: Boolean,
    private val onClick: Function1<Track?, Unit>,
    private val track: Track,
    private val title: String,
    private val changed: Int,
    private val changedDefault: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(p0: Composer, p1: Int) {
        // The incoming p1 is ignored. Bit 0 is ORed into the saved changed mask, which then goes
        // through updateChangedFlags, and changedDefault is passed as stored, so both masks date
        // from when this object was built.
        SettingsButton(
            index,
            isLast,
            state,
            focusRequester,
            isEnabled,
            isSelected,
            onClick,
            track,
            title,
            p0,
            updateChangedFlags(changed or 0x00000001),
            changedDefault
        )
    }
}
