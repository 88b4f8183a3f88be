// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config is not served): the
// minimum interval between two fetches, which the FirebaseRemoteConfig stand-in honours.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
