/*
 * Pairs an Event with the GlobalSearchModel it accompanies.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.Event

data class GlobalSearchModelValue internal constructor(
    val event: Event,
    val model: GlobalSearchModel,
)
