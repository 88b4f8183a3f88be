/*
 * Pairs a catchup model with the event it is delivered with.
 */
package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel

data class CatchupModelValue(
    val model: CatchupModel,
    val event: Event
)
