// Stand-in for the MoEngage SDK's AppState (the SDK is served by no registry): the app state changes its observers
// hear of, the ones the repo's observers name.
package com.moengage.core.internal.notifier.appstate

enum class AppState {
    ON_FOREGROUND
}
