/*
 * Wraps a create-profile click handler with a fixed flag, passing that flag on each invocation.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

internal class CreateProfileClickAction(private val flag: Boolean, private val createProfileClickFun: (Boolean) -> Unit) :
    () -> Unit {
    override fun invoke() {
        createProfileClickFun.invoke(flag)
    }
}
