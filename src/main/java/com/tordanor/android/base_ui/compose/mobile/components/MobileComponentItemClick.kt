/*
 * Click handler bound to one item code, which it passes to onClick.
 */
package com.tordanor.android.base_ui.compose.mobile.components

internal class MobileComponentItemClick(
    private val itemCode: String,
    private val onClick: (String) -> Unit,
): () -> Unit {
    override fun invoke() = onClick.invoke(itemCode)
}
