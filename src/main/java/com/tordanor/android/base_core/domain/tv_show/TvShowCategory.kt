/*
 * Models a TV show category whose subcategories are the same type, with a mutable loading state
 * that starts as LOADING.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.vod.VodCategory
import com.tordanor.android.base_core.domain.vod.VodLoadingState

/**
 * As a data class, equals and hashCode include the var state, so changing it changes equality.
 */
data class TvShowCategory(
    val sortOrder: Int? = null,
    override val name: String,
    val parentCategory: Any? = null,
    override val id: Int,
    val views: Int? = null,
    override val subCategories: List<TvShowCategory>? = null,
    override var state: VodLoadingState = VodLoadingState.LOADING
) : Vod, VodCategory, BaseCategory {

    override fun toString(): String {
        // The leading empty string makes the concatenation string-based, so id 12 and name "Drama"
        // give "12Drama", with no separator.
        return "" + id + name
    }

}
