/*
 * Default paging settings: pages are sized to a home page row, prefetch distance is 8 and
 * placeholders are off.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.paging.PagingOptions

data class DefaultPagingOptions(override val pageSize: Int = ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW,
                                override val prefetchDistance: Int = 8,
                                override val isWithPlaceHolders: Boolean = false) : PagingOptions
