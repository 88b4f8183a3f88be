package com.tordanor.android.utils.device

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.item_preview.collectLockedPreviewState
import com.tordanor.android.base_ui.compose.stb.base_rows.item_preview.formPreviewImageParams
import com.tordanor.android.base_ui.compose.stb.base_rows.item_preview.setPreviewImageParams

@Composable
fun StbPreviewItemBgImage(mediaObject: BaseIdEntity?, layoutPosition: Int?) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        StbPreviewItemBgImageContent(mediaObject, layoutPosition)
    }
}

/**
 * The item's background picture over the whole box, sized to it; a locked item shows its locked
 * background until it is unlocked by PIN. No item draws nothing.
 */
@Composable
private fun BoxWithConstraintsScope.StbPreviewItemBgImageContent(selectedEntity: BaseIdEntity?, index: Int?) {
    if (selectedEntity == null) return
    val resultWidth = with(LocalDensity.current) { maxWidth.toPx() }
    val resultHeight = with(LocalDensity.current) { maxHeight.toPx() }
    // Computed synchronously so the first frame already has the right image; the effect refreshes
    // it for a new item or size, then waits for the item's unlock.
    val previewImageParams = remember { mutableStateOf(selectedEntity.formPreviewImageParams(resultWidth, resultHeight, index)) }
    LaunchedEffect(selectedEntity, index, resultWidth, resultHeight) {
        setPreviewImageParams(previewImageParams, selectedEntity, resultWidth, resultHeight, index)
        collectLockedPreviewState(previewImageParams, selectedEntity, resultWidth, resultHeight, index)
    }
    AsyncImage(
        model = previewImageParams.value.bgUrl,
        contentDescription = null,
        placeholder = painterResource(previewImageParams.value.errorDrawable),
        error = painterResource(previewImageParams.value.errorDrawable),
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize(),
    )
}
