/*
 * Defines a closed set of media-info events. Because the class is sealed, a `when` over it can be
 * exhaustive without an else branch. Events carrying data are data classes, and argument-less ones
 * are singleton data objects.
 */
package com.tordanor.android.base_core.domain.media_info

sealed class MediaInfoEvent {
    data class OnError(val errorCode: Int) : MediaInfoEvent()
    data class OnPause(val pauseTime: Long, val isActive: Boolean, val isDvrPlayEnable: Boolean, val utcPause: Long) : MediaInfoEvent()
    data object Reset : MediaInfoEvent()
    data object RewindToStart : MediaInfoEvent()
    data class Rewind(val value: Long, val isNeedAdditionalCounts: Boolean) : MediaInfoEvent()
    /**
     * Both parent and subItems are nullable, so handlers must cope with either being absent.
     */
    data class Setup(val parent: BaseMediaObject?, val subItems: List<BaseMediaObject>?, val canBeRewindByParent: Boolean) : MediaInfoEvent()
}
