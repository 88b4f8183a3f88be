package com.tordanor.android.base_core.domain

/**
 * What a use case emits to its screens, and what MasterBrain hands to a use case; navItem names the
 * navigation item the event belongs to, if any.
 */
interface Event {
    val navItem: NavigationItems?
}
