/*
 * Shared semantics blocks that set a test tag on list items. Class id 0 gives the TV header tag.
 * Any other id, including VOD_GRID's 1, gives the VOD grid card tag.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal class CategoryItemSemantics(private val classId : Int) : (SemanticsPropertyReceiver) -> Unit {
    companion object  {
        val TV_HEADER = CategoryItemSemantics(0)
        val VOD_GRID = CategoryItemSemantics(1)
    }

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (classId) {
            0 -> receiver.testTag = "TV_HEADER_CATEGORY_ITEM"
            else -> receiver.testTag = "VOD_GRID_ITEM_CARD"
        }
    }
}
