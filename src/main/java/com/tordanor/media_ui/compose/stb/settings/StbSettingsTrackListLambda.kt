/*
 * Calls one of four track list composables with the same stored ListDto, onSelect callback and
 * changed mask, choosing by classId: 0 gives StbSettingsTracksState, 1 MobileSettingsTracksState,
 * 2 MobileTrackList, and any other value StbTrackList.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class StbSettingsTrackListLambda(private val dto: ListDto, private val onSelect: Function1<Track?, Unit>, private val changed: Int, private val classId: Int) : Function2<Composer, Int, Unit> {

    override fun invoke(o: Composer, o1: Int) {
        // Every branch passes on the Composer o and sets bit 0 of the stored mask through
        // updateChangedFlags; o1 is ignored, so the caller's mask never reaches the list.
        when(classId){
            0->{
                StbSettingsTracksState(
                    dto,
                    onSelect, // onSelect
                    o,
                    updateChangedFlags(changed or 0x00000001) // changed
                )
                return
            }
            1->{
                MobileSettingsTracksState(
                    dto,
                    onSelect, // onSelect
                    o,
                    updateChangedFlags(changed or 0x00000001) // changed
                )
                return
            }
            2->{
                MobileTrackList(
                    dto,
                    onSelect, // onSelect
                    o,
                    updateChangedFlags(changed or 0x00000001) // changed
                )
                return
            }
            else->{
                // Any classId outside 0 to 2, negatives included, ends up here and draws
                // StbTrackList.
                StbTrackList(
                    dto,
                    onSelect, // onSelect
                    o,
                    updateChangedFlags(changed or 0x00000001) // changed
                )
                return
            }
        }
    }
}
