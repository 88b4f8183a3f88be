// Stand-in for the MoEngage SDK's test in-app event models (the SDK is served by no registry): an event of a test
// in-app session and the app's in-app state when it happened.
package com.moengage.inapp.internal.model.testinapp

data class CurrentState(val screenName: String?, val contexts: Set<String>)

data class TestInAppEventTrackingData(val eventName: String, val currentState: CurrentState)
