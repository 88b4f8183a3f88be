package com.tordanor.android.repository.catchup

import com.bumptech.glide.load.engine.Jobs
import com.tordanor.android.repository.live_event.LiveEventNetSource

/**
 * Only holds its two data sources and declares no repository methods.
 */
class CatchupRepositoryImpl(val netDataSource: LiveEventNetSource, val internalDataSource: Jobs) {


}
