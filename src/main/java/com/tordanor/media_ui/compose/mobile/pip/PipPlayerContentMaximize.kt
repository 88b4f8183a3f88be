/*
 * On update, copies the fixed isMaximize flag into the shared MutableState that composables read.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.MutableState

class PipPlayerContentMaximize(private val isMaximize: Boolean, private val isMaximizeState: MutableState<Boolean>) {
    fun update() {
        isMaximizeState.value = isMaximize
    }
}
