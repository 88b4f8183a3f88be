/*
 * Renders one MobileComponentListItem from captured arguments. selectedCode is held as State, not
 * as a plain value, so the selection stays observable instead of being fixed when this object is
 * built.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class MobileComponentListItemRestart(
    private val itemCaption: String,
    private val itemCode: String,
    private val selectedCode: State<String?>,
    private val onClick: (String) -> Unit,
): @Composable() () -> Unit {

    @Composable
    override fun invoke() = MobileComponentListItem(itemCaption = itemCaption, itemCode = itemCode, selectedCode = selectedCode, onClick = onClick)
}
