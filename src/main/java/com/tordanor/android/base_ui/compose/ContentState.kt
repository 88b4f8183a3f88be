/*
 * Three states of a screen's content, each a data object whose toString returns its own name.
 */
package com.tordanor.android.base_ui.compose

/**
 * Stateless singletons; equality is decided by type alone.
 */
sealed class ContentState {
    data object LOADING : ContentState() {
        override fun toString(): String = "LOADING"
    }

    data object EMPTY : ContentState() {
        override fun toString(): String = "EMPTY"
    }

    data object CONTENT : ContentState() {
        override fun toString(): String = "CONTENT"
    }
}
