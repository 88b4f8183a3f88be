// Stand-in for the NPAW SDK's shared Session base (the SDK is served by no registry): a session's state, its state
// listeners and its children. NPAW's servers can't be had, so init() makes a session ready at once, with no token
// from a server.
package com.npaw.shared.core.sessions

import java.util.concurrent.CopyOnWriteArrayList

open class Session(val config: SessionConfig, parent: Session? = null) {

    enum class State { INIT, READY, WILL_STOP, STOPPED, EXPIRED }

    private val stateListeners = CopyOnWriteArrayList<(State, State) -> Unit>()
    private val children = CopyOnWriteArrayList<Session>()

    @Volatile
    private var initialised = false

    @Volatile
    var currentState: State = State.INIT
        private set

    init {
        parent?.children?.add(this)
    }

    open val state: State get() = currentState

    open fun isActive(): Boolean = initialised && currentState != State.EXPIRED && currentState != State.STOPPED

    open fun isExpired(): Boolean = currentState == State.EXPIRED

    open fun onRequestSent() {}

    open fun init() {
        initialised = true
        if (currentState == State.INIT) updateState(State.READY)
    }

    fun updateState(newState: State) {
        val oldState = synchronized(this) {
            currentState.also { currentState = newState }
        }
        if (oldState != newState) stateListeners.forEach { it(oldState, newState) }
    }

    fun addStateListener(listener: (State, State) -> Unit) {
        stateListeners.addIfAbsent(listener)
    }

    fun removeStateListener(listener: (State, State) -> Unit) {
        stateListeners.remove(listener)
    }

    fun areAllChildrenDone(): Boolean =
        children.all { it.currentState == State.STOPPED || it.currentState == State.EXPIRED }
}
