// Stand-in for the MoEngage SDK's cards SyncCompleteListener (the SDK is served by no registry): told when a card
// sync ends.
package com.moengage.cards.core.listener

import com.moengage.cards.core.model.SyncCompleteData

interface SyncCompleteListener {
    fun onSyncComplete(data: SyncCompleteData?)
}
