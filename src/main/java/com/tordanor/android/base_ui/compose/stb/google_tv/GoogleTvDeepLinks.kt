/*
 * Builds the deep link paths written into home-screen programs; the movie and show overloads pass
 * their id with the matching content type to buildContentDeeplink.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.contentId
import com.tordanor.android.base_core.domain.contentType
import com.tordanor.android.base_core.domain.deepLinkPrefix
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow

// Deep link paths of the home-screen programs, in the form formDeepLinkFromIntent reads, such as
// "/dl/content_type/movie/content_id/42".

fun buildDeeplinkUri(movie: Movie): String = buildContentDeeplink(DeepContentType.Movie, movie.id)

fun buildDeeplinkUri(show: TvShow): String = buildContentDeeplink(DeepContentType.TvShow, show.id)

/**
 * The segments come from base_core values and the type's linkTag and are joined without escaping,
 * so each must already be a valid path part.
 */
fun buildContentDeeplink(type: DeepContentType, id: Int): String =
    "/$deepLinkPrefix/$contentType/${type.linkTag}/$contentId/$id"
