/*
 * Handles a click on a row card by passing the card's item to onClick unless that card is already
 * the selected one: with selectedIndex 2, a click on index 2 does nothing and a click on index 3
 * fires.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import com.tordanor.android.base_core.domain.BaseIdEntity

private class SelectOnClick(
    private val selectedIndex: Int?,
    private val index: Int,
    private val onClick: (BaseIdEntity) -> Unit,
    private val cardItem: BaseIdEntity,
    private val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                if (selectedIndex == null || selectedIndex != index) {
                    onClick.invoke(cardItem)
                }
            }
            else -> {
                if (selectedIndex == null || selectedIndex != index) {
                    onClick.invoke(cardItem)
                }
            }
        }
    }
}
