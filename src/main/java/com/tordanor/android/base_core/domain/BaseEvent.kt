package com.tordanor.android.base_core.domain

/**
 * Base of the features' own sealed event classes.
 */
abstract class BaseEvent : Event
