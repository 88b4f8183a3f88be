package com.tordanor.android.base_core.domain

/**
 * Base of the features' own sealed event classes; navItem names the navigation item the event
 * belongs to, if any.
 */
abstract class BaseEvent : Event {
    abstract val navItem: NavigationItems?
}
