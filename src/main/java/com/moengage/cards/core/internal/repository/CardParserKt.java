package com.moengage.cards.core.internal.repository;

import com.moengage.cards.core.model.enums.CardStaticImageType;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

public abstract class CardParserKt {
    /**
     * Maps each listed static image type to its string key. A type not listed gives null on
     * lookup.
     */
    public static final Map<CardStaticImageType, String> STATIC_IMAGES_KEYS_MAP = MapsKt.mapOf(new Pair(CardStaticImageType.PIN_CARD, "pinned_card"), new Pair(CardStaticImageType.EMPTY_STATE, "no_cards"), new Pair(CardStaticImageType.LOADING_PLACE_HOLDER, "place_holder"));
}
