/*
 * Holds one category id paired with one channel id; both default to zero.
 */
package com.tordanor.android.data_db.db.tv.entity

data class AssignedChannelsAndCategoriesIds(
        var categoryId: Int = 0,
        var channelId: Int = 0
)
