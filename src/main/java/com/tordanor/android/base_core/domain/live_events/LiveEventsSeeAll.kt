/*
 * Holds a see-all category's id and name, plus a mutable item count.
 */
package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.BaseSeeAll

data class LiveEventsSeeAll(override val id: Int, override val name: String, var itemsInCategory: Int) : BaseSeeAll
