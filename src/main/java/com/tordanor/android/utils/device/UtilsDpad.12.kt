/*
 * Renders set-top-box partner product detail cards that are driven by a StbFakeFocusEngine, and
 * adds helpers for time filtering and neighbour lookup. When the engine marks a card's position as
 * selected, the card reports its item. It then draws a screen-sized background, active or inactive
 * product content, and edge arrows. Purchase info starts from the item and is replaced by matching
 * updates from LocalUiUpdater, and that value decides whether the caller's button slot is shown.
 * The button composable renders one fake-focus button, labelled according to the item's purchase
 * info.
 */
package com.tordanor.android.utils.device

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.zIndex
import androidx.compose.ui.platform.LocalConfiguration
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.CoilLoader
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.utils.alphaByGridBorder
import com.tordanor.android.base_ui.utils.alphaModifier
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.CustomGradientButtonFakeFocusNew
import kotlinx.collections.immutable.persistentListOf

@Composable
private fun StbPartnersDetailsCard(
    item: PartnerProductItem,
    buttonsContent: (@Composable (PartnerProductItem, Int) -> Unit)?,
    position: Int,
    engine: StbFakeFocusEngine,
    onItemSelected: (PartnerProductItem) -> Unit,
) {
    // derivedStateOf re-reads the engine's selection state but only triggers recomposition when
    // the boolean result flips. The remember has no key, so the position captured at first
    // composition is the one checked.
    val isSelected by remember { derivedStateOf { engine.isSelected(position) } }
    // The effect restarts on every change of isSelected, but only the transition to true calls
    // onItemSelected, so losing selection reports nothing.
    LaunchedEffect(isSelected) {
        if (isSelected) {
            onItemSelected(item)
        }
    }
    // Both pixel sizes come from the current screen size in dp, passed through the app's image
    // scale conversion.
    val imageHeight = getAppDimens().getPxByDpForImageScale(LocalConfiguration.current.screenHeightDp)
    val imageWidth = getAppDimens().getPxByDpForImageScale(LocalConfiguration.current.screenWidthDp)
    Box(modifier = Modifier.fillMaxSize()) {
        // The URL is built once for this composition slot, because the remember has no key. Later
        // changes to the item or screen size do not rebuild it.
        val backgroundUrl = remember {
            mutableStateOf(
                GlideHelper.formUrlByViewSize(
                    imageHeight.value.toInt(),
                    imageWidth.value.toInt(),
                    item.coverImageUrl ?: ""
                )
            )
        }
        CoilLoader.StbVodBgImage(backgroundUrl.value)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .alphaModifier(position, engine)
                .align(Alignment.CenterStart)
                .animateContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // isActive is nullable, so only an explicit false together with existing purchase
                // info selects the inactive layout. A null isActive falls through to the active
                // layout.
                if (item.purchaseInfo != null && item.isActive == false) {
                    StbInActiveProductContent()
                } else {
                    StbActiveProductContent(item)
                }
            }
            Spacer(modifier = Modifier.height(getAppDimens().value28dp))
            val uiUpdater = LocalUiUpdater.current
            // This local copy is seeded from the item so that the button condition below can
            // change when updates arrive, without the item being recreated.
            val purchaseInfo = remember { mutableStateOf(item.purchaseInfo) }
            // Keyed on Unit, the collection runs for as long as the card stays in composition and
            // is cancelled when it leaves. Updates for other types or other ids are ignored.
            LaunchedEffect(Unit) {
                uiUpdater.itemUpdates.collect { updatedItem ->
                    if (updatedItem is PartnerProductItem && updatedItem.id == item.id) {
                        purchaseInfo.value = updatedItem.purchaseInfo
                    }
                }
            }
            // Buttons are shown for paid products without purchase info or for active products with a partner link
            if ((item.isFree == false && purchaseInfo.value == null) ||
                (item.isActive == true && purchaseInfo.value?.partnerProductLink != null)
            ) {
                Box(modifier = Modifier.padding(start = getAppDimens().defaultPaddingLike168)) {
                    // When no buttons content is supplied, the padded box stays empty even if the
                    // condition above holds.
                    buttonsContent?.invoke(item, position)
                }
            }
        }
        // zIndex(100f) draws the arrows above the content column. The boolean argument tells the
        // grid-border alpha helper that this is the start-side arrow.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBackIos,
            contentDescription = null,
            modifier = alphaByGridBorder(engine, true)
                .padding(start = getAppDimens().value50dp)
                .height(getAppDimens().value25dp)
                .zIndex(100f)
                .wrapContentWidth()
                .align(Alignment.CenterStart),
            tint = getAppColors().textAndIcons.primary
        )
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
            contentDescription = null,
            modifier = alphaByGridBorder(engine, false)
                .padding(end = getAppDimens().value50dp)
                .height(getAppDimens().value25dp)
                .zIndex(100f)
                .wrapContentWidth()
                .align(Alignment.CenterEnd),
            tint = getAppColors().textAndIcons.primary
        )
    }
}

@Composable
private fun StbPartnersDetailsGridCardButtonsNew(
    item: PartnerProductItem,
    onClick: () -> Unit,
    engine: StbFakeFocusEngine,
    position: Int,
) {
    // Only one button exists, so index 0 is both its own index and the whole index list handed to
    // the focus engine for this row.
    val buttonsIndexes = persistentListOf(0)
    Row {
        CustomGradientButtonFakeFocusNew(
            modifier = Modifier,
            iconRes = null,
            text = LocalAppLocalizator.current.translateStringRes(
                if (item.purchaseInfo != null) R.string.go_to_app else R.string.how_to_watch
            ),
            onClick = onClick,
            buttonIndex = buttonsIndexes[0],
            rowPosition = position,
            fakeFocusEngine = engine,
            buttonsIndexes = buttonsIndexes
        )
    }
}

// Keeps only the times that are more than 7 minutes in the past or more than 12 minutes ahead of the given time
private fun checkIsTimeLineVisible(timeLines: ArrayList<Long>, currentTime: Long): ArrayList<Long> {
    // Worked example with currentTime 1,000,000. A time of 500,000 is 500,000 in the past, beyond
    // 420,000, so it is kept. A time of 1,500,000 is 500,000 ahead, within 720,000, so it is
    // dropped. Both comparisons are strict, and a time equal to currentTime takes the else branch
    // and is dropped.
    val result = ArrayList<Long>()
    for (timeLine in timeLines) {
        val isOutOfRange = if (currentTime > timeLine) {
            currentTime > timeLine + 420000L
        } else {
            currentTime < timeLine - 720000L
        }
        if (isOutOfRange) {
            result.add(timeLine)
        }
    }
    return result
}

private fun getNewItemForSelect(event: LiveEvent?, isNext: Boolean, source: PagingSource<BaseNameEntity>): LiveEvent? {
    val dataList = source.dataList
    if (dataList.isNullOrEmpty()) {
        return null
    }
    // The index is -1 when the event is null or not in the list. Going forward then returns the
    // first element, while going back returns null.
    val index = dataList.indexOfFirst { event?.id == it?.id }
    // With three items, the event at index 2 going forward or index 0 going back yields null.
    // Neighbours must be LiveEvent instances, otherwise the cast throws.
    if (isNext && index != dataList.lastIndex) {
        return dataList[index + 1] as LiveEvent
    }
    if (!isNext && index > 0) {
        return dataList[index - 1] as LiveEvent
    }
    return null
}
