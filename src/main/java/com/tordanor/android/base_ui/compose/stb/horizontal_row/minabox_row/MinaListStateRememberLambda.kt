/*
 * Maps any position provider to Offset.Zero and ignores the provider itself.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.ui.geometry.Offset

object MinaListStateRememberLambda : (MinaListPositionProviderImpl) -> Offset {
    override fun invoke(provider: MinaListPositionProviderImpl): Offset = Offset.Zero
}
