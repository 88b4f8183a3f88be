/*
 * Stores a program's description, name and label and, each time it is invoked as a composable,
 * passes them in that order to DeepLinkProvider's program extended player info.
 */
package com.tordanor.media_ui.compose.stb.common

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.DeepLinkProvider

class StbProgramPlayerInfoExtendedContent(
    private val description: String,
    private val name: String,
    private val label: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DeepLinkProvider.StbProgramPlayerInfoExtended(description, name, label)
    }
}
