/*
 * Adapts a non-returning exit callback into a function object that simply delegates to it.
 */
package com.tordanor.android.ui_stb.mainframe.compose

class MainAppScreenExitAction(private val exitParent: () -> Nothing) : () -> Nothing {

    override fun invoke(): Nothing {
        return exitParent()
    }
}
