/*
 * Wraps a media route, copying its id and name when constructed.
 */
package com.tordanor.media_ui.cast

import androidx.mediarouter.media.MediaRouter

data class ChromeCastDevice(
    val route: MediaRouter.RouteInfo,
) {
    val id: String = route.id
    val name: String? = route.name
}
