/*
 * Builds ordered lists of rows and sources from the flags in AppConfigProvider.config: the main
 * row set, a Google TV subset, an unconditional Google TV set, and the My List sources. Each
 * builder makes a new list per call and appends shared system row constants. The order of the if
 * statements fixes the order of the result. No builder deduplicates, because each constant is
 * added by at most one statement.
 */
package com.tordanor.android.base_core.domain

/**
 * Suppose only movies is enabled and every other flag is off, including live events, partners and
 * isVersionMore2. The result is then continue watching, movie favourites, movie last added.
 */
fun formOldRows(): MutableList<CustomData> {
    val defaultCustomRowTypesList: MutableList<CustomData> = mutableListOf()
    val config = AppConfigProvider.config
    val isRecommendedRowsEnable = config.isRecommendedRowsEnable
    val isMoviesEnable = config.isMoviesEnable
    val isTvShowEnable = config.isTvShowEnable
    val isFeaturedEnabled = config.isFeaturedEnabled
    val isTvEnable = config.isTvEnable

    // Continue watching serves both movies and TV shows, so either flag adds it, but only once.
    if (isMoviesEnable || isTvShowEnable) defaultCustomRowTypesList.add(systemTypeVodContinueWatching)
    if (isMoviesEnable && isFeaturedEnabled) defaultCustomRowTypesList.add(systemTypeMoviesFeatured)
    if (isMoviesEnable && isRecommendedRowsEnable) defaultCustomRowTypesList.add(systemTypeRecommendedMovies)
    if (config.isLiveEventsEnable) defaultCustomRowTypesList.add(systemTypeBaseEvents)
    if (isTvShowEnable && isFeaturedEnabled) defaultCustomRowTypesList.add(systemTypeTvShowFeatured)
    if (isTvEnable && isFeaturedEnabled) defaultCustomRowTypesList.add(systemTypeTvFeatured)
    if (isTvEnable && isRecommendedRowsEnable) defaultCustomRowTypesList.add(systemTypeRecommendedChannels)
    if (config.isPartnersProgramEnabled) defaultCustomRowTypesList.add(systemTypePartners)
    if (config.isTvShowEnable) defaultCustomRowTypesList.add(systemTypeTvShowRecentlyUpdated)
    if (isTvEnable) defaultCustomRowTypesList.add(systemTypeTvRecently)
    // Bundle rows need isVersionMore2 as well as their own content flag. The flag is read again
    // from AppConfigProvider.config rather than from the local copy.
    if (AppConfigProvider.config.isVersionMore2) {
        if (isTvShowEnable) defaultCustomRowTypesList.add(systemTypeTvShowBundles)
        if (isMoviesEnable) defaultCustomRowTypesList.add(systemTypeMoviesBundles)
        if (isTvEnable) defaultCustomRowTypesList.add(systemTypeTvBundles)
    }
    if (isTvEnable) defaultCustomRowTypesList.add(systemTypeTvFavorite)
    if (isMoviesEnable) defaultCustomRowTypesList.add(systemTypeMoviesFavorite)
    if (isTvShowEnable) defaultCustomRowTypesList.add(systemTypeTvShowFavorite)
    if (isMoviesEnable) defaultCustomRowTypesList.add(systemTypeMoviesLastAdded)
    if (isTvShowEnable) defaultCustomRowTypesList.add(systemTypeTvShowLastAdded)

    return defaultCustomRowTypesList
}

/**
 * Keeps the same three rows as formOldRows, in the same relative order and under the same flags:
 * recommended movies, TV show recently updated, movies last added.
 */
fun formTypesGoogleTv(): List<CustomData> {
    val defaultCustomRowTypesList: MutableList<CustomData> = mutableListOf()
    val config = AppConfigProvider.config
    val isRecommendedRowsEnable = config.isRecommendedRowsEnable
    val isMoviesEnable = config.isMoviesEnable
    val isTvShowEnable = config.isTvShowEnable
    val isFeaturedEnabled = config.isFeaturedEnabled
    val isTvEnable = config.isTvEnable

    if (isMoviesEnable && isRecommendedRowsEnable) defaultCustomRowTypesList.add(systemTypeRecommendedMovies)
    if (config.isTvShowEnable) defaultCustomRowTypesList.add(systemTypeTvShowRecentlyUpdated)
    if (isMoviesEnable) defaultCustomRowTypesList.add(systemTypeMoviesLastAdded)

    return defaultCustomRowTypesList
}

/**
 * Returns the same three Google TV rows with no config check at all, so it can list rows that
 * formTypesGoogleTv would drop.
 */
fun formAllTypesGoogleTv(): List<CustomData> {
    val defaultCustomRowTypesList: MutableList<CustomData> = mutableListOf()

    defaultCustomRowTypesList.add(systemTypeRecommendedMovies)
    defaultCustomRowTypesList.add(systemTypeTvShowRecentlyUpdated)
    defaultCustomRowTypesList.add(systemTypeMoviesLastAdded)

    return defaultCustomRowTypesList
}

/**
 * Favourites come first, one per enabled content type, and every one opens from "My List".
 */
fun formTypesMyList(): MutableList<SourceDataType> {
    val dataTypes: MutableList<SourceDataType> = mutableListOf()
    val config = AppConfigProvider.config
    val isMoviesEnable = config.isMoviesEnable
    val isTvShowEnable = config.isTvShowEnable
    val isTvEnable = config.isTvEnable
    // An active kids profile removes every purchased entry but leaves the favourites in place.
    val isKidsMode = config.getIsKidsProfileActive()

    if (isMoviesEnable) dataTypes.add(CustomSourceType.CustomDataType(customData = systemTypeMoviesFavorite, openFrom = "My List"))
    if (isTvShowEnable) dataTypes.add(CustomSourceType.CustomDataType(customData = systemTypeTvShowFavorite, openFrom = "My List"))
    if (isTvEnable) dataTypes.add(CustomSourceType.CustomDataType(customData = systemTypeTvFavorite, openFrom = "My List"))

    if (!isKidsMode) {
        // Live events has no favourite entry here, so it only ever appears as a purchased type,
        // after all favourites.
        if (config.isLiveEventsEnable) dataTypes.add(SourceDataType.LiveEventsPurchasedType)
        if (isMoviesEnable) dataTypes.add(SourceDataType.MoviePurchasedType)
        if (isTvShowEnable) dataTypes.add(SourceDataType.TvShowPurchasedType)
        if (isTvEnable) dataTypes.add(SourceDataType.TvPurchasedType)
    }
    return dataTypes
}
