/*
 * Defines a closed set of source data kinds, each fixing an integer id, a fallback display name, a
 * poster style, a content type, a grid placement style and whether its content can be refreshed.
 * Most kinds are singleton objects with fixed values, while StubType and SourceDataEmptyType are
 * created per use, one carrying a chosen style and the other a chosen name. Because the class is
 * sealed, a when over SourceDataType can be exhaustive.
 */
package com.tordanor.android.base_core.domain

/**
 * Every property is open, but only StubType overrides one, style. No subtype passes a description,
 * so it stays empty, and every subtype sets localizedTitleKey and openFrom to empty strings. The
 * typeId values are all distinct but not contiguous: 0, 7, 9, 17 to 20 and 23 to 31, plus -10 and
 * -11 for the stub and empty kinds.
 */
sealed class SourceDataType(
    open val typeId: Int,
    open val defaultName: String,
    open val style: Style,
    open val refreshable: Boolean,
    open val description: String = "",
    open val contentType: CustomContentType,
    open val placementStyle: GridPlacementStyle,
    open val localizedTitleKey: String,
    open val openFrom: String,
) {
    /**
     * DefaultType, TvBaseCategoryType and CategoryType all use the name ALL, so defaultName alone
     * cannot tell them apart; typeId or contentType can.
     */
    object DefaultType : SourceDataType(
        typeId = 0,
        defaultName = "ALL",
        style = defaultVodStyle,
        refreshable = false,
        contentType = CustomContentType.Mixed, placementStyle = GridPlacementStyle.KinopoiskStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object TvBaseCategoryType : SourceDataType(
        typeId = 23,
        defaultName = "ALL",
        style = defaultVodStyle,
        refreshable = false,
        contentType = CustomContentType.TvChannel, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object MoviesLastAddedType : SourceDataType(
        typeId = 9,
        defaultName = "Last Added Movies",
        style = defaultVodStyle,
        refreshable = false,
        contentType = CustomContentType.Vod, placementStyle = GridPlacementStyle.KinopoiskStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object TvShowLastAddedType : SourceDataType(
        typeId = 7,
        defaultName = "Last added TV Shows",
        style = defaultVodStyle,
        refreshable = false,
        contentType = CustomContentType.TvShow, placementStyle = GridPlacementStyle.KinopoiskStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    /**
     * The rented and purchased kinds, ids 24 through 31, are the only ones with refreshable set to
     * true; every other kind sets it to false.
     */
    object TvShowRentedType : SourceDataType(
        typeId = 24,
        defaultName = "Rented TV Shows",
        style = defaultVodStyle,
        refreshable = true,
        contentType = CustomContentType.TvShow, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object TvShowPurchasedType : SourceDataType(
        typeId = 25,
        defaultName = "Purchased TV Shows",
        style = defaultVodStyle,
        refreshable = true,
        contentType = CustomContentType.TvShow, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object MovieRentedType : SourceDataType(
        typeId = 26,
        defaultName = "Rented Movies",
        style = defaultVodStyle,
        refreshable = true,
        contentType = CustomContentType.Vod, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object MoviePurchasedType : SourceDataType(
        typeId = 27,
        defaultName = "Purchased Movies",
        style = defaultVodStyle,
        refreshable = true,
        contentType = CustomContentType.Vod, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    /**
     * Only the channel kinds with ids 18, 28 and 29 take defaultTvStyle; TvBaseCategoryType, also
     * of TvChannel content, uses defaultVodStyle.
     */
    object TvRentedType : SourceDataType(
        typeId = 28,
        defaultName = "Rented TV Channels",
        style = defaultTvStyle,
        refreshable = true,
        contentType = CustomContentType.TvChannel, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object TvPurchasedType : SourceDataType(
        typeId = 29,
        defaultName = "Purchased TV Channels",
        style = defaultTvStyle,
        refreshable = true,
        contentType = CustomContentType.TvChannel, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object LiveEventsPurchasedType : SourceDataType(
        typeId = 30,
        defaultName = "Purchased Live Events",
        style = defaultVodStyle,
        refreshable = true,
        contentType = CustomContentType.LiveEvent, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    /**
     * Shares the LiveEvent content type with LiveEventsPurchasedType but uses the same placement
     * style as DefaultType rather than DefaultStyle.
     */
    object LiveEventsBaseType : SourceDataType(
        typeId = 31,
        defaultName = "Rented Live Events",
        style = defaultVodStyle,
        refreshable = true,
        contentType = CustomContentType.LiveEvent, placementStyle = GridPlacementStyle.KinopoiskStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object CategoryType : SourceDataType(
        typeId = 17,
        defaultName = "ALL",
        style = defaultVodStyle,
        refreshable = false,
        contentType = CustomContentType.Unconfined, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    /**
     * The featured kinds, ids 18 to 20, are all non-refreshable and use DefaultStyle placement.
     */
    object FeaturedMoviesType : SourceDataType(
        typeId = 19,
        defaultName = "Featured Movies",
        style = defaultVodStyle,
        refreshable = false,
        contentType = CustomContentType.Vod, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object FeaturedTvShowType : SourceDataType(
        typeId = 20,
        defaultName = "Featured TV Shows",
        style = defaultVodStyle,
        refreshable = false,
        contentType = CustomContentType.TvShow, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    object FeaturedTvType : SourceDataType(
        typeId = 18,
        defaultName = "Featured TV Channels",
        style = defaultTvStyle,
        refreshable = false,
        contentType = CustomContentType.TvChannel, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    /**
     * As a data class, two StubType values are equal exactly when their styles are equal. The
     * constructor's style is both the overriding property and the value handed to the superclass,
     * so both agree. With no argument it uses a small vertical poster style.
     */
    data class StubType(
        override val style: Style = Style(PosterSize.S, PosterOrientation.Vertical)
    ) : SourceDataType(
        typeId = -10,
        defaultName = "",
        style = style,
        refreshable = false,
        contentType = CustomContentType.Stub, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )

    /**
     * A plain class, so equality is by identity: two instances with the same name are not equal.
     * The given name becomes defaultName, while typeId is -11 for every instance.
     */
    class SourceDataEmptyType(name: String) : SourceDataType(
        typeId = -11,
        defaultName = name,
        style = defaultVodStyle,
        refreshable = false,
        contentType = CustomContentType.Empty, placementStyle = GridPlacementStyle.DefaultStyle,
        localizedTitleKey = "",
        openFrom = ""
    )
}
