/*
 * Wraps one of two composables as a Function2 that is called with a Composer first; the second
 * argument is ignored. The constructor sets the id, so passing the modifier first selects the
 * video and passing the state handler first selects the error component. Both paths forward the
 * same modifier, handler, Boolean and defaults.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.room.Room
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponentKt

class ComposePlayerViewComposable : Function2<Any, Any, Any> {

    // 0 renders the video, any other id renders the error component
    private val classId: Int

    private val modifier: Modifier
    private val stateHandler: PlayerStateHandler
    private val numVideoFormatter: Boolean
    private val changed: Int
    private val defaults: Int

    /**
     * With the handler first, this overload sets id 1 and renders MobilePlayerErrorComponent.
     */
    constructor(stateHandler: PlayerStateHandler, modifier: Modifier, numVideoFormatter: Boolean, changed: Int, defaults: Int) {
        classId = 1
        this.stateHandler = stateHandler
        this.modifier = modifier
        this.numVideoFormatter = numVideoFormatter
        this.changed = changed
        this.defaults = defaults
    }

    constructor(modifier: Modifier, stateHandler: PlayerStateHandler, numVideoFormatter: Boolean, changed: Int, defaults: Int) {
        classId = 0
        this.modifier = modifier
        this.stateHandler = stateHandler
        this.numVideoFormatter = numVideoFormatter
        this.changed = changed
        this.defaults = defaults
    }

    override operator fun invoke(firstArg: Any, secondArg: Any): Any {
        when (classId) {
            0 -> {
                // The stored changed value has its low bit set and goes through updateChangedFlags
                // before each call, and defaults is passed unchanged.
                Room.ComposeTordanorVideo(Updater.updateChangedFlags(changed or 1), defaults, firstArg as Composer, modifier, stateHandler, numVideoFormatter)
            }
            else -> {
                MobilePlayerErrorComponentKt.MobilePlayerErrorComponent(Updater.updateChangedFlags(changed or 1), defaults, firstArg as Composer, modifier, stateHandler, numVideoFormatter)
            }
        }
        return Unit
    }
}
