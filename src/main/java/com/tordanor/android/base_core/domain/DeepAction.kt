/*
 * Closed set of deep-link actions, each holding its link tag.
 */
package com.tordanor.android.base_core.domain

sealed class DeepAction(val linkTag: String) {
    data object Play : DeepAction("play")
    data object Details : DeepAction("details")
}
