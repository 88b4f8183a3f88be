/*
 * Sealed action type with a single case carrying a ContentPlayReason.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.analytics.ContentPlayReason

sealed class AnalytixAction {

    data class SetPlayReasonAction(val playReason: ContentPlayReason) : AnalytixAction()

}
