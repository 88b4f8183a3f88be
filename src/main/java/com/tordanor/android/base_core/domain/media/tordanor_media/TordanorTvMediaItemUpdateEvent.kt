/*
 * Adds a TV-specific update event under TordanorMediaItemUpdateEvent and passes its id up to the
 * parent.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme

sealed class TordanorTvMediaItemUpdateEvent(override val id: Int?) : TordanorMediaItemUpdateEvent(id) {
    /**
     * Both the programme list and the id may be null.
     */
    data class ProgramsUpdate(val list: List<BaseEpgProgramme>?, override val id: Int?) : TordanorTvMediaItemUpdateEvent(id)
}
