package com.moengage.core.internal.notifier.action

import com.moengage.core.internal.collection.impl.DataMapImpl
import com.moengage.core.internal.notifier.BaseData
import com.moengage.core.internal.notifier.appstate.AppState

/**
 * Carries either an [Action] or an [AppState] change; always handled asynchronously.
 */
class ActionData private constructor(
    val action: Enum<*>,
    data: DataMapImpl,
) : BaseData(true, data) {

    /**
     * Public constructors limit the stored enum to Action or AppState, so any non-Action value in
     * toString is an AppState.
     */
    constructor(action: Action, data: DataMapImpl) : this(action as Enum<*>, data)

    /**
     * App state changes reuse this class, so they are also always handled asynchronously.
     */
    constructor(state: AppState, data: DataMapImpl) : this(state as Enum<*>, data)

    // App state changes are printed as AppStateData.
    override fun toString(): String =
        if (action is Action) {
            "ActionData(action=$action, shouldHandleSync=$shouldHandleAsync, data=$data)"
        } else {
            "AppStateData(state=$action, shouldHandleAsync=$shouldHandleAsync, data=$data)"
        }
}
