/*
 * Builds a resolver object from the entity and its source type, then hands it to the default TV
 * player, which shows the entity's name in both its bottom area and its info area and sends back
 * presses to the caller. A null entity shows empty text in both places.
 */
package com.tordanor.android.vod_ui.presentation.stb.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.media_ui.compose.generateResolverObject
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseInfoNew
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault

/**
 * The trailer of a movie or show in the TV player, with the item's name as its info; Back leaves
 * it.
 */
@Composable
fun StbTrailerPlayerScreen(
    onBackAction: () -> Unit,
    entity: BaseNameEntity?,
    type: SourceDataType,
) {
    // Remembered, so the player keeps one focus requester across recompositions.
    val fr = remember { FocusRequester() }

    // Not wrapped in remember, so this is called again on every recomposition.
    val mediaObject = generateResolverObject(
        entity,
        type,
        true,
    )

    // Extra buttons and media actions are empty lambdas, so presses on them do nothing here.
    StbPlayerDefault(
        additionalButtons = {},
        bottomContent = { StbPlayerBaseInfoNew(entity?.name ?: "") },
        onMediaAction = {},
        mainPlayerRequester = fr,
        infoContent = {
            StbTextMegaLargeBold(
                text = entity?.name ?: "",
                color = appColors.textAndIcons.primary,
            )
        },
        mediaObjectStateFunc = mediaObject,
        onBackPressed = { onBackAction() },
    )
}
