/*
 * Supplies log prefixes for the local card repository's operations (clearing, reading, updating,
 * deleting and expiring cards, and reading the sync interval). The integer given at construction
 * picks the prefix, which Function0.invoke returns. The held androidx MetadataRepo is touched only
 * by getClass(), so a null one throws NullPointerException on invoke.
 */
package com.moengage.cards.core.internal.repository.local;

import androidx.emoji2.text.MetadataRepo;

import kotlin.jvm.functions.Function0;

public final class LocalRepositoryImplLogSupplier implements Function0 {
    /**
     * Selector read by invoke's switch; it is fixed at construction, so one instance always yields
     * the same message.
     */
    public final int i;
    public final MetadataRepo repo;

    public LocalRepositoryImplLogSupplier(MetadataRepo metadataRepo, int i) {
        this.i = i;
        this.repo = metadataRepo;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 to 13 each map to a distinct method name, and no two share text. Index 14 and
        // every value outside 0 to 13, including negatives, give the getCardIds prefix. For
        // example, 9 returns the getSyncInterval prefix and -1 returns getCardIds.
        switch (this.i) {
            case 0:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl clearData() : ";
            case 1:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl updateNewCardState() : ";
            case 2:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl getCampaignsEligibleForDeletion() : ";
            case 3:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl addOrUpdateCards() : ";
            case 4:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl getCardsForCategory() : ";
            case 5:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl getPinnedCardsForCategory() : ";
            case 6:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl getPinnedCards() : ";
            case 7:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl getCardById() : ";
            case 8:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl updateCardState() : ";
            case 9:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl getSyncInterval() : ";
            case 10:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl getAllCards() : ";
            case 11:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl deleteCard() : ";
            case 12:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl removeExpiredCards() : ";
            case 13:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl getCards() : ";
            default:
                this.repo.getClass();
                return "CardsCore_3.1.3_LocalRepositoryImpl getCardIds() : ";
        }
    }
}
