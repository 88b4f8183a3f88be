/*
 * Immutable holder for a banner click: the source data type, the action, and an optional banner
 * entity and navigation target.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.BannersContentEntity

data class BannerClickValues(
    val type: SourceDataType,
    val action: Action,
    val banner: BannersContentEntity?,
    val to: NavigationItems?,
)
