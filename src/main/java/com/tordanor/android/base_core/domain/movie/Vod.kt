package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * A video-on-demand item: a movie, a TV show, an episode or a VOD category.
 */
interface Vod : BaseNameEntity
