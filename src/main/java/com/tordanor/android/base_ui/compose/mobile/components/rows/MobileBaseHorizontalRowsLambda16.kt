/*
 * Builds the DisposableEffectResult for a row item's effect by passing the shared focus key map
 * and the item to StbBaseDetailsGridOnDispose.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbBaseDetailsGridOnDispose

class MobileBaseHorizontalRowsLambda16(
    private val map: MutableScatterMap<Int, MutableIntState>,
    private val item: BaseNameEntity?,
    private val classId: Int,
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // classId picks the third argument. 0 gives 2, 1 gives 1, 2 gives 0, 3 and 4 map to
        // themselves, 5 gives 6, 6 gives 8, and any other value gives 7. The ListDto row passes 0
        // and the PersistentList row passes 1.
        return when (classId) {
            0 -> StbBaseDetailsGridOnDispose(map, item, 2)
            1 -> StbBaseDetailsGridOnDispose(map, item, 1)
            2 -> StbBaseDetailsGridOnDispose(map, item, 0)
            3 -> StbBaseDetailsGridOnDispose(map, item, 3)
            4 -> StbBaseDetailsGridOnDispose(map, item, 4)
            5 -> StbBaseDetailsGridOnDispose(map, item, 6)
            6 -> StbBaseDetailsGridOnDispose(map, item, 8)
            else -> StbBaseDetailsGridOnDispose(map, item, 7)
        }
    }
}
