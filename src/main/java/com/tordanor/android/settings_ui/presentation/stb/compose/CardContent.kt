/*
 * Calls the caller's card composable with the entity and its index, within a column scope.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity

@Composable
fun ColumnScope.CardContent(entity: BaseNameEntity?, cardContent: @Composable (entity: BaseNameEntity, index: Int) -> Unit, index: Int) {
    // A null entity emits nothing.
    entity?.let { cardContent(it, index) }
}
