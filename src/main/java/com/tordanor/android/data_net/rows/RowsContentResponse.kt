/*
 * Converts the row responses deserialized from the network into domain models. String codes become
 * enums, with a fallback for unknown values, and nulls become empty strings, false or empty lists.
 * The paged-content transform converts each row with the row transform. The row transform calls
 * the style transform, which calls the background transform, which calls the configuration
 * transform, so a whole page is converted in one nested pass. The functions share no state and can
 * be called in any order.
 */
package com.tordanor.android.data_net.rows

import com.tordanor.android.base_core.domain.BackgroundType
import com.tordanor.android.base_core.domain.Configuration
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomBackground
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.GradientType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.Property
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.data_net.base.entity.ContentResponse

/**
 * Matching is exact and case-sensitive. Both movie-night codes map to MovieNight, and any unknown,
 * lowercase or empty value falls to Unconfined.
 */
fun getRowTypeByString(value: String, id: String): CustomContentType {
    return when (value) {
        "MOTN_VOD" -> CustomContentType.MovieNight
        "MOTN_TV_SHOW" -> CustomContentType.MovieNight
        "VOD_BUNDLE" -> CustomContentType.VodBundle
        "TV_SHOW_BUNDLE" -> CustomContentType.TvShowBundle
        "TV_BUNDLE" -> CustomContentType.TvBundle
        "TV_CHANNEL" -> CustomContentType.TvChannel
        "BANNER_CAROUSEL" -> CustomContentType.Banner
        "VOD" -> CustomContentType.Vod
        "TV_SHOW" -> CustomContentType.TvShow
        "PARTNER_PRODUCT" -> CustomContentType.PartnerProduct
        "LIVE_EVENT" -> CustomContentType.LiveEvent
        "MIXED" -> CustomContentType.Mixed
        else -> CustomContentType.Unconfined
    }
}

/**
 * Unrecognised sizes, e.g. "XL" or "", yield M, the same size the row transform uses when no style
 * is sent.
 */
fun getPosterSizeByString(value: String): PosterSize {
    return when (value) {
        "S" -> PosterSize.S
        "M" -> PosterSize.M
        "L" -> PosterSize.L
        else -> PosterSize.M
    }
}


/**
 * Any value other than the two exact codes, including "", gives Horizontal.
 */
fun getPosterOrientationByString(value: String): PosterOrientation {
    return when (value) {
        "HORIZONTAL" -> PosterOrientation.Horizontal
        "VERTICAL" -> PosterOrientation.Vertical
        else -> PosterOrientation.Horizontal
    }
}

/**
 * An unknown type string is treated the same as an explicit "UNSET".
 */
fun getPosterBgTypeByString(value: String): BackgroundType {
    return when (value) {
        "COLOR" -> BackgroundType.Color
        "IMAGE" -> BackgroundType.Image
        "UNSET" -> BackgroundType.Unset
        "GRADIENT" -> BackgroundType.GRADIENT
        else -> BackgroundType.Unset
    }
}

/**
 * Every input string, known or not, yields Linear.
 */
fun getGradientTypeByString(value: String): GradientType {
    return when (value) {
        "LINEAR" -> GradientType.Linear
        else -> GradientType.Linear
    }
}

/**
 * Null strings become "" and null flags become false. rowType is computed first because the paged
 * flag depends on it.
 */
fun transform(response: RowResponse): CustomData {
    val rowType = getRowTypeByString(response.contentType ?: "", response.identifier ?: "")

    // Mixed rows are never paged
    val isPaged = if (rowType != CustomContentType.Mixed) response.paged ?: false else false

    // The id is reduced to its hash code, so the domain id is an Int and two different ids can
    // share a value. A missing style gets a medium, horizontal default without top content.
    return CustomData(
        id = response.id.hashCode(),
        title = response.title ?: "",
        description = response.description ?: "",
        contentType = rowType,
        resource = response.resource ?: "",
        paged = isPaged,
        style = if (response.style != null) transform(response.style) else Style(
            PosterSize.M,
            PosterOrientation.Horizontal,
            topContent = false
        ),
        refreshable = response.refreshable ?: false,
        localizedTitleKey = response.localizedTitleKey ?: "",
        identifier = response.identifier ?: ""
    )
}

/**
 * A null size or orientation is passed as "", so it picks up the M or Horizontal fallback. The
 * background stays null when absent.
 */
fun transform(response: StyleResponse): Style {
    return Style(
        posterSize = getPosterSizeByString(response.posterSize ?: ""),
        posterOrientation = getPosterOrientationByString(response.posterOrientation ?: ""),
        background = if (response.backgroundResponse != null) transform(response.backgroundResponse) else null,
        topContent = response.topContent
    )
}

/**
 * color and imageUrl pass through unchanged, possibly null, whatever type is resolved.
 */
fun transform(response: BackgroundResponse): CustomBackground {
    return CustomBackground(
        type = getPosterBgTypeByString(response.type ?: ""),
        color = response.color,
        imageUrl = response.imageUrl,
        configuration = if (response.configuration != null) transform(response.configuration) else null
    )
}

/**
 * A property without a color gets the literal "000000" and keeps its percentage. Missing
 * properties give an empty colors list.
 */
fun transform(response: ConfigurationResponse): Configuration {
    return Configuration(
        type = getGradientTypeByString(response.type ?: ""),
        angle = response.angle,
        colors = if (response.properties != null) response.properties.map { Property(it.color ?: "000000", it.percentage) } else listOf()
    )
}


/**
 * Copies the paging metadata as is and converts each row. A null content list becomes an empty
 * list instead of failing.
 */
fun transform(response: ContentResponse<RowResponse>): Content<CustomData> {
    return Content(
        number = response.number,
        size = response.size,
        last = response.last,
        totalPages = response.totalPages,
        first = response.first,
        content = if (response.content != null) response.content.map { transform(it) } else listOf(),
        totalElements = response.totalElements
    )
}
