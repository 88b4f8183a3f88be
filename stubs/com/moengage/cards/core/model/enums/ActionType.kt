// Stand-in for the MoEngage SDK's cards ActionType (the SDK is served by no registry): the kind of a card's action;
// the repo's parser handles navigation as its only kind.
package com.moengage.cards.core.model.enums

enum class ActionType {
    NAVIGATE
}
