/*
 * Reports this module's name and version to the core as one ModuleInfo entry; @Keep keeps code
 * shrinking from removing the class.
 */
package com.moengage.inbox.ui.internal

import androidx.annotation.Keep
import com.moengage.core.internal.BaseModuleHandler
import com.moengage.core.internal.model.ModuleInfo

@Keep
internal class InboxUIHandlerImpl : BaseModuleHandler {
    override fun getModuleInfo(): List<ModuleInfo> {
        return listOf(ModuleInfo("inbox-ui", "4.1.0"))
    }
}
