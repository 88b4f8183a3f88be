/*
 * Implements BaseModuleHandler by returning one ModuleInfo naming this module inbox-core, version
 * 4.1.0.
 */
package com.moengage.inbox.core.internal

import com.moengage.core.internal.BaseModuleHandler
import com.moengage.core.internal.model.ModuleInfo

internal class InboxHandlerImpl : BaseModuleHandler {

    override fun getModuleInfo(): List<ModuleInfo> = listOf(ModuleInfo("inbox-core", "4.1.0"))
}
