/*
 * Draws a narrow single-column grid of catchup entries, with one card per entry showing that
 * entry's channel, and keeps track of which catchup is selected. MobileCatchupsChannelsGrid holds
 * the selected id in local state, starts the grid scrolled to that item, and sends every click
 * through one remembered handler. MobileCatchupsChannelsGridContent lays out the grid and, on
 * first composition, registers a shared map with handleEventForAnyList for ChannelItem events.
 * Each MobileChannelSquareCard shows either a locked background with the title or the channel
 * logo, then stacks a payment badge, an optional lock overlay and the channel number on top.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import androidx.tracing.Trace
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import com.tordanor.android.base_ui.compose.common.getRandomLockedSquareBg
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import kotlin.reflect.KFunction1
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.collectLatest
import kotlinx.collections.immutable.PersistentList

@Composable
fun MobileCatchupsChannelsGrid(
    items: PersistentList<Catchup>,
    selectedCatchupId: Int?,
    onAction: KFunction1<Catchup, Unit>,
    updateDialogDtoFunc: (Catchup) -> Unit,
) {
    // Seeded once, since remember has no key: the parent's selection if given, else the first
    // item's id, or null for an empty list with no selection.
    val index = remember {
        mutableStateOf(selectedCatchupId ?: items.firstOrNull()?.id)
    }

    // Keyed on selectedCatchupId, so whenever the parent changes its selection the local one is
    // overwritten with it, even after a local click.
    LaunchedEffect(key1 = selectedCatchupId, block = {
        index.value = selectedCatchupId
    })

    // Computed only on first composition, as the grid's starting index. With ids [7, 12, 30] and
    // selection 12 it gives 1; an id not in the list makes indexOfFirst return -1, which falls
    // back to 0.
    val initPosition = remember {
        val pos = items.indexOfFirst { it.id == index.value }
        if (pos == -1) return@remember 0
        pos
    }

    // initPosition only sets the first visible item on creation; later selection changes do not
    // scroll the grid.
    val state = rememberLazyGridState(initPosition)
    val videoPlayDialogHandler = LocalCrutchDialogController.current

    // Remembered without keys, so this lambda keeps the onAction, updateDialogDtoFunc and dialog
    // controller captured on first composition.
    val newOnItemAction = remember {
        { oldCatchupItem: Catchup ->
            videoPlayDialogHandler.updateCrutchDialogItem(null)
            // The dialog item is cleared and the local selection moved before either callback
            // runs, so both callbacks see the new selection already in place.
            index.value = oldCatchupItem.id
            onAction(oldCatchupItem)
            updateDialogDtoFunc(oldCatchupItem)
        }
    }

    // Reading index.value here makes this composable recompose when a click or the parent changes
    // the selection.
    MobileCatchupsChannelsGridContent(
        list = items,
        selectedCatchupId = index.value,
        state = state,
        onItemAction = newOnItemAction,
    )
}

@Composable
private fun MobileCatchupsChannelsGridContent(
    list: PersistentList<Catchup>,
    selectedCatchupId: Int?,
    state: LazyGridState,
    onItemAction: (Catchup) -> Unit,
) {
    // Kept for the lifetime of this content and handed to handleEventForAnyList below, so both
    // share one map of Int keys to MutableIntState.
    val updateHandler = remember {
        MutableScatterMap<Int, MutableIntState>()
    }
    val updater = LocalUiUpdater.current
    // The Unit key starts this once per entry into composition. awaitFrame delays the registration
    // until the next frame, and the event is named by the string form of ChannelItem's Java class.
    LaunchedEffect(key1 = Unit, block = {
        val updateEvent = ChannelItem::class.java.toString()
        awaitFrame()
        handleEventForAnyList(
            updater = updater,
            seasonAndEpisodeUpdater = updateHandler,
            classValue = updateEvent,
        )
    })

    // The fixed 109 width and one fixed column make this a vertical strip of square cards. The
    // 60dp bottom padding leaves space below the last card.
    LazyVerticalGrid(
        modifier = Modifier
            .padding(top = appDimens.getDpByValue(16F))
            .width(appDimens.getDpByValue(109F))
            .fillMaxHeight(),
        columns = GridCells.Fixed(1),
        state = state,
        contentPadding = PaddingValues(bottom = appDimens.value60dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value4dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        // Keys are catchup ids, so each card's remembered state, such as its lock flag, stays with
        // its catchup when the list changes. Ids must be unique, because LazyGrid rejects
        // duplicate keys.
        items(
            items = list,
            key = {
                it.id
            },
        ) { original ->
            Box(modifier = Modifier.clickable { onItemAction(original) }) {
                // The card shows the catchup's channel, not the catchup, so two catchups of one
                // channel get identical cards.
                val channel = original.catchupChannel
                // channel.locked feeds both lock inputs, and the payment badge is asked for only
                // when the channel is not free.
                MobileChannelSquareCard(
                    id = channel.id,
                    imageUrl = channel.logoUrl,
                    showLock = channel.locked,
                    isLocked = channel.locked,
                    purchaseInfo = channel.purchaseInfo,
                    showPaymentState = !channel.free,
                    title = channel.name,
                    number = channel.number,
                )
            }
        }
    }
}

@Composable
private fun MobileChannelSquareCard(
    imageUrl: String?,
    showLock: Boolean,
    isLocked: Boolean,
    purchaseInfo: PurchaseInfo?,
    showPaymentState: Boolean,
    number: Int,
    id: Int,
    title: String?,
) {
    // A null URL is passed as an empty string to the size lookup.
    val split = GlideHelper.getUrlForSize(imageUrl.orEmpty())

    // On tablets the locked view uses the larger bold title style.
    val isBig = isTablet()

    // Seeded from isLocked once and never reset by remember, so for a channel that was unlocked at
    // first composition it stays false.
    val showLockState = remember {
        mutableStateOf(isLocked)
    }

    Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize()) {

        // Rebuilt per URL, so the card follows a change of image URL.
        val logoUrlDto = remember(split) {
            LogoUrlDto(
                logoUrl = split,
            )
        }

        // Only cards for locked channels listen to the last pin-unlocked id, and collectLatest
        // keeps just the newest value. For id 5, an emission of 5 gives needToLock false and shows
        // the logo, while 8 or null bring back the locked background.
        if (isLocked) {
            // Lock state follows the channel last unlocked by pin code
            LaunchedEffect(key1 = Unit, block = {
                PinCodeLockedUtils.lastEnabledId.collectLatest {
                    val needToLock = it == null || it != id
                    if (needToLock != showLockState.value) {
                        showLockState.value = needToLock
                    }
                }
            })
        }
        // Chooses between the locked background with the centred title and the channel logo.
        if (showLockState.value) {
            Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize()) {
                // getRandomLockedSquareBg is called again on every recomposition of this branch,
                // because its result is not remembered.
                ImageCoilComponentNoOptimizing(
                    modifier = Modifier
                        .fillMaxSize(),
                    logoUrlDto = LogoUrlDto(logoUrl = getRandomLockedSquareBg()),
                    contentScale = ContentScale.Fit,
                )
                // Both title branches centre the text with 12dp side padding and at most two
                // lines; only the text style differs.
                if (isBig) {
                    TextLabel1B16Bold(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = appDimens.value12dp),
                        text = title ?: "",
                        color = appColors.textAndIcons.primary,
                        maxLines = 2,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    TextLabel1S14(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = appDimens.value12dp),
                        text = title ?: "",
                        color = appColors.textAndIcons.primary,
                        maxLines = 2,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        } else {
            // The logo is inset 12dp across and 30dp down, with ContentScale.Inside keeping it
            // from being scaled up. The title serves as the placeholder content.
            ImageGlideComponentNoOptimizing(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = appDimens.value12dp, vertical = appDimens.value30dp),
                link = logoUrlDto,
                contentScale = ContentScale.Inside,
                placeholder = {
                    TextLabel1S14(
                        modifier = Modifier,
                        text = title ?: "",
                        color = appColors.textAndIcons.primary,
                        maxLines = 2,
                        textAlign = TextAlign.Center,
                    )
                },
            )
        }

        // Declared after the image so it draws on top of it.
        // A forced state shows no badge, so only paid channels get one.
        MobilePaymentState(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = appDimens.value8dp),
            info = purchaseInfo,
            forceState = !showPaymentState,
        )

        // This checks the raw channel.locked, not showLockState, so the dark overlay and lock icon
        // stay even after a pin-code unlock has swapped the background for the logo.
        if (showLock) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = appColors.surface.opacityDark80,
                        shape = RectangleShape,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The lock icon sits 8dp in from the top-right corner and is tinted with the
                // primary text colour.
                Image(
                    painter = painterResource(id = R.drawable.isp_lock_base),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = appDimens.value8dp, end = appDimens.value8dp)
                        .then(Modifier.size(appDimens.value24dp))
                        .align(Alignment.TopEnd),
                    colorFilter = ColorFilter.tint(
                        color = appColors.textAndIcons.primary,
                    ),
                )
            }
        }
        // Declared last, so the channel number at the bottom-end corner draws above the lock
        // overlay.
        Box(contentAlignment = Alignment.BottomEnd, modifier = Modifier.fillMaxSize()) {
            TextTitleS16(
                modifier = Modifier.padding(horizontal = appDimens.getDpByValue(8F), vertical = appDimens.getDpByValue(6F)),
                text = number.toString(),
                color = appColors.textAndIcons.secondary,
            )
        }
    }
}
