package com.tordanor.android.base_core.domain

/**
 * What a use case emits to its screens, and what MasterBrain hands to a use case.
 */
interface Event
