/*
 * Builds log message text lazily. invoke picks one of ten fixed sync-flow messages by classId: ids
 * 0 to 8 match directly, and any other id gives the user-identity message. Three of the messages
 * append data read from the held Properties: attributeLevel as a nullable string, the size of
 * locationAttributes, and dateAttributes as a nullable map.
 */
package com.moengage.cards.core.internal

import com.moengage.core.Properties

/**
 * Builds the log messages of the card sync flow.
 */
class `CardSyncManager$$ExternalSyntheticLambda1`(
    @JvmField val properties: Properties,
    @JvmField val classId: Int
) : Function0<String> {

    override fun invoke(): String {
        // Ids 2 and 6 require locationAttributes to hold an ArrayList, otherwise the cast throws.
        // Ids 1 and the default accept null, which prints as "null".
        return when (classId) {
            0 -> "CardsCore_3.1.3_CardSyncManager syncCards(): Sync already in progress, adding to pendingImmediateSyncs"
            1 -> "CardsCore_3.1.3_CardSyncManager fetchUserIdentitiesAndSyncCards(): previouslySyncedUID: " +
                (properties.attributeLevel as String?)
            2 -> "CardsCore_3.1.3_CardSyncManager triggerPendingSync(): pendingImmediateSyncs: " +
                (properties.locationAttributes as ArrayList<*>).size
            3 -> "CardsCore_3.1.3_CardSyncManager triggerPendingSync(): "
            4 -> "CardsCore_3.1.3_CardSyncManager fetchCardsFromServer() : Account or SDK Disabled."
            5 -> "CardsCore_3.1.3_CardSyncManager fetchCardsFromServer() : "
            6 -> "CardsCore_3.1.3_CardSyncManager syncCards(): pendingImmediateSyncs: " +
                (properties.locationAttributes as ArrayList<*>).size
            7 -> "CardsCore_3.1.3_CardSyncManager syncCards(): triggering cards sync"
            8 -> "CardsCore_3.1.3_CardSyncManager fetchUserIdentitiesAndSyncCards():"
            else -> "CardsCore_3.1.3_CardSyncManager fetchUserIdentitiesAndSyncCards(): user identity: " +
                (properties.dateAttributes as Map<*, *>?)
        }
    }
}
