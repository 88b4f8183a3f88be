/*
 * Two Compose card composables for a D-pad driven TV episode list, each wrapping a TV Material
 * Card with a rounded 12dp-style shape and a shared focused border, then delegating the inner
 * layout to a content composable. StbTvShowEpisodeCard takes its FocusRequester and interaction
 * source from the caller. StbTvShowEpisodeExtended creates its own requester, blocks the center
 * key while loading, and reports focus changes to ListFocusHelper by index. After every
 * composition it also hands that index and requester to the helper, and its click passes the
 * episode and the same requester to descriptionClick.
 */
package com.tordanor.android.utils.device

import android.view.KeyEvent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

@Composable
fun StbTvShowEpisodeCard(
    title: String?,
    name: String,
    purchaseInfo: PurchaseInfo?,
    priceSettings: PriceSettings?,
    isWatched: Boolean,
    modifier: Modifier,
    requester: FocusRequester,
    isLocked: Boolean,
    imageUrl: String?,
    durationTitle: String?,
    contentWidth: Dp,
    itemClick: () -> Unit,
    source: MutableInteractionSource,
    description: String?,
    duration: Long?,
    isSelected: Boolean,
) {

    // Remembered empty composable, so the same lambda instance goes to the content slot on every
    // recomposition.
    val content: @Composable () -> Unit = remember { {} }
    val cornerRadius = getAppDimens().value12dp
    val shape = remember {
        RoundedCornerShape(cornerRadius)
    }
    // Local modifiers come first and the caller's modifier is appended after them. Height follows
    // width at 1.7777778 width over height, so a 320dp width gives 180dp. The flag decides whether
    // height constraints are matched first.
    val localModifier = Modifier
        .focusRequester(requester)
        .width(contentWidth)
        .aspectRatio(1.7777778f, isLocked.not()).then(modifier)

    Card(
        onClick = itemClick,
        modifier = localModifier,
        shape = CardDefaults.shape(shape = shape),
        colors = CardDefaults.colors(containerColor = getAppColors().surface.dark),
        border = CardDefaults.border(focusedBorder = getDefaultFocusedCardBorder(shape)),
        interactionSource = source,
    ) {
        StbTvShowEpisodeCardContent(
            title,
            content,
            purchaseInfo,
            isWatched,
            imageUrl,
            durationTitle,
            description,
            duration,
            isSelected
        )
    }
}

@Composable
fun StbTvShowEpisodeExtended(
    title: String?,
    name: String,
    imageUrl: String?,
    contentWidth: Dp,
    isShowPrice: Boolean,
    descriptionClick: (TvShowEpisode, FocusRequester) -> Unit,
    item: TvShowEpisode,
    isLoading: Boolean,
    listFocusHelper: ListFocusHelper,
    index: Int,
) {
    // Remembered so the requester kept by the list helper and the one passed on click stay the
    // same object across recompositions.
    val focusRequester = remember { FocusRequester() }
    val cornerRadius = getAppDimens().value12dp
    val shape = remember { RoundedCornerShape(cornerRadius) }
    val localModifier = Modifier
        .width(contentWidth)
        .focusRequester(focusRequester)
        .aspectRatio(1.7777778f, isShowPrice.not())
        .onKeyEvent {
            // Swallows the center key while loading so the card isn't clicked
            isLoading && it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER
        }
        .onFocusEvent { listFocusHelper.onItemFocusChanged(index, it.isFocused) }
    // Remembered per item and callback, so the click always uses the current ones
    val onCardClick = remember(item, descriptionClick) { { descriptionClick(item, focusRequester) } }
    // The container stays transparent until focused, then takes the light surface tint.
    Card(
        onClick = onCardClick,
        modifier = localModifier,
        shape = CardDefaults.shape(shape = shape),
        colors = CardDefaults.colors(
            containerColor = androidx.compose.ui.graphics.Color.Transparent,
            focusedContainerColor = getAppColors().surface.opacityLight10,
        ),
        border = CardDefaults.border(focusedBorder = getDefaultFocusedCardBorder(shape)),
    ) {
        StbTvShowEpisodeExtendedContent(name = name, imageUrl = imageUrl, title = title)
    }

    // Runs after each successful composition, so the helper always holds this index's current
    // requester.
    SideEffect {
        listFocusHelper.onEpisodeSelected(
            index,
            focusRequester
        )
    }
}
