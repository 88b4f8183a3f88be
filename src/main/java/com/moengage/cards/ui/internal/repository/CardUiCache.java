/*
 * Declares an empty final class with no fields or methods.
 */
package com.moengage.cards.ui.internal.repository;

public final class CardUiCache {
}
