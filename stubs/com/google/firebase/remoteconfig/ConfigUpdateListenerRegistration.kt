// Stand-in for Firebase Remote Config's ConfigUpdateListenerRegistration (firebase-config is not served):
// remove() stops the listener it was given for from hearing of updates.
package com.google.firebase.remoteconfig

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}
