/*
 * Draws one horizontal row of the movie main screen from a row item whose content is a RowWrapper.
 * It works out the card size, the row title and a click callback that passes each click on with
 * its row. The row's content type then picks two lambdas: one that draws each item's card and an
 * optional content view that is used only in the Kinopoisk placement style. All of these go to
 * StbBaseMinaListFakeFocusableRow, together with the item's state, dimensions and index.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.main

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.StbBundleCard
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardVertical
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbDefaultGridCard

import kotlin.reflect.KFunction

@Suppress("UNCHECKED_CAST")
@Composable
internal fun MovieRowContent(
    item: StbVerticalRowsContentItemParams,
    context: Context,
    onItemClick: (Any?) -> Unit,
    onActionFunc: KFunction<*>,
) {
    // A content item that is not a RowWrapper makes this cast throw ClassCastException.
    val rowWrapper = item.contentItem as RowWrapper
    // Reading LocalConfiguration here means the card size follows the current screen height, so a
    // configuration change recomposes with a new size.
    val cardSize = getStbCardSizeByOrientationAndSize(
        rowWrapper.type.style.posterOrientation,
        rowWrapper.type.style.posterSize,
        rowWrapper.type.contentType,
        LocalConfiguration.current.screenHeightDp,
    )

    // A sub-category row under a non-empty parent shows no title. Every other row gets its type's
    // header.
    val rowTitle = if (rowWrapper.isSubCategoryItems && !rowWrapper.isParentEmpty) {
        ""
    } else rowWrapper.type.getTypeHeader(context, false)

    // This is a var because the fallback branch below swaps in a no-op. It is keyed on the row and
    // the handler, so a new row rebuilds it. The second argument is dropped, and the handler
    // receives Pair(rowWrapper, clicked).
    var onRowItemClick: (Any?, Any?) -> Unit = remember(rowWrapper, onItemClick) {
        { clicked: Any?, _: Any? -> onItemClick(rowWrapper to clicked) }
    }

    // Both vals are left unassigned here, and every branch of the when below assigns each one
    // exactly once.
    val placeholderIconBlock: @Composable (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit
    // This is nullable because takeIf below yields null outside the Kinopoisk style, and the row
    // call then falls back to an empty view.
    val contentView: (@Composable (Any?, Any?, Any?, Any?) -> Unit)?

    when (rowWrapper.type.contentType) {
        // A category row draws no content, only an empty box of card size for each item, so the
        // row keeps its card spacing.
        CustomContentType.Category -> {
            contentView = remember { @Composable { _: Any?, _: Any?, _: Any?, _: Any? -> } }
            placeholderIconBlock = remember {
                @Composable { _: Any?, _: Any?, _: Any?, _: Any?, _: Any?, _: Any? ->
                    Box(Modifier.size(cardSize))
                }
            }
        }

        CustomContentType.Vod, CustomContentType.TvShow -> {
            contentView =
                remember { @Composable { _: Any?, _: Any?, _: Any?, _: Any? -> } }
                    .takeIf { rowWrapper.type.placementStyle == GridPlacementStyle.KinopoiskStyle }
            // A movie or a show draws its poster card, the row's see-all item its see-all card, each
            // in a grid card that frames it while the row's focus is on it (the item's interaction source).
            placeholderIconBlock = remember {
                // The row passes the item first and its interaction source last. A source that is
                // not a MutableInteractionSource makes the cast throw.
                @Composable { entity: Any?, _: Any?, _: Any?, _: Any?, _: Any?, source: Any? ->
                    StbDefaultGridCard(Modifier, source as MutableInteractionSource, {
                        // Any item that is not a see-all entry must be a BaseNameEntity, or the
                        // cast in the else branch throws.
                        if (entity is BaseSeeAll) StbSeeAllCardVertical(Modifier, cardSize)
                        else StbVodVerticalSimpleCard(entity as BaseNameEntity, Modifier, null, cardSize, rowWrapper.type.style.posterOrientation)
                    }, {})
                }
            }
        }

        // A bundle row gets a clickable content view only in the Kinopoisk style, just as movie
        // rows get one only there.
        CustomContentType.VodBundle, CustomContentType.TvShowBundle -> {
            contentView =
                remember {
                    // The bundle's click goes as a row item's does, with its row, to the click handler.
                    @Composable { bundle: Any?, _: Any?, _: Any?, _: Any? ->
                        Box(Modifier.clickable { onItemClick(rowWrapper to bundle) })
                    }
                }.takeIf { rowWrapper.type.placementStyle == GridPlacementStyle.KinopoiskStyle }
            // A bundle draws its bundle card, the row's see-all item its see-all card, framed as above.
            placeholderIconBlock = remember {
                // The third argument is the item's position, which must be an Int because it is
                // cast and handed to the bundle card.
                @Composable { bundle: Any?, _: Any?, position: Any?, _: Any?, _: Any?, source: Any? ->
                    StbDefaultGridCard(Modifier, source as MutableInteractionSource, {
                        // Every entry that is not a BundleItem, not only a see-all entry, draws
                        // the horizontal see-all card.
                        if (bundle is BundleItem) StbBundleCard(Modifier, bundle, position as Int, cardSize)
                        else StbSeeAllCardHorizontal(Modifier, cardSize)
                    }, {})
                }
            }
        }

        else -> {
            // For any other content type the row still renders, but with empty cards and no
            // content.
            contentView = remember { @Composable { _: Any?, _: Any?, _: Any?, _: Any? -> } }
            // Unknown content types are not clickable
            onRowItemClick = remember { { _: Any?, _: Any? -> } }
            placeholderIconBlock = remember {
                @Composable { _: Any?, _: Any?, _: Any?, _: Any?, _: Any?, _: Any? -> }
            }
        }
    }

    // The row's items are wrapped in a ListDto, and the card height doubles as the row height.
    // When contentView is null, an empty remembered view is passed in its place.
    StbBaseMinaListFakeFocusableRow(
        ListDto(rowWrapper.items),
        placeholderIconBlock,
        item.minaState,
        cardSize.height,
        rowTitle,
        item.linkInternalState,
        item.updateSelectedRowValues,
        contentView ?: remember { @Composable { _: Any?, _: Any?, _: Any?, _: Any? -> } },
        onRowItemClick,
        false,
        true,
        true,
        false,
        item.width,
        0.dp,
        item.dimensions,
        rowWrapper.type.description,
        rowWrapper.type.style,
        item.verticalIndex
    )
}
