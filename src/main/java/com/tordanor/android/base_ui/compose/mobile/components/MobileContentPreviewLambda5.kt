/*
 * Calls MobileVodPreview again from its captured modifier, entity, three flags, index and click
 * callback each time it is invoked with a Composer. The callback takes a BaseNameEntity rather
 * than no argument.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.BaseNameEntity

internal class MobileContentPreviewLambda5(
    private val modifier: Modifier,
    private val entity: BaseNameEntity,
    private val isFirst: Boolean,
    private val isSecond: Boolean,
    private val isThird: Boolean,
    private val index: Int,
    private val onClick: Function1<BaseNameEntity, Unit>,
    private val changedBits: Int,
    private val changedBits1: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        p2 as Int
        // Only the first mask has its lowest bit forced and goes through updateChangedFlags.
        // changedBits1 is handed over exactly as captured.
        MobileButtonsKt.MobileVodPreview(
            modifier,
            entity,
            isFirst,
            isSecond,
            isThird,
            index,
            onClick,
            composer,
            Updater.updateChangedFlags(changedBits or 0x00000001),
            changedBits1
        )
    }

}
