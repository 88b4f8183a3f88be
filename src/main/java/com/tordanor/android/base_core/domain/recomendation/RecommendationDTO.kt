/*
 * Carries one recommendation result: TV channels as named entities, plus VOD movie content.
 */
package com.tordanor.android.base_core.domain.recomendation

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.movie.Movie

class RecommendationDTO(val tvChannels: List<BaseNameEntity>, val vods: Content<Movie>)
