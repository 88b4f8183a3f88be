/*
 * Applies one Boolean to a target chosen by classId: a graphics layer alpha of 1 or 0, an isForced
 * entry in a DataMapImpl, or a profile item test tag. Any classId other than 1, 2 and 7 takes the
 * alpha path. A false flag there hides the layer but keeps its place in the layout.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.moengage.core.internal.collection.impl.DataMapImpl

class VisibilityFlagAction(
    val flag: Boolean,
    val classId: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (classId) {
            0 -> (input as ReusableGraphicsLayerScope).alpha = if (flag) 1.0f else 0.0f
            1 -> (input as DataMapImpl).put(flag, "isForced")
            2 -> (input as DataMapImpl).put(flag, "isForced")
            // true sets the tag create_profile_item and false sets create_kids_profile_item.
            7 -> (input as SemanticsPropertyReceiver).testTag = if (flag) "create_profile_item" else "create_kids_profile_item"
            else -> (input as ReusableGraphicsLayerScope).alpha = if (flag) 1.0f else 0.0f
        }
        return Unit
    }
}
