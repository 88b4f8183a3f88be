// Stand-in for the MoEngage SDK's UserState (the SDK is served by no registry): the user changes the SDK tells its
// observers of, the ones the repo's notifier and observers name.
package com.moengage.core.internal.notifier.state

enum class UserState {
    USER_IDENTITY_SET,
    USER_IDENTITY_UPDATED,
    LOGOUT_STARTED,
    LOGOUT_COMPLETED
}
