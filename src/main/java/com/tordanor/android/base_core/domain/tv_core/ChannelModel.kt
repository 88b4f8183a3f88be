/*
 * Keeps the selected channel item and a stack of navigation states for the TV screens. Callers
 * push with addPreviousGlobalLiveState, peek with getPreviousGlobalTvState and pop with
 * removeStateLastFromStack, while clear resets both. The stack is a CopyOnWriteArrayList, so each
 * write copies the backing array.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.NavigationItems

import java.util.concurrent.CopyOnWriteArrayList

class ChannelModel {
    var selectedChannelItem: ChannelItem? = null
    private var channelsScreenStatesStack = CopyOnWriteArrayList<NavigationItems>()

    private fun clearTvStateStack() {
        channelsScreenStatesStack.clear()
    }

    fun addPreviousGlobalLiveState(state: NavigationItems) {
        val previousState = if (!channelsScreenStatesStack.isEmpty()) {
            channelsScreenStatesStack.last()
        } else {
            null
        }
        // A state equal to the current top is skipped, so pushing A, A, B leaves [A, B].
        if (state != previousState) {
            channelsScreenStatesStack.add(state)
        }
    }

    fun clear() {
        selectedChannelItem = null
        clearTvStateStack()
    }

    fun getPreviousGlobalTvState(): NavigationItems? {
        // Returns the top without removing it, or null when the stack is empty or any exception is
        // thrown.
        return try {
            channelsScreenStatesStack.let { stack ->
                if (stack.isEmpty()) null
                else {
                    if (stack.lastIndex >= 0) {
                        stack.last()
                    } else {
                        null
                    }
                }
            }
        } catch (ex: Exception) {
            null
        }
    }

    fun removeStateLastFromStack() {
        channelsScreenStatesStack.let {
            try {
                // Popping an empty stack does nothing.
                if (it.isEmpty() || it.lastIndex == -1) {
                } else {
                    it.removeAt(it.lastIndex)
                }
            } catch (ex: Exception) {
            }
        }
    }
}
