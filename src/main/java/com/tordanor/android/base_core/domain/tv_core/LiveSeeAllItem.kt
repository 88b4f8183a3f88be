package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseSeeAll

/**
 * The "see all" tile that ends a row of TV channels; items is the row's total channel count.
 */
data class LiveSeeAllItem(override val id: Int, override val name: String, var items: Int) : BaseSeeAll
