/*
 * Describes one content row: its title, content type, source resource and poster style. Its
 * placement, "how to watch" button and featured flags default to values worked out from the other
 * constructor arguments.
 */
package com.tordanor.android.base_core.domain

data class CustomData(
    override val id: Int,
    val title: String,
    val description: String = "",
    val contentType: CustomContentType,
    val resource: String = "",
    val paged: Boolean = false,
    val style: Style = Style(
        PosterSize.M,
        PosterOrientation.Horizontal,
        null,
        false
    ),
    val refreshable: Boolean = false,
    val localizedTitleKey: String,
    val placementStyle: GridPlacementStyle = if (!(style.posterSize is PosterSize.L || style.posterSize is PosterSize.M) && (style.background?.type != BackgroundType.Image) && (style.background?.type != BackgroundType.GRADIENT)) {
        /**
         * Small posters (neither L nor M) without an image or gradient background get Kinopoisk
         * placement. With the default style (size M, no background), the first test fails and the
         * else branch decides.
         */
        GridPlacementStyle.KinopoiskStyle
    } else {
        // Large or medium posters, or image or gradient backgrounds, still use Kinopoisk placement
        // when the row is a banner. Every other content type gets the default placement.
        if (contentType is CustomContentType.Banner) {
            GridPlacementStyle.KinopoiskStyle
        } else {
            GridPlacementStyle.DefaultStyle
        }
    },
    val isNeedHowToWatchButton: Boolean = contentType == CustomContentType.TvBundle || contentType == CustomContentType.TvShowBundle || contentType == CustomContentType.VodBundle,
    val isFeaturedCrutch: Boolean = localizedTitleKey == "movies_featured" || localizedTitleKey == "series_featured" || localizedTitleKey == "channel_featured",
    val identifier: String = ""
) : BaseIdEntity
