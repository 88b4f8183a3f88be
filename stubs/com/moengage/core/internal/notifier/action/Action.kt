// Stand-in for the MoEngage SDK's Action (the SDK is served by no registry): the SDK actions its observers hear of,
// the ones the repo's observers name.
package com.moengage.core.internal.notifier.action

enum class Action {
    EVENT_TRACKED
}
