// Stand-in for the MoEngage SDK's cards VisibilityStatus (the SDK is served by no registry): whether a stored card
// shows. The repo's code only parses it by name and names no value, so none is listed; no card comes from
// MoEngage's servers, which can't be had.
package com.moengage.cards.core.model

enum class VisibilityStatus
