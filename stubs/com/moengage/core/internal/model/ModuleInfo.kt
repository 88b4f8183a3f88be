// Stand-in for the MoEngage SDK's module info (the SDK is served by no registry): a module's name and version, and a
// flag that only the campaigns-core module sets (passed positionally; nothing here reads it).
package com.moengage.core.internal.model

data class ModuleInfo(val name: String, val version: String, val flag: Boolean = false)
