package com.tordanor.android.base_ui

import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 *
 *
 * This avoids a common problem with events: on configuration change (like rotation) an update
 * can be emitted if the observer is active. This LiveData only calls the observable if there's an
 * explicit call to setValue().
 *
 *
 * Every registered observer is notified once per value; a value set while no observer is
 * registered is delivered to the next observer attached with [observe].
 */
class SingleLiveData : MediatorLiveData<Any>() {

    @JvmField
    val observers = ArraySet<ObserverWrapper>()

    @JvmField
    var globalPending = false

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in Any>) {
        val wrapper = ObserverWrapper(observer)
        // Lets a value set while nobody observed reach this new observer.
        wrapper.pending = globalPending
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in Any>) {
        // globalPending is not copied here, so forever-observers get only values set after they
        // attach.
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in Any>) {
        @Suppress("UNCHECKED_CAST")
        if ((observers as MutableCollection<Any?>).remove(observer)) {
            super.removeObserver(observer)
            return
        }
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    @MainThread
    override fun setValue(value: Any?) {
        if (observers.isEmpty()) {
            // Stays true until a setValue with observers present, so every observe() in between
            // gets the stored value.
            globalPending = true
        } else {
            // Flags must be set before super.setValue, which delivers at once to active observers.
            globalPending = false
            for (wrapper in observers) {
                wrapper.pending = true
            }
        }
        super.setValue(value)
    }

    class ObserverWrapper(@JvmField val observer: Observer<in Any>) : Observer<Any> {
        @JvmField
        var pending = false
        override fun onChanged(value: Any) {
            // Stops the last value from being sent again when an observer becomes active after
            // rotation or resubscribes.
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
