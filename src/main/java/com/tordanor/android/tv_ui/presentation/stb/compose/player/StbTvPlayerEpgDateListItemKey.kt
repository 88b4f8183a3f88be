/*
 * Key function for the date list: it indexes items, throwing on a bad index, and always returns
 * null.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

private class StbTvPlayerEpgDateListItemKey(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
