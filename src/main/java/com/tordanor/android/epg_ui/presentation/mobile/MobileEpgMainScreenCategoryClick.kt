/*
 * Turns a category tap into an EpgAction.SelectType for the tapped type and passes it to the
 * stored action handler.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.epg_core.entity.EpgAction
import kotlin.reflect.KFunction

class MobileEpgMainScreenCategoryClick(private val onAction: KFunction<*>) : (SourceDataType) -> Unit {
    /**
     * The stored reference must take a single EpgAction; the cast is not checked against that
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(type: SourceDataType) {
        (onAction as (EpgAction) -> Unit).invoke(EpgAction.SelectType(type))
    }
}
