/*
 * Draws a details poster for one selected entity: a dark box with either caller-supplied content
 * or a default background image and overlay, topped by a bottom-aligned column holding a
 * type-specific preview and a row of action buttons. Two launched effects run alongside. The first
 * reruns posterDetailsEffect whenever the shared lock flag changes, and the previews write that
 * flag through the same setter lambda. The second reruns itemUpdateEffect when the selected item
 * changes, and the index it writes re-keys the column. Whether each preview is locked comes from
 * the item's free flag and purchase info.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Draws nothing, so when no content is passed and both showOverlay and showPreview are true, only
 * the dark box background shows.
 */
private val defaultContent: @Composable (BaseNameEntity?, Int) -> Unit = { _, _ -> }

@Composable
fun MobileBaseDetailsPosterComponent(
    modifier: Modifier,
    showActions: Boolean,
    isFavorite: Boolean,
    onFavorite: () -> Unit,
    showOverlay: Boolean,
    onDetails: () -> Unit,
    onShare: () -> Unit,
    hasTrailer: Boolean,
    isWatched: Boolean,
    isLocked: Boolean,
    playAction: () -> Unit,
    selectedItem: BaseNameEntity,
    compact: Boolean = false,
    content: @Composable (BaseNameEntity?, Int) -> Unit = defaultContent,
    showPreview: Boolean,
) {
    Box(
        modifier = modifier.background(getAppColors().background.constantDark, RectangleShape),
    ) {
        // Starts false and survives recompositions. It is written only through lockedFun, which
        // stores whatever Boolean a preview reports, including the value the lambda calls
        // isUnlocked.
        val isContentLocked: MutableState<Boolean> = remember { mutableStateOf(false) }
        val lockedFun: (Boolean) -> Unit = { isUnlocked -> isContentLocked.value = isUnlocked }
        val contDialogController: CrutchDialogController = LocalCrutchDialogController.current
        val isTablet = isTablet()
        val context = LocalContext.current
        val isPortrait = isPortrait()
        // The effect is keyed on the flag's value, so each change cancels the running
        // posterDetailsEffect and starts it again with the same context, dialog controller, state
        // and setter.
        LaunchedEffect(isContentLocked.value) {
            posterDetailsEffect(selectedItem, context, contDialogController, isContentLocked, lockedFun)
        }
        // Caller content is used only when both flags are true. Otherwise the default image and a
        // full-size overlay are drawn for the item at index 0.
        if (showOverlay && showPreview) {
            content(selectedItem, 0)
        } else {
            MobilePreviewItemBgImage(selectedItem, 0)
            MobileCommonPreviewBgOverlay(Modifier.fillMaxSize())
        }
        // In compact mode the column fills the whole box. Otherwise it spans the full width and is
        // at least value92dp tall. It is bottom-aligned in both cases.
        val baseModifier = if (compact) {
            if (selectedItem is LiveEvent) Modifier.align(Alignment.BottomCenter).fillMaxSize()
            else Modifier.align(Alignment.BottomCenter).fillMaxSize()
        } else {
            Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                .defaultMinSize(minHeight = getAppDimens().value92dp)
        }

        val uiUpdater: UiUpdater = LocalUiUpdater.current
        // Remembered across recompositions and starting at 0. itemUpdateEffect receives this
        // holder so it can change the index that re-keys the column.
        val startIndexOfDetails: MutableIntState = remember { mutableIntStateOf(0) }
        // The effect restarts whenever selectedItem changes, so each new item gets a fresh
        // itemUpdateEffect run with the current uiUpdater.
        LaunchedEffect(selectedItem) {
            itemUpdateEffect(startIndexOfDetails, selectedItem, uiUpdater)
        }
        // Keyed on the index so the column is recreated whenever it changes
        key(startIndexOfDetails.intValue) {
            Column(
                modifier = baseModifier.padding(top = 12.dp),
                verticalArrangement = Arrangement.Bottom,
            ) {
                // On tablets the preview takes 0.59472 of the column width in portrait and 0.41541
                // in landscape, while phones use the full width. Reading isPortrait.value here
                // means an orientation change recomposes the width.
                var previewModifier = if (isTablet) {
                    if (isPortrait.value) {
                        Modifier.fillMaxWidth(0.59472f)
                    } else {
                        Modifier.fillMaxWidth(0.41541f)
                    }
                } else {
                    Modifier.fillMaxWidth()
                }
                // Declared without a value. Each when branch, including else, must assign it
                // exactly once so that it is definitely set before the button call.
                val isUnlocked: Boolean
                when (selectedItem) {
                    is Movie -> {
                        // For example, an item that is not free and has no qualifying purchase
                        // gives false here. The preview then gets isLocked = true and the buttons
                        // get purchaseAllowed = false.
                        isUnlocked = isContentAvailable(selectedItem.free, selectedItem.purchaseInfo)
                        MobileVodPreview(
                            modifier = previewModifier,
                            entity = selectedItem,
                            isLocked = !isUnlocked,
                            isMovieOrTv = true,
                            onLocked = lockedFun
                        )
                    }

                    is TvShow -> {
                        isUnlocked = isContentAvailable(selectedItem.free, selectedItem.purchaseInfo)
                        MobileVodPreview(
                            modifier = previewModifier,
                            entity = selectedItem,
                            isLocked = !isUnlocked,
                            isMovieOrTv = true,
                            onLocked = lockedFun
                        )
                    }

                    is LiveEvent -> {
                        isUnlocked = isContentAvailable(selectedItem.free, selectedItem.purchaseInfo)
                        MobileLiveEventsPreview(
                            modifier = previewModifier,
                            event = selectedItem,
                            isLocked = !isUnlocked,
                            onLocked = lockedFun
                        )
                    }

                    else -> {
                        // Entities that are not Movie, TvShow or LiveEvent show no preview and
                        // count as unlocked, so the buttons still receive purchaseAllowed = true.
                        isUnlocked = true
                    }
                }
                // purchaseAllowed comes from the lock check computed here, while isLocked is the
                // caller's own parameter passed through unchanged. The item's name goes in as
                // selectedItemId, and its id is passed positionally as the final argument.
                MobileBaseDetailsPosterComponentButtons(
                    showActions = showActions,
                    isFavorite = isFavorite,
                    onFavorite = onFavorite,
                    showOverlay = showOverlay,
                    onDetails = onDetails,
                    onShare = onShare,
                    hasTrailer = hasTrailer,
                    purchaseAllowed = isUnlocked,
                    isWatched = isWatched,
                    isLocked = isLocked,
                    playAction = playAction,
                    selectedItemId = selectedItem.name,
                    mod = Modifier.fillMaxWidth(),
                    selectedItem.id
                )
            }
        }
    }
}
