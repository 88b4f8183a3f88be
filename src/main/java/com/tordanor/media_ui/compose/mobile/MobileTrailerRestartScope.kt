/*
 * Holds one MobileTrailerScreen call's arguments, so composable code can invoke the object to
 * render it again, passing the function reference, back callback and name through unchanged.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.epg_ui.presentation.MobileTrailerScreen
import kotlin.reflect.KFunction

class MobileTrailerRestartScope(
    private val mediaItemStateFlow: KFunction<Unit>,
    private val onBackAction: () -> Unit,
    private val name: String,
) {
    @Composable
    operator fun invoke() {
        MobileTrailerScreen(
            mediaItemStateFlow = mediaItemStateFlow,
            onBackAction = onBackAction,
            name = name
        )
    }
}
