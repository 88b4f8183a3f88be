/*
 * Carries what a click on a row item reports: the item with its source type and index, its action,
 * access and lock flags, and an optional name and price settings.
 */
package com.tordanor.android.base_ui.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.content_set.PriceSettings

data class RowItemClickData(
    val action: Action,
    val isBlockedAcl: Boolean,
    val isContentAvailable: Boolean,
    val name: String?,
    val priceSettings: List<PriceSettings>?,
    val isLocked: Boolean,
    val item: BaseNameEntity,
    val type: SourceDataType,
    val index: Int
)
