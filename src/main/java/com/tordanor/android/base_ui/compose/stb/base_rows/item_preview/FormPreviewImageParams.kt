package com.tordanor.android.base_ui.compose.stb.base_rows.item_preview

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.mobile.components.formPreviewImageParamsMob

/**
 * The preview image of this item on the TV box: a landscape screen, so the wide pictures the
 * mobile preview picks for tablets and landscape phones, with the same placeholders and lock rules.
 */
internal fun BaseIdEntity.formPreviewImageParams(resultWidth: Float, resultHeight: Float, index: Int?): PreviewImageParams =
    formPreviewImageParamsMob(this, resultWidth, resultHeight, index, isTablet = true, isPortrait = false)
