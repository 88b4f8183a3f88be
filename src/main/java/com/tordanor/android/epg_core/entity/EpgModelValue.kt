/*
 * Pairs an EpgModel with an Event; equality, hashing and toString all use both fields.
 */
package com.tordanor.android.epg_core.entity

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.epg_core.EpgModel

data class EpgModelValue(val model: EpgModel, val event: Event) {

    override fun toString(): String {
        return "EpgModelValue(model=$model, event=$event)"
    }
}
