package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems

sealed class BundleEvent : Event {
    override val navItem: NavigationItems?
        get() = null

    /**
     * Sent when the bundle screen starts, before its paging results arrive.
     */
    data object StartEvent : BundleEvent()
}
