package com.tordanor.media_ui.players.exo_media3.expressplay

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.UdpDataSource

/**
 * The UDP source of a Marlin stream licensed through ExpressPlay: it carries the license URL, IV
 * and content id of the item, and reads the packets through media3's UdpDataSource.
 */
class ExpressPlayUdpDataSource(
    val licenseUrl: String?,
    val iv: String?,
    val contentId: String?,
) : DataSource by UdpDataSource()
