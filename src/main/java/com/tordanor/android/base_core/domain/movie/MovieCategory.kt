/*
 * Movie category that serves as a Vod, VodCategory and BaseCategory at once, with a loading state
 * that starts as LOADING.
 */
package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.vod.VodCategory
import com.tordanor.android.base_core.domain.vod.VodLoadingState

data class MovieCategory(
    val sortOrder: Int? = null,
    override val name: String,
    val parentCategory: Any? = null,
    override val id: Int,
    val views: Int? = null,
    override val subCategories: List<BaseCategory>? = null,
    override var state: VodLoadingState = VodLoadingState.LOADING
) : Vod, VodCategory, BaseCategory {
    /**
     * Joins id and name with no separator, so id 12 and name "Drama" give "12Drama".
     */
    override fun toString(): String {
        return id.toString() + name
    }
}
