package com.moengage.cards.core.model.action

import com.moengage.cards.core.model.enums.ActionType
import com.moengage.cards.core.model.enums.NavigationType

/**
 * All actions like open_url deep link would be encapsulated in this
 */
class NavigationAction internal constructor(
    val actionType: ActionType,
    val value: String,
    val navigationType: NavigationType,
    val kvPair: Map<*, *>
) {
    /**
     * Single quotes mark where value starts and ends, so empty or space-padded values stay visible
     * in logs.
     */
    override fun toString(): String {
        return "NavigationAction(actionType=$actionType, value='$value', navigationType=$navigationType, kvPair=$kvPair)"
    }
}
