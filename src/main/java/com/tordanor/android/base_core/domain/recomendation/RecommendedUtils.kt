package com.tordanor.android.base_core.domain.recomendation

import com.tordanor.android.base_core.ConfigValues

object RecommendedUtils {

    /**
     * How many recommendations to request for the given number of seed items: one home page row,
     * or none when there is nothing to recommend from.
     */
    fun countRecommendations(seedCount: Int): Int =
        if (seedCount > 0) ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW else 0
}
