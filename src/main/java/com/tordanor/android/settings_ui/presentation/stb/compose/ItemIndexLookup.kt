package com.tordanor.android.settings_ui.presentation.stb.compose

class ItemIndexLookup(val items: List<Any?>) : (Int) -> Any? {

    // Touches the item at the index; no content type is supplied.
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, even though the item itself is discarded.
        items[index]
        return null
    }
}
