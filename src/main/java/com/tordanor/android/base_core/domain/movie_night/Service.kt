/*
 * Service identified by id and name, with optional homepage, theme colour and images.
 */
package com.tordanor.android.base_core.domain.movie_night

data class Service(
    val id: String,
    val name: String,
    val homePage: String?,
    val themeColorCode: String?,
    val imageSet: ServiceImageSet?,
)
