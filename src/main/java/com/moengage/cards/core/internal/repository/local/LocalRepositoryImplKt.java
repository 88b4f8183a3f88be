/*
 * Holds twelve column names with _id first, and their order fixes each name's position in the
 * array.
 */
package com.moengage.cards.core.internal.repository.local;

public abstract class LocalRepositoryImplKt {
    public static final String[] PROJECTION = {"_id", "card_id", "category", "campaign_state", "visibility_status", "last_updated_time", "campaign_payload", "is_pinned", "deletion_time", "is_new_card", "is_deleted", "priority"};
}
