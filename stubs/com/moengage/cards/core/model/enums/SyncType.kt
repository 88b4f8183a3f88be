// Stand-in for the MoEngage SDK's cards SyncType (the SDK is served by no registry): why a card sync runs; the ones
// the repo's callers name.
package com.moengage.cards.core.model.enums

enum class SyncType {
    APP_OPEN,
    INBOX_OPEN,
    PULL_TO_REFRESH,
    IMMEDIATE
}
