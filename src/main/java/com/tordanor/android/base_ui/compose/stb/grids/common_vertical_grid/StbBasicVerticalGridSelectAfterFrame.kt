/*
 * Waits one frame, then asks the grid to select the stub with a focus helper that holds the
 * requester and is marked as initial.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper

import kotlinx.coroutines.android.awaitFrame

private suspend fun stbBasicVerticalGridSelectAfterFrame(
        selectGridRequesterLambda: (FocusHelper?, BaseNameEntity?) -> Unit,
        requester: FocusRequester,
        stub: BaseNameEntity
    ) {
        awaitFrame()
        selectGridRequesterLambda.invoke(FocusHelper(requester, true), stub)
    }
