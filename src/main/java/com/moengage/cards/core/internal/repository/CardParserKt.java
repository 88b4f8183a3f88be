package com.moengage.cards.core.internal.repository;

import com.moengage.cards.core.model.enums.CardStaticImageType;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;

public abstract class CardParserKt {
    /**
     * Maps each listed static image type to its string key. A type not listed gives null on
     * lookup, and the Object type means callers must cast.
     */
    public static final Object STATIC_IMAGES_KEYS_MAP = MapsKt__MapsKt.mapOf(new Pair(CardStaticImageType.PIN_CARD, "pinned_card"), new Pair(CardStaticImageType.EMPTY_STATE, "no_cards"), new Pair(CardStaticImageType.LOADING_PLACE_HOLDER, "place_holder"));
}
