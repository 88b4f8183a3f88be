package com.tordanor.android.base_core.domain

/**
 * A content category (TV, movies, TV shows) with its subcategories, if any.
 */
interface BaseCategory : BaseNameEntity {
    val subCategories: List<BaseCategory>?
}
