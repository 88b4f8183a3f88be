/*
 * Builds slash-separated strings that record where content was opened from, such as
 * "Home/Banner/<name>" or "Movie/<category>". getRouteOpenFrom picks a pattern from the runtime
 * type of the SourceDataType and can add a "/More Like This" suffix. The per-section helpers
 * choose between their own section header and a "Home/" prefix followed by the type's default
 * name. All functions are pure and build their output only from the private constants below.
 */
package com.tordanor.android.base_core.domain

private const val divider = "/"
private const val homeHeader = "Home"

private const val movieHeader = "Movie"
private const val tvShowHeader = "TvShow"
private const val tvHeader = "Tv"
private const val catchupsHeader = "Catchups"
private const val liveEventsHeader = "LiveEvents"

fun getRouteOpenFrom(
    dataSourceType: SourceDataType,
    dataSourceNameFirstParameter: String? = null,
    needSuffixForMoreLikeThis: Boolean = false
): String {
    // Every branch appends this suffix at the end, and it is empty when the flag is false, so the
    // route is otherwise unchanged.
    val postfixForMoreLikeThis = if (needSuffixForMoreLikeThis) {
        "${divider}More Like This"
    } else {
        ""
    }
    return when (dataSourceType) {
        is CustomSourceType.CustomBannerType -> {
            // An empty default name falls back to the banner content's name, and then to an empty
            // string, so a nameless banner yields "Home/Banner/" with a trailing divider.
            val eventName = dataSourceType.defaultName.ifEmpty {
                dataSourceType.bannerItem?.content?.name ?: ""
            }
            "$homeHeader${divider}Banner$divider$eventName$postfixForMoreLikeThis"
        }

        is CustomSourceType.CustomBundleType -> {
            // The explicit parameter overrides openFrom. For example, "Search" with defaultName
            // "12" and bundle name "Kids" gives "Search/12/Kids".
            val categoryName = dataSourceNameFirstParameter ?: dataSourceType.openFrom
            val categoryId = dataSourceType.defaultName
            val eventName = dataSourceType.bundleItem?.name ?: ""
            "$categoryName$divider$categoryId$divider$eventName$postfixForMoreLikeThis"
        }

        else -> {
            val name = dataSourceNameFirstParameter ?: dataSourceType.openFrom
            // An empty default name becomes "All", so openFrom "Tv" with no name and no parameter
            // gives "Tv/All".
            val categoryName = dataSourceType.defaultName.ifEmpty { "All" }
            "$name$divider$categoryName$postfixForMoreLikeThis"
        }
    }
}


fun getDataSourceNameForMovie(type: SourceDataType, categoryName: String): String {
    // Only search types and DefaultType keep the Movie header. Every other type is reported under
    // Home with its own default name.
    val needBackToMovie = type is CustomSourceType.CustomSearchType
            || type == SourceDataType.DefaultType

    // Search types use their title here, while the TvShow and Tv helpers use defaultName instead.
    // The categoryName argument only matters for DefaultType.
    return if (needBackToMovie) "$movieHeader$divider${if (type is CustomSourceType.CustomSearchType) type.title else categoryName}" else "$homeHeader$divider${type.defaultName}"
}

fun getDataSourceNameForTvShow(type: SourceDataType, categoryName: String): String {
    val needBackToTvShow = type is CustomSourceType.CustomSearchType
            || type == SourceDataType.DefaultType

    return if (needBackToTvShow) "$tvShowHeader$divider${if (type is CustomSourceType.CustomSearchType) type.defaultName else categoryName}" else "$homeHeader$divider${type.defaultName}"
}

fun getDataSourceNameForTv(type: SourceDataType, categoryName: String): String {

    val needBackToTv = type is CustomSourceType.CustomSearchType
            || type == SourceDataType.DefaultType
    return if (needBackToTv) "$tvHeader$divider${if (type is CustomSourceType.CustomSearchType) type.defaultName else categoryName}" else "$homeHeader$divider${type.defaultName}"
}

/**
 * Both parameters are ignored, so every caller gets the same constant. The live-events helper
 * below works the same way.
 */
fun getDataSourceNameForCatchup(type: SourceDataType, categoryName: String): String {
    return catchupsHeader
}

fun getDataSourceNameForLiveEvents(type: SourceDataType, categoryName: String): String {
    return liveEventsHeader
}
