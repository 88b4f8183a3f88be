package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Context

import androidx.appcompat.view.ActionBarPolicy
import androidx.room.concurrent.FileLock

import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase

class GoogleTvManager(val googleTvUseCase: GoogleTvUseCase, val context: Context) {
    val scope: DefaultDomainScope = DefaultDomainScope()
    val channelHelper = ActionBarPolicy(context, 3, false)
    /**
     * watchNextHelper also serves as the lock that clearRows and updateWatchedData hold while
     * deleting Watch Next programs.
     */
    val watchNextHelper = FileLock(context, channelHelper)
}
