/*
 * Closed set of deep-link content types, each singleton holding the tag string for its type; tags
 * are lower case, with multi-word ones joined by underscores.
 */
package com.tordanor.android.base_core.domain

sealed class DeepContentType(val linkTag: String) {
    data object Movie : DeepContentType("movie")
    data object TvShow : DeepContentType("tv_show")
    data object Season : DeepContentType("season")
    data object Episode : DeepContentType("episode")
    data object Channel : DeepContentType("tv_channel")
    data object CatchUp : DeepContentType("catchup")
    data object PartnerProduct : DeepContentType("partner_products")
    data object Event : DeepContentType("event")
}
