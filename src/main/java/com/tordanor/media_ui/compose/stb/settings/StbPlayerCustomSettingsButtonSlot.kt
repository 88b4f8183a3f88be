/*
 * Captures the arguments of StbPlayerCustomSettingsButtonContent so the call can be run again
 * later as a (Composer, Int) function, with the same modifier, focus requester, interaction
 * source, texts, track and selection flag.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.media.Track
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

class StbPlayerCustomSettingsButtonSlot(private val modifier: Modifier,private val focusRequester: FocusRequester,private val interactionSource: MutableInteractionSource,private val isFocusedByDefault: Boolean,private val onClick: Function0<Unit>,private val title: String,private val track: Track,private val subtitle: String,private val isSelected: Boolean,private val changed: Int,private val changedDefault: Int) : Function2<Composer, Int, Unit> {

    override fun invoke(p0: Composer, p1: Int) {
            // The received p1 is unused. The stored changed mask gets bit 0 set and passes through
            // updateChangedFlags, while changedDefault is passed unchanged.
            StbPlayerCustomSettingsButtonContent(modifier, focusRequester, interactionSource, isFocusedByDefault, onClick, title, track,// track
                subtitle, isSelected, p0, updateChangedFlags(changed or 0x00000001),// changed
                changedDefault // changedDefault
            )
        return
    }
}
