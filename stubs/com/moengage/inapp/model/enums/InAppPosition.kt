// Stand-in for the MoEngage SDK's InAppPosition (the SDK is served by no registry): where a nudge is shown.
package com.moengage.inapp.model.enums

enum class InAppPosition {
    TOP,
    BOTTOM,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    ANY
}
