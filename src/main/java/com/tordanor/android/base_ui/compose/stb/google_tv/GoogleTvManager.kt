/*
 * Holds the state that the google_tv extension functions share: a DefaultDomainScope to launch
 * work in, a ChannelHelper, and a WatchNextHelper built on that helper. The WatchNextHelper is
 * also the lock for watch-next deletions.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Context


import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_ui.compose.stb.google_tv.play_next.WatchNextHelper

class GoogleTvManager(val googleTvUseCase: GoogleTvUseCase, val context: Context) {
    val scope: DefaultDomainScope = DefaultDomainScope()
    val channelHelper = ChannelHelper(context)
    val watchNextHelper = WatchNextHelper(context, channelHelper)
}
