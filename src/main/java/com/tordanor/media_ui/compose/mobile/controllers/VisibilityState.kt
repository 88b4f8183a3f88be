/*
 * Describes what the mobile player's overlay shows, one case per mode. Each case writes its own
 * equals, hashCode and toString instead of being a data class. Where a case overrides
 * isBlockToHide, callers read that override, not the value passed to the base constructor. The
 * rewind cases carry the state to restore in prevState.
 */
package com.tordanor.media_ui.compose.mobile.controllers

/**
 * What the mobile player shows over the video. isBlockToHide keeps the controls from hiding on their
 * own; prevState is the state to go back to.
 */
sealed class VisibilityState(open val isBlockToHide: Boolean, open val prevState: VisibilityState? = null) {

    /**
     * isBlockToHide returns the constructor argument, and the false passed to the base is never
     * read. Two Full values are equal when their flags match.
     */
    class Full(
        override val isBlockToHide: Boolean
    ) : VisibilityState(isBlockToHide = false) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Full && isBlockToHide == other.isBlockToHide
        }

        override fun hashCode(): Int = isBlockToHide.hashCode()

        override fun toString(): String = "Full(isBlockToHide=$isBlockToHide)"
    }

    /**
     * Likewise the true passed to the base is overridden, so Minimize(false) reports false.
     */
    class Minimize(
        override val isBlockToHide: Boolean
    ) : VisibilityState(isBlockToHide = true) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Minimize && isBlockToHide == other.isBlockToHide
        }

        override fun hashCode(): Int = isBlockToHide.hashCode()

        override fun toString(): String = "Minimize(isBlockToHide=$isBlockToHide)"
    }

    object Hide : VisibilityState(isBlockToHide = false) {

        override fun equals(other: Any?): Boolean = this === other || other is Hide

        override fun hashCode(): Int = 622441987

        override fun toString(): String = "Hide"
    }

    /**
     * Equality and hash include isLeft and prevState, so nested previous states are compared in
     * turn.
     */
    class ButtonsRewind(
        val isLeft: Boolean,
        override val prevState: VisibilityState?
    ) : VisibilityState(isBlockToHide = false, prevState = prevState) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ButtonsRewind && isLeft == other.isLeft && prevState == other.prevState
        }

        override fun hashCode(): Int = isLeft.hashCode() * 31 + (prevState?.hashCode() ?: 0)

        override fun toString(): String = "ButtonsRewind(isLeft=$isLeft, prevState=$prevState)"
    }

    /**
     * Always reports isBlockToHide true. Two BarRewind values are equal when their prevState
     * values are.
     */
    class BarRewind(
        override val prevState: VisibilityState?
    ) : VisibilityState(isBlockToHide = true, prevState = prevState) {

        override val isBlockToHide: Boolean
            get() = true

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is BarRewind && prevState == other.prevState
        }

        override fun hashCode(): Int = true.hashCode() * 31 + (prevState?.hashCode() ?: 0)

        override fun toString(): String = "BarRewind(isBlockToHide=true, prevState=$prevState)"
    }

    /**
     * Every AdsShowing instance equals every other one and reports isBlockToHide true.
     */
    class AdsShowing : VisibilityState(isBlockToHide = false) {

        override val isBlockToHide: Boolean
            get() = true

        override fun equals(other: Any?): Boolean = this === other || other is AdsShowing

        override fun hashCode(): Int = true.hashCode()

        override fun toString(): String = "AdsShowing(isBlockToHide=true)"
    }

    /**
     * The isBlockToHide argument reaches only the base constructor, and the property always
     * returns true. Equality ignores prevState, so any two instances are equal even when their
     * prevState values differ.
     */
    class ChromecastBlockView(
        isBlockToHide: Boolean,
        prevState: VisibilityState?
    ) : VisibilityState(isBlockToHide = isBlockToHide, prevState = prevState) {

        override val isBlockToHide: Boolean
            get() = true

        override fun equals(other: Any?): Boolean = this === other || other is ChromecastBlockView

        override fun hashCode(): Int = true.hashCode()

        override fun toString(): String = "ChromecastBlockView(isBlockToHide=true)"
    }
}
