/*
 * Resolves a TV category's display name. Reserved ids 0, -1, -2 and -3 return the matching caller
 * override, or a localized domain string when that override is null. Any other id returns the
 * category's own name. JvmName exposes these members to Java as TvCategoryKt.
 */
@file:JvmName("TvCategoryKt")

package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.localization.I18nEngineProvider

/**
 * Only null triggers the localized fallback, so an empty-string override is returned as it is.
 */
fun TvCategory.showedName(
    allCategoryName: String? = null,
    otherCategoryName: String? = null,
    carouselName: String? = null,
    recommendedName: String? = null,
): String {
    if (this.id == ALL_CATEGORY_TV_CATEGORY_ID) {
        return allCategoryName ?: I18nEngineProvider.i18nEngine.getStringForDomain("ALL")
    }
    if (this.id == OTHER_CATEGORY_TV_CATEGORY_ID) {
        return otherCategoryName ?: I18nEngineProvider.i18nEngine.getStringForDomain("Others")
    }
    if (this.id == CAROUSELS_CATEGORY_TV_CATEGORY_ID) {
        return carouselName ?: I18nEngineProvider.i18nEngine.getStringForDomain("Featured TV Channels")
    }
    if (this.id == RECOMMENDED_TV_CATEGORY_ID) {
        return recommendedName ?: I18nEngineProvider.i18nEngine.getStringForDomain("Live Channels You May Like")
    }
    return this.name
}

const val ALL_CATEGORY_TV_CATEGORY_ID = 0
const val OTHER_CATEGORY_TV_CATEGORY_ID = -1
const val CAROUSELS_CATEGORY_TV_CATEGORY_ID = -2
const val RECOMMENDED_TV_CATEGORY_ID = -3
/**
 * showedName has no case for this id, so a category with id -4 shows its own name.
 */
const val BUNDLE_TV_CATEGORY_ID = -4
