/*
 * Supplies a semantics block that writes a menu item's destination screen identifier into the
 * custom destinationScreenName property, choosing how the identifier is read by classId.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.MenuItemData
import com.tordanor.android.base_ui.qa.CustomSemanticsProperties

internal class DestinationScreenNameSemantics(
    private val data: MenuItemData,
    private val classId: Int
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        val identifier = when (classId) {
            // These variants fall back to the home screen when the item has no navigation target
            1, 2 -> data.feature?.navigationItem?.identifier ?: NavigationItems.HOME.identifier
            else -> data.feature.navigationItem.identifier
        }
        // The with block brings CustomSemanticsProperties into scope, which its
        // destinationScreenName extension on the receiver needs before it can be assigned.
        with(CustomSemanticsProperties) { receiver.destinationScreenName = identifier }
    }
}
