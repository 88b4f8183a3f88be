/*
 * A closed set of search kinds, each a singleton object holding a fixed string in type.
 */
package com.tordanor.android.base_core.domain.analytics

sealed class SearchType(val type: String) {
    object Default : SearchType("default")
    object Manual : SearchType("manual")
    object Voice : SearchType("voice")
    object Recent : SearchType("recent")
    object AutoSuggest : SearchType("autosuggest")
}
