/*
 * Returns a fixed log message for the card controller chosen by classId, so callers can pass it to
 * the logger's lazy message block.
 */
package com.moengage.cards.core.internal

internal class CardControllerLogLambda(
    private val controller: CardController,
    private val classId: Int
) : Function0<String> {
    /**
     * Ids 0 to 4 each map to their own text; any other id gives the syncStatsIfRequired failure
     * text.
     */
    override fun invoke(): String = when (classId) {
        0 -> "CardsCore_3.1.3_CardController initialise() : Initialising Controller for instance"
        1 -> "CardsCore_3.1.3_CardController onAppOpen() : "
        2 -> "CardsCore_3.1.3_CardController onAppBackground() : SDK disabled."
        3 -> "CardsCore_3.1.3_CardController onAppBackground() : "
        4 -> "CardsCore_3.1.3_CardController syncStatsIfRequired() : Will not sync stats now"
        else -> "CardsCore_3.1.3_CardController syncStatsIfRequired() : "
    }
}
