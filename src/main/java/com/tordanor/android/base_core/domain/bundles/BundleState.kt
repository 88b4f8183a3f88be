/*
 * Models bundle screen states, each pairing a navigation target with a source data type.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * Each subclass fixes navItem, while type is open so that subclasses can declare it again as their
 * own property.
 */
sealed class BundleState(val navItem: NavigationItems, open val type: SourceDataType) {
    /**
     * List always targets BUNDLE_LIST and passes its type up to the parent.
     */
    data class List(override val type: SourceDataType) : BundleState(NavigationItems.BUNDLE_LIST, type)
}
