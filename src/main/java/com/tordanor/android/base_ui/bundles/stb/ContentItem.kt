/*
 * Builds the renderer a bundle list calls for each entry: only BundleItem entries are drawn, as a
 * StbBundleCard of the given size followed by the supplied extra content, and any other entry
 * draws nothing.
 */
package com.tordanor.android.base_ui.bundles.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.StbBundleCard

@Composable
fun ContentItem(
    cardSize: DpSize,
): @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit =
    { item: BaseNameEntity,
      _: Modifier,
      source: MutableInteractionSource,
      _: FocusRequester,
      specialProvider: @Composable () -> Unit,
      position: Int,
    ->
    if (item is BundleItem) {
        // The modifier and focus requester passed in are ignored; the card gets only the item, its
        // position and the fixed size.
        StbBundleCard(
            item = item,
            index = position,
            size = cardSize
        )
        specialProvider()
    }
}
