package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory

/**
 * Lazily creates and caches the special pseudo-categories (all, recommended, featured, bundle,
 * other, last added), naming each one through I18nEngine. initialize must run before any getter
 * first builds its category; otherwise reading the lateinit engine throws
 * UninitializedPropertyAccessException. After its first creation, a category is returned as the
 * same instance for the life of the object. Its localized name is therefore fixed at that moment.
 */
object SpecialCategoryHelper {
    private var _allTvCategory: TvCategory? = null
    private var _recommendedTvCategory: TvCategory? = null
    private var _tvFeaturedCategory: TvCategory? = null
    private var _bundleTvCategory: TvCategory? = null
    private var _otherCategory: TvCategory? = null
    private var _allTvShowCategory: TvShowCategory? = null
    private var _allMovieCategory: MovieCategory? = null

    private var _lastAddedMovieCategory: MovieCategory? = null
    private var _lastAddedTvShowCategory: TvShowCategory? = null

    /**
     * This is set only by initialize and is read only when a cached category is still null.
     */
    private lateinit var i18nEngine: I18nEngine

    fun initialize(i18nEngine: I18nEngine) {
        this.i18nEngine = i18nEngine
    }

    fun getAllCategory(): TvCategory {
        // On the first call the elvis branch builds the category and also stores it, and later
        // calls return that stored instance. The same pattern repeats in every getter here.
        return _allTvCategory ?: TvCategory(0, LoadingState.ReadyForLoading, i18nEngine.getStringForDomain("ALL"), 0).also { _allTvCategory = it }
    }

    fun getAllMovieCategory(): MovieCategory {
        return _allMovieCategory ?: MovieCategory(0, i18nEngine.getStringForDomain("All"), 0, 0).also { _allMovieCategory = it }
    }

    fun getAllTvShowCategory(): TvShowCategory {
        return _allTvShowCategory ?: TvShowCategory(0, i18nEngine.getStringForDomain("All TV Shows"), null, 0).also { _allTvShowCategory = it }
    }

    fun getRecommendedTvCategory(): TvCategory {
        return _recommendedTvCategory ?: TvCategory(0, LoadingState.ReadyForLoading, i18nEngine.getStringForDomain("Live Channels You May Like"), -3).also { _recommendedTvCategory = it }
    }

    fun getTvFeaturedCategory(): TvCategory {
        return _tvFeaturedCategory ?: TvCategory(0, LoadingState.ReadyForLoading, i18nEngine.getStringForDomain("CAROUSELS"), -2).also { _tvFeaturedCategory = it }
    }

    fun getBundleTvCategory(): TvCategory {
        return _bundleTvCategory ?: TvCategory(0, LoadingState.ReadyForLoading, i18nEngine.getStringForDomain("Movies Extras"), -4).also { _bundleTvCategory = it }
    }

    fun getTvOtherCategory(): TvCategory {
        // Named arguments leave the remaining constructor parameters at their defaults. This is
        // the only category here created with a nonzero id.
        return _otherCategory ?: TvCategory(id = 9999, name = i18nEngine.getStringForDomain("Other"), sortOrder = -1).also { _otherCategory = it }
    }

    fun getLastAddedMovieCategory(): MovieCategory {
        // The id is passed by name after the positional arguments. The same construction is used
        // for the TV-show variant below.
        return _lastAddedMovieCategory
            ?: MovieCategory(
                0,
                i18nEngine.getStringForDomain("Last Added"),
                null,
                id = 0,
            ).also { _lastAddedMovieCategory = it }
    }

    fun getLastAddedTvShowCategory(): TvShowCategory {
        return _lastAddedTvShowCategory
            ?: TvShowCategory(
                0,
                i18nEngine.getStringForDomain("Last Added"),
                null,
                id = 0,
            ).also { _lastAddedTvShowCategory = it }
    }
}
