// Stand-in for Firebase Remote Config's ConfigUpdate (firebase-config is not served): the keys a
// real-time update changed.
package com.google.firebase.remoteconfig

class ConfigUpdate(val updatedKeys: Set<String>)
