/*
 * Lists the purchase event kinds that SSE data can name: one per content type, one per set type,
 * plus subscription and partner product purchases.
 */
package com.tordanor.android.base_core.sse

enum class SseContentType {
    TV_SHOW_PURCHASE_EVENT,
    SEASON_PURCHASE_EVENT,
    EPISODE_PURCHASE_EVENT,
    VOD_PURCHASE_EVENT,
    CHANNEL_PURCHASE_EVENT,
    LIVE_EVENT_PURCHASE_EVENT,
    VOD_SET_PURCHASE_EVENT,
    TV_SHOW_SET_PURCHASE_EVENT,
    CHANNEL_SET_PURCHASE_EVENT,
    SUBSCRIPTION_PURCHASE_EVENT,
    PARTNER_PRODUCT_PURCHASE_EVENT,
}
