/*
 * Builds the subcategory rows shown under a parent source. It first works out which VOD category
 * the parent stands for, then wraps each of that category's subcategories in a CustomCategoryType.
 * Each row keeps the parent, the content type and openFrom, and uses defaultVodStyle.
 */
package com.tordanor.android.vod_core

import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomBannerType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomCategoryType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomSubCategoryType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.defaultVodStyle
import com.tordanor.android.base_core.domain.getCategoryVod
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory

fun formSubCategoryTypes(parentType: SourceDataType, contentType: CustomContentType, openFrom: String): ArrayList<CustomCategoryType> {
    // A banner whose content is not a category of the matching kind falls back to the all-movies
    // or all-TV-shows category. Vod content takes the movie side and any other type takes the TV
    // show side; parents that are neither subcategory nor banner resolve through getCategoryVod.
    val parentVodCat = when {
        parentType is CustomSubCategoryType -> parentType.category

        parentType is CustomBannerType && contentType == CustomContentType.Vod -> when {
            parentType.bannerItem?.content is MovieCategory -> parentType.bannerItem?.content as MovieCategory
            else -> SpecialCategoryHelper.getAllMovieCategory()
        }

        parentType is CustomBannerType && contentType != CustomContentType.Vod -> when {
            parentType.bannerItem?.content is TvShowCategory -> parentType.bannerItem?.content as TvShowCategory
            else -> SpecialCategoryHelper.getAllTvShowCategory()
        }

        else -> parentType.getCategoryVod(contentType)
    }

    // A null subcategory list gives an empty result rather than failing.
    val subCategories = parentVodCat.subCategories ?: arrayListOf()
    // Sized to the subcategory count, so rows are appended in source order without regrowing.
    val result = ArrayList<CustomCategoryType>(subCategories.size)
    subCategories.forEach {
        result.add(CustomCategoryType(parentType, it, contentType, defaultVodStyle, openFrom))
    }
    return result
}
