/*
 * Pushes either a composable description dialog or null into the shared dialog controller,
 * depending on the active-item state. The dialog and its dismiss action both report back through
 * updateActiveItem, so dismissing sets the active item to null and the next run of this function
 * clears the controller.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.work.WorkManager

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogWorkaroundContentEntity

// Shows the description dialog for the active item, or clears it when there is none.
@Suppress("FunctionName")
suspend fun activeItemCrutchDialogUpdater(
    context: Context,
    crutchDialogController: CrutchDialogController,
    activeItem: MutableState<BaseNameEntity?>,
    selectedItem: TvShow,
    updateActiveItem: (BaseNameEntity?) -> Unit,
) {
    // Reads the state once, so the null check and the captured lambda both use the same item even
    // if the state changes later.
    val currentActiveItem = activeItem.value
    if (currentActiveItem != null) {
        // Built once per call, outside the composable lambda, so recomposing the dialog reuses
        // this data.
        val descriptionItemData = WorkManager.formDescriptionData(currentActiveItem, context)
        val content =
            @Composable {
                MobileDescriptionDialog(data = descriptionItemData, item = currentActiveItem, selectedItem = selectedItem, updateActiveItem = updateActiveItem)
            }
        crutchDialogController.updateCrutchDialogItem(
            CrutchDialogWorkaroundContentEntity(
                content = content,
                onDismiss = { updateActiveItem(null) },
                isForeground = false,
            ),
        )
    } else {
        crutchDialogController.updateCrutchDialogItem(null)
    }
}
