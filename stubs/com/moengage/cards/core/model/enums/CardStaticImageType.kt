// Stand-in for the MoEngage SDK's CardStaticImageType (the SDK is served by no registry; no repo file holds it): the
// inbox's own images.
package com.moengage.cards.core.model.enums

enum class CardStaticImageType { PIN_CARD, EMPTY_STATE, LOADING_PLACE_HOLDER }
