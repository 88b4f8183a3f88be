// Stand-in for the MoEngage SDK's cards cache (the SDK is served by no registry; no repo file holds it): what an SDK
// instance remembers of its cards for the app session.
package com.moengage.cards.core.internal.repository

import java.util.Collections

internal class CardCache {
    /** Whether a sync of cards ran in this app session. */
    @Volatile
    var hasSyncedCardInSession: Boolean = false

    /** The ids of the cards shown in this app session. */
    val appSessionCards: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /** The ids of the cards shown in the open inbox. */
    val inboxSessionCards: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /** The ids of the cards deleted and not yet synced. */
    val deletedCards: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
}
