// Stand-in for the MoEngage SDK's cards SyncCompleteData (the SDK is served by no registry): how a card sync of an
// account ended.
package com.moengage.cards.core.model

import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.model.AccountMeta

data class SyncCompleteData(val hasUpdates: Boolean, val syncType: SyncType, val accountMeta: AccountMeta)
