/*
 * Describes one bundle row in a see-all list.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.BaseSeeAll

/**
 * itemsInCategory is a var, so callers can change the count without copying the item.
 */
data class BundleSeeAllItem(override val id: Int,
                            override val name: String,
                            var itemsInCategory: Int) : BaseSeeAll
