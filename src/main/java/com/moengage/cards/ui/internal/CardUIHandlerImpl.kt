/*
 * Reports the cards UI module's name and version to the core as a single ModuleInfo, and @Keep
 * keeps the class through code shrinking.
 */
package com.moengage.cards.ui.internal

import androidx.annotation.Keep
import com.moengage.core.internal.BaseModuleHandler
import com.moengage.core.internal.model.ModuleInfo

@Keep
internal class CardUIHandlerImpl : BaseModuleHandler {

    override fun getModuleInfo(): List<ModuleInfo> {
        return listOf(ModuleInfo("cards-ui", "3.1.3"))
    }
}
