// Stand-in for the MoEngage SDK's module handler type (the SDK is served by no registry): each module reports its
// name and version through it.
package com.moengage.core.internal

import com.moengage.core.internal.model.ModuleInfo

interface BaseModuleHandler {
    fun getModuleInfo(): List<ModuleInfo>
}
