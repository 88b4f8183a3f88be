/*
 * Models the states a piece of media content can be in, each with a name and numeric id. Default
 * and Rewind take both from a PlayerItemNew, while the other states are given them directly.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.PlayerItemNew

sealed class ContentState(open val name: String, open val id: Int) {
    /**
     * A null mediaAnalyticId becomes -1, so an item without one yields id -1.
     */
    data class Default(val playerItem: PlayerItemNew) : ContentState(playerItem.contentTitle, playerItem.mediaAnalyticId ?: -1)
    data class Rewind(val playerItem: PlayerItemNew) : ContentState(playerItem.contentTitle, playerItem.mediaAnalyticId ?: -1)
    data class NotLoad(override val name: String, override val id: Int) : ContentState(name, id)
    data class Blocked(override val name: String, override val id: Int) : ContentState(name, id)
    data class Locked(override val name: String, override val id: Int) : ContentState(name, id)
    data class Paid(override val name: String, override val id: Int) : ContentState(name, id)
    /**
     * Only Error carries an extra errorCode beyond name and id.
     */
    data class Error(override val name: String, override val id: Int, val errorCode: Int) : ContentState(name, id)
}
