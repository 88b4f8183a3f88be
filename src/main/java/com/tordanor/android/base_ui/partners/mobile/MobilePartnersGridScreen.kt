/*
 * Shows a Content state's partner products as a paged vertical grid on mobile, with cell sizes
 * taken from the screen width. Tapping a card sends a SelectItem action, and the header's back
 * control sends Back. The grid is rebuilt whenever orientation changes, so sizes are recomputed.
 * Each grid cell is taller than its card by a factor that depends on phone versus tablet and on
 * orientation.
 */
package com.tordanor.android.base_ui.partners.mobile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.partners.PartnersUiStateList

import kotlin.reflect.KFunction1

@Composable
fun MobilePartnersGridScreen(
    uiState: PartnersUiStateList.Content,
    onAction: KFunction1<PartnerProductAction, Unit>,
) {
    // Remembered without keys, so the lambda keeps the onAction captured on first composition and
    // is not recreated on recomposition.
    val onItemClick = remember {
        { item: PartnerProductItem -> onAction(PartnerProductAction.SelectItem(item)) }
    }

    val isPortrait = isPortrait()
    // Keying on the orientation drops everything remembered inside this block when the device
    // rotates, so sizes and callbacks are rebuilt for the new layout.
    key(isPortrait.value) {
        // Grid cell size: card height plus room for the caption below the card
        val cardSize = if (AppConfigProvider.config.isPhone) {
            val width = LocalConfiguration.current.screenWidthDp * 0.4468f
            // Example: with screenWidthDp 360, width ≈ 160.85 dp, the 16:9 card height ≈ 90.48 dp,
            // and the cell height ≈ 136.4 dp.
            DpSize(width.dp, (0.5625f * width * 1.507937f).dp)
        } else {
            if (isPortrait.value) {
                val width = LocalConfiguration.current.screenWidthDp * 0.3141f
                DpSize(width.dp, (0.56251f * width * 1.37999f).dp)
            } else {
                val width = LocalConfiguration.current.screenWidthDp * 0.31993f
                DpSize(width.dp, (0.56251f * width * 1.26063f).dp)
            }
        }

        // A placeholder item with id -1, created once, is passed in two argument slots of the grid
        // component.
        val firstItemContent = remember { PartnerProductItem(-1, "") }
        val onClick = remember { { onAction(PartnerProductAction.Back) } }
        // The cell's Modifier is ignored. The card is drawn at card size without the caption
        // factor, so its width fractions must stay in step with cardSize above.
        val cardContent = @Composable { item: PartnerProductItem, _: Modifier ->

            val cardContentSize = if (AppConfigProvider.config.isPhone) {
                val width = LocalConfiguration.current.screenWidthDp * 0.4468f
                DpSize(width.dp, (0.5625f * width).dp)
            } else {
                if (isPortrait.value) {
                    val width = LocalConfiguration.current.screenWidthDp * 0.3141f
                    DpSize(width.dp, (0.56251f * width).dp)
                } else {
                    val width = LocalConfiguration.current.screenWidthDp * 0.31993f
                    DpSize(width.dp, (0.56251f * width).dp)
                }
            }

            MobilePartnersCard(item = item, size = cardContentSize)
        }

        val pagingSource = uiState.pagingSource
        val selectedItemID: Int? = uiState.selectedItem?.id
        val cardsWidth: Dp = cardSize.width
        val cardsHeight: Dp = cardSize.height
        // Empty-content events are deliberately ignored.
        val onEmptyContentCallback = remember { { _: BundleItem -> /* no need to do something */ } }
        val containerModifier: Modifier = Modifier

        // Card width and height are passed as raw dp floats via value, and the content is pushed
        // 64 dp below the top.
        MobileVerticalGridWithExtrasComponent(
            pagingSource,
            selectedItemID,
            cardContent,
            firstItemContent,
            cardsWidth.value,
            onItemClick,
            cardsHeight.value,
            firstItemContent,
            null,
            onEmptyContentCallback,
            uiState.type.getTypeHeader(),
            onClick,
            containerModifier.padding(top = 64.dp),
            true,
            true,
            getAppDimens().value20dp,
        )
    }
}
