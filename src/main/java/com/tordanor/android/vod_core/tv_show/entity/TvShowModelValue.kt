/*
 * Pairs a TV show model with an event in one immutable value.
 */
package com.tordanor.android.vod_core.tv_show.entity

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_show.TvShowModel

data class TvShowModelValue(val model: TvShowModel, val event: Event)
