/*
 * Models the three modes of global search as singleton states, each returning its bare name from
 * toString.
 */
package com.tordanor.android.base_core.domain.global_search

/**
 * Sealed, so a when over the state covers every mode without an else branch.
 */
sealed class GlobalSearchDomainState {
    data object Default : GlobalSearchDomainState() {
        override fun toString(): String {
            return "Default"
        }
    }

    data object VoiceSearch : GlobalSearchDomainState() {
        override fun toString(): String {
            return "VoiceSearch"
        }
    }

    data object MainSearch : GlobalSearchDomainState() {
        override fun toString(): String {
            return "MainSearch"
        }
    }
}
