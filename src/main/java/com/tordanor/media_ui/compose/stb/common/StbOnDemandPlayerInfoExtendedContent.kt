/*
 * Stores an on-demand item and its labels string, so the extended player info can be passed around
 * as a plain composable lambda and drawn when invoked.
 */
package com.tordanor.media_ui.compose.stb.common

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.StbOnDemandPlayerInfoExtended

class StbOnDemandPlayerInfoExtendedContent(
    private val item: BaseIdEntity,
    private val labels: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        StbOnDemandPlayerInfoExtended(item, labels)
    }
}
