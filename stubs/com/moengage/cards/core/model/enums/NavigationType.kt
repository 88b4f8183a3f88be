// Stand-in for the MoEngage SDK's cards NavigationType (the SDK is served by no registry): where a card's
// navigation leads. The repo's code only parses it by name and names no value, so none is listed.
package com.moengage.cards.core.model.enums

enum class NavigationType
