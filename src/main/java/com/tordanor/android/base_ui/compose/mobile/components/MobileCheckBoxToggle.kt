/*
 * Click handler that reports the inverse of the captured state: if checked is true, it sends
 * false.
 */
package com.tordanor.android.base_ui.compose.mobile.components

internal class MobileCheckBoxToggle(
    private val onCheckedChange: (Boolean) -> Unit,
    private val checked: Boolean,
): () -> Unit {
    override fun invoke() = onCheckedChange.invoke(!checked)
}
