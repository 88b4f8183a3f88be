/*
 * Lists the five kinds of content global search can return.
 */
package com.tordanor.android.base_core.domain.global_search

enum class GlobalSearchContentType {
    TV_CHANNEL,
    RADIO_CHANNEL,
    LIVE_EVENT,
    TV_SHOW,
    VOD
}
