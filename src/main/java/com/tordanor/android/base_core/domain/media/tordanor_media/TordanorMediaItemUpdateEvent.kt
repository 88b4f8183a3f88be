/*
 * Defines the events that change a media item's favorite or paid flag, each tagged with an
 * optional id.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

sealed class TordanorMediaItemUpdateEvent(open val id: Int?) {

    data class UpdateFavorite(val value: Boolean, override val id: Int?) : TordanorMediaItemUpdateEvent(id)

    data class UpdatePaid(val value: Boolean, override val id: Int?) : TordanorMediaItemUpdateEvent(id)
}
