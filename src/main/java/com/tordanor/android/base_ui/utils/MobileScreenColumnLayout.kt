/*
 * Lays out a full-size, horizontally centred screen column with 16dp side padding and 24dp gaps
 * between children, stacked from the top.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun MobileScreenColumnLayout(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {

    // The caller's modifier is chained after the padding, so its own size or padding applies
    // inside the 16dp margins.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = getAppDimens().value16dp)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value24dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}
