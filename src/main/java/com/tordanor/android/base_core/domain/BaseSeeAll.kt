package com.tordanor.android.base_core.domain

/**
 * The "see all" entry that ends a row; screens open its list rather than show it as a card.
 */
interface BaseSeeAll : BaseNameEntity
