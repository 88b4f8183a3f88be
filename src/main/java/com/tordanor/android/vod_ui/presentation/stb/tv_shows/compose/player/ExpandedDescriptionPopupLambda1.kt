/*
 * Composes the expanded description content. It passes the captured name, label, stars, directors,
 * description and close callback to StbTvShowExpandedDescription, with top and start padding taken
 * from the app dimensions.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.utils.device.StbTvShowExpandedDescription

class ExpandedDescriptionPopupLambda1(
    private val name: String,
    private val label: String,
    private val stars: String,
    private val directors: String,
    private val description: String,
    private val onCloseExpandedDescriptionLambda: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(param1: Composer, param2: Int) {
        // Trace: flags 2 masked with 0xb stay 2, so the content is skipped while the composer is
        // skipping. Flags 3 give 3, so the content is composed.
        if ((param2 and 0xb) == 2 && param1.skipping) {
            param1.skipToGroupEnd()
        } else {
            StbTvShowExpandedDescription(
                name,
                label,
                stars,
                directors,
                description,
                onCloseExpandedDescriptionLambda,
                Modifier.padding(
                    top = getAppDimens(param1).value137dp,
                    start = getAppDimens(param1).defaultPaddingLike168,
                ),
                param1,
                0,
                0,
            )
        }
    }
}
