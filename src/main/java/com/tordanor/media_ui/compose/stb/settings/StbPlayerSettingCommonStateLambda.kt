/*
 * Stores the inputs of StbPlayerSettingCommonState, including its three ListDto<Track> lists, and
 * makes the same call with them on each invoke, using the Composer it is given.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class StbPlayerSettingCommonStateLambda(
    private val isEnabled: Boolean,
    private val isVisible: Boolean,
    private val onSelect: Function1<Track?, Unit>,
    private val state: PlayerSettingsState,
    private val isSelected: Boolean,
    private val dto: ListDto<Track>,
    private val dto1: ListDto<Track>,
    private val dto2: ListDto<Track>,
    private val changed: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(p0: Composer, p1: Int) {
        // Unlike the other classes in this package that hold a call, this one keeps no default
        // mask. Only changed is passed, with bit 0 ORed in and then normalised by
        // updateChangedFlags, and p1 is ignored.
        StbPlayerSettingCommonState(
            isEnabled,
            isVisible,
            onSelect,
            state,
            isSelected,
            dto,
            dto1,
            dto2,
            p0,
            updateChangedFlags(changed or 0x00000001)
        )
        return
    }
}
