/*
 * Bundles the click callbacks of a card: favorite and trailer may be null, while play is required.
 * equals and hashCode compare the function objects themselves, so two instances match only when
 * each callback is equal, which for plain lambdas means the same object.
 */
package com.tordanor.android.base_ui.compose.mobile.components

class ClickData(
    val favoriteAction: (() -> Unit)?,
    val trailerAction: (() -> Unit)?,
    val playAction: () -> Unit
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClickData) return false

        if (favoriteAction != other.favoriteAction) return false
        if (trailerAction != other.trailerAction) return false
        if (playAction != other.playAction) return false

        return true
    }

    override fun hashCode(): Int {
        // A null callback contributes 0, matching equals, which treats two nulls as equal.
        var result = favoriteAction?.hashCode() ?: 0
        result = 31 * result + (trailerAction?.hashCode() ?: 0)
        result = 31 * result + playAction.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClickData(favoriteAction=$favoriteAction, trailerAction=$trailerAction, playAction=$playAction)"
    }
}
