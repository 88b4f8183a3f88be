/*
 * Pairs a bundle model with an event; only this module can construct it.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.Event

data class BundleModelValue internal constructor(val model: BundleModel, val event: Event)
