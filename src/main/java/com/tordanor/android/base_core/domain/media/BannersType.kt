package com.tordanor.android.base_core.domain.media

/**
 * Reordering constants changes ordinal() values and compareTo results.
 */
enum class BannersType {
    VOD,
    TV_SHOW,
    TV_CHANNEL,
    VOD_SUBCATEGORY,
    VOD_CATEGORY,
    TV_SUBCATEGORY,
    TV_CATEGORY,
    TV_SHOW_SUBCATEGORY,
    TV_SHOW_CATEGORY
}

/**
 * The banner type a banner's content type string names ("VOD", "TV_CATEGORY", ...), or null for none.
 */
fun getBannerTypeByName(name: String?): BannersType? = BannersType.entries.firstOrNull { it.name == name }
