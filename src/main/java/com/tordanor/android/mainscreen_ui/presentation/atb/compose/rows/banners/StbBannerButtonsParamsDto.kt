/*
 * Holds the focus values for a banner's favourite, play, details and locked buttons, plus an
 * insertion-ordered map of Int keys to focus values, the banner item and whether its content is
 * available.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners

import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues

data class StbBannerButtonsParamsDto(
    val favFocusValues: FocusItemValues,
    val playFocusValues: FocusItemValues,
    val detailsFocusValues: FocusItemValues,
    val lockedFocusValues: FocusItemValues,
    val idsMap: LinkedHashMap<Int, FocusItemValues>,
    val item: BannersContentEntity,
    val isContentAvailable: Boolean
)
