/*
 * Predicate that is true only while the engine's selected item equals the given index; it rereads
 * the value on every call.
 */
package com.tordanor.android.base_ui.partners.stb

import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

class FocusedIndexCheck(
    private val engine: StbFakeFocusEngine,
    private val index: Int
) : () -> Boolean {
    override fun invoke(): Boolean = engine.selectedItem.value == index
}
