/*
 * Waits for the next frame, then sends the banner content's class name and id as a single event
 * through handleEventForAnySingle. A banner with null content sends nothing.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import kotlinx.coroutines.android.awaitFrame

suspend fun notifyBannerSelected(bannerItem: BannersContentEntity, uiUpdater: UiUpdater, uiUpdaterEventKey: MutableIntState) {
    awaitFrame()
    bannerItem.content?.let {
        handleEventForAnySingle(uiUpdater, uiUpdaterEventKey, it::class.java.toString(), it.id)
    }
}
