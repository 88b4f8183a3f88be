/*
 * Bundles every argument a VOD details card needs and, when invoked as a composable, passes them
 * unchanged to StbVodDetailsCardContentNew.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

/**
 * Fields are stored as given; subtitle, imageUrl, contentId, description, genre, year and player
 * may be null and are passed on as null, so handling of nulls lies in StbVodDetailsCardContentNew.
 */
class StbVodDetailsCardNewLambda3(
    val item: BaseNameEntity,
    val position: Int,
    val content: @Composable (
        BaseNameEntity,
        String,
        String,
    ) -> Unit,
    val title: String,
    val subtitle: String?,
    val imageUrl: String?,
    val contentId: Long?,
    val purchaseInfo: PurchaseInfo,
    val isPurchased: Boolean,
    val description: String?,
    val focusEngine: StbFakeFocusEngine,
    val isFocused: Boolean,
    val genre: String?,
    val isHd: Boolean,
    val year: String?,
    val isTrailer: Boolean,
    val isWatched: Boolean,
    val sourceType: SourceDataType,
    val player: ExoPlayerMedia3?
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so this order must match the callee's parameters; swapping two
        // of the same type, such as isTrailer and isWatched, would still compile but show wrong
        // data.
        StbVodDetailsCardContentNew(
            item,
            position,
            content,
            title,
            subtitle,
            imageUrl,
            contentId,
            purchaseInfo,
            isPurchased,
            description,
            focusEngine,
            isFocused,
            genre,
            isHd,
            year,
            isTrailer,
            isWatched,
            sourceType,
            player
        )
    }
}
